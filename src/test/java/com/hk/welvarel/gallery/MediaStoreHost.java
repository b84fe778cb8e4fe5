package com.hk.welvarel.gallery;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The host's part: plays the device's media store (authority "media") for the tests and the start
 * example. Each picture or video file added is one row of an in-memory table, so the app's own
 * projection, selection and sort order really apply.
 */
public class MediaStoreHost extends ContentProvider {
    private static MediaStoreHost current;
    private SQLiteDatabase db;

    /** Serves the "media" authority with a new, empty store, in place of the last one. */
    public static MediaStoreHost install() {
        if (current != null) {
            current.db.close();
        }
        current = Robolectric.setupContentProvider(MediaStoreHost.class, "media");
        return current;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY AUTOINCREMENT, media_type TEXT,"
                + " bucket_id TEXT, bucket_display_name TEXT, _data TEXT, title TEXT,"
                + " date_added INTEGER, description TEXT, _size INTEGER, datetaken INTEGER)");
        return true;
    }

    /** Adds every picture and video under dir, sub-folders included, as the device's scan would. */
    public void addAll(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                addAll(file);
            } else {
                add(file);
            }
        }
    }

    /** Adds one file to its folder's bucket, as a picture or a video by its extension. */
    public void add(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        String type = name.matches(".*\\.(jpe?g|png|gif|webp|bmp)") ? "images"
                : name.matches(".*\\.(mp4|3gp|mkv|webm|avi|mov)") ? "video" : null;
        if (type == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("media_type", type);
        values.put("bucket_id", String.valueOf(file.getParent().hashCode()));
        values.put("bucket_display_name", file.getParentFile().getName());
        values.put("_data", file.getAbsolutePath());
        values.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
        values.put("date_added", file.lastModified() / 1000);
        values.put("_size", file.length());
        values.put("datetaken", file.lastModified());
        db.insert("media", null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // content://media/external/images/media or content://media/external/video/media
        String where = "media_type = ?" + (selection == null ? "" : " AND (" + selection + ")");
        List<String> args = new ArrayList<>();
        args.add(uri.getPathSegments().get(1));
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return db.query("media", projection, where, args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
