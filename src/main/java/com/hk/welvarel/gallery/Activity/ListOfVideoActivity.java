/*
 * Shows one folder's videos from the MediaStore in a grid and lets the user play, share, delete,
 * move or copy them, with banner and interstitial ads around these actions. onCreate binds the
 * views and fills the static videoList. Taps either toggle a position in the static
 * selectedImagePosition, once a long press has turned on multi-select, or open PlayVideoActivity,
 * with an offer dialog first when the device is online. The edit popup sets Glob.blnMove or
 * Glob.blnCopy and slides up a chooser built from all video buckets; picking a bucket runs a
 * ShowDialogMove or ShowDialogCopy task that copies through copy_paste, copyFileOrDirectory and
 * copyFile. Delete, share and move finish by calling onBackPressed, and each file change is
 * announced to the media scanner through refreshGallery.
 */
package com.hk.welvarel.gallery.Activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.hk.welvarel.gallery.Adapter.DirectoryAdapter;
import com.hk.welvarel.gallery.Adapter.VideoListAdapter;
import com.hk.welvarel.gallery.Fragment.FilesFragment;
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

public class ListOfVideoActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Videos of the current folder; grid positions index straight into this list. It is public
     * static, so other classes can reach it, and onCreate replaces it each time the activity is
     * created.
     */
    public static  ArrayList<Album> videoList;
    /**
     * Adapter over videoList; notifyDataSetChanged is called on it after entries are removed or
     * the selection is cleared.
     */
    public static VideoListAdapter videoListAdapter;
    private GridView gvFolderVideos;
    private ImageView ivBackForListOfImages;
    /**
     * True while taps select items instead of playing them; a long press or the edit button turns
     * it on, and onBackPressed turns it off.
     */
    private boolean blnIsMultiSelectOn=false;
    private ImageView ivEdit;
    /**
     * Grid positions picked in multi-select mode, in tap order, never holding a duplicate, because
     * a second tap removes the position. Delete and move sort it into descending order before
     * removing entries from videoList.
     */
    public static  ArrayList<Integer> selectedImagePosition;
    private PopupMenu popup;
    private LinearLayout llDirectotyContainer;
    private ListView lvDirectoryList;
    /**
     * One Album per MediaStore video bucket, rebuilt by bindDirectory; the position tapped in the
     * chooser indexes into it.
     */
    private ArrayList<Album> directoryList;
    private ImageView ivCloseDirectoryChooser;
    /**
     * Replaced by a new instance on every ShowFullAds call.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The banner request lists test device ids, so those devices receive test ads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_video);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("CC5F2C72DF2B356BBF0DA198")
                .build();
        mAdView.loadAd(adRequest);

        blnIsMultiSelectOn=false;
        // Both shared lists are reset here, so a new instance never sees positions or videos left
        // over from an earlier one.
        selectedImagePosition=new ArrayList<>();
        videoList=new ArrayList<>();
        videoList.clear();
        // bindView must run first, because loadVideoList sets its adapter on gvFolderVideos, which
        // bindView assigns.
        bindView();
        loadVideoList();
    }
    private void loadVideoList() {
        // The "name" extra is matched as a substring of each video's file path, so any path
        // containing it is included; a missing extra is concatenated as the text "null".
        String name = getIntent().getStringExtra("name");
        Cursor cursor = this.getContentResolver().query ( MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Video.Media.DATA + " like ? ", new String[] { "%" + name + "%" }, null );
        ArrayList<String> list  = new ArrayList<>();
        videoList.clear();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Album fileVideo = new Album();
                int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
                fileVideo.id = cursor.getString(columnIndex);
                if (list.contains(fileVideo.id)) {
                    videoList.get(list.indexOf(fileVideo.id)).count++;
                } else {
                    columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                    fileVideo.name = cursor.getString(columnIndex);
                    int idInd = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                    fileVideo.coverId = cursor.getLong(idInd);
                    int pathIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    fileVideo.strImagePath = cursor.getString(pathIndex);
                    // When FilesFragment.blnIsVideo is set, only files whose name starts with a
                    // dot are kept; otherwise any row whose file still exists on disk is kept.
                    // Rows whose file is gone are dropped in both cases.
                    if (FilesFragment.blnIsVideo) {
                        if (new File(fileVideo.strImagePath).exists() && new File(fileVideo.strImagePath).getName().startsWith(".")) {
                            videoList.add(fileVideo);
                            list.add(fileVideo.strImagePath);
                        }
                    } else {
                        if (new File(fileVideo.strImagePath).exists()) {
                            videoList.add(fileVideo);
                            list.add(fileVideo.strImagePath);
                        }
                    }
                }
            }
            cursor.close();
        }
        // A new adapter is built on every load rather than refreshing the existing one.
        videoListAdapter=new VideoListAdapter(videoList,this);
        gvFolderVideos.setAdapter(videoListAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In multi-select mode a tap toggles the position, and the background and checkbox show
        // the new state; nothing is played.
        if(blnIsMultiSelectOn){
            CustomCheckBox cbIsVideoSelected= view.findViewById(R.id.cbIsVideoSelected);

            // The cast picks remove(Object), so the value is removed; remove(int) would instead
            // drop whatever element sits at that index.
            if(selectedImagePosition.contains(position)){
                selectedImagePosition.remove((Integer)position);
                view.setBackgroundResource(R.drawable.gridviewitem);
                cbIsVideoSelected.setChecked(false);
                cbIsVideoSelected.setVisibility(View.INVISIBLE);
            }else{
                selectedImagePosition.add(position);
                view.setBackgroundResource(R.drawable.gridviewitemselected);
                cbIsVideoSelected.setChecked(true);
                cbIsVideoSelected.setVisibility(View.VISIBLE);
            }

        }else{
            // With a network available the user first gets a dialog offering another app, and
            // playing happens only on "No"; offline the video opens at once.
            if (isOnline()) {
                openAlertDialog( position);
            } else {
                Intent intent = new Intent(this, PlayVideoActivity.class);
                // The position goes out both through the shared Glob field and as two string
                // extras.
                Glob.intViewPagerPosition = position;
                intent.putExtra("position", String.valueOf(position));
                intent.putExtra("viewPagerPosition", String.valueOf(position));
                startActivity(intent);
            }
        }
    }
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null and so false; a connection that is still being set up
        // counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    /**
     * "Yes" opens a Play Store page and shows a toast if no app can handle that link; "No" starts
     * PlayVideoActivity at the tapped position, the same way as the offline path.
     */
    private void openAlertDialog(final int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ListOfVideoActivity.this);
        alertDialogBuilder.setTitle("Download Indian Video Player");
        alertDialogBuilder.setMessage("Do you want to try our Indian Video Player ?");
        alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.photo.tool.video.maxplayer")));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(ListOfVideoActivity.this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                Intent intent = new Intent(ListOfVideoActivity.this, PlayVideoActivity.class);
               Glob.intViewPagerPosition = position;
                intent.putExtra("position", String.valueOf(position));
                intent.putExtra("viewPagerPosition", String.valueOf(position));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();
    }
    private void bindView() {
        gvFolderVideos=findViewById(R.id.gvFolderVideos);
        gvFolderVideos.setOnItemClickListener(this);
        ivBackForListOfImages=findViewById(R.id.ivBackForListOfImages);
        ivBackForListOfImages.setOnClickListener(this);
        ivEdit=findViewById(R.id.ivEdit);
        ivEdit.setOnClickListener(this);
        lvDirectoryList =findViewById(R.id.lvDirectoryList);
        llDirectotyContainer=findViewById(R.id.llDirectotyContainer);
        ivCloseDirectoryChooser=findViewById(R.id.ivCloseDirectoryChooser);
        ivCloseDirectoryChooser.setOnClickListener(this);
        // A chooser tap runs the move task if Glob.blnMove is set, otherwise the copy task if
        // Glob.blnCopy is set, and does nothing when neither is set. Both flags are set by the
        // edit popup before the chooser is shown.
        lvDirectoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                   @Override
                                                   public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                       if(Glob.blnMove){
                                                           new ShowDialogMove(i).execute();
                                                       }else if(Glob.blnCopy){
                                                           new ShowDialogCopy(i).execute();
                                                       }

                                                   }
                                               });
        // Returning true consumes the long press, so no ordinary click follows it. The
        // long-pressed item is not itself added to the selection.
        gvFolderVideos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                blnIsMultiSelectOn=true;
                gvFolderVideos.setOnItemClickListener(ListOfVideoActivity.this);
                ivEdit.setVisibility(View.VISIBLE);
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The chooser is slid away first, and the same press then goes on to the branch below.
        if(llDirectotyContainer.getVisibility()==View.VISIBLE){
            MyAnimationUtils.SlideDown(llDirectotyContainer,this);
        }
        // While multi-selecting, back only leaves that mode and clears the selection, and the
        // activity stays open. Share, delete and move rely on this when they call onBackPressed
        // after their work.
        if(blnIsMultiSelectOn){
            blnIsMultiSelectOn=false;
            ivEdit.setVisibility(View.INVISIBLE);
            selectedImagePosition.clear();
            videoListAdapter.notifyDataSetChanged();
        }else{
            // Otherwise the activity closes, and a new interstitial is requested on the way out.
            super.onBackPressed();
            ShowFullAds();
            finish();
            selectedImagePosition.clear();
            videoListAdapter.notifyDataSetChanged();
        }



    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ivBackForListOfImages:
                finish();
                break;
            case R.id.ivCloseDirectoryChooser:
                MyAnimationUtils.SlideDown(llDirectotyContainer,this);
                ShowFullAds();
                break;
            case R.id.ivEdit:
                // Opening the popup also switches multi-select on, so later taps select items even
                // without a long press.
                blnIsMultiSelectOn=true;
                popup = new PopupMenu(this, ivEdit);
                popup.getMenuInflater().inflate(R.menu.image_edit_options, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {

                            case R.id.menuDelete:
                                // Delete and share need at least one selected video. Move and copy
                                // do not check this: with nothing selected, copy_paste returns an
                                // empty list and the toast reports success, since 0 equals 0.
                                if(selectedImagePosition.size()<=0){
                                    Toast.makeText(ListOfVideoActivity.this, "Please Select Video First", Toast.LENGTH_SHORT).show();
                                }else{
                                    deleteDialog();
                                }


                                break;
                            // Each menu choice sets only one of the two flags, so the chooser tap
                            // runs exactly one kind of task.
                            case R.id.menuMove:
                                Glob.blnMove=true;
                                Glob.blnCopy=false;
                                    bindDirectory(lvDirectoryList,llDirectotyContainer);
                                break;
                            case R.id.menuCopy:
                                Glob.blnMove=false;
                                Glob.blnCopy=true;

                                bindDirectory(lvDirectoryList,llDirectotyContainer);
                                break;
                            case R.id.menuShare:
                                if(selectedImagePosition.size()<=0){
                                    Toast.makeText(ListOfVideoActivity.this, "Please Select Image First", Toast.LENGTH_SHORT).show();
                                }else{
                                    share();
                                }
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });

                popup.show();//showing popup menu
                // An interstitial is requested each time the popup is opened.
                ShowFullAds();
                break;
        }
    }

    private void share() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,"Selected files to share.");
        shareIntent.setType("video/*");
        ArrayList<Uri> files = new ArrayList<Uri>();
        for(int i = 0; i < selectedImagePosition.size(); i++){
            File file = new File(videoList.get(selectedImagePosition.get(i)).strImagePath);
            Uri uri = Uri.fromFile(file);
            files.add(uri);
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(Intent.createChooser(shareIntent, "Select App From List"));
        // Called while multi-select is on, so this leaves that mode and clears the selection
        // rather than closing the activity.
        onBackPressed();
    }
    /**
     * Each call builds and loads a new interstitial, and the listener shows it as soon as it has
     * loaded, so the ad can appear some time after the call.
     */
    public void ShowFullAds(){
        mInterstitialAd = new InterstitialAd(ListOfVideoActivity.this);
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
        // The check means an ad that has not loaded is never shown.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void deleteDialog() { // To Show dialog before deleting files
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Confirmation ?");
        alertDialogBuilder.setMessage("Are you sure you want to delete this files ?");
        alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                Log.e("selectedPosition",String.valueOf(selectedImagePosition.size()));
                Log.e("videoListSize",String.valueOf(videoList.size()));

                // highest positions first, so removing from videoList doesn't shift the rest
                Collections.sort(selectedImagePosition, Collections.<Integer>reverseOrder());
                // Example: a selection of [2, 5] becomes [5, 2]; deleting index 5 first leaves the
                // video at index 2 in place. An entry whose file is missing or whose delete fails
                // stays in videoList.
                for(int i=0;i<selectedImagePosition.size();i++){
                    File file = new File(videoList.get(selectedImagePosition.get(i)).strImagePath);
                    if (file.exists()){


                        if(file.delete()){
                            // The media scanner is told about the deleted path before the entry is
                            // dropped.
                            refreshGallery(videoList.get(selectedImagePosition.get(i)).strImagePath);
                            videoList.remove((int)selectedImagePosition.get(i));
                        }
                    }

                }
                videoListAdapter.notifyDataSetChanged();
                selectedImagePosition.clear();
                // Leaves multi-select mode. "No" does the same, so the selection is cleared
                // whichever way the dialog is closed.
                onBackPressed();
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
           onBackPressed();
                dialog.dismiss();
            }
        });
        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();
    }
    /**
     * Queries every external video and groups the rows by bucket id. The first row seen in a
     * bucket supplies its name, cover id and sample path, and each later row only increments that
     * entry's count.
     */
    private void bindDirectory(ListView lvDirectoryList, final LinearLayout llDirectotyContainer) {
        directoryList=new ArrayList<>();
        directoryList.clear();
        String [] projection={
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATA};

        Cursor cursor=getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,projection,null,null,null);
        ArrayList<String> list  = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Album fileVideo = new Album();
                int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
                fileVideo.id = cursor.getString(columnIndex);
                // list holds bucket ids in the same order as directoryList, so indexOf finds the
                // bucket's Album.
                if(list.contains(fileVideo.id)) {
                    directoryList.get(list.indexOf(fileVideo.id)).count++;//Increase the VideoCount of the directoryVideo
                } else {
                    columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                    fileVideo.name = cursor.getString(columnIndex);

                    int idInd = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                    fileVideo.coverId = cursor.getLong(idInd);
                    int pathIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    fileVideo.strImagePath = cursor.getString(pathIndex);
                    directoryList.add(fileVideo);
                    list.add(fileVideo.id);

                }
            }
            cursor.close();
        }
        DirectoryAdapter myAdapter=new DirectoryAdapter(directoryList,this);
        lvDirectoryList.setAdapter(myAdapter);
        // The chooser becomes visible only after its adapter is set.
        MyAnimationUtils.SlideUp(llDirectotyContainer,this);
    }
    /**
     * Copies each path into strPath under its own name and returns the source paths that copied
     * without an exception, in input order. A failure is only printed and skips that one item, so
     * the remaining items are still copied. The move task uses the returned list to decide which
     * originals it may delete.
     */
    public ArrayList<String> copy_paste(ArrayList<String> filePaths, String strPath) {
        ArrayList<String> copiedFiles = new ArrayList<>();
        for (int i = 0; i < filePaths.size(); i++) {

            try {
                File destFile;
                File selectedFile = new File(filePaths.get(i));
                destFile = new File(strPath, selectedFile.getName());
                // For a directory, each child is copied into the new directory path that destFile
                // names.
                if (selectedFile.isDirectory()) {
                    String files[] = selectedFile.list();
                    for (String file : files) {
                        File srcFile = new File(selectedFile, file);
                        copyFileOrDirectory(srcFile.getPath(), destFile.getPath());
                    }

                } else {
                    copyFile(selectedFile, destFile);
                }
                copiedFiles.add(selectedFile.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return copiedFiles;
    }

    /**
     * Copies src into dstDir under src's own name, recursing through directories. Exceptions are
     * printed, not rethrown, so callers cannot tell that a copy failed.
     */
    public void copyFileOrDirectory(String srcDir, String dstDir) {

        try {
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());

            if (src.isDirectory()) {

                String files[] = src.list();
                for (String file : files) {
                    File srcFile = new File(src, file);
                    //recursive copy
                    copyFileOrDirectory(srcFile.getPath(), dst.getPath());
                }

            } else {
                copyFile(src, dst);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates any missing parent directories and then writes the source's full contents over the
     * destination; an existing destination file is overwritten. It throws IOException if the two
     * are the same file or the copy fails.
     */
    public void copyFile(File sourceFile, File destFile) throws IOException {
        // Copying a file onto itself would truncate it, so that counts as a failed copy.
        if (sourceFile.getCanonicalFile().equals(destFile.getCanonicalFile()))
            throw new IOException("Source and destination are the same file");

        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            // Transfers from position 0 for the whole source size in a single call.
            destination.transferFrom(source, 0, source.size());
            // The media scanner is told about the new file only after a transfer that did not
            // throw.
            refreshGallery(destFile.getPath());
            Log.e("galleryRefreshed", "galleryRefreshed");
        } finally {

            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Broadcasts a media-scanner request for this path, so the MediaStore picks up a file that was
     * added or removed.
     */
    public void refreshGallery(String path) {

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }
    /**
     * Moves the selected videos by copying them into the chosen bucket's folder in the background,
     * then deleting the originals that copied. position is the chooser row that was tapped.
     */
    public class ShowDialogMove extends AsyncTask {

        private ProgressDialog progressDialog;
        public int position;
        private String destPath;

        public ShowDialogMove(int position) {
            this.position = position;
            // The destination folder is the part of the bucket's sample path before its last
            // slash, for example /storage/emulated/0/Movies/a.mp4 gives
            // /storage/emulated/0/Movies.
            destPath = directoryList.get(position).strImagePath.substring(0, directoryList.get(position).strImagePath.lastIndexOf("/"));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ListOfVideoActivity.this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Copying Your Files");
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            ArrayList<String> selectedVideos = new ArrayList<>();
            for (int i = 0; i < selectedImagePosition.size(); i++) {
                // Source paths are collected in selection order from the shared lists.
                selectedVideos.add(videoList.get(selectedImagePosition.get(i)).strImagePath);
            }
            return copy_paste(selectedVideos, destPath);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressDialog.dismiss();
            ArrayList<String> copiedFiles = (ArrayList<String>) o;
            // Example: with 3 videos selected and 1 copy that throws, copiedFiles holds 2 paths,
            // so the toast reads "Not All Files Moved To" followed by the folder.
            Toast.makeText(ListOfVideoActivity.this, (copiedFiles.size() == selectedImagePosition.size() ? "Files Moved To " : "Not All Files Moved To ") + destPath, Toast.LENGTH_SHORT).show(); //Shows Toast and shows the new Path for videoAlbums
            //Removing All Files which we have Copied
            // highest positions first, so removing from videoList doesn't shift the rest
            Collections.sort(selectedImagePosition, Collections.<Integer>reverseOrder());
            for (int i = 0; i < selectedImagePosition.size(); i++) {
                File file = new File(videoList.get(selectedImagePosition.get(i)).strImagePath);
                // An original leaves videoList only when it was copied, its file still exists and
                // its delete succeeds.
                if (file.exists() && copiedFiles.contains(file.getPath())) {
                    if (file.delete()) {
                        // Tells the media scanner the original's path is gone, while copyFile has
                        // already announced the new copy.
                        refreshGallery(file.getPath());
                        videoList.remove((int) selectedImagePosition.get(i));


                    }
                }
            }
            videoListAdapter.notifyDataSetChanged();
            selectedImagePosition.clear();
            // Leaves multi-select and clears the selection, and also slides the directory chooser
            // away.
            onBackPressed();

        }
    }
    /**
     * Same as ShowDialogMove, except the originals stay where they are and videoList is not
     * changed.
     */
    public class ShowDialogCopy extends AsyncTask {

        private ProgressDialog progressDialog;
        public int position;
        private String destPath;

        public ShowDialogCopy(int position) {
            this.position = position;
            destPath = directoryList.get(position).strImagePath.substring(0, directoryList.get(position).strImagePath.lastIndexOf("/"));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ListOfVideoActivity.this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Copying Your Files");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            ArrayList<String> selectedVideos = new ArrayList<>();
            for (int i = 0; i < selectedImagePosition.size(); i++) {
                selectedVideos.add(videoList.get(selectedImagePosition.get(i)).strImagePath);
            }
            return copy_paste(selectedVideos, destPath);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressDialog.dismiss();
            // Success means every selected path came back from copy_paste. The selection and
            // multi-select mode are left as they are after a copy.
            Toast.makeText(ListOfVideoActivity.this, (((ArrayList) o).size() == selectedImagePosition.size() ? "Files Copied To " : "Not All Files Copied To ") + destPath, Toast.LENGTH_SHORT).show(); //Shows Toast and shows the new Path for videoAlbums


        }
    }
    @Override
    protected void onResume() {
        super.onResume();

    }

}
