package com.mirotix.dotfun;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts DotFunActivity as the launcher does and plays it as a person would: touches go through
 * the activity's window at screen coordinates, the back key through its key dispatch, and time
 * through the main looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DotFunPlayer {

	DotFunActivity activity;
	long downTime;

	/**
	 * adView is static and outlives each test in the process. Clearing it lets a test see that the
	 * game screen builds a new banner.
	 */
	@Before
	public void clearAd() {
		DotFunActivity.adView = null;
	}

	SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	void start() {
		activity = Robolectric.setupActivity(DotFunActivity.class);
		// A second on the main looper's clock runs what start-up posted before the first touch
		// arrives.
		idle(1000);
	}

	void idle(long milliseconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
	}

	void touch(int action, float x, float y) {
		// MOVE and UP reuse the time of their DOWN, so the three events form one gesture.
		if (action == MotionEvent.ACTION_DOWN)
			downTime = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.dispatchTouchEvent(event);
		// The event goes back to the platform's pool and must not be used after this line.
		event.recycle();
	}

	/** Down at the view's centre, move to (x, y) and lift there. */
	void drag(View view, float x, float y) {
		int[] loc = new int[2];
		view.getLocationOnScreen(loc);
		touch(MotionEvent.ACTION_DOWN, loc[0] + view.getWidth() / 2, loc[1] + view.getHeight() / 2);
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// Half a second lets the drop settle before the caller checks where the piece went.
		idle(500);
	}

	void tap(View view) {
		int[] loc = new int[2];
		view.getLocationOnScreen(loc);
		// Down, move and up all land on the same centre point, so a tap moves the view nowhere.
		drag(view, loc[0] + view.getWidth() / 2, loc[1] + view.getHeight() / 2);
	}

	void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(500);
	}

	/** Taps the logo and waits for the game screen and its ad banner. */
	void play() {
		tap(MainMenu.mainMenuIconImageView);
		idle(2000);
	}

	/** Screen y of the board's top edge: the square board is centred on the screen. */
	static int boardTop() {
		// For example, 800 high and 480 wide gives a board top of 400 - 240 = 160.
		return DotFunActivity.displayHeight / 2 - DotFunActivity.displayWidth / 2;
	}

	/** Screen point of the centre of board cell (row, column). */
	float[] cell(int row, int column) {
		int h = Play.puzzlePieceHeight;
		// The board starts at x = 0. With h = 80, cell (1, 2) is at (200, boardTop() + 120).
		return new float[] { column * h + h / 2f, boardTop() + row * h + h / 2f };
	}

	/** One stroke of the finger through the given cells, each given as {row, column}. */
	void stroke(int[]... cells) {
		// The finger goes down on the first cell and also moves onto it, as a real finger would.
		float[] p = cell(cells[0][0], cells[0][1]);
		touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
		for (int[] c : cells) {
			p = cell(c[0], c[1]);
			touch(MotionEvent.ACTION_MOVE, p[0], p[1]);
		}
		touch(MotionEvent.ACTION_UP, p[0], p[1]);
		// Two seconds let the clearing, falling and refilling finish before anything is read.
		idle(2000);
	}

	void longPress(int row, int column) {
		float[] p = cell(row, column);
		touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
		// The hold lasts a second, longer than Android's long-press timeout, so the long click
		// fires before the lift.
		idle(1000);
		touch(MotionEvent.ACTION_UP, p[0], p[1]);
		idle(500);
	}

	static int colour(char letter) {
		int[] colours = { DotFunActivity.redColor, DotFunActivity.greenColor, DotFunActivity.blueColor,
				DotFunActivity.yellowColor, DotFunActivity.purpleColor, DotFunActivity.orangeColor };
		// A letter outside "rgbypo" gives index -1 and throws.
		return colours["rgbypo".indexOf(letter)];
	}

	/**
	 * Lays out the connect board with the given colours, one letter a dot (r g b y p o), with the
	 * game's own drawing, so that what the finger reads is known.
	 */
	void board(String... rows) {
		PuzzleCanvas canvas = new PuzzleCanvas(activity);
		int h = Play.puzzlePieceHeight;
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < rows[i].length(); j++) {
				int colour = colour(rows[i].charAt(j));
				// The colour array, the drawing and the dot's tag are all set, so model, picture
				// and views agree. Cells beyond the given rows and columns keep what they had.
				DotFunActivity.puzzleColorList[i][j] = colour;
				// The circle is 9/20 of a cell, for example 36 for a cell of 80.
				canvas.drawPuzzlePiecesJoinDotsDrawWhiteCirce(j * h + h / 2, i * h + h / 2, h * 9 / 20, colour);
				ImageView dot = (ImageView) DotFunActivity.playRelativeLayout.findViewById(DotFunActivity.idList[i][j]);
				dot.setTag(colour);
			}
		}
	}

	/** The uppermost piece still waiting above the board. */
	static ImageView topPiece() {
		// The walk goes from the last child back, so the piece added last, which is drawn on top,
		// is found first.
		for (int i = DotFunActivity.playRelativeLayout.getChildCount() - 1; i >= 0; i--) {
			View view = DotFunActivity.playRelativeLayout.getChildAt(i);
			// An Integer tag marks a piece. A top above the board means it has not been placed
			// yet.
			if (view.getTag() instanceof Integer && view.getTop() < boardTop())
				return (ImageView) view;
		}
		return null;
	}

	/** Drags a waiting piece onto a free cell of its colour, and returns that cell. */
	int[] place(ImageView piece) {
		// The tag is the piece's index into puzzlePieceColorList.
		int[] free = freeCell(DotFunActivity.puzzlePieceColorList[(Integer) piece.getTag()]);
		float[] p = cell(free[0], free[1]);
		drag(piece, p[0], p[1]);
		return free;
	}

	static int[] freeCell(int colour) {
		for (int i = 0; i < DotFunActivity.puzzleRow; i++)
			for (int j = 0; j < DotFunActivity.puzzleRow; j++)
				if (DotFunActivity.puzzleColorList[i][j] == colour && DotFunActivity.pieceMatchedList[i][j] == 0)
					return new int[] { i, j };
		// The result is null when every cell of that colour is already matched.
		return null;
	}
}
