/*
 * Shows a grid of the device's images whose file path contains the folder name passed in the
 * "name" extra, and lets the user pick several of them to move, copy, delete or share. Each load
 * queries MediaStore, keeps rows whose file still exists, and rebuilds the static imageList and a
 * new ImageListAdapter on the grid. A long press turns on multi-select, and the edit popup then
 * acts on the grid positions gathered in the static selectedImagePosition. Move and copy first
 * show a folder chooser built from every image bucket, then run in an AsyncTask. The sort spinner
 * re-runs the query with a different order, and onResume fires it each time the screen returns.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.hk.welvarel.gallery.Adapter.DirectoryAdapter;
import com.hk.welvarel.gallery.Adapter.ImageListAdapter;
import com.hk.welvarel.gallery.Adapter.SpinnerAdapter;
import com.hk.welvarel.gallery.Model.Album;
import com.hk.welvarel.gallery.MyAnimationUtils;
import com.hk.welvarel.gallery.Other_Class.Glob;
import com.hk.welvarel.gallery.Other_Class.Util;
import com.hk.welvarel.gallery.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.igenius.customcheckbox.CustomCheckBox;

/**
 * Handles taps on grid cells itself and the clicks of the back, edit and close-chooser buttons
 * through onClick.
 */
public class ListOfImagesActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Preference key under which the last chosen sort position is saved by the spinner listener.
     */
    public static final String SPINNER_POSITION_SORT = "SPINNER_POSITION_SORT";

    public ImageView ivBackForListOfImages;
    /**
     * Static, so one list is shared by every instance, and each onCreate replaces it with a fresh
     * list; all loaders clear and refill it in place.
     */
    public static ArrayList<Album> imageList;
    public ImageListAdapter imageListAdapter;
    public ArrayList<Album> directoryList;
    /**
     * Grid positions picked in multi-select mode, indexing into imageList; delete and move sort it
     * in reverse before removing from imageList.
     */
    public static ArrayList<Integer> selectedImagePosition;
    /**
     * While true, grid taps toggle selection instead of opening the editor.
     */
    public boolean blnIsMultiSelectOn = false;
    public ImageView ivEdit;
    public GridView gvFolderImages;
    public ImageView ivCloseDirectoryChooser;
    public ListView lvDirectoryList;
    public LinearLayout llDirectotyContainer;
    public Menu menu;
    public PopupMenu popup;
    private InterstitialAd mInterstitialAd;
    public Spinner mSpinner;
    public ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_images);


        // The banner request asks for ads with the given device hashes marked as test devices.
        AdView mAdView = findViewById(R.id.adView);
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("CC5F2C72DF2B356BBF0DA198").build();
        mAdView.loadAd(adRequest);

        // State is reset here because the two lists are static and could still hold entries from
        // an earlier instance.
        blnIsMultiSelectOn = false;
        selectedImagePosition = new ArrayList<>();
        imageList = new ArrayList<>();
        imageList.clear();
        // bindView must run before loadImageList, which sets the adapter on gvFolderImages, and
        // before initSpinnerSort, since onResume uses the spinner listener.
        bindView();
        loadImageList();
        initSpinnerSort();
    }

    /**
     * Loads the folder's images ordered by SIZE ascending; sort position 3 reuses this method.
     */
    private void loadImageList() {
        // The folder name is matched anywhere in the file path, so "Pics" matches both
        // "/a/Pics/x.jpg" and "/a/OldPics/y.jpg".
        String mBucketName = getIntent().getStringExtra("name");
        Cursor cursor;
        int columnId;

        // A null projection returns every column, which the loop reads by name with
        // getColumnIndex.
        cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DATA + " like ? ",
                new String[]{"%" + mBucketName + "%"},
                MediaStore.Images.ImageColumns.SIZE + " ASC");

        List<String> albums = new ArrayList<>();

        Album album;
        imageList.clear();
        // The query can return null, in which case the grid gets an empty adapter.
        if (cursor != null) {
            columnId = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
            while (cursor.moveToNext()) {
                album = new Album();
                album.id = cursor.getString(columnId);
                // A row only increments the count of an existing entry when its bucket id is
                // already among the strings recorded in albums, then moves on to the next row.
                if (albums.contains(album.id)) {
                    imageList.get(albums.indexOf(album.id)).count++;
                    continue;
                }

                album.name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                album.coverId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                album.strImagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));

                // Rows whose file is gone from disk are skipped, so the grid never shows entries
                // that MediaStore still lists but that no longer exist.
                if (new File(album.strImagePath).exists()) {
                    imageList.add(album);
                    albums.add(album.strImagePath);
                }
            }
            cursor.close();
        }

        // A new adapter is built each time rather than notifying the old one, so anything keeping
        // a reference to the previous adapter will not see the new list.
        imageListAdapter = new ImageListAdapter(imageList, ListOfImagesActivity.this);
        gvFolderImages.setAdapter(imageListAdapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // In multi-select, a tap toggles the position in selectedImagePosition and updates the
        // cell's background and check box to match.
        if (blnIsMultiSelectOn) {
            CustomCheckBox myCheckBox = view.findViewById(R.id.cbIsImageSelected);

            if (selectedImagePosition.contains(position)) {
                // The cast selects remove(Object), which removes the value; remove(int) would
                // remove by index, so with [5, 2] a tap on position 2 would hit index 2 and throw
                // instead of removing the value 2.
                selectedImagePosition.remove((Integer) position);
                view.setBackgroundResource(R.drawable.gridviewitem);
                myCheckBox.setChecked(false);
                myCheckBox.setVisibility(View.INVISIBLE);
            } else {
                selectedImagePosition.add(position);
                view.setBackgroundResource(R.drawable.gridviewitemselected);
                myCheckBox.setChecked(true);
                myCheckBox.setVisibility(View.VISIBLE);
            }
        } else {
            // Outside multi-select, a tap opens the editor at that position, passed both through
            // Glob.intViewPagerPosition and as a string extra.
            Intent intent = new Intent(ListOfImagesActivity.this, ImageEditActivity.class);
            Glob.intViewPagerPosition = position;

            intent.putExtra("position", String.valueOf(position));
            // The list is reloaded when this screen comes back, because onResume re-runs the
            // spinner's query.
            startActivityForResult(intent, 110);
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

        // The folder chooser serves both move and copy; the Glob flags set by the popup menu
        // decide which task runs for the tapped folder.
        lvDirectoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Glob.blnMove) {
                    new ShowDialogMove(position).execute();

                } else if (Glob.blnCopy) {
                    new ShowDialogCopy(position).execute();
                }

            }
        });

        // A long press only turns on multi-select and shows the edit button; it does not select
        // the pressed cell.
        gvFolderImages.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                blnIsMultiSelectOn = true;
                gvFolderImages.setOnItemClickListener(ListOfImagesActivity.this);
                ivEdit.setVisibility(View.VISIBLE);
                // Returning true consumes the long press, so no ordinary click is also delivered
                // for it.
                return true;
            }
        });


    }

    @Override
    public void onBackPressed() {
        // An open folder chooser is slid away first, whatever else the back press then does.
        if (llDirectotyContainer.getVisibility() == View.VISIBLE) {
            MyAnimationUtils.SlideDown(llDirectotyContainer, this);
        }
        //this method will cancel multi select mode
        if (blnIsMultiSelectOn) {

            // In multi-select, back only leaves the mode and clears the selection, and the grid is
            // redrawn without leaving the screen.
            blnIsMultiSelectOn = false;
            ivEdit.setVisibility(View.INVISIBLE);
            selectedImagePosition.clear();
            imageListAdapter.notifyDataSetChanged();
        }
        //if not in multiselect mode
        else {
            // Outside multi-select, the screen closes and an interstitial ad is requested; it can
            // only show if it finishes loading after this.
            super.onBackPressed();
            ShowFullAds();
            finish();
            selectedImagePosition.clear();
            imageListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a fresh interstitial on every call and shows it from the load callback, so it appears
     * only once loading succeeds.
     */
    public void ShowFullAds() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                showInterstitial();
            }
        });


    }

    private void showInterstitial() {
        // Guards show() so nothing happens if the ad reports it is not loaded.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The on-screen back button finishes directly, with no interstitial and without
            // clearing the selection.
            case R.id.ivBackForListOfImages:
                finish();
                break;
            case R.id.ivCloseDirectoryChooser:
                MyAnimationUtils.SlideDown(llDirectotyContainer, this);
                break;
            // Opens the action popup; move and copy do not check for an empty selection, unlike
            // delete and share.
            case R.id.ivEdit:
                blnIsMultiSelectOn = true;
                popup = new PopupMenu(this, ivEdit);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.image_edit_options, popup.getMenu());
                menu = popup.getMenu();
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // Exactly one of Glob.blnMove and Glob.blnCopy is set, so the
                            // chooser's tap handler knows which task to start.
                            case R.id.menuMove:
                                Glob.blnMove = true;
                                Glob.blnCopy = false;
                                bindDirectory(lvDirectoryList, llDirectotyContainer);
                                break;
                            case R.id.menuCopy:
                                Glob.blnMove = false;
                                Glob.blnCopy = true;
                                bindDirectory(lvDirectoryList, llDirectotyContainer);
                                break;
                            // Delete needs at least one selected image; otherwise only a toast is
                            // shown.
                            case R.id.menuDelete:
                                if (selectedImagePosition.size() <= 0) {
                                    Toast.makeText(ListOfImagesActivity.this, "Please Select Image First", Toast.LENGTH_SHORT).show();
                                } else {
                                    deleteDialog();
                                }

                                break;
                            case R.id.menuShare:
                                if (selectedImagePosition.size() <= 0) {
                                    Toast.makeText(ListOfImagesActivity.this, "Please Select Image First", Toast.LENGTH_SHORT).show();
                                } else {
                                    share();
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
     * Sends every selected image as a file URI in one multi-send intent through the system
     * chooser.
     */
    private void share() {
        Intent sharingIntent = new Intent();

        sharingIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Selected files to share.");
        sharingIntent.setType("image/*");

        ArrayList<Uri> filesToSend = new ArrayList<Uri>();

        for (int i = 0; i < selectedImagePosition.size(); i++) {
            // Each selected position is looked up in imageList, so the selection must still match
            // the current list order.
            filesToSend.add(Uri.fromFile(new File(imageList.get(selectedImagePosition.get(i)).strImagePath)));
        }
        sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, filesToSend);

        startActivity(Intent.createChooser(sharingIntent, "Select App From List"));
        // Leaves multi-select right after starting the chooser, which clears the selection.
        onBackPressed();
    }

    /**
     * Asks for confirmation, then deletes the selected files from disk and from imageList; either
     * button ends with onBackPressed, which leaves multi-select.
     */
    private void deleteDialog() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListOfImagesActivity.this);
        alertDialog.setTitle("Confirmation ?");
        alertDialog.setMessage("Are you sure you want to delete this files ?");
        alertDialog.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Log.e("selectedPosition", String.valueOf(selectedImagePosition.size()));
                        Log.e("imageListSize", String.valueOf(imageList.size()));
                        if (selectedImagePosition != null) {
                            // highest positions first, so removals don't shift the positions still to visit
                            Collections.sort(selectedImagePosition, Collections.<Integer>reverseOrder());
                            // With positions sorted high to low, removing one entry never shifts a
                            // position still to be visited; for [1, 4] sorted to [4, 1], index 4
                            // is removed first and index 1 stays valid.
                            for (int i = 0; i < selectedImagePosition.size(); i++) {
                                File fdelete = new File(imageList.get(selectedImagePosition.get(i)).strImagePath);
                                // An entry leaves the grid only if its file existed and was
                                // deleted; files that could not be deleted stay listed.
                                if (fdelete.exists()) {
                                    if (fdelete.delete()) {
                                        // The media scanner is told about the path so MediaStore
                                        // drops the deleted file.
                                        refreshGallery(imageList.get(selectedImagePosition.get(i)).strImagePath);
                                        imageList.remove(selectedImagePosition.get(i).intValue());
                                    }
                                }


                            }
                            // The selection is cleared only after the loop, because the loop reads
                            // its positions.
                            imageListAdapter.notifyDataSetChanged();
                            selectedImagePosition.clear();
                        } else {
                            Toast.makeText(ListOfImagesActivity.this, "Plz Select image 1st", Toast.LENGTH_SHORT);
                        }

                        // With multi-select still on, this back press only leaves that mode and
                        // does not close the screen.
                        onBackPressed();
                        dialog.dismiss();
                    }
                });
        alertDialog.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        onBackPressed();
                        dialog.dismiss();
                    }
                });
        alertDialog.create();
        alertDialog.show();
    }

    /**
     * Builds the folder chooser from every image on external storage, one entry per bucket id,
     * then slides the chooser into view.
     */
    private void bindDirectory(ListView lvDirectoryList, LinearLayout llDirectotyContainer) {

        directoryList = new ArrayList<>();
        directoryList.clear();
        Cursor cursor;
        int columnId;
        // No selection or sort order is given, so every image row is read in the provider's
        // default order.
        cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID,
                        MediaStore.Images.ImageColumns.BUCKET_ID,
                        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.ImageColumns.DATA
                },
                null, null, null);
        List<String> albums = new ArrayList<>();


        Album album;
        if (cursor != null) {
            columnId = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
            while (cursor.moveToNext()) {
                album = new Album();
                album.id = cursor.getString(columnId);

                // The first row of a bucket supplies that bucket's name, cover id and sample path;
                // each further row of the same bucket only increments its count.
                if (albums.contains(album.id)) {
                    directoryList.get(albums.indexOf(album.id)).count++;
                    continue;
                }

                album.name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                album.coverId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                album.strImagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                // The bucket id is recorded at the same index as its entry, so albums.indexOf
                // finds the matching entry in directoryList.
                directoryList.add(album);
                albums.add(album.id);
            }
            cursor.close();
        }

        // The chooser stays open until it is slid down by back, the close button, or the back
        // press that follows a finished move.
        lvDirectoryList.setAdapter(new DirectoryAdapter(directoryList, this));
        MyAnimationUtils.SlideUp(llDirectotyContainer, this);
    }

    /**
     * Copies each source path into destPath under its own name and returns the paths copied
     * without an exception; the caller compares the result's size with the number of selected
     * files.
     */
    public ArrayList<String> copy_paste(ArrayList<String> src, String destPath) {

        ArrayList<String> copiedFiles = new ArrayList<>();
        for (int i = 0; i < src.size(); i++) {
            try {

                // Each path is handled in its own try block, so one failing file does not stop the
                // rest.
                final File fileCopyFrom = new File(src.get(i));

                //the target file lives inside destPath under the same name
                final File newCopyTo = new File(destPath, fileCopyFrom.getName());

                //If we are copying a whole folder full of files recursively scan it
                if (fileCopyFrom.isDirectory()) {
                    // A directory source is copied tree by tree into a folder of the same name
                    // inside destPath.
                    final String[] children = fileCopyFrom.list();
                    for (final String string : children) {
                        copyFileOrDirectory(new File(fileCopyFrom, string).getPath(), newCopyTo.getPath());
                    }
                } else {
                    copyFile(fileCopyFrom, newCopyTo);
                }
                // Reached only when no exception was thrown for this path, so a failing file is
                // left out of the result.
                copiedFiles.add(fileCopyFrom.getPath());
            } catch (final Exception e) {
                // The exception is only printed, and the loop continues with the next path.
                e.printStackTrace();
            }
        }

        return copiedFiles;
    }

    /**
     * Recursively copies a file or a whole directory tree into dstDir, keeping each entry's name;
     * any exception is printed and not passed back.
     */
    public void copyFileOrDirectory(String srcDir, String dstDir) {
        try {
            final File src = new File(srcDir);
            // Directory entries become subfolders of dstDir with the same name, so the tree
            // structure is kept.
            final File dst = new File(dstDir, src.getName());

            if (src.isDirectory()) {
                final String[] children = src.list();

                for (final String string : children) {
                    copyFileOrDirectory(new File(src, string).getPath(), dst.getPath());
                }
            } else {
                copyFile(src, dst);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies one file's bytes with FileChannel.transferFrom, creating the target's parent folders
     * and the target file if needed, and then tells the media scanner about the copy.
     */
    public void copyFile(File sourceFile, File destFile) throws IOException {
        // Copying a file onto itself would truncate it, so that counts as a failed copy.
        if (sourceFile.getCanonicalFile().equals(destFile.getCanonicalFile()))
            throw new IOException("Source and destination are the same file");
        // Parent folders are made first, because the FileOutputStream below cannot open a file in
        // a folder that does not exist.
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        // An existing target is overwritten, since the FileOutputStream opened below truncates it.
        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            // The transfer starts at offset 0 and asks for the full source length.
            destination.transferFrom(source, 0, source.size());

            // Only a transfer that did not throw reaches the scan request, so the copied file is
            // made known to MediaStore.
            refreshGallery(destFile.getPath());
            Log.e("galleryRefreshed", "galleryRefreshed");
        } finally {
            // The channels are closed in finally, so they are released even when the transfer
            // throws.
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Sends a media scanner broadcast for one file path so MediaStore adds, updates or drops its
     * row.
     */
    public void refreshGallery(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    @Override
    protected void onResume() {
        // mSpinner is set by initSpinnerSort in onCreate, which always runs before this method.
        super.onResume();

        // This also runs right after onCreate, so the list is queried again on start. It runs
        // again after returning from ImageEditActivity or the share chooser, which picks up files
        // changed elsewhere, in the order the spinner shows.
        mSpinner.getOnItemSelectedListener().onItemSelected(mSpinner, mSpinner.getSelectedView(), mSpinner.getSelectedItemPosition(), mSpinner.getSelectedItemId());
    }

    /**
     * Copies the selected images into the folder picked in the chooser, off the UI thread, under a
     * progress dialog that cannot be cancelled.
     */
    public class ShowDialogCopy extends AsyncTask {
        public int position;
        private ProgressDialog progressDialog;
        private String destPath;

        public ShowDialogCopy(int position) {
            this.position = position;
            // The target folder is the directory part of the chosen bucket's sample path, so
            // "/a/Pics/x.jpg" gives "/a/Pics".
            destPath = directoryList.get(position).strImagePath.substring(0, directoryList.get(position).strImagePath.lastIndexOf("/"));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ListOfImagesActivity.this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Copying Your Files");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Runs in the background, but reads the shared static selectedImagePosition and imageList
         * to get the source paths.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            ArrayList<String> files = new ArrayList<>();
            for (int i = 0; i < selectedImagePosition.size(); i++) {
                files.add(imageList.get(selectedImagePosition.get(i)).strImagePath);
            }
            return copy_paste(files, destPath);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressDialog.dismiss();
            // For example, 3 selected with 2 copied gives "Not All Files Copied To " and the
            // folder; the selection is kept, so multi-select stays on after a copy.
            Toast.makeText(ListOfImagesActivity.this, (((ArrayList) o).size() == selectedImagePosition.size() ? "Files Copied To " : "Not All Files Copied To ") + destPath, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Moves the selected images into the chosen folder by copying them in the background and then
     * deleting the originals that were copied.
     */
    public class ShowDialogMove extends AsyncTask {
        public int position;
        private ProgressDialog progressDialog;
        private String destPath;

        public ShowDialogMove(int position) {
            this.position = position;
            // The destination comes from the chosen bucket's sample path in the same way as in
            // ShowDialogCopy.
            destPath = directoryList.get(position).strImagePath.substring(0, directoryList.get(position).strImagePath.lastIndexOf("/"));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ListOfImagesActivity.this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Copying Your Files");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Gathers paths before copying, so the grid must not change while this runs for the
         * positions to stay valid.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            ArrayList<String> files = new ArrayList<>();
            for (int i = 0; i < selectedImagePosition.size(); i++) {
                files.add(imageList.get(selectedImagePosition.get(i)).strImagePath);
            }
            return copy_paste(files, destPath);
        }

        /**
         * A move is a copy followed by deleting the originals. The deletion runs here on the UI
         * thread, only after copy_paste has finished for every file, and only for the files it
         * copied.
         */
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressDialog.dismiss();
            // Holds exactly the source paths copy_paste reports as copied, compared below against
            // each original's path.
            ArrayList<String> copiedFiles = (ArrayList<String>) o;
            Toast.makeText(ListOfImagesActivity.this, (copiedFiles.size() == selectedImagePosition.size() ? "Files Moved To " : "Not All Files Moved To ") + destPath, Toast.LENGTH_SHORT).show();
            File fdelete;
            // highest positions first, so removals don't shift the positions still to visit
            Collections.sort(selectedImagePosition, Collections.<Integer>reverseOrder());
            for (int i = 0; i < selectedImagePosition.size(); i++) {
                // An entry leaves imageList only when it was copied, its file existed and delete()
                // succeeded, so files that could not be copied or deleted stay in the grid.
                fdelete = new File(imageList.get(selectedImagePosition.get(i)).strImagePath);
                // The path check matches because copy_paste records File.getPath of the same
                // strImagePath string that builds fdelete here.
                if (fdelete.exists() && copiedFiles.contains(fdelete.getPath())) {
                    if (fdelete.delete()) {

                        refreshGallery(fdelete.getPath());
                        imageList.remove(selectedImagePosition.get(i).intValue());
                    }
                }
            }
            // The grid is refreshed and the selection cleared after the deletions, then the back
            // press leaves multi-select and closes the chooser.
            imageListAdapter.notifyDataSetChanged();
            selectedImagePosition.clear();
            onBackPressed();
        }


    }

    /**
     * Fills the sort spinner from the entries_sort array and re-queries the folder each time an
     * entry is picked, including when onResume fires the listener.
     */
    private void initSpinnerSort() {
        mSpinner = findViewById(R.id.spinner);
        String sortEntries[] = getResources().getStringArray(R.array.entries_sort);
        // The adapter is created with the VIDEOS page type even though this screen lists images.
        mAdapter = new SpinnerAdapter(
                this, sortEntries, SpinnerAdapter.PageType.VIDEOS);
        mAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(mAdapter);
        mSpinner.setOnItemSelectedListener(
                new Spinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Each position uses the same folder filter and keep-if-exists rule and
                        // differs only in sort order: 0 title, 1 date added, 2 description (all
                        // descending), 3 size ascending through loadImageList, 4 size descending.
                        switch (position) {
                            // Position 0 sorts by TITLE descending.
                            case 0:
                                String mBucketName = getIntent().getStringExtra("name");
                                Cursor cursor;
                                int columnId;

                                cursor = getContentResolver().query(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                                        MediaStore.Images.Media.DATA + " like ? ",
                                        new String[]{"%" + mBucketName + "%"},
                                        MediaStore.Images.Media.TITLE + " DESC");

                                List<String> albums = new ArrayList<>();

                                Album album;
                                imageList.clear();
                                if (cursor != null) {
                                    columnId = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
                                    while (cursor.moveToNext()) {
                                        album = new Album();
                                        album.id = cursor.getString(columnId);
                                        if (albums.contains(album.id)) {
                                            imageList.get(albums.indexOf(album.id)).count++;
                                            continue;
                                        }

                                        album.name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                                        album.coverId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                                        album.strImagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));

                                        if (new File(album.strImagePath).exists()) {
                                            imageList.add(album);
                                            albums.add(album.strImagePath);
                                        }
                                    }
                                    cursor.close();
                                }

                                imageListAdapter = new ImageListAdapter(imageList, ListOfImagesActivity.this);
                                gvFolderImages.setAdapter(imageListAdapter);
                                break;
                            // Position 1 sorts newest added first by DATE_ADDED descending.
                            case 1:

                                String mBucketName2 = getIntent().getStringExtra("name");
                                Cursor cursor2;
                                int columnId2;

                                cursor2 = getContentResolver().query(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                                        MediaStore.Images.Media.DATA + " like ? ",
                                        new String[]{"%" + mBucketName2 + "%"},
                                        MediaStore.Images.Media.DATE_ADDED + " DESC");

                                List<String> albums2 = new ArrayList<>();

                                Album album2;
                                imageList.clear();
                                if (cursor2 != null) {
                                    columnId2 = cursor2.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
                                    while (cursor2.moveToNext()) {
                                        album2 = new Album();
                                        album2.id = cursor2.getString(columnId2);
                                        if (albums2.contains(album2.id)) {
                                            imageList.get(albums2.indexOf(album2.id)).count++;
                                            continue;
                                        }

                                        album2.name = cursor2.getString(cursor2.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                                        album2.coverId = cursor2.getLong(cursor2.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                                        album2.strImagePath = cursor2.getString(cursor2.getColumnIndex(MediaStore.Images.ImageColumns.DATA));

                                        if (new File(album2.strImagePath).exists()) {
                                            imageList.add(album2);
                                            albums2.add(album2.strImagePath);
                                        }
                                    }
                                    cursor2.close();
                                }

                                imageListAdapter = new ImageListAdapter(imageList, ListOfImagesActivity.this);
                                gvFolderImages.setAdapter(imageListAdapter);
                                break;
                            // Position 2 sorts by DESCRIPTION descending.
                            case 2:
                                String mBucketName3 = getIntent().getStringExtra("name");
                                Cursor cursor3;
                                int columnId3;

                                cursor3 = getContentResolver().query(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                                        MediaStore.Images.Media.DATA + " like ? ",
                                        new String[]{"%" + mBucketName3 + "%"},
                                        MediaStore.Images.Media.DESCRIPTION + " DESC");

                                List<String> albums3 = new ArrayList<>();

                                Album album3;
                                imageList.clear();
                                if (cursor3 != null) {
                                    columnId3 = cursor3.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
                                    while (cursor3.moveToNext()) {
                                        album3 = new Album();
                                        album3.id = cursor3.getString(columnId3);
                                        if (albums3.contains(album3.id)) {
                                            imageList.get(albums3.indexOf(album3.id)).count++;
                                            continue;
                                        }

                                        album3.name = cursor3.getString(cursor3.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                                        album3.coverId = cursor3.getLong(cursor3.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                                        album3.strImagePath = cursor3.getString(cursor3.getColumnIndex(MediaStore.Images.ImageColumns.DATA));

                                        if (new File(album3.strImagePath).exists()) {
                                            imageList.add(album3);
                                            albums3.add(album3.strImagePath);
                                        }
                                    }
                                    cursor3.close();
                                }

                                imageListAdapter = new ImageListAdapter(imageList, ListOfImagesActivity.this);
                                gvFolderImages.setAdapter(imageListAdapter);
                                break;
                            case 3:
                                // Position 3 reuses loadImageList, which sorts by size ascending.
                                loadImageList();
                                break;
                            // Position 4 sorts largest file first by SIZE descending.
                            case 4:
                                String mBucketName4 = getIntent().getStringExtra("name");
                                Cursor cursor4;
                                int columnId4;

                                cursor4 = getContentResolver().query(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                                        MediaStore.Images.Media.DATA + " like ? ",
                                        new String[]{"%" + mBucketName4 + "%"},
                                        MediaStore.Images.Media.SIZE + " DESC");

                                List<String> albums4 = new ArrayList<>();

                                Album album4;
                                imageList.clear();
                                if (cursor4 != null) {
                                    columnId4 = cursor4.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
                                    while (cursor4.moveToNext()) {
                                        album4 = new Album();
                                        album4.id = cursor4.getString(columnId4);
                                        if (albums4.contains(album4.id)) {
                                            imageList.get(albums4.indexOf(album4.id)).count++;
                                            continue;
                                        }

                                        album4.name = cursor4.getString(cursor4.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                                        album4.coverId = cursor4.getLong(cursor4.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                                        album4.strImagePath = cursor4.getString(cursor4.getColumnIndex(MediaStore.Images.ImageColumns.DATA));

                                        if (new File(album4.strImagePath).exists()) {
                                            imageList.add(album4);
                                            albums4.add(album4.strImagePath);
                                        }
                                    }
                                    cursor4.close();
                                }

                                imageListAdapter = new ImageListAdapter(imageList, ListOfImagesActivity.this);
                                gvFolderImages.setAdapter(imageListAdapter);
                                break;
                            default:
                                break;
                        }
                        // Every pick is saved, including positions outside 0 to 4 that fall
                        // through the default case and load nothing.
                        Util.putPrefInt(ListOfImagesActivity.this, SPINNER_POSITION_SORT, position);
                    }


                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });


    }

}
