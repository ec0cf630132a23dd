/*
 * Checks Join the dots rules on boards laid out with board(). It covers which neighbours join, how
 * a stroke that doubles back shortens the chain, the bonus for each chain length and how the end
 * of moves is handled. Tests needing diagonals commit isAllDirection before start().
 */
package com.mirotix.dotfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;

/** The rules of Join the dots: neighbours, the chain, the bonus table and the end of moves. */
public class JoinDotsRulesTest extends DotFunPlayer {

	/**
	 * No two equal colours touch across or down, but every diagonal pair matches, so a move exists
	 * only with all directions.
	 */
	static final String[] CHECKERBOARD = { "rgrgrg", "grgrgr", "rgrgrg", "grgrgr", "rgrgrg", "grgrgr" };

	/**
	 * Cells given as {row, column}: A, B and C run along the top row, and DIAGONAL lies down-right
	 * of A.
	 */
	static final int[] A = { 0, 0 }, B = { 0, 1 }, C = { 0, 2 }, DIAGONAL = { 1, 1 };

	@Test
	public void aDiagonalNeighbourJoinsOnlyInAllDirection() {
		start();
		play();
		board("rgbgbg", "brbgbg");
		stroke(A, DIAGONAL);
		// a single dot clears nothing and the board takes a new stroke
		assertEquals(0, Play.currentScore);
		assertEquals(colour('r'), DotFunActivity.puzzleColorList[0][0]);
		assertEquals(colour('r'), DotFunActivity.puzzleColorList[1][1]);
		assertNotNull(shadowOf(Play.joinDotsImageView).getOnTouchListener());

		// Once all directions are on, the same stroke joins two reds for 2 points, saved under the
		// all-direction key only.
		prefs().edit().putBoolean("isAllDirection", true).commit();
		start();
		play();
		board("rgbgbg", "brbgbg");
		stroke(A, DIAGONAL);
		assertEquals(2, Play.currentScore);
		assertEquals(2, prefs().getLong("puzzleRow6" + DotFunActivity.ALLDIRECTION, 0));
		assertEquals(0, prefs().getLong("puzzleRow6" + DotFunActivity.HORIZONTALVERTICAL, 0));
	}

	@Test
	public void movingBackOntoTheSecondToLastDotShortensTheChain() {
		start();
		play();
		board("rrrgbg");
		Bonus.bonustextView = null;
		// The finger goes A, B, C and back onto B, the dot before last, so C drops out. That
		// leaves 2 dots and 2 points, C stays red, and no bonus text is created.
		stroke(A, B, C, B);
		assertEquals(2, Play.currentScore);
		assertEquals(colour('r'), DotFunActivity.puzzleColorList[0][2]);
		assertNull(Bonus.bonustextView);
	}

	@Test
	public void theBonusGrowsWithTheChain() {
		start();
		play();
		Play play = new Play(activity);
		// One point per dot above two up to 6 dots, then two more per extra dot: 7 dots give 6, 10
		// dots give 12.
		long[] bonuses = { 1, 2, 3, 4, 6, 8, 10, 12 };
		for (int dots = 3; dots <= 10; dots++) {
			Play.currentScore = 0;
			play.checkForBonusJoinTheDots(dots);
			assertEquals(bonuses[dots - 3], Play.currentScore);
			assertEquals("+" + bonuses[dots - 3], Bonus.bonustextView.getText().toString());
		}
	}

	@Test
	public void withNoPairLeftTheRemovalComesFirstThenTheGameEnds() {
		start();
		play();
		board(CHECKERBOARD);
		// The first time no pair is left, the game offers the one-time removal instead of ending.
		new Play(activity).checkJoinDotsEndMoves();
		assertEquals(View.VISIBLE, DotFunActivity.gameOverTextViewLayout.getVisibility());
		assertEquals("long click a dot to remove", DotFunActivity.gameOverTextView2.getText().toString());
		longPress(0, 0);
		tap(DotFunActivity.yesTextView);
		idle(2000);

		// Once the removal is used, the same stuck board ends the game, shows the start prompt and
		// drops the touch listener.
		board(CHECKERBOARD);
		new Play(activity).checkJoinDotsEndMoves();
		assertEquals("start new game", DotFunActivity.gameOverTextView2.getText().toString());
		assertEquals(View.VISIBLE, DotFunActivity.startTextViewLayout.getVisibility());
		assertNull(shadowOf(Play.joinDotsImageView).getOnTouchListener());

		idle(1500);
		// The counter tap starts a new game and sets both listeners again.
		tap(DotFunActivity.startCounterTextView);
		idle(1000);
		assertEquals(View.GONE, DotFunActivity.startTextViewLayout.getVisibility());
		assertNotNull(shadowOf(Play.joinDotsImageView).getOnTouchListener());
		assertNotNull(shadowOf(Play.joinDotsImageView).getOnLongClickListener());
	}

	@Test
	public void inAllDirectionADiagonalPairIsAMove() {
		prefs().edit().putBoolean("isAllDirection", true).commit();
		start();
		play();
		// The layout is hidden first, so only checkJoinDotsEndMoves could make it visible.
		DotFunActivity.gameOverTextViewLayout.setVisibility(View.GONE);
		board(CHECKERBOARD);
		new Play(activity).checkJoinDotsEndMoves();
		assertEquals(View.GONE, DotFunActivity.gameOverTextViewLayout.getVisibility());
	}
}
