package com.talvalia.anna.wallpaper.puzzle;

/**
 * The puzzle images, one a level, as drawable resource ids.
 */
public class ImageList {
    /**
     * The array index is the level; UserType caps it at the last entry.
     */
    public static Integer[] imageList = {R.drawable.image1, R.drawable.image2, R.drawable.image3};
}
