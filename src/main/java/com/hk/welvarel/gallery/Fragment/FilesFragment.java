/*
 * Shows a numeric keypad lock over an images/videos chooser, driven by two string values in the
 * private "MY_PREF" preferences. onCreateView inflates the layout and binds the views. It then
 * either shows the lock, when "MY_ISPASSWORDSET" parses as true, or shows a toast and resets the
 * file lists. A single onClick handles every view: digit keys build the code in the text field,
 * Delete trims it, and OK compares it with "MY_PASSWORD" and reveals the chooser on a match. The
 * image and video tiles each open their activity and finish the host.
 */
package com.hk.welvarel.gallery.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hk.welvarel.gallery.Activity.ImagesActivity;
import com.hk.welvarel.gallery.Activity.VideoActivity;
import com.hk.welvarel.gallery.Model.Album;
import com.hk.welvarel.gallery.Other_Class.Glob;
import com.hk.welvarel.gallery.R;

import java.util.ArrayList;

public class FilesFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private LinearLayout llImageVideoContainer, llLockScreenContainer;
    private ArrayList<Album> mAlbumsList;
    private LinearLayout llImageContainer,llVideoContainer;
    /**
     * Static and public so it outlives this fragment: it is set to true just before VideoActivity
     * opens, and VideosFragment sets it back to false when a video album is picked.
     */
    public static boolean blnIsVideo=false;

    private EditText etEnterPassword;
    private Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9;
    private Button btnOk,btnDelete;
    private Button btnForgotPassword;

    /**
     * Opened in onCreateView and read both there and on OK, so it must be assigned before any
     * click can arrive.
     */
    private SharedPreferences sharedPreferences;


    private LinearLayout nativeAdContainer;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        sharedPreferences = getActivity().getSharedPreferences("MY_PREF", Activity.MODE_PRIVATE);

        rootView = inflater.inflate(R.layout.fragment_files_files, container, false);
        // Must run before the visibility switch below, because it assigns both containers that the
        // switch uses.
        bindViewForLock(rootView);

        // The flag is stored as a string; Boolean.parseBoolean returns true only for "true" in any
        // case, so a missing key (default "false") or any other value counts as no password set.
        if (Boolean.parseBoolean(sharedPreferences.getString("MY_ISPASSWORDSET","false"))) {
            llLockScreenContainer.setVisibility(View.VISIBLE);
            // INVISIBLE hides the chooser but keeps its layout space, unlike GONE.
            llImageVideoContainer.setVisibility(View.INVISIBLE);
        }
        else{
            Toast.makeText(getActivity(),"Set Password For this Folder...",Toast.LENGTH_SHORT).show();
            // Without a password the lock screen's visibility is left as the layout defines it.
            loadHiddenFiles();
        }
        return rootView;
    }


    /**
     * Glob.fileList is shared static state, so clearing it here empties it for every other screen
     * that reads it.
     */
    private void loadImageList() {
        Glob.fileList.clear();
    }

    /**
     * Registers this fragment as the one listener for both tiles and every keypad button, so
     * onClick must tell them apart by view id.
     */
    private void bindViewForLock(View view) {
        llImageVideoContainer=view.findViewById(R.id.llImageVideoContainer);
        llImageContainer=view.findViewById(R.id.llImageContainer);
        llVideoContainer=view.findViewById(R.id.llVideoContainer);
        llImageContainer.setOnClickListener(this);
        llVideoContainer.setOnClickListener(this);

        llLockScreenContainer = view.findViewById(R.id.llLockScreenContainer);

        etEnterPassword = view.findViewById(R.id.etEnterPassword);
        btn0 = view.findViewById(R.id.btn0);
        btn1 = view.findViewById(R.id.btn1);
        btn2 = view.findViewById(R.id.btn2);
        btn3 = view.findViewById(R.id.btn3);
        btn4 = view.findViewById(R.id.btn4);
        btn5 = view.findViewById(R.id.btn5);
        btn6 = view.findViewById(R.id.btn6);
        btn7 = view.findViewById(R.id.btn7);
        btn8 = view.findViewById(R.id.btn8);
        btn9 = view.findViewById(R.id.btn9);
        btnOk = view.findViewById(R.id.btnOk);
        btnDelete = view.findViewById(R.id.btnDelete);
        btnForgotPassword = view.findViewById(R.id.btnForgotPassword);

        btn0.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

        btnForgotPassword.setOnClickListener(this);
    }

    /**
     * Replaces mAlbumsList with a new empty list and clears Glob.fileList; any exception is logged
     * under the tag "exception" rather than thrown.
     */
    private void loadHiddenFiles() {
        mAlbumsList = new ArrayList<>();
        mAlbumsList.clear();

        try {
            mAlbumsList = new ArrayList<>();
            loadImageList();
        } catch (Exception e) {
            Log.e("exception", e.getMessage());
        }
    }


    @Override
    public void onClick(View v) {
        // The text field is the only place the typed code lives between presses, so each click
        // starts from its current trimmed text.
        String password = etEnterPassword.getText().toString().trim();

        switch (v.getId()) {
            // Each digit key appends its own label, for example "12" plus "3" gives "123", which
            // is written back to the field at the end of the method.
            case R.id.btn0:
                password = password + btn0.getText().toString();
                break;
            case R.id.btn1:
                password = password + btn1.getText().toString();
                break;
            case R.id.btn2:
                password = password + btn2.getText().toString();
                break;
            case R.id.btn3:
                password = password + btn3.getText().toString();
                break;
            case R.id.btn4:
                password = password + btn4.getText().toString();
                break;
            case R.id.btn5:
                password = password + btn5.getText().toString();
                break;
            case R.id.btn6:
                password = password + btn6.getText().toString();
                break;
            case R.id.btn7:
                password = password + btn7.getText().toString();
                break;
            case R.id.btn8:
                password = password + btn8.getText().toString();
                break;
            case R.id.btn9:
                password = password + btn9.getText().toString();
                break;

            // Delete returns early in every case: an empty field shows an error, one character
            // clears the field, and "123" becomes "12".
            case R.id.btnDelete:
                if (password.length() == 0) {
                    etEnterPassword.setError("Please Enter Password");
                    return;
                }
                if (password.length() == 1) {
                    password = "";
                    etEnterPassword.setText(password);
                    return;
                }
                password = password.substring(0, password.length() - 1);
                etEnterPassword.setText(password);
                return;

                case R.id.btnOk:
                //check for password
                if(sharedPreferences.getString("MY_PASSWORD","").equals(password)){
                    llImageVideoContainer.setVisibility(View.VISIBLE);
                    llLockScreenContainer.setVisibility(View.INVISIBLE);
                    etEnterPassword.setVisibility(View.INVISIBLE);
                }
                else{
                    // Returns early, so the wrong code stays in the field to be edited.
                    Toast.makeText(getActivity(),"Incorrect Password...",Toast.LENGTH_SHORT).show();
                    return;
                }
                    break;
            case R.id.llImageContainer:
                // finish() removes the host activity, so going back from ImagesActivity does not
                // return to this screen.
                startActivity(new Intent(getActivity(), ImagesActivity.class));
                getActivity().finish();
                 break;

            case R.id.llVideoContainer:
                // Set before the activity starts so VideoActivity can read it as soon as it opens.
                blnIsVideo=true;
                startActivity(new Intent(getActivity(), VideoActivity.class));
                getActivity().finish();
                break;

        }
        // Every path that gets here writes the built code back into the field, which the next
        // press reads from.
        etEnterPassword.requestFocus();
        etEnterPassword.setText("");
        etEnterPassword.setText(password);

    }
}
