/*
 * Presses back in each window and works the settings size slider, checking the current window,
 * dialog visibility and saved preferences after each step.
 */
package com.mirotix.dotfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;

/** The back key in each window, and the size slider's left end and taps on its track. */
public class NavigationRulesTest extends DotFunPlayer {

	@Test
	public void backClosesTheMenuAndTheSettings() {
		start();
		tap(DotFunActivity.settingsImageLayout);
		back();
		assertEquals(DotFunActivity.MAINMENU, DotFunActivity.currentWindow);
		assertNull(DotFunActivity.settingsmainLayout.getParent());
		assertTrue(DotFunActivity.menuIconLayout.isShown());
		back();
		// Back on the main menu finishes the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backOnTheLeaveDialogResumesEitherStyle() {
		start();
		play();
		back();
		// A second back while the leave dialog is up closes it and resumes play.
		back();
		assertEquals(DotFunActivity.PLAY, DotFunActivity.currentWindow);
		assertEquals(View.GONE, DotFunActivity.dialogLinearLayout.getVisibility());
		assertTrue(shadowOf(Play.joinDotsImageView).getOnTouchListener() != null);

		// a fresh process, where no Join the dots board was ever made
		Play.joinDotsImageView = null;
		prefs().edit().putString("gameStyle", DotFunActivity.DRAGANDDROP).commit();
		start();
		play();
		back();
		back();
		assertEquals(DotFunActivity.PLAY, DotFunActivity.currentWindow);
	}

	@Test
	public void backOnTheRemovalDialogKeepsTheRemoval() {
		start();
		play();
		int colour = DotFunActivity.puzzleColorList[0][0];
		longPress(0, 0);
		// Back on the removal dialog removes nothing and keeps the removal unused, so a later long
		// press opens the dialog again.
		back();
		assertEquals(DotFunActivity.PLAY, DotFunActivity.currentWindow);
		assertEquals(colour, DotFunActivity.puzzleColorList[0][0]);
		longPress(0, 0);
		assertEquals(DotFunActivity.REMOVECOLOR, DotFunActivity.currentWindow);
	}

	@Test
	public void theSliderStopsAtTheLeftEndAndJumpsToATap() {
		prefs().edit().putString("gameStyle", DotFunActivity.DRAGANDDROP).commit();
		start();
		tap(DotFunActivity.settingsImageLayout);
		RelativeLayout track = DotFunActivity.progressRelativeLayout;
		int[] loc = new int[2];
		track.getLocationOnScreen(loc);
		// Dragged 100 px left of the track, the size stops at 2. With no stored time, the label
		// shows nAScore split into its minute part and its millisecond part.
		drag(track.getChildAt(1), loc[0] - 100, loc[1]);
		assertEquals(2, prefs().getInt("puzzleRow", 0));
		assertEquals("2 x 2 - record time: 59:59:", DotFunActivity.topScoretextView.getText().toString());
		assertEquals("999", DotFunActivity.topScoretextView2.getText().toString());

		// a tap on the track: 5 steps and a half past its start gives 2 + 5 rows
		View bar = track.getChildAt(0);
		bar.getLocationOnScreen(loc);
		// The track's width is displayWidth less a fifth, split into 18 steps for sizes 2 to 20.
		// On a 320 px display each step is (320 - 64) / 18 = 14 px, and 5.5 steps is 77 px.
		int step = (DotFunActivity.displayWidth - DotFunActivity.displayWidth / 5) / 18;
		drag(bar, loc[0] + step * 11 / 2, loc[1]);
		assertEquals(7, prefs().getInt("puzzleRow", 0));
	}
}
