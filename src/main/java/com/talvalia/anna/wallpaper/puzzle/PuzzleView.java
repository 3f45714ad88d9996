/*
 * Holds no board of its own: each tile comes from the Puzzle given to SetPuzzle and is drawn as
 * its home cut of the bitmap in the cell where it now sits. A tap-down becomes a column and row
 * for Puzzle.move, and only a move that succeeds redraws, reports the count to the listener and,
 * once solved, calls onFinish. SetPuzzle and the listener must be set before the first tap.
 */
package com.talvalia.anna.wallpaper.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the puzzle's tiles, each its own part of the bitmap, and slides the tile that is tapped
 * beside the blank cell. Its context is the PuzzleActivity that is told of the finish.
 */
public class PuzzleView extends View {
    public enum ShowNumbers { NONE, SOME }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Puzzle puzzle;
    private ShowNumbers showNumbers;
    private PuzzleOnMove onPuzzleMove;
    private Bitmap bitmap;

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(48);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnPuzzleMove(PuzzleOnMove onPuzzleMove) {
        this.onPuzzleMove = onPuzzleMove;
    }

    public void SetPuzzle(Puzzle puzzle, ShowNumbers showNumbers) {
        this.puzzle = puzzle;
        this.showNumbers = showNumbers;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null)
            return;
        int w = puzzle.getWidth(), h = puzzle.getHeight();
        float cellWidth = getWidth() / (float) w, cellHeight = getHeight() / (float) h;
        // Cuts use integer division, so a 301-pixel-wide bitmap in 3 columns gives 100-pixel cuts
        // and its last pixel column is never drawn.
        int tileWidth = bitmap.getWidth() / w, tileHeight = bitmap.getHeight() / h;
        for (int position = 0; position < w * h; position++) {
            int tile = puzzle.getTile(position);
            if (tile == w * h - 1)
                continue;
            float x = position % w * cellWidth, y = position / w * cellHeight;
            // The cut comes from the tile's own number, its home: tile 5 on a 3-wide board is
            // column 2, row 1.
            Rect part = new Rect(tile % w * tileWidth, tile / w * tileHeight,
                    (tile % w + 1) * tileWidth, (tile / w + 1) * tileHeight);
            canvas.drawBitmap(bitmap, part, new RectF(x, y, x + cellWidth, y + cellHeight), null);
            if (showNumbers == ShowNumbers.SOME && tile != position)
                canvas.drawText("" + (tile + 1), x + cellWidth / 2, y + cellHeight / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Truncation picks the cell: on a 300-pixel view with 3 columns, x 250 gives 250 * 3 / 300
        // = 2.5, so column 2.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && puzzle.move((int) (event.getX() * puzzle.getWidth() / getWidth()),
                (int) (event.getY() * puzzle.getHeight() / getHeight()))) {
            invalidate();
            onPuzzleMove.onMove(puzzle.getMoveCount());
            if (puzzle.isSolved())
                ((PuzzleActivity) getContext()).onFinish();
        }
        // Every event is consumed, taps that move nothing included.
        return true;
    }
}
