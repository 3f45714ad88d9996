package com.talvalia.anna.wallpaper.puzzle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher: picks the player type and opens the puzzle at that type's level, keeping the
 * grid size and mode that PuzzleActivity hands back.
 */
public class UserType extends Activity implements View.OnClickListener {
    private short gridSize;
    private String mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_type);
        IntroActivity.setFont(findViewById(R.id.Main),
                Typeface.createFromAsset(getAssets(), "architectsdaughter.ttf"));
        findViewById(R.id.kids).setOnClickListener(this);
        findViewById(R.id.experts).setOnClickListener(this);

        Intent i = getIntent();
        // Size is read as a short and defaults to 4, while onClick sends it on as an int.
        gridSize = i.getShortExtra("Size", (short) 4);
        // An EXPERTS extra wins over a KIDS one, and its value becomes the mode.
        mode = i.getStringExtra("EXPERTS");
        if (mode == null)
            mode = i.getStringExtra("KIDS");
        if (mode == null)
            mode = "Classic";
    }

    @Override
    public void onClick(View v) {
        // Any view other than the experts button counts as KIDS.
        String type = v.getId() == R.id.experts ? "EXPERTS" : "KIDS";
        StoredData sd = new StoredData(this);
        // The image at the type's level; the last one once all are done.
        int image = Math.min(sd.getLevel(type, mode), ImageList.imageList.length - 1);
        sd.storeSelectedImage(type, mode, image);
        Intent i = new Intent(this, PuzzleActivity.class);
        // The extra's name is the type and its value is the mode, matching how onCreate reads them
        // back.
        i.putExtra(type, mode);
        i.putExtra("Size", (int) gridSize);
        i.putExtra("imageDrawable", image);
        startActivity(i);
    }
}
