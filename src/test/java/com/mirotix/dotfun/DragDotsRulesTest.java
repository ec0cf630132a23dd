/*
 * Plays Drag the dots with DotFunPlayer's finger. Each test commits the style to the default
 * preferences, then starts the activity, opens the game and taps the counter. It then drags
 * waiting pieces and reads DotFunActivity's static arrays to see where they landed and what was
 * saved.
 */
package com.mirotix.dotfun;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

/** The rules of Drag the dots: where a piece may stay, and which time is the best. */
public class DragDotsRulesTest extends DotFunPlayer {

	/**
	 * The style is committed before start() so the activity is created in Drag the dots, and
	 * play() opens the game screen before the counter is tapped.
	 */
	void startDragTheDots() {
		prefs().edit().putString("gameStyle", DotFunActivity.DRAGANDDROP).commit();
		start();
		play();
		tap(DotFunActivity.startCounterTextView);
	}

	@Test
	public void aPieceOnAnotherColourGoesHome() {
		startDragTheDots();
		ImageView piece = topPiece();
		int index = (Integer) piece.getTag();
		// Finds a top-row column whose colour differs from the piece: it starts at 1 if cell (0,0)
		// matches the piece, else at 0, then steps right past matching cells.
		int other = DotFunActivity.puzzlePieceColorList[index] == DotFunActivity.puzzleColorList[0][0] ? 1 : 0;
		while (DotFunActivity.puzzleColorList[0][other] == DotFunActivity.puzzlePieceColorList[index])
			other++;
		float[] p = cell(0, other);
		drag(piece, p[0], p[1]);
		// The refused piece returns to its recorded waiting spot, and the cell stays unmatched.
		assertEquals(DotFunActivity.puzzlePieceXList[index], piece.getLeft());
		assertEquals(DotFunActivity.puzzlePieceYList[index], piece.getTop());
		assertEquals(0, DotFunActivity.pieceMatchedList[0][other]);
	}

	@Test
	public void aSlowerFinishKeepsTheBestTime() {
		// A stored best of 1 ms on the 6 x 6 board cannot be beaten, so the 36 placements finish
		// slower and must not replace it.
		prefs().edit().putLong("puzzleRow6", 1).commit();
		startDragTheDots();
		for (int moves = 0; moves < 36; moves++)
			place(topPiece());
		assertEquals(1, prefs().getLong("puzzleRow6", 0));
		assertEquals(View.GONE, DotFunActivity.gameOverTextViewLayout.getVisibility());
		assertEquals(View.VISIBLE, DotFunActivity.startTextViewLayout.getVisibility());
	}
}
