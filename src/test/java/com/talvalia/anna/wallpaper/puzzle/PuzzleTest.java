package com.talvalia.anna.wallpaper.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PuzzleTest {
    @Test
    public void scrambleLeavesSolvableUnsolvedBoardWithNoMoves() {
        for (int size = 1; size <= 4; size++) {
            Puzzle puzzle = new Puzzle();
            puzzle.init(size, size);
            puzzle.scramble();
            assertEquals(0, puzzle.getMoveCount());
            // Only the 1x1 board can stay solved.
            assertEquals(size == 1, puzzle.isSolved());
            // Solvable: the tiles' order, blank included, is as odd as the blank's way home.
            int cells = size * size, inversions = 0, blank = 0;
            for (int i = 0; i < cells; i++) {
                if (puzzle.getTile(i) == cells - 1)
                    blank = i;
                for (int j = i + 1; j < cells; j++)
                    if (puzzle.getTile(i) > puzzle.getTile(j))
                        inversions++;
            }
            // For example, on 4x4 with the blank at 0 it is 2 * 4 - 2 = 6 moves from home, so the
            // inversions must be even.
            assertEquals(inversions % 2, (2 * size - 2 - blank % size - blank / size) % 2);
        }
    }

    @Test
    public void moveStaysOnTheBoardAndSolvedBoardIsSeen() {
        Puzzle puzzle = new Puzzle();
        puzzle.init(3, 2);
        // The solved 3x2 board has its blank at (2,1).
        assertFalse(puzzle.move(3, 1)); // off the board, right of the blank
        // (2,0) is directly above the blank.
        assertTrue(puzzle.move(2, 0));
        assertFalse(puzzle.isSolved());
        assertFalse(puzzle.move(0, 1)); // next in the array, but on the row below
        assertTrue(puzzle.move(2, 1));
        assertTrue(puzzle.isSolved());
    }
}
