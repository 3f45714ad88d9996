/*
 * Drives the app in Robolectric from the launcher onward: pick clicks a type in UserType and
 * returns the intent it starts, play builds PuzzleActivity from an intent, and tap touches a board
 * cell. The tests then check the Puzzle, the screen texts, the drawn canvas, StoredData and the
 * started intents. Stored levels are expected to start at 0 in every test.
 */
package com.talvalia.anna.wallpaper.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Opens the launcher with these extras, taps a type's button and returns what it starts. */
    private static Intent pick(Intent extras, int button) {
        UserType start = Robolectric.buildActivity(UserType.class, extras).setup().get();
        start.findViewById(button).performClick();
        // The shadow hands out each started intent once; a second call returns the next one or
        // null.
        return shadowOf(start).getNextStartedActivity();
    }

    private static PuzzleActivity play(Intent intent) {
        return Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();
    }

    private static void tap(PuzzleActivity activity, int x, int y) {
        PuzzleView view = activity.getView();
        // The width serves for both axes, so this suits square boards only. It aims at the cell
        // centre: column 1 of 4 on a 400-pixel view is 150, which PuzzleView maps back to 150 * 4
        // / 400 = 1.
        int size = activity.getPuzzle().getWidth();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                (x + 0.5f) * view.getWidth() / size, (y + 0.5f) * view.getHeight() / size, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherIsUserTypeOfferingKidsAndExperts() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        UserType start = Robolectric.buildActivity(UserType.class, launch).setup().get();
        assertEquals(UserType.class.getName(), launch.getComponent().getClassName());
        assertEquals("Kids", text(start, R.id.kids));
        assertEquals("Experts", text(start, R.id.experts));
        assertEquals(shadowOf(Typeface.createFromAsset(context.getAssets(), "architectsdaughter.ttf")).getFontDescription(),
                shadowOf(((TextView) start.findViewById(R.id.experts)).getTypeface()).getFontDescription());
    }

    @Test
    public void expertsOpensScrambledBoardOfItsLevelNumberingMisplacedTiles() {
        // Size goes in as a short because UserType reads it with getShortExtra; the empty intents
        // elsewhere get its default of 4.
        Intent open = pick(new Intent().putExtra("Size", (short) 3), R.id.experts);
        assertEquals(0, open.getIntExtra("imageDrawable", -1));
        PuzzleActivity activity = play(open);
        assertEquals("EXPERTS Classic", PuzzleActivity.player_type + " " + PuzzleActivity.mode);
        Puzzle puzzle = activity.getPuzzle();
        assertEquals(3, puzzle.getWidth());
        assertEquals(3, puzzle.getHeight());
        assertFalse(puzzle.isSolved());
        assertEquals(300, activity.getView().getBitmap().getWidth());

        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        activity.getView().draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);
        int shown = 0;
        for (int position = 0; position < 9; position++) {
            int tile = puzzle.getTile(position);
            // Labels are expected in position order, only for misplaced tiles that are not the
            // blank, as onDraw's loop emits them.
            if (tile != position && tile != 8)
                assertEquals("" + (tile + 1), drawn.getDrawnTextEvent(shown++).text);
        }
        assertEquals(shown, drawn.getTextHistoryCount());
    }

    @Test
    public void tapBesideBlankMovesAndCountsOthersDoNothing() {
        PuzzleActivity activity = play(pick(new Intent(), R.id.kids));
        Puzzle puzzle = activity.getPuzzle();
        int blank = 0;
        while (puzzle.getTile(blank) != 15)
            blank++;
        // The first tap is diagonal to the blank, one column and one row away, which Puzzle.move
        // refuses: a blank at 5, column 1 and row 1, gives a tap at 0, 0.
        int x = blank % 4, y = blank / 4, besideX = x == 0 ? 1 : x - 1;
        tap(activity, besideX, y == 0 ? 1 : y - 1);
        assertEquals(15, puzzle.getTile(blank));
        assertEquals("0", text(activity, R.id.move));

        int tile = puzzle.getTile(y * 4 + besideX);
        tap(activity, besideX, y);
        assertEquals(tile, puzzle.getTile(blank));
        assertEquals("1", text(activity, R.id.move));
        // The blank is now at besideX, so tapping its old cell slides the same tile back and
        // counts again.
        tap(activity, x, y);
        assertEquals("2", text(activity, R.id.move));
    }

    @Test
    public void clockTicksOnceASecondUntilDestroyed() throws Exception {
        PuzzleActivity activity = play(pick(new Intent(), R.id.kids));
        Thread.sleep(1500);
        // Each sleep is followed by idling the main looper, so whatever was posted to it runs
        // before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00", text(activity, R.id.time));
        activity.count = 605;
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // 605 seconds is 10 minutes 5 seconds; with 606 below, each tick is expected to show the
        // count, then add one, and to stop after onDestroy.
        assertEquals("10:05", text(activity, R.id.time));
        activity.onDestroy();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(606, activity.count);
    }

    @Test
    public void solvingShowsWinGameAndOpensNextLevelForThatTypeOnly() {
        PuzzleActivity activity = play(pick(new Intent(), R.id.experts));
        // The board is reset solved with no moves; move(3, 2) slides tile 11 down into the blank
        // and the tap slides it back, solving at move 2.
        activity.getPuzzle().init(4, 4);
        activity.getPuzzle().move(3, 2);
        tap(activity, 3, 3);
        Intent win = shadowOf(activity).getNextStartedActivity();
        assertEquals(text(activity, R.id.time), win.getStringExtra("Time"));
        WinGame shown = Robolectric.buildActivity(WinGame.class, win).setup().get();
        assertEquals("Moves 2", text(shown, R.id.move));

        // Levels are kept per player type: experts moved on to image 1 while kids stay at image 0.
        assertEquals(1, pick(new Intent(), R.id.experts).getIntExtra("imageDrawable", -1));
        assertEquals(0, pick(new Intent(), R.id.kids).getIntExtra("imageDrawable", -1));
    }

    @Test
    public void replayedOrLastImageUnlocksNothing() {
        StoredData sd = new StoredData(context);
        sd.storeLevel("KIDS", "Classic");
        sd.storeSelectedImage("KIDS", "Classic", 0);
        // The level checked is kids Classic's; image 0 lies below the stored level 1, and
        // finishing it is expected to leave the level at 1.
        play(new Intent()).onFinish();
        assertEquals(1, sd.getLevel("KIDS", "Classic"));

        sd.storeLevel("KIDS", "Classic");
        sd.storeLevel("KIDS", "Classic");
        Intent last = pick(new Intent(), R.id.kids);
        // The level is now 3, past the last index, so UserType picks min(3, 3 - 1) = 2, and
        // finishing that last image keeps the level at 3.
        assertEquals(2, last.getIntExtra("imageDrawable", -1));
        play(last).onFinish();
        assertEquals(3, sd.getLevel("KIDS", "Classic"));
    }

    @Test
    public void backDialogGoesOnOrReturnsToUserTypeWithSameSizeAndMode() {
        // UserType reads the EXPERTS extra first and then KIDS, so the mode here is Night even
        // though the experts button is pressed.
        PuzzleActivity activity = play(pick(new Intent().putExtra("Size", (short) 3).putExtra("KIDS", "Night"), R.id.experts));
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rate_us).performClick();
        assertFalse(dialog.isShowing() || activity.isFinishing());

        activity.onBackPressed();
        dialog.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
        // Cancel finishes the game and starts the launcher again, with an intent that carries the
        // size and mode back.
        Intent next = pick(shadowOf(activity).getNextStartedActivity(), R.id.kids);
        assertEquals("Night", next.getStringExtra("KIDS"));
        assertEquals(3, next.getIntExtra("Size", 0));
    }

    @Test
    public void adCallbacksGoToWinGameOnlyAfterFinish() {
        PuzzleActivity activity = play(pick(new Intent(), R.id.kids));
        activity.onRewardedVideoAdClosed();
        activity.onRewardedVideoAdFailedToLoad(0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Once Finish is set, each of the two callbacks starts WinGame, so two intents are queued.
        activity.Finish = true;
        activity.onRewardedVideoAdFailedToLoad(0);
        activity.onRewardedVideoAdClosed();
        assertEquals(WinGame.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(WinGame.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decodeUriHalvesWhileBothSidesStayAt250() throws Exception {
        // Halving goes on while both halves stay at least 250: 2000 by 1500 becomes 1000 by 750,
        // then 500 by 375, and stops since 375 / 2 is below 250; a 499-wide image is not halved,
        // as 249 is below 250.
        assertEquals(500, PuzzleActivity.decodeUri(image(2000, 1500), context).getWidth());
        assertEquals(499, PuzzleActivity.decodeUri(image(499, 2000), context).getWidth());
        try {
            // A missing file is expected to throw FileNotFoundException.
            PuzzleActivity.decodeUri(Uri.fromFile(new File("target/none.png")), context);
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    private static Uri image(int width, int height) throws Exception {
        // Writes a black PNG of the given size to a temp file for decodeUri to read through a file
        // Uri.
        File file = File.createTempFile("image", ".png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }
}
