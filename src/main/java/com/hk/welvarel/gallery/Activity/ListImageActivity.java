/*
 * Shows the images under the folder path passed in the "name" extra whose file names start with a
 * dot, and lets the user open one, or multi-select several to delete, share, copy or move them
 * into another image folder. loadImageList fills the static imageList from MediaStore, and the
 * grid adapter and every later action index into it through positions held in the static
 * selectedImagePosition. Copy and move first pick a target from a folder list built by
 * bindDirectory, then run an AsyncTask that copies on a background thread; move also deletes the
 * copied sources afterwards. Each of these actions ends through onBackPressed, which clears the
 * selection and leaves multi-select mode.
 */
package com.hk.welvarel.gallery.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.hk.welvarel.gallery.Adapter.DirectoryAdapter;
import com.hk.welvarel.gallery.Adapter.ImageImageListAdapter;
import com.hk.welvarel.gallery.Model.Album;
import com.hk.welvarel.gallery.MyAnimationUtils;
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

public class ListImageActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private GridView gvFolderImages;
    private ImageView ivBackForListOfImages, ivEdit, ivCloseDirectoryChooser;
    /**
     * Public and static, so the list outlives this instance; onCreate replaces it with a new empty
     * list, and loadImageList clears and refills it on every call.
     */
    public static ArrayList<Album> imageList;
    /**
     * Set to true just before ImageEditActivity is started from a grid tap.
     */
    public static boolean blnIsFromHidden;
    /**
     * Grid positions of the selected items, each stored once; on add the order is tap order, and
     * delete and move re-sort it highest first before removing entries.
     */
    public static ArrayList<Integer> selectedImagePosition;
    private ListView lvDirectoryList;
    private LinearLayout llDirectotyContainer;
    private ArrayList<Album> directoryList;
    private ImageImageListAdapter imageListAdapter;
    /**
     * Chooses what a grid tap does: toggle selection when true, open the editor when false.
     */
    private boolean blnIsMultiSelectOn = false;
    private PopupMenu popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_images_images);

        blnIsMultiSelectOn = false;
        selectedImagePosition = new ArrayList<>();
        imageList = new ArrayList<>();
        imageList.clear();

        bindView();
        loadImageList();

    }

    /**
     * Runs from onCreate and again from every onResume, so on first start the list is built twice;
     * each call clears imageList and installs a fresh adapter.
     */
    private void loadImageList() {
        String path = getIntent().getStringExtra("name");
        // Matches any image whose DATA path contains the given text anywhere, so a path of
        // "Camera" also matches ".../Camera2/...".
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.DATA + " like ? ", new String[]{"%" + path + "%"}, null);
        ArrayList<String> tempList = new ArrayList<>();
        imageList.clear();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Album al = new Album();
                al.id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                // tempList receives image paths while the lookup here uses the bucket id, so an
                // entry's count only grows when some earlier image path equals this bucket id.
                if (tempList.contains(al.id)) {
                    int indexOfAlbum = tempList.indexOf(al.id);
                    imageList.get(indexOfAlbum).count++;
                } else {
                    al.name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    al.coverId = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                    al.strImagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // Only rows whose file still exists on disk and whose name begins with a dot
                    // reach the list; all other rows are dropped.
                    if (new File(al.strImagePath).exists()) {
                        if (new File(al.strImagePath).getName().startsWith(".")){
                            imageList.add(al);
                            tempList.add(al.strImagePath);
                        }
                    }

                }
            }
            cursor.close();
        }
        imageListAdapter = new ImageImageListAdapter(imageList, ListImageActivity.this);
        gvFolderImages.setAdapter(imageListAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // In multi-select mode a tap toggles membership in selectedImagePosition and updates that
        // cell's background and checkbox directly, without going through the adapter.
        if (blnIsMultiSelectOn) {
            CustomCheckBox cbIsImageSelected = view.findViewById(R.id.cbIsImageSelected);
            if (selectedImagePosition.contains(position)) {
                // Integer.valueOf makes this remove the value, not the element at that index;
                // remove(int) would drop whatever sits at slot position.
                selectedImagePosition.remove(Integer.valueOf(position));
                view.setBackgroundResource(R.drawable.gridviewitem);
                cbIsImageSelected.setChecked(false);
                cbIsImageSelected.setVisibility(View.INVISIBLE);
            } else {
                selectedImagePosition.add(position);
                view.setBackgroundResource(R.drawable.gridviewitemselected);
                cbIsImageSelected.setChecked(true);
                cbIsImageSelected.setVisibility(View.VISIBLE);
            }
        } else {
            Intent intent = new Intent(this, ImageEditActivity.class);
            blnIsFromHidden = true;
            // The tapped position goes out both through Glob.intViewPagerPosition and as a string
            // extra.
            Glob.intViewPagerPosition = position;
            intent.putExtra("position", String.valueOf(position));
            startActivity(intent);
        }



    }

    private void bindView() {
        gvFolderImages = findViewById(R.id.gvFolderImages);
        gvFolderImages.setOnItemClickListener(this);

        ivBackForListOfImages = findViewById(R.id.ivBackForListOfImages);
        ivBackForListOfImages.setOnClickListener(this);

        ivEdit = findViewById(R.id.ivEdit);
        ivEdit.setOnClickListener(this);

        lvDirectoryList = findViewById(R.id.lvDirectoryList);
        llDirectotyContainer = findViewById(R.id.llDirectotyContainer);

        ivCloseDirectoryChooser = findViewById(R.id.ivCloseDirectoryChooser);
        ivCloseDirectoryChooser.setOnClickListener(this);

        lvDirectoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Glob.blnMove and Glob.blnCopy are set by the popup menu before the folder list
                // is shown; when neither is true, tapping a folder does nothing.
                if (Glob.blnMove) {
                    new ShowDialogMove(position).execute();
                } else if (Glob.blnCopy) {
                    new ShowDialogCopy(position).execute();
                }

            }
        });

        gvFolderImages.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // A long press only turns multi-select on and shows the edit button; the
                // long-pressed item is not added to the selection, so the user selects with normal
                // taps afterwards.
                blnIsMultiSelectOn = true;
                gvFolderImages.setOnItemClickListener(ListImageActivity.this);
                ivEdit.setVisibility(View.VISIBLE);

                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });

    }

    @Override
    public void onBackPressed() {

        // Closes the folder chooser first if it is open; the checks below still run on the same
        // press.
        if (llDirectotyContainer.getVisibility() == View.VISIBLE) {
            MyAnimationUtils.SlideDown(llDirectotyContainer, ListImageActivity.this);
        }

        // While multi-select is on, Back only leaves that mode and clears the selection. Otherwise
        // the activity finishes and MainActivity2 is started in its place.
        if (blnIsMultiSelectOn) {
            blnIsMultiSelectOn = false;
            ivEdit.setVisibility(View.INVISIBLE);
            selectedImagePosition.clear();
            imageListAdapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();

            startActivity(new Intent(this, MainActivity2.class));
            finish();

            selectedImagePosition.clear();
            imageListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackForListOfImages:
                onBackPressed();
                break;
            case R.id.ivEdit:
                // Showing the menu also forces multi-select on, so the onBackPressed call that
                // ends each action takes the reset branch and does not leave the screen.
                blnIsMultiSelectOn=true;
                popup = new PopupMenu(this, ivEdit);
                popup.getMenuInflater().inflate(R.menu.image_edit_options, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menuDelete:
                                if (selectedImagePosition.size() <= 0) {
                                    Toast.makeText(ListImageActivity.this, "Please Select Image First", Toast.LENGTH_SHORT).show();
                                } else {
                                    deleteDialog();
                                }
                                break;
                            // Move and copy do not check for an empty selection; they only record
                            // the mode and slide up the folder chooser, and the work starts when a
                            // folder is tapped.
                            case R.id.menuMove:
                                Glob.blnMove = true;
                                Glob.blnCopy = false;
                                bindDirectory(lvDirectoryList, llDirectotyContainer);
                                break;
                            case R.id.menuShare:
                                if (selectedImagePosition.size() <= 0) {
                                    Toast.makeText(ListImageActivity.this, "Please Select Image First", Toast.LENGTH_SHORT).show();
                                } else {
                                    share();
                                }
                                break;
                            case R.id.menuCopy:
                                Glob.blnMove = false;
                                Glob.blnCopy = true;
                                bindDirectory(lvDirectoryList, llDirectotyContainer);
                                break;
                        }
                        return true;
                    }
                });
                popup.show();
                break;
            case R.id.ivCloseDirectoryChooser:
                MyAnimationUtils.SlideDown(llDirectotyContainer, ListImageActivity.this);
                break;
        }
    }



    private void share() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Selected files to share.");
        intent.setType("image/*");

        ArrayList<Uri> files = new ArrayList<Uri>();
        for (int i = 0; i < selectedImagePosition.size(); i++) {
            Uri sd = Uri.fromFile(new File(imageList.get(selectedImagePosition.get(i)).strImagePath));
            files.add(sd);
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(Intent.createChooser(intent, "Select App From List"));
        // Ends multi-select mode right after the chooser is launched.
        onBackPressed();
    }

    private void deleteDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Confirmation ?");
        alertDialog.setMessage("Are you sure you want to delete this files ?");

        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Highest positions first so removals don't shift the remaining indices
                Collections.sort(selectedImagePosition, Collections.<Integer>reverseOrder());
                for (int i = 0; i < selectedImagePosition.size(); i++) {
                    File file = new File(imageList.get(selectedImagePosition.get(i)).strImagePath);
                    if (file.exists()) {
                        if (file.delete()) {
                            // The media scanner is told about the deleted path before the entry is
                            // removed from imageList.
                            refreshGallery(imageList.get(selectedImagePosition.get(i)).strImagePath);
                            imageList.remove(selectedImagePosition.get(i).intValue());
                        }
                    }
                }
                imageListAdapter.notifyDataSetChanged();
                selectedImagePosition.clear();
                onBackPressed();
                dialog.dismiss();
            }
        });

        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling also ends multi-select mode and drops the selection.
                onBackPressed();
                dialog.dismiss();
            }
        });
        alertDialog.create();
        alertDialog.show();

    }

    /**
     * Lists every image folder on external storage by grouping MediaStore rows on BUCKET_ID; each
     * folder's entry keeps the first image row seen for it, and count is incremented once for each
     * further image in that bucket.
     */
    private void bindDirectory(ListView lvDirectoryList, final LinearLayout llDirectotyContainer) {
        directoryList = new ArrayList<>();
        directoryList.clear();

        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATA
        };

        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        ArrayList<String> tempList = new ArrayList<>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                Album al = new Album();
                al.id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                if (tempList.contains(al.id)) {
                    int indexOfAlbum = tempList.indexOf(al.id);
                    directoryList.get(indexOfAlbum).count++;
                } else {
                    al.name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    al.coverId = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                    al.strImagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    directoryList.add(al);
                    // Here the bucket id is recorded, matching the contains check above, so each
                    // folder appears only once.
                    tempList.add(al.id);
                }
            }
            cursor.close();
        }
        lvDirectoryList.setAdapter(new DirectoryAdapter(directoryList, ListImageActivity.this));
        MyAnimationUtils.SlideUp(llDirectotyContainer, ListImageActivity.this);
    }

    /**
     * Returns the source paths whose copy raised no exception, so callers can compare its size
     * with the selection. A directory source is copied to dstPath/<dirname>/..., for example /a/b
     * holding c.jpg copied to /x gives /x/b/c.jpg. A directory is reported as copied even when a
     * child fails, because copyFileOrDirectory catches its own exceptions.
     */
    public ArrayList<String> copy_paste(ArrayList<String> mFilePath, String dstPath) {
        ArrayList<String> copiedFiles = new ArrayList<>();
        for (int i = 0; i < mFilePath.size(); i++) {
            try {
                File file = new File(mFilePath.get(i));
                File destFile = new File(dstPath, file.getName());

                if (file.isDirectory()) {
                    // list() returns null for an unreadable directory; the resulting exception is
                    // caught below and the path is left out of the result.
                    String[] children = file.list();
                    for (int f = 0; f < children.length; f++) {
                        File child = new File(file, children[f]);
                        copyFileOrDirectory(child.getPath(), destFile.getPath());
                    }
                } else {
                    copyFile(file, destFile);
                }
                copiedFiles.add(file.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return copiedFiles;
    }

    /**
     * Copies recursively, nesting each level under dstDir/<name>; any exception is printed and
     * swallowed, so the caller cannot see a failure.
     */
    public void copyFileOrDirectory(String srcDir, String dstDir) {
        try {
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());


            if (src.isDirectory()) {
                String[] files = src.list();
                for (String file : files) {
                    File srcFile = new File(src, file);
                    copyFileOrDirectory(srcFile.getPath(), dst.getPath());
                }
            } else {
                copyFile(src, dst);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void copyFile(File sourceFile, File destFile) throws IOException {
        // Copying a file onto itself would truncate it, so that counts as a failed copy.
        if (sourceFile.getCanonicalFile().equals(destFile.getCanonicalFile()))
            throw new IOException("Source and destination are the same file");

        // Missing destination folders are created first, so a copy into a new subfolder can
        // succeed.
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if (!destFile.exists())
            destFile.createNewFile();

        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            // Copies the whole source in one transferFrom call starting at offset 0.
            destination.transferFrom(source, 0, source.size());
            // Each copied file is scanned right away, so the new copy can appear in MediaStore
            // queries.
            refreshGallery(destFile.getPath());
            Log.e("galleryRefreshed", "galleryRefreshed");
        } finally {
            if (source != null)
                source.close();
            if (destination != null)
                destination.close();
        }
    }

    public void refreshGallery(String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);
    }

    /**
     * Copies the selected files to the chosen folder in the background, then deletes the originals
     * on the UI thread. It reads imageList and selectedImagePosition while running, so both must
     * stay unchanged until onPostExecute.
     */
    public class ShowDialogMove extends AsyncTask {
        private ProgressDialog progressDialog;
        private String destPath;
        public int position;

        public ShowDialogMove(int position) {
            this.position = position;
            // The target folder is the parent of the folder entry's stored image path, for example
            // ".../DCIM/Camera/a.jpg" becomes ".../DCIM/Camera"; a path with no "/" makes
            // substring throw here.
            this.destPath = directoryList.get(position).strImagePath.substring(0, directoryList.get(position).strImagePath.lastIndexOf("/"));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(ListImageActivity.this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Copying Your Files");
            // Not cancelable, so the user cannot interact with the list while the copy runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            ArrayList<String> selectedImages = new ArrayList<>();
            // Builds the path list from selected positions; copy_paste then runs on the background
            // thread.
            for (int i = 0; i < selectedImagePosition.size(); i++) {
                selectedImages.add(imageList.get(selectedImagePosition.get(i)).strImagePath);
            }
            return copy_paste(selectedImages, destPath);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressDialog.dismiss();
            // Deletion runs after the copy returns. Only the files that copy_paste reports as
            // copied are deleted here.
            ArrayList<String> copiedFiles = (ArrayList<String>) o;
            // If the counts differ, at least one copy failed, and the message says "Not All Files
            // Moved To ".
            Toast.makeText(ListImageActivity.this, (copiedFiles.size() == selectedImagePosition.size() ? "Files Moved To " : "Not All Files Moved To ") + destPath, Toast.LENGTH_LONG).show();
            // Highest positions first so removals don't shift the remaining indices
            Collections.sort(selectedImagePosition, Collections.<Integer>reverseOrder());
            for (int i = 0; i < selectedImagePosition.size(); i++) {
                File file = new File(imageList.get(selectedImagePosition.get(i)).strImagePath);
                // The paths compared here come from the same new File(path).getPath() form that
                // copy_paste records, so equal strings mean the same source.
                if (file.exists() && copiedFiles.contains(file.getPath())) {
                    if (file.delete()) {
                        refreshGallery(file.getPath());
                        imageList.remove(selectedImagePosition.get(i).intValue());
                    }
                }

            }
            imageListAdapter.notifyDataSetChanged();
            selectedImagePosition.clear();
            // Ends multi-select mode, which also clears the selection and refreshes the grid.
            onBackPressed();
        }
    }

    /**
     * Same as ShowDialogMove, but the sources are kept and the selection is left as it is.
     */
    public class ShowDialogCopy extends AsyncTask {
        private ProgressDialog progressDialog;
        private String destPath;
        public int position;

        public ShowDialogCopy(int position) {
            this.position = position;
            this.destPath = directoryList.get(position).strImagePath.substring(0, directoryList.get(position).strImagePath.lastIndexOf("/"));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(ListImageActivity.this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Copying Your Files");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            ArrayList<String> selectedImages = new ArrayList<>();
            for (int i = 0; i < selectedImagePosition.size(); i++) {
                selectedImages.add(imageList.get(selectedImagePosition.get(i)).strImagePath);
            }
            return copy_paste(selectedImages, destPath);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressDialog.dismiss();
            // The success message only checks counts: a smaller result list than the selection
            // means at least one copy failed.
            Toast.makeText(ListImageActivity.this, (((ArrayList) o).size() == selectedImagePosition.size() ? "Files Copied To " : "Not All Files Copied To ") + destPath, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the list after returning from another screen, for example after the editor has
     * changed files; selectedImagePosition is not cleared here, so old positions now point into
     * the rebuilt list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadImageList();
    }
}
