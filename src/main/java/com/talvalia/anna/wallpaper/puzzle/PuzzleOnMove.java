/*
 * Callback that lets a puzzle view report the current move count.
 */
package com.talvalia.anna.wallpaper.puzzle;

public interface PuzzleOnMove {
	void onMove(int Count);
}
