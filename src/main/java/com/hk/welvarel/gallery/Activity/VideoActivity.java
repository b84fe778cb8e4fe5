/*
 * Shows the videos from a hidden folder in a grid and lets the user play, multi-select, share,
 * delete or copy them. onCreate clears the shared Glob.fileList, points videoList and the adapter
 * at that same list, and starts a background walk of the folder that notifies the adapter when
 * done. A long press turns on multi-select: taps then toggle positions in selectedImagePosition,
 * and the overflow menu shares or deletes the files at those positions. onBackPressed ends
 * multi-select if it is on, and otherwise leaves for MainActivity2 and requests a full-screen ad.
 */
package com.hk.welvarel.gallery.Activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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
import com.google.android.gms.ads.InterstitialAd;
import com.hk.welvarel.gallery.Adapter.VideoVideoListAdapter;
import com.hk.welvarel.gallery.Model.Album;
import com.hk.welvarel.gallery.MyAnimationUtils;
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

public class VideoActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Static, so these belong to the class rather than to one screen instance; a new onCreate
     * replaces the selection list and adapter and resets the flag.
     */
    public static ArrayList<Album> videoList;
    /**
     * Grid positions picked in multi-select mode, indexes into videoList; onItemClick adds and
     * removes them, so each position appears at most once.
     */
    public static ArrayList<Integer> selectedImagePosition;
    public static VideoVideoListAdapter hiddenVideoListAdapter;
    /**
     * Reset to false in onCreate and set to true only by the direct-play tap listener, never by
     * the dialog or offline paths in onItemClick.
     */
    public static boolean blnIsFromHiddenVideo;
    private InterstitialAd mInterstitialAd;
    private ImageView ivBackForHiddenVideoActivity, ivMore;
    private GridView gvHiddenVideo;
    /**
     * True after a long press or opening the overflow menu; decides whether taps toggle selection
     * or play, and what the back action does.
     */
    private boolean blnIsMultiSelectOn = false;
    private PopupMenu popup;

    private LinearLayout llDirectotyContainer;
    private ListView lvDirectoryList;
    private ArrayList<Album> directoryList;

    private Filewalker filewalker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view binding must come before the adapter is attached, since gvHiddenVideo is null
        // until bindView runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_video);
        bindView();
        selectedImagePosition = new ArrayList<>();
        blnIsFromHiddenVideo = false;
        filewalker = new Filewalker();
        // videoList is the same object as Glob.fileList, not a copy, so the list is emptied before
        // the walk and the adapter later shows whatever that shared list holds when ShowDialog
        // notifies it.
        Glob.fileList.clear();
        new ShowDialog().execute();
        videoList = Glob.fileList;
        hiddenVideoListAdapter = new VideoVideoListAdapter(videoList, this);
        gvHiddenVideo.setAdapter(hiddenVideoListAdapter);


        // This listener plays the video directly. After a long press swaps it for the
        // activity's onItemClick, it is never put back, so later plain taps go through the online
        // check there.
        gvHiddenVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int intViewPagerPosition,
                                    long id) {
                // Positions are passed both in the static Glob field and as string extras, so the
                // player can read the index either way.
                blnIsFromHiddenVideo = true;
                Intent intent = new Intent(VideoActivity.this, PlayVideoActivity.class);
                Glob.intViewPagerPosition = intViewPagerPosition;
                intent.putExtra("position", String.valueOf(intViewPagerPosition));
                intent.putExtra("viewPagerPosition", String.valueOf(intViewPagerPosition));
                startActivity(intent);
            }
        });

        gvHiddenVideo.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Besides enabling selection, the long press swaps the tap listener and reveals
                // the menu button; returning true consumes the event so no tap fires with it.
                blnIsMultiSelectOn = true;
                gvHiddenVideo.setOnItemClickListener(VideoActivity.this);
                ivMore.setVisibility(View.VISIBLE);
                return true;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int intViewPagerPosition, long id) {
        // In selection mode the tap toggles membership: a selected position is removed and its
        // cell restored, otherwise it is added and marked with the selected background and a
        // visible checked box.
        if (blnIsMultiSelectOn) {
            CustomCheckBox cbIsVideoSelected = view.findViewById(R.id.cbIsVideoSelected);
            if (selectedImagePosition.contains(intViewPagerPosition)) {
                // The Object cast picks remove(Object), so the Integer value is removed; e.g. with
                // [3, 7], tapping position 3 removes the 3, not the element at index 3.
                selectedImagePosition.remove((Object) intViewPagerPosition);
                view.setBackgroundResource(R.drawable.gridviewitem);
                cbIsVideoSelected.setChecked(false);
                cbIsVideoSelected.setVisibility(View.INVISIBLE);
            } else {
                selectedImagePosition.add(intViewPagerPosition);
                view.setBackgroundResource(R.drawable.gridviewitemselected);
                cbIsVideoSelected.setChecked(true);
                cbIsVideoSelected.setVisibility(View.VISIBLE);
            }
        } else {

            // With any active network the user is first offered a store page; without one the
            // video opens straight away.
            if (isOnline()) {
                openAlertDialog(intViewPagerPosition);
            } else {
                Intent intent = new Intent(this, PlayVideoActivity.class);
                Glob.intViewPagerPosition = intViewPagerPosition;
                intent.putExtra("position", String.valueOf(intViewPagerPosition));
                intent.putExtra("viewPagerPosition", String.valueOf(intViewPagerPosition));
                startActivity(intent);
            }
        }
    }

    /**
     * Both buttons dismiss the dialog; "Yes" opens the store listing and falls back to a toast if
     * no app can handle the view intent, while "No" plays the video at the captured position.
     */
    private void openAlertDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Download Indian Video Player");
        builder.setMessage("Do you want to try our Indian Video Player ?");
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.photo.tool.video.maxplayer")));
                        } catch (ActivityNotFoundException anfe) {
                            Toast.makeText(VideoActivity.this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent intent = new Intent(VideoActivity.this, PlayVideoActivity.class);
                        Glob.intViewPagerPosition = position;
                        intent.putExtra("position", String.valueOf(position));
                        intent.putExtra("viewPagerPosition", String.valueOf(position));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });


        builder.create();
        builder.show();

    }

    /**
     * A null NetworkInfo means no active network, so it returns false; connecting as well as
     * connected counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Wires the back and menu buttons to this activity's onClick and looks up the directory
     * container that onBackPressed checks.
     */
    private void bindView() {
        gvHiddenVideo = findViewById(R.id.gvHiddenVideo);
        ivBackForHiddenVideoActivity = findViewById(R.id.ivBackForHiddenVideoActivity);
        ivBackForHiddenVideoActivity.setOnClickListener(this);

        ivMore = findViewById(R.id.ivMore);
        ivMore.setOnClickListener(this);

        llDirectotyContainer = findViewById(R.id.llDirectotyContainer);
        lvDirectoryList = findViewById(R.id.lvDirectoryList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackForHiddenVideoActivity:
                onBackPressed();
                break;

            case R.id.ivMore:
                // Opening the menu also turns selection mode on, so the back action afterwards
                // clears the selection instead of leaving.
                blnIsMultiSelectOn = true;
                popup = new PopupMenu(VideoActivity.this, ivMore);
                popup.getMenuInflater().inflate(R.menu.video_edit_options, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.menuDelete:
                                // Both menu actions need at least one selected position; with none
                                // they only show a toast.
                                if (selectedImagePosition.size() <= 0) {
                                    Toast.makeText(VideoActivity.this, "Please Select Image First", Toast.LENGTH_SHORT).show();
                                } else {
                                    deleteDialog();
                                }
                                break;

                            case R.id.menuShare:

                                if (selectedImagePosition.size() <= 0) {
                                    Toast.makeText(VideoActivity.this, "Please Select Image First", Toast.LENGTH_SHORT).show();
                                } else {
                                    share();
                                }
                                break;

                        }

                        // Returning true marks every menu item as handled, including any item not
                        // matched by the switch.
                        return true;
                    }
                });

                popup.show();

                break;
        }
    }

    /**
     * Copies each path into dest under its own name; a directory becomes a folder of that name,
     * filled recursively. Each item has its own try, so a failure is logged and the next item is
     * still copied.
     */
    public void copy_paste(ArrayList<String> files, String dest) {
        for (int i = 0; i < files.size(); i++) {
            try {
                File src = new File(files.get(i));
                File dst = new File(dest, src.getName());

                if (src.isDirectory()) {
                    String children[] = src.list();

                    for (int hk = 0; hk < children.length; hk++) {
                        copyFileOrDirectory(new File(src, children[hk]).getPath(), dst.getPath());
                    }
                } else {
                    copyFile(src, dst);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Recursive step: for src a/b/c.mp4 and dstDir X, directory b becomes X/b and the file lands
     * at X/b/c.mp4.
     */
    public void copyFileOrDirectory(String srcDir, String dstDir) {
        try {
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());

            if (src.isDirectory()) {
                // list() gives child names only, so each is joined back to src before recursing.
                String files[] = src.list();
                for (int i = 0; i < files.length; i++) {
                    copyFileOrDirectory(new File(src, files[i]).getPath(), dst.getPath());
                }
            } else {
                copyFile(src, dst);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates missing parent folders first, so any depth produced by the recursive copy can be
     * written.
     */
    public void copyFile(File src, File dst) throws IOException {
        if (!dst.getParentFile().exists())
            dst.getParentFile().mkdirs();

        if (!dst.exists()) {
            dst.createNewFile();
        }

        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            // Transfers the whole source, from offset 0 to its current size, into the destination
            // channel.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
            // Each copied file is announced to the media scanner so it shows up in gallery apps.
            refreshGallery(dst.getPath());
            Log.e("galleryRefreshed", "galleryRefreshed");
        } finally {
            // Each channel is closed only if it was opened, so a failure opening the input does
            // not cause a second error when closing.
            if (inChannel != null) {
                inChannel.close();
            }

            if (outChannel != null)
                outChannel.close();
        }
    }

    private void share() {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Selected files to share.");
        sharingIntent.setType("video/*");

        ArrayList<Uri> videoUris = new ArrayList<Uri>();
        for (int i = 0; i < selectedImagePosition.size(); i++) {
            videoUris.add(Uri.fromFile(new File(videoList.get(selectedImagePosition.get(i)).strImagePath)));
        }

        sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, videoUris);
        startActivity(Intent.createChooser(sharingIntent, "Select App From List"));
        // Going back here clears the selection and leaves multi-select mode once the chooser is
        // launched.
        onBackPressed();

    }

    @Override
    public void onBackPressed() {
        // Slides the directory panel away if it is showing, then carries on with the normal back
        // handling.
        if (llDirectotyContainer.getVisibility() == View.VISIBLE) {
            MyAnimationUtils.SlideDown(llDirectotyContainer, VideoActivity.this);
        }
        // In multi-select mode back only clears the selection and hides the menu button; the
        // screen stays open.
        if (blnIsMultiSelectOn) {
            blnIsMultiSelectOn = false;
            ivMore.setVisibility(View.INVISIBLE);
            selectedImagePosition.clear();
            hiddenVideoListAdapter.notifyDataSetChanged();
        } else {
            // Outside multi-select the screen is replaced by MainActivity2 and an ad load starts;
            // the selection is cleared in case the static list is seen again.
            super.onBackPressed();
            startActivity(new Intent(this, MainActivity2.class));
            ShowFullAds();
            finish();
            selectedImagePosition.clear();
            hiddenVideoListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Broadcasts a scan request for the path so the media store updates, whether the file was just
     * copied or just deleted.
     */
    public void refreshGallery(String filePath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(filePath));
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Builds a new interstitial each time and shows it from onAdLoaded, so the ad appears only
     * once loading finishes.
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
        // The isLoaded check guards show() so it is only called on a loaded ad.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * On "Yes" the selected files are deleted from storage and from videoList; either button then
     * calls onBackPressed, which ends multi-select mode.
     */
    private void deleteDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirmation ?");
        builder.setMessage("Are you sure you want to delete this files ?");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Highest positions first, so removals don't shift the remaining ones
                        Collections.sort(selectedImagePosition, Collections.reverseOrder());
                        // E.g. selected [2, 5] becomes [5, 2]; removing index 5 first keeps index
                        // 2 pointing at the same entry.
                        for (int i = 0; i < selectedImagePosition.size(); i++) {

                            File fdelete = new File(videoList.get(selectedImagePosition.get(i)).strImagePath);
                            // Only a file that exists and was actually deleted is removed from the
                            // list; otherwise its entry stays in the grid.
                            if (fdelete.exists()) {
                                if (fdelete.delete()) {
                                    refreshGallery(videoList.get(selectedImagePosition.get(i)).strImagePath);
                                    // The int cast selects remove(int), so the entry is removed by
                                    // index, unlike the value removal in onItemClick.
                                    videoList.remove((int) selectedImagePosition.get(i));
                                }
                            }
                        }
                        // The adapter is refreshed before the selection is cleared, and
                        // onBackPressed then leaves multi-select mode since the flag is still set.
                        hiddenVideoListAdapter.notifyDataSetChanged();
                        selectedImagePosition.clear();
                        onBackPressed();

                        dialog.dismiss();
                    }

                });

        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();
                        dialog.dismiss();
                    }

                });
        builder.create();
        builder.show();
    }

    /**
     * Background copy of the selected videos into a folder named after Glob.app_name at the
     * storage root, behind a dialog that cannot be cancelled.
     */
    public class ShowDialogCopy extends AsyncTask {

        private ProgressDialog progressDialog;
        /**
         * Worked out when the task object is created, from the external storage root plus "/" and
         * the app name.
         */
        private String destPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Glob.app_name;
        public int position;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(VideoActivity.this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Unhiding Your Files");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            ArrayList<String> filePaths = new ArrayList<>();
            // The paths are read at the start of the background work, so the selection must still
            // hold valid videoList positions then.
            for (int i = 0; i < selectedImagePosition.size(); i++) {
                filePaths.add(videoList.get(selectedImagePosition.get(i)).strImagePath);
            }
            copy_paste(filePaths, destPath);

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Runs on the UI thread after the copy; the success toast is shown even if individual
            // copies failed and were only logged.
            progressDialog.dismiss();
            Toast.makeText(VideoActivity.this, "Files Unhide successfully", Toast.LENGTH_SHORT).show();


        }
    }

    /**
     * Started from onCreate; walks the hidden video folder off the UI thread while a dialog that
     * cannot be cancelled blocks the screen.
     */
    private class ShowDialog extends AsyncTask {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(VideoActivity.this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Loading Hidden Images");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The folder name is appended straight to the storage root, so
            // Glob.strHiddenVideoFolderName must supply its own leading separator.
            filewalker.walk(Environment.getExternalStorageDirectory().getAbsolutePath() + Glob.strHiddenVideoFolderName);


            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressDialog.dismiss();
            // Refreshes the grid on the UI thread once the walk ends, so the adapter shows what
            // the shared list holds at that point.
            hiddenVideoListAdapter.notifyDataSetChanged();

        }
    }

}
