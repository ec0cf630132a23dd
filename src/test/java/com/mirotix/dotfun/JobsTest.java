/*
 * Plays each feature from the launcher. start() builds DotFunActivity, then taps, drags and back
 * keys drive it. Assertions read the activity's static fields, the default preferences and
 * Robolectric's shadows of started intents, the sound pool and the vibrator. play() opens the game
 * screen, where board() and stroke() lay out known colours and join them.
 */
package com.mirotix.dotfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;

/** One test a job of shared/JOBS.md, each played from the launcher's DotFunActivity. */
public class JobsTest extends DotFunPlayer {

	/**
	 * Defaults on a start with empty preferences: 6 rows, Join the dots, horizontal and vertical
	 * moves only, with sounds and vibration on.
	 */
	@Test
	public void startShowsTheMainMenu() {
		start();
		assertSame(activity.findViewById(R.id.mainRelativeLayout), DotFunActivity.mainRelativeLayout);
		assertNotNull(DotFunActivity.quickSandLight);
		assertNotNull(DotFunActivity.quickSandBold);
		assertEquals(6, DotFunActivity.puzzleRow);
		assertEquals(DotFunActivity.CONNECT, DotFunActivity.gameStyle);
		assertTrue(DotFunActivity.isVibrate && DotFunActivity.isPlayGameSounds);
		assertFalse(DotFunActivity.isAllDirection);
		assertEquals(DotFunActivity.MAINMENU, DotFunActivity.currentWindow);
		assertEquals("DOT FUN\ntap to start", MainMenu.textView.getText().toString());
		assertSame(DotFunActivity.quickSandLight, MainMenu.textView.getTypeface());
		assertEquals(View.VISIBLE, DotFunActivity.menuIconLayout.getVisibility());
		assertNotNull(MainMenu.mainMenuIconImageView.getDrawable());
		// isShown() is true only when the view and all its ancestors are visible, so each button
		// must really be on screen.
		for (View button : new View[] { DotFunActivity.shareImageLayout, DotFunActivity.rateImageLayout,
				DotFunActivity.settingsImageLayout, DotFunActivity.aboutImageLayout })
			assertTrue(button.isShown());
	}

	@Test
	public void shareStartsAChooser() {
		start();
		tap(DotFunActivity.shareImageLayout);
		// The shadow records the chooser instead of launching it, and getNextStartedActivity hands
		// it back for inspection.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.mirotix.dotfun"));
	}

	@Test
	public void rateOpensTheStorePage() {
		start();
		tap(DotFunActivity.rateImageLayout);
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.mirotix.dotfun", rate.getDataString());

		// a device with no app store to take the market link
		shadowOf(activity.getApplication()).checkActivities(true);
		tap(DotFunActivity.rateImageLayout);
		assertEquals(DotFunActivity.MAINMENU, DotFunActivity.currentWindow);
	}

	@Test
	public void aboutShowsHowToPlayUntilBack() {
		start();
		tap(DotFunActivity.aboutImageLayout);
		assertEquals(DotFunActivity.ABOUT, DotFunActivity.currentWindow);
		// texts() flattens every text in the about layout, so the heading is found wherever it
		// sits.
		assertTrue(texts(DotFunActivity.aboutRelativeLayout).contains("How to play"));
		back();
		assertEquals(DotFunActivity.MAINMENU, DotFunActivity.currentWindow);
		// Back detaches the about layout from the tree rather than only hiding it.
		assertNull(DotFunActivity.aboutRelativeLayout.getParent());
		assertTrue(DotFunActivity.mainMenuRelativeLayout.isShown());
	}

	@Test
	public void settingsSaveWhatIsChosen() {
		start();
		tap(DotFunActivity.settingsImageLayout);
		assertEquals(DotFunActivity.SETTINGS, DotFunActivity.currentWindow);
		assertEquals("6 x 6 - top scroe: 0", DotFunActivity.topScoretextView.getText().toString());
		// A best for 20 rows is stored under the horizontal-and-vertical key before the drag, so
		// the label shown after the drag must read it.
		prefs().edit().putLong("puzzleRow20" + DotFunActivity.HORIZONTALVERTICAL, 42).commit();
		View track = DotFunActivity.progressRelativeLayout;
		int[] loc = new int[2];
		track.getLocationOnScreen(loc);
		// The child at index 1 is dragged to one pixel short of the track's right end, which must
		// give the largest size, 20.
		drag(DotFunActivity.progressRelativeLayout.getChildAt(1), loc[0] + track.getWidth() - 1, loc[1]);
		assertEquals(20, prefs().getInt("puzzleRow", 0));
		assertEquals("20 x 20 - top scroe: 42", DotFunActivity.topScoretextView.getText().toString());
		// a finger that lands on the track and slides past either end
		View bar = DotFunActivity.progressRelativeLayout.getChildAt(0);
		// The drag starts on child 0 and slides to x = -200, off the left edge, which clamps to 2.
		// The next drag goes 200 px past the right end and clamps to 20.
		drag(bar, -200, loc[1]);
		assertEquals(2, prefs().getInt("puzzleRow", 0));
		drag(bar, loc[0] + track.getWidth() + 200, loc[1]);
		assertEquals(20, prefs().getInt("puzzleRow", 0));

		// Each option is saved as soon as it is tapped, and its label gains a filled circle when
		// chosen or a hollow one when off.
		tap(DotFunActivity.dragDropTextView);
		assertEquals(DotFunActivity.DRAGANDDROP, prefs().getString("gameStyle", null));
		assertEquals("\u25cf Drag the dots", DotFunActivity.dragDropTextView.getText().toString());
		tap(DotFunActivity.tapTheCircleTextView);
		assertEquals(DotFunActivity.CONNECT, prefs().getString("gameStyle", null));
		tap(DotFunActivity.allDirectiontextView);
		assertTrue(prefs().getBoolean("isAllDirection", false));
		tap(DotFunActivity.horizontalVerticaltextView);
		assertFalse(prefs().getBoolean("isAllDirection", true));
		tap(DotFunActivity.gameSoundtextView);
		assertFalse(prefs().getBoolean("isPlayGameSounds", true));
		tap(DotFunActivity.vibrateTextView);
		assertFalse(prefs().getBoolean("isVibrate", true));
		assertEquals("\u25cb Vibration", DotFunActivity.vibrateTextView.getText().toString());

		// A second tap on the settings icon closes settings and detaches their layout.
		tap(DotFunActivity.settingsImageLayout);
		assertEquals(DotFunActivity.MAINMENU, DotFunActivity.currentWindow);
		assertNull(DotFunActivity.settingsmainLayout.getParent());
	}

	@Test
	public void joinTheDotsClearsAChainAndRefills() {
		start();
		play();
		assertEquals(DotFunActivity.PLAY, DotFunActivity.currentWindow);
		// Row 1 begins with four reds, and no other red touches them across or down, so the stroke
		// joins exactly four.
		board("gbgbpy", "rrrrpy", "bgbgrb", "gbgbrg", "bgbgyb", "gbgbyg");
		// Row 0 is copied first: clearing row 1's first four dots must drop the dots above into
		// those cells.
		int[] above = DotFunActivity.puzzleColorList[0].clone();
		stroke(new int[] { 1, 0 }, new int[] { 1, 1 }, new int[] { 1, 2 }, new int[] { 1, 3 });
		// four dots and a bonus of two
		assertEquals(6, Play.currentScore);
		assertEquals("6", DotFunActivity.currentScoretextView.getText().toString());
		assertEquals("+2", Bonus.bonustextView.getText().toString());
		// The best score is saved during play, under puzzleRow6 plus the direction suffix.
		assertEquals(6, prefs().getLong("puzzleRow6" + DotFunActivity.HORIZONTALVERTICAL, 0));
		for (int j = 0; j < 4; j++)
			assertEquals(above[j], DotFunActivity.puzzleColorList[1][j]);
		// After the refill, each dot's tag must equal its colour entry, and its top must be
		// boardTop() plus row times piece height, so no view is left mid-fall.
		for (int i = 0; i < 6; i++)
			for (int j = 0; j < 6; j++) {
				ImageView dot = (ImageView) DotFunActivity.playRelativeLayout.findViewById(DotFunActivity.idList[i][j]);
				assertEquals(DotFunActivity.puzzleColorList[i][j], dot.getTag());
				assertEquals(boardTop() + Play.puzzlePieceHeight * i, dot.getTop());
			}
	}

	@Test
	public void longPressRemovesAColourOnce() {
		start();
		play();
		// The colour is noted first, so the test can check that No keeps it and that Yes removes
		// every dot of it without scoring.
		int colour = DotFunActivity.puzzleColorList[2][2];
		longPress(2, 2);
		assertEquals(DotFunActivity.REMOVECOLOR, DotFunActivity.currentWindow);
		assertEquals("Remove selected dots?\nCan only be used once a game", DotFunActivity.messageTextView.getText().toString());
		tap(DotFunActivity.noTextView);
		assertEquals(DotFunActivity.PLAY, DotFunActivity.currentWindow);
		assertEquals(View.GONE, DotFunActivity.dialogLinearLayout.getVisibility());
		assertEquals(colour, DotFunActivity.puzzleColorList[2][2]);

		longPress(2, 2);
		tap(DotFunActivity.yesTextView);
		idle(2000);
		assertEquals(0, Play.currentScore);
		for (int[] row : DotFunActivity.puzzleColorList)
			for (int dot : row)
				assertNotEquals(colour, dot);
		// The removal is once a game, so a third long press stays in play.
		longPress(2, 2);
		assertEquals(DotFunActivity.PLAY, DotFunActivity.currentWindow);
	}

	@Test
	public void dragTheDotsPlacesEveryPieceAndSavesTheTime() {
		start();
		// Drag the dots is chosen through the settings screen, which the same icon opens and then
		// closes.
		tap(DotFunActivity.settingsImageLayout);
		tap(DotFunActivity.dragDropTextView);
		tap(DotFunActivity.settingsImageLayout);
		play();
		assertEquals(DotFunActivity.DRAGANDDROP, DotFunActivity.gameStyle);
		tap(DotFunActivity.startCounterTextView);
		int h = Play.puzzlePieceHeight;
		// 36 pieces fill the 6 x 6 board. Each must snap to its cell's corner: cell (2,3) gives
		// left 3h and top boardTop() + 2h.
		for (int moves = 0; moves < 36; moves++) {
			ImageView piece = topPiece();
			int[] free = place(piece);
			assertEquals(1, DotFunActivity.pieceMatchedList[free[0]][free[1]]);
			assertEquals(free[1] * h, piece.getLeft());
			assertEquals(boardTop() + free[0] * h, piece.getTop());
		}
		// With no time stored, the finish is a new best. The score is the elapsed milliseconds,
		// saved under puzzleRow6 with no direction suffix and shown in the minute format.
		assertEquals("new best time", DotFunActivity.gameOverTextView1.getText().toString());
		assertTrue(Play.currentScore > 0);
		assertEquals(Play.currentScore, prefs().getLong("puzzleRow6", 0));
		assertEquals(activity.timeMilisToHoursMinutesString(Play.currentScore),
				DotFunActivity.currentScoretextView.getText().toString());
		assertEquals(View.VISIBLE, DotFunActivity.startTextViewLayout.getVisibility());
	}

	@Test
	public void backInPlayAsksBeforeLeaving() {
		start();
		play();
		back();
		assertEquals(DotFunActivity.LEAVEGAME, DotFunActivity.currentWindow);
		assertEquals("You are about to leave the game\nAre you sure?", DotFunActivity.messageTextView.getText().toString());
		tap(DotFunActivity.noTextView);
		assertEquals(DotFunActivity.PLAY, DotFunActivity.currentWindow);
		// After No, the board's touch listener must be set again so play can go on.
		assertNotNull(shadowOf(Play.joinDotsImageView).getOnTouchListener());
		back();
		tap(DotFunActivity.yesTextView);
		assertEquals(DotFunActivity.MAINMENU, DotFunActivity.currentWindow);
		assertNull(DotFunActivity.playRelativeLayout.getParent());
		assertTrue(DotFunActivity.mainMenuRelativeLayout.isShown());
	}

	@Test
	public void soundsAndVibrationFollowTheSettings() {
		start();
		play();
		ShadowSoundPool sounds = shadowOf(Play.soundPool);
		// The vibrator is fetched through the activity's system service, which is where the shadow
		// records the buzz.
		ShadowVibrator vibrator = shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
		board("rrrbgb");
		stroke(new int[] { 0, 0 }, new int[] { 0, 1 }, new int[] { 0, 2 });
		assertTrue(sounds.wasResourcePlayed(R.raw.move));
		assertTrue(sounds.wasResourcePlayed(R.raw.bounce));
		// the longer the chain, the longer the buzz: 3 dots x 2 x 5 ms
		assertEquals(3 * 2 * Play.VIBRATE_DURATION, vibrator.getMilliseconds());

		back();
		tap(DotFunActivity.yesTextView);
		tap(DotFunActivity.settingsImageLayout);
		tap(DotFunActivity.gameSoundtextView);
		tap(DotFunActivity.vibrateTextView);
		tap(DotFunActivity.settingsImageLayout);
		// Whatever the vibrator reports after the settings taps is kept; with vibration off, the
		// next stroke must leave it unchanged.
		long menuVibration = vibrator.getMilliseconds();
		play();
		// The shadow is read again from Play.soundPool after play(), so the checks look at the
		// pool the new game screen holds.
		sounds = shadowOf(Play.soundPool);
		board("rrrbgb");
		stroke(new int[] { 0, 0 }, new int[] { 0, 1 }, new int[] { 0, 2 });
		assertEquals(3, Play.currentScore);
		for (int sound : new int[] { R.raw.move, R.raw.bounce, R.raw.bonus, R.raw.gameover })
			assertFalse(sounds.wasResourcePlayed(sound));
		assertEquals(menuVibration, vibrator.getMilliseconds());
	}

	@Test
	public void adBannerStandsOnThePlayScreen() {
		// Built with a controller so the test can drive the lifecycle itself at the end.
		ActivityController<DotFunActivity> controller = Robolectric.buildActivity(DotFunActivity.class).setup();
		activity = controller.get();
		idle(1000);
		tap(MainMenu.mainMenuIconImageView);
		assertEquals(DotFunActivity.PLAY, DotFunActivity.currentWindow);
		// The banner is still null just after the tap and appears only after another second of
		// looper time; clearAd() resets it before each test so this holds.
		assertNull(DotFunActivity.adView);
		idle(1000);
		AdView banner = DotFunActivity.adView;
		assertSame(DotFunActivity.advertiseView, banner.getParent());
		assertSame(DotFunActivity.playRelativeLayout, DotFunActivity.advertiseView.getParent());
		// AdSize.BANNER is 50 dp high, and at a display density of 1 that is 50 px.
		assertEquals(50, banner.getHeight());
		// The wrapper is aligned to the bottom of the play layout, so its bottom equals the
		// display height.
		assertEquals(DotFunActivity.displayHeight, DotFunActivity.advertiseView.getBottom());
		// Pause, resume, pause, stop and destroy run in that order, so the lifecycle handling of
		// the static banner runs without error.
		controller.pause().resume().pause().stop().destroy();
	}

	/**
	 * Collects text depth-first. A TextView gives its text, a ViewGroup gives its children's texts
	 * each followed by a newline, and any other view gives an empty string.
	 */
	static String texts(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		StringBuilder all = new StringBuilder();
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				all.append(texts(((android.view.ViewGroup) view).getChildAt(i))).append('\n');
		return all.toString();
	}
}
