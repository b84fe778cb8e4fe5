package com.hk.welvarel.gallery.Model;

/**
 * One media file or one folder (bucket) of the media store. For a folder, count is how many
 * files it holds: the callers add one for each further row of the bucket, so a new Album counts
 * its own row.
 */
public class Album {
    public String id;
    public String name;
    public String strImagePath;
    public long coverId;
    public int count = 1;
}
