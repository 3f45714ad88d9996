package com.talvalia.anna.wallpaper.puzzle;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class IntroActivity {
    /**
     * Sets the typeface on every TextView, buttons included, in the group and its child groups.
     */
    public static void setFont(ViewGroup group, Typeface font) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Buttons extend TextView, so they match here; any other group is walked in turn.
            if (child instanceof TextView)
                ((TextView) child).setTypeface(font);
            else if (child instanceof ViewGroup)
                setFont((ViewGroup) child, font);
        }
    }
}
