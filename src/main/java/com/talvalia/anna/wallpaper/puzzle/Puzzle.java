package com.talvalia.anna.wallpaper.puzzle;

import java.util.Random;

/**
 * A sliding puzzle of width by height cells; tiles[position] holds the number of the tile there,
 * and the tile numbered last is the blank cell.
 */
public class Puzzle {
    private final Random random = new Random();
    private int width, height, blank, moveCount;
    private int[] tiles;

    /**
     * Makes the solved board: every tile in its own place, the blank cell last.
     */
    public void init(int width, int height) {
        this.width = width;
        this.height = height;
        tiles = new int[width * height];
        for (int i = 0; i < tiles.length; i++)
            tiles[i] = i;
        // Tile number length - 1 marks the blank, so the blank starts in the last cell.
        blank = tiles.length - 1;
        moveCount = 0;
    }

    /**
     * Shuffles by legal moves only, so the board stays solvable, until it is no longer solved
     * (a single cell can't be); the move count starts again from 0.
     */
    public void scramble() {
        do {
            // Steps off the board are refused by move, so fewer than 50 per cell take effect.
            for (int i = 0; i < 50 * tiles.length; i++) {
                int step = random.nextBoolean() ? 1 : -1;
                if (random.nextBoolean())
                    move(blank % width + step, blank / width);
                else
                    move(blank % width, blank / width + step);
            }
        } while (tiles.length > 1 && isSolved());
        // Scramble steps went through move and were counted, so the count is reset here.
        moveCount = 0;
    }

    /**
     * Slides the tile at column x, row y into the blank cell and counts the move, if it is beside
     * the blank; otherwise changes nothing and returns false.
     */
    public boolean move(int x, int y) {
        // The per-axis bounds come first. On a 3-wide board, cells 2 and 3 are adjacent in the
        // array but on different rows.
        if (x < 0 || y < 0 || x >= width || y >= height
                || Math.abs(x - blank % width) + Math.abs(y - blank / width) != 1)
            return false;
        int position = y * width + x;
        tiles[blank] = tiles[position];
        // The cell just vacated now holds the blank's tile number.
        tiles[position] = tiles.length - 1;
        blank = position;
        moveCount++;
        return true;
    }

    public boolean isSolved() {
        for (int i = 0; i < tiles.length; i++)
            if (tiles[i] != i)
                return false;
        return true;
    }

    public int getTile(int position) {
        return tiles[position];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getMoveCount() {
        return moveCount;
    }
}
