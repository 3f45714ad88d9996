package com.talvalia.anna.wallpaper.puzzle;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each player type's and mode's progress: the level reached (the index in ImageList.imageList of
 * the next image to solve) and the image last opened.
 */
public class StoredData {
    private final SharedPreferences preferences;

    public StoredData(Context context) {
        preferences = context.getSharedPreferences("StoredData", Context.MODE_PRIVATE);
    }

    public int getLevel(String type, String mode) {
        // The key joins type, mode and suffix, as in "KIDSClassicLevel"; an unset level reads as
        // 0.
        return preferences.getInt(type + mode + "Level", 0);
    }

    public void storeLevel(String type, String mode) {
        // This reads the current value and writes it plus one; apply writes in the background.
        preferences.edit().putInt(type + mode + "Level", getLevel(type, mode) + 1).apply();
    }

    public int getSelectedImage(String type, String mode) {
        return preferences.getInt(type + mode + "Image", 0);
    }

    public void storeSelectedImage(String type, String mode, int image) {
        preferences.edit().putInt(type + mode + "Image", image).apply();
    }
}
