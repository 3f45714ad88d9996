/*
 * Each label gets its string extra appended, so an absent extra shows as "Moves null"; nothing
 * here writes back or starts another activity.
 */
package com.talvalia.anna.wallpaper.puzzle;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the moves and the time of the finished puzzle.
 */
public class WinGame extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_game);
        ((TextView) findViewById(R.id.move)).setText("Moves " + getIntent().getStringExtra("Moves"));
        ((TextView) findViewById(R.id.time)).setText("Time " + getIntent().getStringExtra("Time"));
    }
}
