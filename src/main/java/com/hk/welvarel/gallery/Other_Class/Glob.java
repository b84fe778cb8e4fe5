package com.hk.welvarel.gallery.Other_Class;

import com.hk.welvarel.gallery.Model.Album;

import java.util.ArrayList;

/**
 * State shared between the screens. The hidden folder names begin with "/", since they are
 * appended to the external storage root as they are.
 */
public class Glob {
    public static ArrayList<Album> fileList = new ArrayList<>();
    public static int intCount = 0;
    public static int intViewPagerPosition = 0;
    public static boolean blnMove = false;
    public static boolean blnCopy = false;
    public static String app_name = "Gallery";
    public static String strHiddenImageFolderName = "/.Gallery/Images";
    public static String strHiddenVideoFolderName = "/.Gallery/Videos";
}
