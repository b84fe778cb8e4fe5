package com.hk.welvarel.gallery.Activity;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.hk.welvarel.gallery.Adapter.DrawerItemCustomAdapter;
import com.hk.welvarel.gallery.Fragment.FilesFragment;
import com.hk.welvarel.gallery.Fragment.ImagesFragment;
import com.hk.welvarel.gallery.Fragment.VideosFragment;
import com.hk.welvarel.gallery.Model.DataModel;
import com.hk.welvarel.gallery.R;

/**
 * The launcher. Its drawer switches between the Images, Videos and Files sections and offers Set
 * Password, which stores the password that FilesFragment asks for.
 */
public class MainActivity2 extends AppCompatActivity {
    /**
     * Screen width in pixels, which the grid adapters size their cells from. It is set when the
     * class loads, so it is ready before any grid is drawn, whichever screen starts first.
     */
    public static int ScreenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private DataModel[] drawerItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.left_drawer);

        drawerItem = new DataModel[]{
                new DataModel(android.R.drawable.ic_menu_gallery, "Images"),
                new DataModel(android.R.drawable.ic_media_play, "Videos"),
                new DataModel(android.R.drawable.ic_lock_lock, "Files"),
                new DataModel(android.R.drawable.ic_menu_edit, "Set Password")};
        mDrawerList.setAdapter(new DrawerItemCustomAdapter(this, R.layout.list_view_item_row, drawerItem));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDrawerToggle.syncState();

        selectItem(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button opens and closes the drawer.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Positions 0 to 2 show their section under the drawer item's name; 3 asks for a password.
     */
    private void selectItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new ImagesFragment();
                break;
            case 1:
                fragment = new VideosFragment();
                break;
            case 2:
                fragment = new FilesFragment();
                break;
            default:
                mDrawerLayout.closeDrawer(mDrawerList);
                showSetPasswordDialog();
                return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        mDrawerList.setItemChecked(position, true);
        setTitle(drawerItem[position].name);
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    /**
     * Stores the password under the keys FilesFragment reads. It takes digits only, as the Files
     * keypad has nothing else.
     */
    private void showSetPasswordDialog() {
        final EditText etPassword = new EditText(this);
        etPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Set Password");
        builder.setView(etPassword);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getSharedPreferences("MY_PREF", MODE_PRIVATE).edit()
                        .putString("MY_PASSWORD", etPassword.getText().toString().trim())
                        .putString("MY_ISPASSWORDSET", "true")
                        .apply();
                Toast.makeText(MainActivity2.this, "Password Set", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }
}
