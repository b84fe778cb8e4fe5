package com.hk.welvarel.gallery.Other_Class;

import com.hk.welvarel.gallery.Model.Album;

import java.io.File;

/**
 * Adds an Album to Glob.fileList for every file under a folder, walking its sub-folders too.
 */
public class Filewalker {

    public void walk(String path) {
        File[] files = new File(path).listFiles();
        // A missing or unreadable folder gives null and adds nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                walk(file.getAbsolutePath());
            } else {
                Album album = new Album();
                album.name = file.getName();
                album.strImagePath = file.getAbsolutePath();
                Glob.fileList.add(album);
            }
        }
    }
}
