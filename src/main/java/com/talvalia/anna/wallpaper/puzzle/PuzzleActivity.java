/*
 * Runs one sliding-puzzle game screen. onCreate reads the player type, mode, grid size and image
 * index from the launching intent, decodes a downscaled copy of the image into the PuzzleView,
 * sizes and scrambles the Puzzle, and starts a once-per-second Timer that formats the static timer
 * string. The view reports each move through PuzzleOnMove so the move label stays current. When
 * onFinish runs, the timer stops and a rewarded video is shown if loaded; CallWingame then runs
 * after the ad closes, after a failed load, or at once if no ad was loaded, passing moves, time
 * and image to WinGame.
 */
package com.talvalia.anna.wallpaper.puzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.FileNotFoundException;
import java.util.Timer;
import java.util.TimerTask;

public class PuzzleActivity extends Activity implements RewardedVideoAdListener, PuzzleOnMove {
    private Timer t;
    public int count;
    public static String mode;
    public static String player_type;
    public static String timer;
    public static final int BACK_PRESSED = 3;

    private PuzzleView view;

    private BitmapFactory.Options bitmapOptions;
    private Puzzle puzzle;
    private int puzzleWidth = 1;
    private int puzzleHeight = 1;

    private boolean numbersVisible = true;

    private short gridSize;
    private int imageDrawable;
    private Uri imageUri;

    public TextView txt_Move;
    TextView txt_Time, tv2;
    Dialog dialog;

    // image orientation
    private boolean portrait;


    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Decodes in two passes so that only a subsampled bitmap is allocated. The scale doubles while
     * both halved sides stay at least 250. For example, 1000x800 halves once to 500x400 (scale 2),
     * then stops because 400/2 is below 250. An image already under 500 on either side keeps scale
     * 1.
     */
    public static Bitmap decodeUri(Uri selectedImage, Context mContext) throws FileNotFoundException {
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With this flag the first decode only fills outWidth and outHeight and returns no pixels.
        o.inJustDecodeBounds = true;
        // A fresh stream is opened for each pass because the first decode consumes its stream.
        BitmapFactory
                .decodeStream(mContext.getContentResolver().openInputStream(
                        selectedImage), null, o);
        // The new size we want to scale to
        final int REQUIRED_SIZE = 250;
        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE
                    || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        return BitmapFactory
                .decodeStream(mContext.getContentResolver().openInputStream(
                        selectedImage), null, o2);
    }

    /**
     * Set by onFinish so that the ad callbacks go to the win screen only once the puzzle is done.
     */
    boolean Finish = false;

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getString(R.string.Reverd),
                new AdRequest.Builder().build());
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the timer task, which would otherwise keep posting text updates after
        // the activity is gone.
        t.cancel();
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        mRewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inScaled = false;
        MobileAds.initialize(this, getString(R.string.p_id));
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        puzzle = new Puzzle();
        Intent i = getIntent();
        // The EXPERTS extra takes priority. Otherwise mode comes from the KIDS extra and is null
        // if that extra is absent.
        if (i.getStringExtra("EXPERTS") != null) {
            mode = i.getStringExtra("EXPERTS");
            player_type = "EXPERTS";
        } else {
            mode = i.getStringExtra("KIDS");
            player_type = "KIDS";
        }

        setContentView(R.layout.board);
        numbersVisible = true;

        txt_Time = findViewById(R.id.time);
        txt_Move = findViewById(R.id.move);

        tv2 = findViewById(R.id.textView1);
        TextView tv3 = findViewById(R.id.textView2);
        Typeface face = Typeface.createFromAsset(getAssets(),
                "architectsdaughter.ttf");
        txt_Time.setTypeface(face);
        tv2.setTypeface(face);
        tv3.setTypeface(face);
        txt_Move.setTypeface(face);
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        view = findViewById(R.id.parentLayout);
        view.setOnPuzzleMove(this);

        if (numbersVisible)
            view.SetPuzzle(puzzle, PuzzleView.ShowNumbers.SOME);
        else
            view.SetPuzzle(puzzle, PuzzleView.ShowNumbers.NONE);

        // At this point puzzleWidth and puzzleHeight still hold their defaults of 1. The real
        // board is built later by setPuzzleSize.
        scramble();

        t = new Timer();
        count = 0;

        gridSize = (short) i.getIntExtra("Size", 4);
        imageDrawable = i.getIntExtra("imageDrawable", 0);
        Log.e("ImageAdap", "" + imageDrawable);
        // Maps the list position to a drawable resource id. A position outside ImageList.imageList
        // throws.
        imageDrawable = selectImage(imageDrawable);
        Log.e("ImageAdapter", "" + imageDrawable);
        // An android.resource URI lets decodeUri read the packaged drawable through the content
        // resolver like any other image.
        imageUri = Uri.parse("android.resource://" + getPackageName() + "/"
                + imageDrawable);
        // This runs before setBitmap. If the view holds no bitmap yet, the ratio is 1 and portrait
        // is false, which gives a gridSize by gridSize board that is force-scrambled.
        setPuzzleSize(gridSize, true);
        try {
            setBitmap(decodeUri(imageUri, this));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        timer();
        // The timer task only reads count when it first fires, one second later, so resetting it
        // here still starts the clock from zero.
        count = 0;


        loadRewardedVideoAd();

    }

    @Override
    protected void onStart() {
        super.onStart();
        Thread myThread = new Thread(new Runnable() {
            int counter = 1;

            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (5 % counter == 0) {
                            counter++;
                        }

                    }

                });

            }
        });
        myThread.start();
    }

    /**
     * A managed dialog is used: the Activity calls onCreateDialog only the first time this id is
     * shown and then reuses the result.
     */
    public void onBackPressed() {
        showDialog(BACK_PRESSED);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The plain Dialog is replaced by the built AlertDialog for BACK_PRESSED. It is kept in a
        // field so the rate_us listener can dismiss it.
        dialog = new Dialog(this);

        switch (id) {
            case BACK_PRESSED:

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = getLayoutInflater().inflate(R.layout.cdiailog, null);
                Typeface face = Typeface
                        .createFromAsset(
                                this.getAssets(),
                                "architectsdaughter.ttf");

                IntroActivity.setFont(view.findViewById(R.id.Main), face);
                builder.setView(view);
                Button rate_us = view.findViewById(R.id.rate_us);
                Button cancel = view.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leaves the game and returns to UserType with the same size, player type
                        // and mode. CLEAR_TOP drops the activities stacked above it.
                        Intent i = new Intent(PuzzleActivity.this,
                                UserType.class);
                        i.putExtra("Size", gridSize);
                        i.putExtra(player_type, mode);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        startActivity(i);
                        finish();
                    }
                });
                rate_us.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // This button only dismisses the dialog, so the game and its timer keep
                        // running.
                        PuzzleActivity.this.dialog.dismiss();
                    }
                });

                dialog = builder.create();

                break;

            default:
                dialog = null;
        }
        return dialog;
    }

    public Integer selectImage(int position) {
        return ImageList.imageList[position];
    }

    private void scramble() {
        // Rebuilds the puzzle with the current dimensions before shuffling, then redraws the view.
        puzzle.init(puzzleWidth, puzzleHeight);
        puzzle.scramble();
        view.invalidate();
    }

    private void setBitmap(Bitmap bitmap) {
        // A square image counts as landscape.
        portrait = bitmap.getWidth() < bitmap.getHeight();
        view.setBitmap(bitmap);
    }

    private float getImageAspectRatio() {
        Bitmap bitmap = view.getBitmap();
        if (bitmap == null) {
            return 1;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        return width / height;
    }

    /**
     * The shorter image side gets size tiles and the longer side gets size times the aspect ratio,
     * truncated. For example, size 4 with a 500x400 image gives ratio 1.25 and a 5x4 board. A
     * 400x600 portrait image inverts 0.667 to 1.5 and gives 4x6. The board is rescrambled only if
     * forced or if the dimensions changed.
     */
    protected void setPuzzleSize(int size, boolean forceChange) {
        float ratio = getImageAspectRatio();
        // the smallest side always has size "size"
        if (ratio < 1)
            ratio = 1 / ratio;
        int width, height;
        if (portrait) {
            width = size;
            height = (int) (size * ratio);
        } else {
            width = (int) (size * ratio);
            height = size;
        }
        if (forceChange || width != puzzleWidth || height != puzzleHeight) {
            // we got a new puzzle size
            puzzleWidth = width;
            puzzleHeight = height;
            scramble();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    public void onFinish() {
        t.cancel();
        // The flag is set before the ad is shown so that onRewardedVideoAdClosed knows to continue
        // to WinGame.
        Finish = true;
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            CallWingame();
        }
    }

    public void CallWingame() {
        Intent i = new Intent(this, WinGame.class);
        Bundle bundle = new Bundle();
        StoredData sd = new StoredData(getApplicationContext());
        // The stored level is raised only when the image just solved is the one at the current
        // stored level. Replaying an earlier image leaves the level unchanged.
        if (sd.getLevel(player_type, mode) == sd.getSelectedImage(
                player_type, mode)) {
            sd.storeLevel(player_type, mode);
        }
        bundle.putString("Moves", "" + puzzle.getMoveCount());
        // Sends the last string the timer task formatted, which may be up to a second older than
        // the true elapsed time.
        bundle.putString("Time", timer);
        bundle.putString(player_type, mode);
        i.setData(imageUri);
        i.putExtra("Size", gridSize);
        i.putExtra("Resourse", imageDrawable);
        i.putExtras(bundle);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();

    }

    public PuzzleView getView() {
        return view;
    }

    public Puzzle getPuzzle() {
        return puzzle;
    }

    /**
     * The first tick comes after one second and shows the value of count before incrementing it,
     * so the label reads 00:00 at one second. Examples: count 9 gives "00:09", 75 gives "01:15",
     * 605 gives "10:05", and 615 falls to the final branch as "10:15".
     */
    public void timer() {// updates the elapsed time text once per second
        timer = "";
        t.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if ((count / 60 >= 1) && (count / 60 <= 9)
                                && (count % 60 <= 9)) {
                            timer = "0" + count / 60 + ":0" + count % 60;
                        } else if (count / 60 >= 1 && count / 60 <= 9
                                && count % 60 > 9) {
                            timer = "0" + count / 60 + ":" + count % 60;
                        } else if (count / 60 > 9 && count % 60 <= 9) {
                            timer = count / 60 + ":" + "0" + count % 60;
                        } else if (count / 60 < 1 && count % 60 <= 9) {
                            timer = "00:0" + count % 60;
                        } else if (count / 60 < 1 && count % 60 > 9) {
                            timer = "00:" + count % 60;
                        } else if ((count / 60 > 1) && (count / 60 < 9)
                                && (count % 60 > 9)) {
                            timer = "0" + count / 60 + ":0" + count % 60;
                        } else {
                            timer = count / 60 + ":" + count % 60;
                        }
                        txt_Time.setText(timer);
                        count++;
                    }
                });
            }
        }, 1000, 1000);

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // A closed ad leads to the win screen only after the puzzle is solved; an ad closed at any
        // other time does nothing.
        if (Finish) {
            CallWingame();
        }
    }


    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {


    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // If loading fails after the puzzle is finished, go to the win screen without the ad,
        // unless onFinish already went there.
        if (Finish && !isFinishing()) {
            CallWingame();
        }
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onMove(int Count) {
        // Receives the running move count from the view through PuzzleOnMove.
        txt_Move.setText("" + Count);

    }
}
