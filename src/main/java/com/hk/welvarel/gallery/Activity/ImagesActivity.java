/*
 * Shows the images found under the hidden-image folder on external storage in a grid and lets the
 * user open one, or select several to share or delete. onCreate empties the shared Glob.fileList
 * and starts a background walk of that folder behind a progress dialog. It binds the grid adapter
 * to that same list and refreshes the grid when the walk ends. A long press turns on selection
 * mode, in which taps toggle positions in selectedImagePosition and the edit icon's popup acts on
 * them. Back first leaves selection mode and only on a second press returns to MainActivity2.
 */
package com.hk.welvarel.gallery.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.hk.welvarel.gallery.ImageAdapter.Adapter_ImagesAdapter;
import com.hk.welvarel.gallery.Model.Album;
import com.hk.welvarel.gallery.Other_Class.Filewalker;
import com.hk.welvarel.gallery.Other_Class.Glob;
import com.hk.welvarel.gallery.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;

import net.igenius.customcheckbox.CustomCheckBox;

/**
 * The activity is its own grid item listener, but only after a long press installs it; before that
 * an anonymous listener in onCreate handles taps. It is also the click listener for the back and
 * edit icons.
 */
public class ImagesActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Static, so it stays reachable outside this instance; after onCreate it is the same object as
     * Glob.fileList, and every position in selectedImagePosition indexes into it.
     */
    public static ArrayList<Album> imageList;
    /**
     * Grid positions the user has ticked in selection mode, stored as boxed Integers with no
     * duplicates because taps toggle them.
     */
    public static ArrayList<Integer> selectedImagePosition;
    /**
     * Set to true when leaving for ImageEditActivity or when selection mode ends, and to false
     * when returning to MainActivity2.
     */
    public static boolean blnIsFromHidden;
    private GridView gvHiddenImages;
    private Adapter_ImagesAdapter hiddenFolderListAdapter;
    private Filewalker filewalker;
    private ImageView ivBackForHiddenImages, ivEdit;
    /**
     * Decides whether a grid tap toggles a selection or opens the editor, and whether back exits
     * selection mode or the screen.
     */
    private boolean blnIsMultiSelectOn = false;
    private PopupMenu popup;
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_images);
        selectedImagePosition = new ArrayList<>();
        selectedImagePosition.clear();
        bindView();
        // Dropping entries from an earlier visit before the walk keeps the grid from listing the
        // same images twice.
        Glob.fileList.clear();
        filewalker = new Filewalker();
        blnIsMultiSelectOn = false;
        // onPostExecute runs on the UI thread and so cannot run before onCreate returns, which
        // means the adapter assigned below always exists when it is notified.
        new ShowDialog().execute();


        // imageList refers to the same list object as Glob.fileList, so the clear above also
        // empties it, and the adapter is built on that shared list.
        imageList = Glob.fileList;

        hiddenFolderListAdapter = new Adapter_ImagesAdapter(imageList, ImagesActivity.this);
        gvHiddenImages.setAdapter(hiddenFolderListAdapter);

        gvHiddenImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                blnIsFromHidden = true;
                // The editor is told which image to show through this shared static field; no
                // intent extra is set on this path.
                Glob.intViewPagerPosition = i;
                Intent intent = new Intent(ImagesActivity.this, ImageEditActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    private void bindView() {

        ivEdit = findViewById(R.id.ivEdit);
        ivEdit.setOnClickListener(this);

        ivBackForHiddenImages = findViewById(R.id.ivBackForHiddenImages);
        ivBackForHiddenImages.setOnClickListener(this);

        gvHiddenImages = findViewById(R.id.gvHiddenImages);
        // Returning true consumes the long press, so no tap is also delivered. Swapping in the
        // activity as the item listener is what makes later taps go through the selection-aware
        // onItemClick.
        gvHiddenImages.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                blnIsMultiSelectOn = true;
                gvHiddenImages.setOnItemClickListener(ImagesActivity.this);
                ivEdit.setVisibility(View.VISIBLE);
                return true;
            }
        });


    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        if (blnIsMultiSelectOn) {
            // The checkbox is found in the tapped cell's view, so the tick is drawn only on that
            // recycled view; clearing the selection later is left to notifyDataSetChanged.
            CustomCheckBox cbIsVideoSelected = view.findViewById(R.id.cbIsVideoSelected);
            if (selectedImagePosition.contains(i)) {
                // Boxing with Integer.valueOf makes this remove(Object) and not remove(int): with
                // selection [5], tapping position 5 removes the value 5 instead of the element at
                // index 5.
                selectedImagePosition.remove(Integer.valueOf(i));
                view.setBackgroundResource(R.drawable.gridviewitem);
                cbIsVideoSelected.setChecked(false);
                cbIsVideoSelected.setVisibility(View.INVISIBLE);

            } else {
                selectedImagePosition.add(i);
                view.setBackgroundResource(R.drawable.gridviewitemselected);
                cbIsVideoSelected.setChecked(true);
                cbIsVideoSelected.setVisibility(View.VISIBLE);
            }
        } else {
            // Reached when selection mode has been turned off by back while the activity is still
            // the item listener; this path also sends the position as a string extra.
            Intent intent = new Intent(ImagesActivity.this, ImageEditActivity.class);
            Glob.intViewPagerPosition = i;
            intent.putExtra("position", String.valueOf(i));
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBackForHiddenImages:
                onBackPressed();
                break;
            case R.id.ivEdit:
                // Entering selection mode here matters later: share and both dialog buttons call
                // onBackPressed, which then only leaves selection mode instead of closing the
                // screen.
                blnIsMultiSelectOn = true;
                popup = new PopupMenu(ImagesActivity.this, ivEdit);
                popup.getMenuInflater().inflate(R.menu.video_edit_options, popup.getMenu());
                menu = popup.getMenu();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.menuShare:
                                // The guard stops an empty share chooser or delete dialog from
                                // opening.
                                if (selectedImagePosition.size() <= 0) {
                                    Toast.makeText(ImagesActivity.this, "Please Select Image First", Toast.LENGTH_SHORT).show();
                                } else {
                                    share();
                                }
                                break;
                            case R.id.menuDelete:
                                if (selectedImagePosition.size() <= 0) {
                                    Toast.makeText(ImagesActivity.this, "Please Select Image First", Toast.LENGTH_SHORT).show();
                                } else {
                                    deleteDialog();
                                }
                                break;
                        }
                        return true;
                    }
                });
                popup.show();
                break;
        }
    }

    /**
     * Copies each path into swipeFolderPath under its own name. A directory is handled one child
     * at a time through copyFileOrDirectory, and a failure on one entry is caught so the rest are
     * still tried.
     */
    public void copy_paste(ArrayList<String> selectedFilesPath, String swipeFolderPath) {

        for (int i = 0; i < selectedFilesPath.size(); i++) {
            try {
                File selectedFile = new File(selectedFilesPath.get(i));
                File destFile = new File(swipeFolderPath, selectedFile.getName());
                if (selectedFile.isDirectory()) {
                    String files[] = selectedFile.list();
                    for (String temp : files) {
                        File srcFile = new File(selectedFile, temp);
                        //recursive copy
                        copyFileOrDirectory(srcFile.getPath(), destFile.getPath());
                    }
                } else {
                    copyFile(selectedFile, destFile);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Each recursion level appends the source's name to the destination, so the tree is rebuilt.
     * For example, srcDir "/a/b/c.jpg" with destnDir "/x/b" copies to "/x/b/c.jpg".
     */
    public void copyFileOrDirectory(String srcDir, String destnDir) {
        try {
            File selectedFile = new File(srcDir);
            File destFile = new File(destnDir, selectedFile.getName());
            if (selectedFile.isDirectory()) {
                String files[] = selectedFile.list();
                for (String tempDirName : files) {
                    File srcFile = new File(selectedFile, tempDirName);
                    //recursive copy
                    copyFileOrDirectory(srcFile.getPath(), destFile.getPath());
                }
            } else {
                copyFile(selectedFile, destFile);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Missing parent folders and the target file are created first. The whole source is then
     * transferred from position 0 through file channels, which overwrites the target.
     */
    public void copyFile(File source, File dest) throws IOException {
        if (!dest.getParentFile().exists())
            dest.getParentFile().mkdirs();

        if (!dest.exists()) {
            dest.createNewFile();
        }
        FileChannel src = null;
        FileChannel dst = null;
        try {
            src = new FileInputStream(source).getChannel();
            dst = new FileOutputStream(dest).getChannel();
            dst.transferFrom(src, 0, src.size());
            // The media scan is requested only after the transfer completes, so the system indexes
            // the finished file.
            refreshGallery(dest.getPath());
        } finally {
            // Both channels are closed in finally, so an IOException from the transfer still
            // releases them before it propagates to the caller.
            if (src != null) {
                src.close();
            }
            if (dst != null) {
                dst.close();
            }
        }
    }

    private void share() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Selected files to share.");
        intent.setType("image/*");
        ArrayList<Uri> files = new ArrayList<>();

        // File URIs are collected before onBackPressed below clears selectedImagePosition;
        // reversing that order would share nothing.
        for (int i = 0; i < selectedImagePosition.size(); i++) {
            File file = new File(imageList.get(selectedImagePosition.get(i)).strImagePath);
            Uri uri = Uri.fromFile(file);
            files.add(uri);
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(Intent.createChooser(intent, "Select App From List"));
        onBackPressed();
    }

    public void refreshGallery(String path) {
        // Asks the media scanner to re-read this path so the system gallery picks up a new or
        // deleted file.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        sendBroadcast(intent);
    }

    private void deleteDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("Confirmation ?");
        b.setMessage("Are you sure you want to delete this files ?");

        b.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // delete the selected files; highest positions first so removals don't shift the remaining ones
                Collections.sort(selectedImagePosition, Collections.<Integer>reverseOrder());
                for (int j = 0; j < selectedImagePosition.size(); j++) {
                    // Entries whose file is missing or fails to delete stay in imageList, so the
                    // grid still shows them.
                    File file = new File(imageList.get(selectedImagePosition.get(j)).strImagePath);
                    if (file.exists()) {
                        if (file.delete()) {
                            refreshGallery(imageList.get(selectedImagePosition.get(j)).strImagePath);
                            // The cast picks remove(int), which removes by index; passing the
                            // Integer would call remove(Object) and look for an Album equal to it.
                            imageList.remove((int) selectedImagePosition.get(j));
                        }
                    }
                }
                hiddenFolderListAdapter.notifyDataSetChanged();
                selectedImagePosition.clear();
                // Because selection mode is on, this only hides the edit icon and leaves selection
                // mode. The selection was already cleared on the line before.
                onBackPressed();
                dialogInterface.dismiss();
            }
        });

        b.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancelling also ends selection mode and clears the selection, so the user must
                // long-press again to choose files.
                onBackPressed();
                dialogInterface.dismiss();
            }
        });
        b.create();
        b.show();
    }

    @Override
    public void onBackPressed() {
        // The first back press only resets selection mode and redraws the grid without the
        // selection.
        if (blnIsMultiSelectOn) {
            blnIsMultiSelectOn = false;
            ivEdit.setVisibility(View.INVISIBLE);
            selectedImagePosition.clear();
            hiddenFolderListAdapter.notifyDataSetChanged();
            blnIsFromHidden = true;
        } else {
            // The screen is left by explicitly starting MainActivity2 and finishing, not just by
            // popping back to whatever came before.
            super.onBackPressed();
            blnIsFromHidden = false;
            Intent intent = new Intent(ImagesActivity.this, MainActivity2.class);
            startActivity(intent);
            finish();
            selectedImagePosition.clear();
            hiddenFolderListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A raw AsyncTask whose only job is to run the folder walk off the UI thread, with a
     * non-cancelable dialog shown while the grid loads.
     */
    private class ShowDialog extends AsyncTask {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ImagesActivity.this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Loading Hidden Images");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The walk root is the external storage path with Glob.strHiddenImageFolderName
            // appended directly, so that name must supply its own leading separator.
            filewalker.walk(Environment.getExternalStorageDirectory().getAbsolutePath() + Glob.strHiddenImageFolderName);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressDialog.dismiss();
            // The adapter already holds the shared list, so a notify is enough to show whatever it
            // holds once the walk returns.
            hiddenFolderListAdapter.notifyDataSetChanged();
        }
    }
}
