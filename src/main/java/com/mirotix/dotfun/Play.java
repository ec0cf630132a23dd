/*
 * Runs the game screen in one of two styles read from preferences: drag-and-drop, where coloured
 * pieces are dragged onto free grid cells of the same colour against the clock, and connect, where
 * a finger stroke joins neighbouring dots of one colour, which are then cleared, the dots above
 * them fall, and the gaps are refilled. drawPlay builds the layout, sounds and text views once,
 * startGame sets up each round, and the touch listeners it installs drive everything after that.
 * In connect mode the pixel colours of mainFrameBitmap act as the board that strokes and the
 * no-moves check read, while pieceMatchedList, idList and puzzleColorList track each cell. A
 * finished stroke runs continueConnectDotsGame, which chains Handler delays for clearing, falling
 * and refilling and ends in checkJoinDotsEndMoves, which re-arms touch input. All game state lives
 * in static fields shared by every instance and every listener.
 */
package com.mirotix.dotfun;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Date;

public class Play extends DotFunActivity {

	/**
	 * X and Y hold the home position of the drag-and-drop piece under the finger, copied from
	 * puzzlePieceXList and puzzlePieceYList on ACTION_DOWN; a drop that misses every matching cell
	 * animates the piece back to this point.
	 */
	static int X;
	static int Y;
	static int angle1;
	static int angle2;
	static int animDuration;
	static int bonusSoundFile;
	static int bounceSoundFile;
	/**
	 * startPointList begins with the first dot's centre, and each later dot's centre is added to
	 * both lists as one shared PointF object. So startPointList is always one entry longer, and
	 * onDraw joins startPointList[i] to endPointList[i], which is the next dot on the path.
	 */
	static ArrayList<PointF> endPointList;
	static int frameStrokeWidth;
	static int gameOverSoundFile;
	/**
	 * Row and column of the newest cell on the current path; checkMovement clears that cell's mark
	 * in pieceMatchedList when the finger steps back onto the previous dot.
	 */
	static int iLastPOsition;
	/**
	 * Ids of the dot views on the current path, in the order they were joined, or, after a
	 * long-press removal, the ids of every dot of the chosen colour. The refill in
	 * continueConnectDotsGame hands these ids out again in the same order.
	 */
	static ArrayList<Integer> idCheckList;
	/**
	 * Set true on finger-up after a stroke and kept true while the clear and refill run. While it
	 * is true, ACTION_DOWN starts no path and ACTION_MOVE extends none.
	 */
	static boolean isCountinueGameCheck;
	/**
	 * Set by the long-press listener; it stops ACTION_MOVE from drawing and makes ACTION_UP throw
	 * the stroke away.
	 */
	static boolean isLongClick;
	/**
	 * Becomes true once a colour removal is confirmed. It then blocks further long-press removals
	 * and turns a board with no moves into game over in checkJoinDotsEndMoves. cancelRemoveColors
	 * and JoinDotsImageView.init set it back to false.
	 */
	static boolean isOutOfLongClick;
	static int jLastPosition;
	static JoinDotsImageView joinDotsImageView;
	static int leftTopX;
	static int leftTopY;
	/**
	 * Counts the cells filled in drag-and-drop; the round ends when it reaches puzzleRow *
	 * puzzleColumn.
	 */
	static int lepesekSzama;
	static Canvas mCanvas;
	static Paint mPaint;
	/**
	 * Bitmap of the square board, displayWidth on each side. In connect mode the colour read at a
	 * point tells which dot, if any, lies there.
	 */
	static Bitmap mainFrameBitmap;
	static int matchColor;
	static int matchImageViewHeight;
	static int moveSoundFile;
	static int newX;
	static int newY;
	/**
	 * Zero before the first round. endGame and the game-over path set it to 999, which tells
	 * startGame to remove the previous round's views and redraw the backgrounds first.
	 */
	static int numberOfPlayedGames;
	static int origiViewX;
	static int origiViewY;
	static int pieceCount;
	/**
	 * Board colour at the point where the current stroke began. Every later cell must show the
	 * same colour, and this value is passed on for refills and for the bonus star.
	 */
	static int pixelColor;
	static int pixelColorOnMove;
	static Bitmap protectBitmap;
	static PuzzleCanvas puzzleCanvas;
	/**
	 * Side of one grid cell in pixels, displayWidth / puzzleRow; for example 1080 / 6 = 180.
	 */
	static int puzzlePieceHeight;
	static int screenX;
	static int screenY;
	static SoundPool soundPool;
	static ArrayList<PointF> startPointList;
	static int viewX;
	static int viewY;
	static int VIBRATE_DURATION = 5;
	static int VIBRATE_DURATION_DRAWLINE = 2;

	Context context;
	/**
	 * In drag-and-drop this first holds the start timestamp in milliseconds, and endGame turns it
	 * into the elapsed time. In connect mode it is a running point total.
	 */
	static long currentScore;

	/**
	 * Only stores the context; drawPlay must run before any other method, because it creates the
	 * sound pool, layouts and bitmap that the other methods use.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public Play(Context contextPlay) {
		this.context = contextPlay;
	}

	public void drawPlay() {

		// The pool plays up to 32 streams at once. Each load returns the sound id that the play*
		// methods pass to soundPool.play.
		soundPool = new SoundPool(32, AudioManager.STREAM_MUSIC, 100);

		moveSoundFile = soundPool.load(context, R.raw.move, 0);
		bounceSoundFile = soundPool.load(context, R.raw.bounce, 0);
		bonusSoundFile = soundPool.load(context, R.raw.bonus, 0);
		gameOverSoundFile = soundPool.load(context, R.raw.gameover, 0);
		// Starts the score at zero; for drag-and-drop, startGame later overwrites it with the
		// start timestamp.
		currentScore = 0l;

		currentWindow = PLAY;
		// The column count is forced to equal the row count, so the grid is square. The touch
		// loops run i over puzzleRow and j over puzzleColumn, while the gravity pass indexes
		// [j][i]; with a square grid both stay in range.
		puzzleColumn = puzzleRow;

		gameStyle = mPrefs.getString("gameStyle", CONNECT);
		isVibrate = mPrefs.getBoolean("isVibrate", true);
		isAllDirection = mPrefs.getBoolean("isAllDirection", false);
		isPlayGameSounds = mPrefs.getBoolean("isPlayGameSounds", true);

		// Clears the path flags left over from an earlier screen, because they are static and
		// outlive any single instance.
		isLongClick = false;
		isOutOfLongClick = false;
		isCountinueGameCheck = false;

		// Best scores are stored under "puzzleRow" plus the row count, with a direction suffix in
		// connect mode, so each board size and mode keeps its own record. Drag-and-drop falls back
		// to nAScore when nothing is stored; connect falls back to 0.
		if (gameStyle.equals(DRAGANDDROP))
			topScore = mPrefs.getLong("puzzleRow" + Integer.toString(puzzleRow),
					nAScore);
		if (gameStyle.equals(CONNECT)) {
			if (isAllDirection)
				topScore = mPrefs.getLong("puzzleRow"
						+ Integer.toString(puzzleRow) + ALLDIRECTION, 0L);
			else
				topScore = mPrefs.getLong("puzzleRow"
						+ Integer.toString(puzzleRow) + HORIZONTALVERTICAL, 0l);
		}

		colorsToList();

		// Cells span the full screen width; for example, a 1080-pixel width and 6 rows give
		// 180-pixel cells.
		puzzlePieceHeight = displayWidth / puzzleRow;

		numberOfPlayedGames = 0;
		// One density-independent pixel turned into pixels; for example, density 3.0 gives 3.
		frameStrokeWidth = (int) (1.0f * density);
		// playRelativeLayout objact set up
		playRelativeLayout = new RelativeLayout(context);
		RLparams = new RelativeLayout.LayoutParams(displayWidth, displayHeight);
		RLparams.leftMargin = 0;
		RLparams.topMargin = 0;
		// Two thirds of the band above the centred board; for example, with 1920 x 1080: (960 -
		// 540) / 1.5 = 280.
		matchImageViewHeight = (int) (((displayHeight / 2) - (displayWidth / 2)) / 1.5);

		mainRelativeLayout.addView(playRelativeLayout, RLparams);
		playRelativeLayout.setBackgroundColor(Color.WHITE);

		// mainImamgeView set up if Drag and Drop
		mainImageView = new ImageView(context);
		RLparams = new RelativeLayout.LayoutParams(displayWidth, displayWidth);
		RLparams.leftMargin = 0;
		// Centres the square board vertically; for example, 1920 / 2 - 1080 / 2 = 420. Later code
		// adds this same offset whenever a point inside the board becomes a margin in
		// playRelativeLayout.
		RLparams.topMargin = (displayHeight / 2) - (displayWidth / 2);
		playRelativeLayout.addView(mainImageView, RLparams);
		mainFrameBitmap = Bitmap.createBitmap(displayWidth, displayWidth,
				Bitmap.Config.ARGB_8888);

		puzzleCanvas = new PuzzleCanvas(context);

		// Drawing is tried up to three times, with System.gc() after each OutOfMemoryError. A
		// third failure is swallowed, and the frame is left as it is.
		try {
			puzzleCanvas.drawColoredBackground();
			if (gameStyle.equals(DRAGANDDROP))
				puzzleCanvas.drawShapeBackground();
			if (gameStyle.equals(DRAGANDDROP))
				mainImageView.setImageBitmap(mainFrameBitmap);
		} catch (OutOfMemoryError e) {
			System.gc();
			try {
				puzzleCanvas.drawColoredBackground();
				if (gameStyle.equals(DRAGANDDROP))
					puzzleCanvas.drawShapeBackground();
				if (gameStyle.equals(DRAGANDDROP))
					mainImageView.setImageBitmap(mainFrameBitmap);
			} catch (OutOfMemoryError e2) {
				System.gc();
				try {
					puzzleCanvas.drawColoredBackground();
					if (gameStyle.equals(DRAGANDDROP))
						puzzleCanvas.drawShapeBackground();
					if (gameStyle.equals(DRAGANDDROP))
						mainImageView.setImageBitmap(mainFrameBitmap);
				} catch (OutOfMemoryError e3) {
					System.gc();
				}
			}
		}

		// Builds the score, start and game-over text views before the round starts, because
		// startGame and the end-of-round code change their visibility.
		DrawPlayTextViews drawPlayTextViews = new DrawPlayTextViews(context);
		drawPlayTextViews.drawPlayTextViews();
		drawPlayTextViews.drawstartGameTexView();
		drawPlayTextViews.drawGameOverTexView();

		// Only connect mode starts a round here.
		if (gameStyle.equals(CONNECT))
			startGame(context);

		PlayDialog playDialog = new PlayDialog(context);
		playDialog.drawDialog();

		// The ad is created one second later on this thread's Handler, after the play layout is
		// already in place.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				CreateAd creatAd = new CreateAd(context);
				creatAd.createAd();
			}
		}, 1000);
	}

	/**
	 * Starts or restarts a round. On a restart (numberOfPlayedGames != 0), views whose ids run
	 * from 0 to cells-1 and the old connect overlay are removed and the backgrounds are redrawn
	 * before the new pieces are placed.
	 */
	public void startGame(Context context) {

		// This local PuzzleCanvas shadows the static field of the same name.
		PuzzleCanvas puzzleCanvas = new PuzzleCanvas(context);

		if (numberOfPlayedGames != 0) {
			for (int i = 0; i < puzzleRow * puzzleColumn; i++) {
				ImageView imageView = playRelativeLayout
						.findViewById(i);
				if (imageView != null)
					try {
						playRelativeLayout.removeView(imageView);
					} catch (Exception e) {
					}
			}
			// The old overlay is removed so that a fresh JoinDotsImageView can be added; its init
			// clears the path lists and makes long-press removal available again.
			playRelativeLayout.removeView(joinDotsImageView);
			try {
				puzzleCanvas.drawColoredBackground();
				if (gameStyle.equals(DRAGANDDROP))
					puzzleCanvas.drawShapeBackground();
				mainImageView.setImageBitmap(mainFrameBitmap);
			} catch (OutOfMemoryError e) {
				System.gc();
				try {
					puzzleCanvas.drawColoredBackground();
					if (gameStyle.equals(DRAGANDDROP))
						puzzleCanvas.drawShapeBackground();
					mainImageView.setImageBitmap(mainFrameBitmap);
				} catch (OutOfMemoryError e2) {
					System.gc();
					try {
						puzzleCanvas.drawColoredBackground();
						if (gameStyle.equals(DRAGANDDROP))
							puzzleCanvas.drawShapeBackground();
						mainImageView.setImageBitmap(mainFrameBitmap);
					} catch (OutOfMemoryError e3) {
						System.gc();
					}
				}
			}
		}

		if (gameStyle.equals(DRAGANDDROP))
			puzzleCanvas.drawPuzzlePiecesDragAndDrop();
		// The overlay has the board's size and top margin, so its view-local touch coordinates
		// line up with mainFrameBitmap pixels. The main image view is hidden in this mode.
		if (gameStyle.equals(CONNECT)) {
			joinDotsImageView = new JoinDotsImageView(context);
			RLparams = new RelativeLayout.LayoutParams(displayWidth,
					displayWidth);
			RLparams.leftMargin = 0;
			RLparams.topMargin = (displayHeight / 2) - (displayWidth / 2);
			playRelativeLayout.addView(joinDotsImageView, RLparams);
			puzzleCanvas.drawPuzzlePiecesJoinDots();
			playTouchEventJoinDotsImage(joinDotsImageView);
			mainImageView.setVisibility(View.GONE);
		}

		// The score text layout is hidden only in drag-and-drop; connect mode keeps it visible for
		// the running score.
		if (gameStyle.equals(DRAGANDDROP) && playTextViewsLayout != null)
			try {
				playTextViewsLayout.setVisibility(View.GONE);
			} catch (Exception e) {
			}
		if (startTextViewLayout != null)
			try {
				startTextViewLayout.setVisibility(View.GONE);
			} catch (Exception e) {
			}
		if (gameOverTextViewLayout != null)
			try {
				gameOverTextViewLayout.setVisibility(View.GONE);
			} catch (Exception e) {
			}

		if (gameStyle.equals(DRAGANDDROP)) {
			// The drag-and-drop score begins as the wall-clock start time; endGame subtracts it
			// from the finish time.
			currentScore = new Date().getTime();
			lepesekSzama = 0;
		}

		if (gameStyle.equals(CONNECT)) {
			currentScore = 0;
			lepesekSzama = 0;
			// Also re-arms the touch listener, and shows the out-of-moves message if the fresh
			// board already has no move.
			checkJoinDotsEndMoves();
		}
	}

	/**
	 * Ends a drag-and-drop round. Elapsed time is now minus the start; for example, a start at
	 * 1,000,000 and an end at 1,045,000 give 45,000 ms. A time lower than topScore is stored and
	 * announced with the bonus sound and a bouncing banner. The start view is then shown, and
	 * numberOfPlayedGames is set so that the next startGame clears this round.
	 */
	public void endGame() {

		currentScore = new Date().getTime() - currentScore;

		if (currentScore < topScore) {
			topScore = currentScore;
			SharedPreferences.Editor writePrefs = mPrefs.edit();
			if (gameStyle.equals(DRAGANDDROP))
				writePrefs.putLong("puzzleRow" + Integer.toString(puzzleRow),
						currentScore);
			if (gameStyle.equals(CONNECT))
				writePrefs.putLong("puzzleRow" + Integer.toString(puzzleRow)
						+ CONNECT, currentScore);
			// commit writes the preference synchronously on this thread before the banner is
			// shown.
			writePrefs.commit();

			ScaleAnimation scaleInAnimation = new ScaleAnimation(0, 1, 0, 1,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleInAnimation.setInterpolator(new BounceInterpolator());
			scaleInAnimation.setDuration(1500);
			scaleInAnimation.setFillAfter(false);

			playBonusSound();

			gameOverTextView1.setText("new best time");
			gameOverTextView2.setText("excelent job");

			if (gameOverTextViewLayout != null)
				try {
					gameOverTextViewLayout.setVisibility(View.VISIBLE);
					gameOverTextViewLayout.startAnimation(scaleInAnimation);
				} catch (Exception e) {
				}
		}

		// The old score layout is removed before drawPlayTextViews builds a new one, so two copies
		// are never stacked.
		if (playTextViewsLayout != null)
			try {
				playRelativeLayout.removeView(playTextViewsLayout);
			} catch (Exception e) {
			}

		DrawPlayTextViews drawPlayTextViews = new DrawPlayTextViews(context);
		drawPlayTextViews.drawPlayTextViews();

		if (startTextViewLayout != null)
			try {
				startTextViewLayout.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}

		numberOfPlayedGames = 999;
	}

	/**
	 * Stroke variant of drag-and-drop on the main image. Finger-down prepares a paint and a canvas
	 * over mainFrameBitmap. Each move draws a straight line from the down point to the current raw
	 * point, so lines fan out from where the finger landed. Finger-up tests whether the raw point
	 * lies in a free cell of matchColor; if it does, the cell is marked, its view scales in and
	 * the fill count rises.
	 */
	public void playTouchEventMainImageView(ImageView newView) {

		newView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();

				switch (action) {
				case MotionEvent.ACTION_DOWN:

					screenX = (int) event.getRawX();
					screenY = (int) event.getRawY();
					viewX = v.getLeft();
					viewY = v.getTop();
					origiViewX = viewX;
					origiViewY = viewY;

					mPaint = new Paint();
					mPaint.setAntiAlias(true);
					mPaint.setStyle(Paint.Style.STROKE);
					mPaint.setColor(grayColor);
					// Stroke width is a quarter of half a cell; for example, (180 - 90) / 4 = 22
					// for 180-pixel cells.
					mPaint.setStrokeWidth((puzzlePieceHeight - (int) (puzzlePieceHeight * 0.5)) / 4);
					mCanvas = new Canvas(mainFrameBitmap);
					setBackGrounMainImage();
					break;

				case MotionEvent.ACTION_UP:
					newX = (int) event.getRawX();
					newY = (int) event.getRawY();
					viewX = v.getLeft();
					viewY = v.getTop();

					// Once every cell is filled, further touches do nothing; endGame runs on the
					// touch that fills the last cell.
					if (lepesekSzama < puzzleRow * puzzleColumn) {
						for (int i = 0; i < puzzleRow; i++) {
							for (int j = 0; j < puzzleColumn; j++) {
								if ((newX > puzzlePieceLeftList[i][j])
										&& (newX < puzzlePieceRightList[i][j])
										&& (newY > puzzlePieceTopList[i][j])
										&& (newY < puzzlePieceBottomList[i][j])
										&& (matchColor == puzzleColorList[i][j])
										&& (pieceMatchedList[i][j] == 0)) {

									pieceMatchedList[i][j] = 1;

									if (isVibrate)
										mVibrator.vibrate(VIBRATE_DURATION);

									ImageView imageView = playRelativeLayout
											.findViewById(idList[i][j]);

									ScaleAnimation scaleAnimation = new ScaleAnimation(
											0.25f, 1f, 0.25f, 1f, 
											Animation.RELATIVE_TO_SELF, 0.5f,
											Animation.RELATIVE_TO_SELF, 0.5f);
									scaleAnimation
											.setInterpolator(
													context,
													android.R.interpolator.linear);
									scaleAnimation.setDuration(150);
									scaleAnimation.setFillAfter(true);

									setAnimationListener(scaleAnimation,
											imageView, puzzlePieceLeftList[i][j], puzzlePieceTopList[i][j]);
									imageView.startAnimation(scaleAnimation);
									lepesekSzama++;
								}
							}
						}
						if (lepesekSzama == puzzleRow * puzzleColumn)
							endGame();
					}

					break;

				case MotionEvent.ACTION_MOVE:
					newX = (int) event.getRawX();
					newY = (int) event.getRawY();
					mCanvas.drawLine(screenX, screenY, newX, newY, mPaint);
					mainImageView.invalidate();
					break;
				}
				return true;
			}
		});
	}

	/**
	 * Drags one drag-and-drop piece. ACTION_DOWN records the finger position, the view's origin
	 * and the piece's colour and home. ACTION_MOVE shifts the view by the finger's travel.
	 * ACTION_UP snaps the piece into a free matching cell under the finger, or animates it home.
	 */
	public void playTouchEventPuzzlePiece(ImageView newView) {

		newView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Brings the touched piece to the front so it draws above the other pieces while
				// dragged.
				v.bringToFront();
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					screenX = (int) event.getRawX();
					screenY = (int) event.getRawY();
					viewX = v.getLeft();
					viewY = v.getTop();
					origiViewX = viewX;
					origiViewY = viewY;

					// The view's tag holds the piece's index into puzzlePieceColorList,
					// puzzlePieceXList and puzzlePieceYList.
					pieceCount = Integer.parseInt(v.getTag().toString());
					matchColor = puzzlePieceColorList[pieceCount];
					X = puzzlePieceXList[pieceCount];
					Y = puzzlePieceYList[pieceCount];
					break;

				case MotionEvent.ACTION_UP:
					newX = (int) event.getRawX();
					newY = (int) event.getRawY();
					viewX = v.getLeft();
					viewY = v.getTop();

					boolean talalt = false;
					for (int i = 0; i < puzzleRow; i++) {
						for (int j = 0; j < puzzleColumn; j++) {
							if ((newX > puzzlePieceLeftList[i][j])
									&& (newX < puzzlePieceRightList[i][j])
									&& (newY > puzzlePieceTopList[i][j])
									&& (newY < puzzlePieceBottomList[i][j])
									&& (matchColor == puzzleColorList[i][j])
									&& (pieceMatchedList[i][j] == 0)) {

								// Snaps the view to the cell's top-left corner and removes its
								// touch listener, so a placed piece cannot be dragged again.
								RLparams = new RelativeLayout.LayoutParams(
										puzzlePieceHeight, puzzlePieceHeight);
								RLparams.setMargins(puzzlePieceLeftList[i][j],
										puzzlePieceTopList[i][j], -10000,
										-10000);
								newView.setLayoutParams(RLparams);
								newView.setOnTouchListener(null);

								talalt = true;

								pieceMatchedList[i][j] = 1;

								if (isVibrate)
									mVibrator.vibrate(VIBRATE_DURATION);

								playBounceSound();

								ScaleAnimation scaleAnimation = new ScaleAnimation(
										0.25f, 1f, 0.25f, 1f,
										Animation.RELATIVE_TO_SELF, 0.5f,
										Animation.RELATIVE_TO_SELF, 0.5f);
								scaleAnimation.setInterpolator(context,
										android.R.interpolator.linear);
								scaleAnimation.setDuration(333);
								scaleAnimation.setFillAfter(false);
								newView.startAnimation(scaleAnimation);
								lepesekSzama++;
							}
						}
					}
					// Checked once per drop, after the scan, so endGame runs on the drop that
					// fills the last cell.
					if (lepesekSzama == puzzleRow * puzzleColumn)
						endGame();
					if (!talalt) {
						// Moves the view from where it is now back to home. For example, a view at
						// (300, 900) with home (60, 1500) is translated by (-240, 600). Because
						// fillAfter is false, the listener fixes the layout at home when the
						// animation ends.
						TranslateAnimation translateAnimation = new TranslateAnimation(
								0, X - viewX, 0, Y - viewY);
						translateAnimation.setInterpolator(context,
								android.R.interpolator.linear);
						translateAnimation.setDuration(200);
						translateAnimation.setFillAfter(false);
						newView.setAnimation(translateAnimation);
						setAnimationListener(translateAnimation, newView, X, Y);
						newView.startAnimation(translateAnimation);
					}
					break;

				case MotionEvent.ACTION_MOVE:
					newX = (int) event.getRawX();
					newY = (int) event.getRawY();
					RLparams = new RelativeLayout.LayoutParams(
							puzzlePieceHeight, puzzlePieceHeight);
					// The new margin is the view's origin at ACTION_DOWN plus the finger's travel
					// since then; for example, origin (60, 1500) moved by (+100, -200) gives (160,
					// 1300).
					RLparams.setMargins(viewX + (newX - screenX), viewY
							+ (newY - screenY), -10000, -10000);
					newView.setLayoutParams(RLparams);

					break;
				}

				return true;
			}
		});
	}

	/**
	 * When the animation ends in drag-and-drop, this places the view at (X, Y) with layout
	 * margins, so the view stays where the animation finished even though fillAfter is false. In
	 * connect mode it instead empties the view's image and background and paints it white.
	 */
	public void setAnimationListener(Animation anim, final ImageView v,
			final int X, final int Y) {

		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				if (gameStyle.equals(DRAGANDDROP)) {
					RLparams = new RelativeLayout.LayoutParams(
							puzzlePieceHeight, puzzlePieceHeight);
					RLparams.setMargins(X, Y, -10000, -10000);
					v.setLayoutParams(RLparams);
				}
				if (gameStyle.equals(CONNECT))
					try {
						v.setImageBitmap(null);
						v.setBackground(null);
						v.setBackgroundColor(Color.WHITE);
					} catch (Exception e) {
					}
			}
		});
	}

	/**
	 * Same three-try OutOfMemoryError handling as drawPlay, used when the stroke variant begins
	 * drawing onto the bitmap.
	 */
	public void setBackGrounMainImage() {
		try {
			mainImageView.setImageBitmap(mainFrameBitmap);
		} catch (OutOfMemoryError e) {
			System.gc();
			try {
				mainImageView.setImageBitmap(mainFrameBitmap);
			} catch (OutOfMemoryError e2) {
				System.gc();
				try {
					mainImageView.setImageBitmap(mainFrameBitmap);
				} catch (OutOfMemoryError e3) {
					System.gc();
				}
			}
		}
	}
	
	/**
	 * Installs the connect-mode touch and long-press listeners on the overlay. A stroke starts on
	 * a coloured dot, grows through neighbouring dots of that colour, and on finger-up either
	 * clears two or more dots or is discarded. Every path through ACTION_UP calls this method
	 * again, directly or through continueConnectDotsGame, because the listeners are removed at
	 * finger-up.
	 */
	public void playTouchEventJoinDotsImage(ImageView newView) {

		newView.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:

					isLongClick = false;

					// A tap outside any dot keeps Color.WHITE, which counts as "no colour" for the
					// long-click check.
					pixelColor = Color.WHITE;

					// getX and getY are relative to the overlay, which matches the board, so they
					// index mainFrameBitmap directly.
					screenX = (int) event.getX();
					screenY = (int) event.getY();
					origiViewX = screenX;
					origiViewY = screenY;

					// While a previous stroke is still being cleared, a new touch starts nothing,
					// and pixelColor stays white so a long press also does nothing.
					if (!isCountinueGameCheck) {
						idCheckList = new ArrayList<Integer>();
						startPointList = new ArrayList<PointF>();
						endPointList = new ArrayList<PointF>();

						pixelColor = mainFrameBitmap.getPixel(screenX, screenY);

						// Neither white nor transparent areas start a stroke.
						if (pixelColor != Color.WHITE && pixelColor != Color.TRANSPARENT) {
							joinDotsImageView.paint.setColor(pixelColor);
							// Finds the cell that holds the touch, using strict bounds, so a touch
							// exactly on a cell border matches no cell. The path starts at that
							// cell's centre, with startPoint and endPoint equal, so the live
							// segment has zero length at first.
							for (int i = 0; i < puzzleRow; i++) {
								for (int j = 0; j < puzzleColumn; j++) {
									if ((screenX > puzzlePieceLeftList[i][j])
											&& (screenX < puzzlePieceRightList[i][j])
											&& (screenY > puzzlePieceTopList[i][j])
											&& (screenY < puzzlePieceBottomList[i][j])) {
										idCheckList.add(idList[i][j]);
										float pointX = puzzlePieceLeftList[i][j]
												+ puzzlePieceHeight / 2;
										float pointY = puzzlePieceTopList[i][j]
												+ puzzlePieceHeight / 2;
										joinDotsImageView.startPoint = new PointF(pointX,
												pointY);
										joinDotsImageView.endPoint = new PointF(pointX,
												pointY);
										startPointList.add(joinDotsImageView.startPoint);

										// The flash dot is three quarters of a cell; for example,
										// 180 - 45 = 135. leftY adds the board's top offset
										// because the flash view goes into playRelativeLayout, not
										// the overlay.
										int dotWidthHeight = puzzlePieceHeight
												- (int) (puzzlePieceHeight * 0.25);
										int leftX = (int) (pointX - dotWidthHeight / 2);
										int leftY = (int) (pointY - dotWidthHeight / 2 + (displayHeight / 2 - displayWidth / 2));
										alphaDotAnimation(dotWidthHeight, leftX, leftY, pixelColor,
												333, true, (i + 1) * j);

										if (isVibrate)
											mVibrator.vibrate(VIBRATE_DURATION);

										pieceMatchedList[i][j] = 1;
										iLastPOsition = i;
										jLastPosition = j;
										playMoveSound();
									}
								}
							}
							joinDotsImageView.isDrawing = true;
						}

						// --------------------SET START LONGCLICK------------------------------
						if (pixelColor == Color.WHITE || pixelColor == Color.TRANSPARENT
								|| isOutOfLongClick)
							newView.setOnLongClickListener(null);

					}
					break;

				case MotionEvent.ACTION_MOVE:

					newX = (int) event.getX();
					newY = (int) event.getY();
					// Moving more than 20 dp from the down point (for example, 60 px at density 3)
					// cancels the long press, so a drag is never read as a removal request.
					if (Math.abs(newX - origiViewX) > (int) (20 * density)
							|| Math.abs(newY - origiViewY) > (int) (20 * density)) {
						isLongClick = false;
						newView.setOnLongClickListener(null);
					}

					if (joinDotsImageView.isDrawing && !isLongClick
							&& !isCountinueGameCheck) {
						screenX = (int) (event.getX());
						screenY = (int) (event.getY());
						joinDotsImageView.endPoint.x = event.getX();
						joinDotsImageView.endPoint.y = event.getY();

						// Keeps the coordinates inside the bitmap before getPixel, which throws
						// for points outside it. The values 0 and displayWidth are also excluded.
						if (screenX > 0 && screenY > 0
								&& screenX < displayWidth
								&& screenY < displayWidth) {

							pixelColorOnMove = mainFrameBitmap.getPixel(screenX,
									screenY);

							// The path can only grow when the finger is over a pixel of the
							// stroke's colour; a point between dots or on another colour is
							// ignored.
							if (pixelColor == pixelColorOnMove) {
								for (int i = 0; i < puzzleRow; i++) {
									for (int j = 0; j < puzzleColumn; j++) {
										if ((screenX > puzzlePieceLeftList[i][j])
												&& (screenX < puzzlePieceRightList[i][j])
												&& (screenY > puzzlePieceTopList[i][j])
												&& (screenY < puzzlePieceBottomList[i][j])) {
											if (isAllDirection)
												allDirectionCheck(i, j, event);
											else
												horizontalVerticalDirectionCheck(
														i, j, event);
										}
									}
								}
							}
						}
						joinDotsImageView.invalidate();
					}
					break;

				case MotionEvent.ACTION_UP:

					// The listeners are dropped at once so that no new stroke or long press starts
					// during the clear. Each branch below re-arms them, directly or through
					// checkJoinDotsEndMoves.
					joinDotsImageView.setOnTouchListener(null);
					joinDotsImageView.setOnLongClickListener(null);
					if (joinDotsImageView.isDrawing && !isLongClick) {

						isCountinueGameCheck = true;
						joinDotsImageView.endPoint.x = event.getX();
						joinDotsImageView.endPoint.y = event.getY();

						joinDotsImageView.isDrawing = false;
						joinDotsImageView.invalidate();

						// Two or more joined dots are cleared. Vibration grows with the path
						// length; for example, 4 dots give 5 * 4 * 2 = 40 ms.
						if (idCheckList.size() > 1) {
							continueConnectDotsGame(true);
							if (isVibrate)
								mVibrator.vibrate(VIBRATE_DURATION* idCheckList.size() * 2);
						}
						
						// A single dot is not a move, so every mark is wiped and touch input is
						// re-armed.
						if (idCheckList.size() == 1) {
							for (int i = 0; i < puzzleRow; i++)
								for (int j = 0; j < puzzleColumn; j++)
									pieceMatchedList[i][j] = 0;

							idCheckList = new ArrayList<Integer>();
							startPointList = new ArrayList<PointF>();
							endPointList = new ArrayList<PointF>();
							isCountinueGameCheck = false;
							joinDotsImageView.isDrawing = false;
							isLongClick = false;
							playTouchEventJoinDotsImage(joinDotsImageView);
						}
						
						if (idCheckList.size() == 0) {
							idCheckList = new ArrayList<Integer>();
							startPointList = new ArrayList<PointF>();
							endPointList = new ArrayList<PointF>();
							isCountinueGameCheck = false;
							joinDotsImageView.isDrawing = false;
							isLongClick = false;
							playTouchEventJoinDotsImage(joinDotsImageView);
						}

					} else {
						// Reached after a long press or when no stroke was started; the path state
						// is reset so the next touch starts fresh.
						idCheckList = new ArrayList<Integer>();
						startPointList = new ArrayList<PointF>();
						endPointList = new ArrayList<PointF>();
						isCountinueGameCheck = false;
						joinDotsImageView.isDrawing = false;
						isLongClick = false;
						playTouchEventJoinDotsImage(joinDotsImageView);
					}
					break;
				}
				// Returning false lets the view's own touch handling run as well, and that
				// handling is what detects the long press that fires the listener below.
				return false;
			}
		});

		// --------------------SET RELEASE LONGCLICK------------------------------
		if (!isOutOfLongClick)
			newView.setOnLongClickListener(new View.OnLongClickListener() {
				// A long press stops drawing and hides the live segment before the removal
				// selection is shown.
				@Override
				public boolean onLongClick(View v) {
					isLongClick = true;
					joinDotsImageView.isDrawing = false;
					joinDotsImageView.invalidate();

					// Long-press removal only happens when the press began on a coloured dot, not
					// on white or transparent.
					if (pixelColor != Color.WHITE
							&& pixelColor != Color.TRANSPARENT)
						longClickExecute();
					return true;
				}
			});
		else
			newView.setOnLongClickListener(null);

		// The view must be long-clickable for its own touch handling to fire the long-press
		// listener.
		newView.setLongClickable(true);
	}

	/**
	 * Selects every dot of the pressed colour. Each view whose tag, read as an int, differs from
	 * pixelColor fades to 15% and is unmarked, while each matching view is marked and its id
	 * collected in idCheckList for the refill. A yes/no dialog then asks for confirmation, with
	 * touch input left off until an answer arrives.
	 */
	public void longClickExecute() {
		if (gameOverTextViewLayout != null)
			try {
				gameOverTextViewLayout.setVisibility(View.GONE);
			} catch (Exception e) {
			}

		isCountinueGameCheck = false;
		isLongClick = true;
		joinDotsImageView.setOnTouchListener(null);
		joinDotsImageView.setOnLongClickListener(null);
		idCheckList = new ArrayList<Integer>();

		for (int i = 0; i < puzzleRow; i++) {
			for (int j = 0; j < puzzleColumn; j++) {

				ImageView imageView = playRelativeLayout
						.findViewById(idList[i][j]);
				int colorId = Integer.parseInt(imageView.getTag().toString());

				if (pixelColor != colorId) {
					pieceMatchedList[i][j] = 0;

					if (imageView != null)
						try {
							Animation fadeOut = new AlphaAnimation(1, 0.15f);
							fadeOut.setInterpolator(new AccelerateInterpolator());
							fadeOut.setDuration(300);
							fadeOut.setFillAfter(true);
							imageView.startAnimation(fadeOut);
						} catch (Exception e) {
						}
				} else {
					pieceMatchedList[i][j] = 1;
					idCheckList.add(idList[i][j]);
				}
			}
		}

		// REMOVECOLOR tells the dialog's yes and no text views which question they answer.
		currentWindow = REMOVECOLOR;
		if (messageTextView != null)
			messageTextView
					.setText("Remove selected dots?\nCan only be used once a game");
		PlayDialog playDialog = new PlayDialog(context);
		playDialog.playTouchEvenetDialogTextViews(yesTextView, YES, REMOVECOLOR);
		playDialog.playTouchEvenetDialogTextViews(noTextView, NO, REMOVECOLOR);
		playDialog.animateInDialog(300, 0);
	}

	/**
	 * Confirms the removal. It uses up the one removal for the round, restores full alpha on every
	 * dot, and clears the marked cells through the same sequence as a stroke, but with no score.
	 */
	public void executeRemoveColors() {
		isOutOfLongClick = true;
		isCountinueGameCheck = false;
		isLongClick = true;
		joinDotsImageView.setOnTouchListener(null);
		joinDotsImageView.setOnLongClickListener(null);
		setDotsImageViewsAlpha(0.15f, 1f, 300, new DecelerateInterpolator());
		continueConnectDotsGame(false);
	}

	/**
	 * Declines the removal. It restores alpha, unmarks every cell, keeps removal available, and
	 * re-arms touch input.
	 */
	public void cancelRemoveColors() {
		isCountinueGameCheck = false;
		isLongClick = true;
		joinDotsImageView.setOnTouchListener(null);
		joinDotsImageView.setOnLongClickListener(null);
		setDotsImageViewsAlpha(0.15f, 1f, 300, new DecelerateInterpolator());

		for (int i = 0; i < puzzleRow; i++)
			for (int j = 0; j < puzzleColumn; j++)
				pieceMatchedList[i][j] = 0;

		isOutOfLongClick = false;
		idCheckList = new ArrayList<Integer>();
		startPointList = new ArrayList<PointF>();
		endPointList = new ArrayList<PointF>();
		isCountinueGameCheck = false;
		joinDotsImageView.isDrawing = false;
		isLongClick = false;
		playTouchEventJoinDotsImage(joinDotsImageView);

	}

	/**
	 * fillAfter keeps each view at the final alpha once the fade ends, instead of snapping back.
	 */
	public void setDotsImageViewsAlpha(float from, float to, int duration,
			Interpolator interpolator) {

		for (int i = 0; i < puzzleRow; i++) {
			for (int j = 0; j < puzzleColumn; j++) {
				ImageView imageView = playRelativeLayout
						.findViewById(idList[i][j]);
				if (imageView != null)
					try {
						Animation fadeOut = new AlphaAnimation(from, to);
						fadeOut.setInterpolator(interpolator);
						fadeOut.setDuration(duration);
						fadeOut.setFillAfter(true);
						imageView.startAnimation(fadeOut);
					} catch (Exception e) {
					}

			}
		}
	}

	/**
	 * Lets the path grow only to the four side neighbours of the last dot. For example, with the
	 * last centre at (450, 450) and 180-pixel cells, box 1 covers x 180..450 and y 360..540 (the
	 * left neighbour plus the left half of the current cell), box 2 covers x 360..540 and y
	 * 180..360 (above), box 3 covers x 540..720 (right) and box 4 covers y 540..720 (below). A
	 * diagonal point falls in none of them, and all bounds are strict.
	 */
	public void horizontalVerticalDirectionCheck(int i, int j, MotionEvent event) {
		boolean talalt = false;

		// 1
		int leftCheckX = (int) (startPointList.get(startPointList.size() - 1).x - puzzlePieceHeight * 1.5);
		int leftCheckY = (int) (startPointList.get(startPointList.size() - 1).y - puzzlePieceHeight / 2);
		int rightCheckX = (int) (startPointList.get(startPointList.size() - 1).x + 0);
		int rightCheckY = (int) (startPointList.get(startPointList.size() - 1).y + puzzlePieceHeight / 2);

		if (screenX > leftCheckX && screenX < rightCheckX && screenY > leftCheckY && screenY < rightCheckY)
			talalt = true;

		// 2
		if (!talalt) {
			leftCheckX = (int) (startPointList.get(startPointList.size() - 1).x - puzzlePieceHeight / 2);
			leftCheckY = (int) (startPointList.get(startPointList.size() - 1).y - puzzlePieceHeight * 1.5);
			rightCheckX = (int) (startPointList.get(startPointList.size() - 1).x + puzzlePieceHeight / 2);
			rightCheckY = (int) (startPointList.get(startPointList.size() - 1).y - puzzlePieceHeight / 2);

			if (screenX > leftCheckX && screenX < rightCheckX && screenY > leftCheckY && screenY < rightCheckY)
				talalt = true;
		}

		// 3
		if (!talalt) {
			leftCheckX = (int) (startPointList.get(startPointList.size() - 1).x + puzzlePieceHeight / 2);
			leftCheckY = (int) (startPointList.get(startPointList.size() - 1).y - puzzlePieceHeight / 2);
			rightCheckX = (int) (startPointList.get(startPointList.size() - 1).x + puzzlePieceHeight * 1.5);
			rightCheckY = (int) (startPointList.get(startPointList.size() - 1).y + puzzlePieceHeight / 2);

			if (screenX > leftCheckX && screenX < rightCheckX && screenY > leftCheckY && screenY < rightCheckY)
				talalt = true;
		}

		// 4
		if (!talalt) {
			leftCheckX = (int) (startPointList.get(startPointList.size() - 1).x - puzzlePieceHeight / 2);
			leftCheckY = (int) (startPointList.get(startPointList.size() - 1).y + puzzlePieceHeight / 2);
			rightCheckX = (int) (startPointList.get(startPointList.size() - 1).x + puzzlePieceHeight / 2);
			rightCheckY = (int) (startPointList.get(startPointList.size() - 1).y + puzzlePieceHeight * 1.5);

			if (screenX > leftCheckX && screenX < rightCheckX && screenY > leftCheckY && screenY < rightCheckY)
				talalt = true;
		}

		if (talalt)
			checkMovement(i, j, event);
	}

	/**
	 * Accepts any point within one and a half cells of the last centre, which covers all eight
	 * neighbours; for example, a centre at (450, 450) with 180-pixel cells allows 180..720 on both
	 * axes.
	 */
	public void allDirectionCheck(int i, int j, MotionEvent event) {
		int leftCheckX = (int) (startPointList.get(startPointList.size() - 1).x - puzzlePieceHeight * 1.5);
		int leftCheckY = (int) (startPointList.get(startPointList.size() - 1).y - puzzlePieceHeight * 1.5);
		int rightCheckX = (int) (startPointList.get(startPointList.size() - 1).x + puzzlePieceHeight * 1.5);
		int rightCheckY = (int) (startPointList.get(startPointList.size() - 1).y + puzzlePieceHeight * 1.5);

		if (screenX > leftCheckX && screenX < rightCheckX && screenY > leftCheckY
				&& screenY < rightCheckY) {
			checkMovement(i, j, event);
		}
	}

	/**
	 * Extends or shortens the current path with cell (i, j). Only a cell whose id is not on the
	 * path yet, or that is the second-to-last dot, changes anything, so the path cannot loop or
	 * jump back further.
	 */
	public void checkMovement(int i, int j, MotionEvent event) {
		if (idCheckList.size() > 0) {
			float pointX;
			float pointY;
			boolean talalt = false;
			int talaltPozicio = 0;

			pointX = puzzlePieceLeftList[i][j] + puzzlePieceHeight / 2;
			pointY = puzzlePieceTopList[i][j] + puzzlePieceHeight / 2;

			for (int k = 0; k < idCheckList.size(); k++)
				if (idList[i][j] == idCheckList.get(k)) {
					talalt = true;
					talaltPozicio = k;
				}

			// Steps back. For example, if the path is A, B, C and the finger returns to B, then C
			// is dropped from all three lists, its mark is cleared and B becomes the last cell.
			if (talalt && idCheckList.size() > 1 && talaltPozicio == idCheckList.size() - 2) {
				joinDotsImageView.startPoint = new PointF(pointX, pointY);
				joinDotsImageView.startPoint = startPointList
						.get(startPointList.size() - 2);
				endPointList.remove(endPointList.size() - 1);
				startPointList.remove(startPointList.size() - 1);
				idCheckList.remove(idCheckList.size() - 1);

				pieceMatchedList[iLastPOsition][jLastPosition] = 0;
				iLastPOsition = i;
				jLastPosition = j;
				playMoveSound();
			}

			// Adds a new dot. One PointF goes into endPointList to close the previous segment and
			// into startPointList to open the next one, then the dot flashes, the cell is marked
			// and the move sound plays.
			if (!talalt) {
				idCheckList.add(idList[i][j]);
				joinDotsImageView.endPoint.x = event.getX();
				joinDotsImageView.endPoint.y = event.getY();
				joinDotsImageView.startPoint = new PointF(pointX, pointY);
				endPointList.add(joinDotsImageView.startPoint);
				startPointList.add(joinDotsImageView.startPoint);

				int dotWidthHeight = puzzlePieceHeight
						- (int) (puzzlePieceHeight * 0.25);
				int leftX = (int) (pointX - dotWidthHeight / 2);
				int leftY = (int) (pointY - dotWidthHeight / 2 + (displayHeight / 2 - displayWidth / 2));
				alphaDotAnimation(dotWidthHeight, leftX, leftY, pixelColor, 300,
						true, (i + 1) * j);

				if (isVibrate)
					mVibrator.vibrate(VIBRATE_DURATION);
				pieceMatchedList[i][j] = 1;
				iLastPOsition = i;
				jLastPosition = j;
				playMoveSound();
			}
		}
	}

	/**
	 * Each play* method does nothing when game sounds are off; otherwise it plays its loaded sound
	 * at priority 0, with no loop and normal rate. The four methods differ only in the sound and
	 * its volume.
	 */
	public void playMoveSound() {
		if (isPlayGameSounds)
			soundPool.play(moveSoundFile, 7, 7, 0, 0, 1);
	}

	public void playBounceSound() {
		if (isPlayGameSounds)
			soundPool.play(bounceSoundFile, 4, 4, 0, 0, 1);
	}

	public void playBonusSound() {
		if (isPlayGameSounds)
			soundPool.play(bonusSoundFile, 0.05f, 0.05f, 0, 0, 1);
	}

	public void playGameOverSound() {
		if (isPlayGameSounds)
			soundPool.play(gameOverSoundFile, 0.15f, 0.15f, 0, 0, 1);
	}

	/**
	 * Clears the marked dots and refills the board in timed steps. At 0 ms,
	 * drawPuzzlePiecesJoinDotsDrawWhiteCirce is called at each path centre and the path views
	 * shrink and are removed. At 125 ms the dots fall. After the fall, or 25 ms if nothing fell,
	 * the empty cells get new dots. animDuration + 25 ms after that, checkJoinDotsEndMoves re-arms
	 * input. isNeedToUpdateScore is false for a colour removal.
	 */
	public void continueConnectDotsGame(final boolean isNeedToUpdateScore) {

		isCountinueGameCheck = false;
		joinDotsImageView.setOnTouchListener(null);

		PuzzleCanvas puzzleCanvas = new PuzzleCanvas(context);

		// Each path centre is passed with half a cell as radius and Color.WHITE, so the board
		// bitmap no longer shows those dots.
		if (startPointList.size() > 0)
			for (int i = 0; i < startPointList.size(); i++)
				puzzleCanvas.drawPuzzlePiecesJoinDotsDrawWhiteCirce(
						startPointList.get(i).x, startPointList.get(i).y,
						puzzlePieceHeight / 2, Color.WHITE);

		for (int i = 0; i < idCheckList.size(); i++) {
			ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.25f, 1f,
					0.25f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setInterpolator(context,
					android.R.interpolator.linear);
			scaleAnimation.setDuration(125);
			scaleAnimation.setFillAfter(false);
			ImageView imageView = playRelativeLayout
					.findViewById(idCheckList.get(i));
			imageView.setAnimation(scaleAnimation);
			// The false flag makes the listener remove each path view from the layout once its
			// shrink ends.
			setAnimationListener(scaleAnimation, imageView, false);
			imageView.startAnimation(scaleAnimation);
		}

		// Paths longer than 3 first earn a bonus, then one point per dot; for example, 5 dots give
		// 3 + 5 = 8. A new best is stored under the key for the current direction mode.
		if (isNeedToUpdateScore) {
			if (idCheckList.size() > 3)
				checkForBonusJoinTheDots(idCheckList.size());
			currentScore += idCheckList.size();

			if (currentScore > topScore) {
				topScore = currentScore;
				SharedPreferences.Editor writePrefs = mPrefs.edit();
				if (isAllDirection)
					writePrefs.putLong("puzzleRow" + Integer.toString(puzzleRow)
							+ ALLDIRECTION, currentScore);
				else
					writePrefs.putLong("puzzleRow" + Integer.toString(puzzleRow)
							+ HORIZONTALVERTICAL, currentScore);
				writePrefs.commit();
				topScoretextView.setText(Long.toString(topScore));
			}
			currentScoretextView.setText(Long.toString(currentScore));
		}

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				animDuration = 400;

				boolean talalt = false;
				int animStartOfsset = 0;

				// Gravity pass: i picks the column, and j walks that column from the bottom row
				// up. animYMoveCount counts the cleared cells seen so far below; for example, rows
				// 5 and 4 cleared and row 3 kept give a count of 2 at row 3, so its dot moves to
				// row 5.
				for (int i = puzzleRow - 1; i >= 0; i--) {

					int animYMoveCount = 0;

					for (int j = puzzleColumn - 1; j >= 0; j--) {

						if (pieceMatchedList[j][i] == 1)
							animYMoveCount++;

						// The dot falls by animYMoveCount rows. Its old cell becomes empty (mark
						// 1) and the target becomes filled (mark 0), with id and colour copied
						// down, so the count stays correct for the dots above; in the example, row
						// 2 then moves to row 4.
						if (pieceMatchedList[j][i] == 0 && animYMoveCount != 0) {

							if (!talalt)
								playBounceSound();

							talalt = true;
							pieceMatchedList[j][i] = 1;
							float pointX = puzzlePieceLeftList[j][i]
									+ puzzlePieceHeight / 2;
							float pointY = puzzlePieceTopList[j][i]
									+ puzzlePieceHeight / 2;

							PuzzleCanvas puzzleCanvas = new PuzzleCanvas(context);
							puzzleCanvas
									.drawPuzzlePiecesJoinDotsDrawWhiteCirce(
											pointX, pointY,
											puzzlePieceHeight / 2, Color.WHITE);

							ImageView imageView = playRelativeLayout
									.findViewById(idList[j][i]);

							RLparams = new RelativeLayout.LayoutParams(
									puzzlePieceHeight, puzzlePieceHeight);
							// The target margin is the cell top, plus the fall distance, plus the
							// board's top offset, because the view sits in playRelativeLayout.
							RLparams.setMargins(puzzlePieceLeftList[j][i],
									puzzlePieceTopList[j][i]
											+ puzzlePieceHeight * animYMoveCount
											+ displayHeight / 2 - displayWidth
											/ 2, -10000, -10000);
							imageView.setLayoutParams(RLparams);

							// Each dot drops from one cell height above its target, whatever its
							// fall distance, and bounces into place. Each falling dot starts 5 ms
							// after the previous one.
							TranslateAnimation transAnim = new TranslateAnimation(
									0f, 0f, puzzlePieceHeight * -1, 0f);

							transAnim.setStartOffset(animStartOfsset);
							transAnim.setDuration(animDuration);
							transAnim.setFillAfter(false);
							transAnim.setInterpolator(new BounceInterpolator());
							
							imageView.setAnimation(transAnim);
							setBounceAnimationListener(transAnim, imageView,
									puzzlePieceLeftList[j][i],
									puzzlePieceTopList[j][i]
											+ puzzlePieceHeight
											* animYMoveCount + displayHeight / 2
											- displayWidth / 2);

							imageView.startAnimation(transAnim);

							pointX = puzzlePieceLeftList[j][i]
									+ puzzlePieceHeight / 2;
							pointY = puzzlePieceTopList[j][i]
									+ puzzlePieceHeight / 2 + puzzlePieceHeight
									* animYMoveCount;
							// Radius of the redrawn dot; for example, 180 / 2 - (180 - 148) / 2 =
							// 90 - 16 = 74.
							int radius = puzzlePieceHeight
									/ 2
									- (puzzlePieceHeight - (int) (puzzlePieceHeight * 0.825))
									/ 2;
							int color = puzzleColorList[j][i];
							puzzleCanvas
									.drawPuzzlePiecesJoinDotsDrawWhiteCirce(
											pointX, pointY, radius, color);

							pieceMatchedList[j + animYMoveCount][i] = 0;
							idList[j + animYMoveCount][i] = idList[j][i];
							puzzleColorList[j + animYMoveCount][i] = puzzleColorList[j][i];

							animStartOfsset = animStartOfsset + 5;
						}

					}
				}
				// The refill waits for the 400 ms fall only when at least one dot fell.
				int handlerDelay = 0;
				if (talalt)
					handlerDelay = animDuration;

				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						playBounceSound();

						int pieceCount = 0;
						int animStartOfsset = 0;
						
						// After the fall, every cell still marked 1 is an empty cell at the top of
						// its column. Falling never changes how many cells are marked, so their
						// number equals the size of idCheckList, and each empty cell takes the
						// next id from it in order.
						for (int i = 0; i < puzzleRow; i++) {
							for (int j = 0; j < puzzleColumn; j++) {
								if (pieceMatchedList[i][j] == 1) {
									pieceMatchedList[i][j] = 0;
									int viewId = idCheckList.get(pieceCount);
									int leftTopX = puzzlePieceLeftList[i][j];
									int leftTopY = puzzlePieceTopList[i][j];

									pieceCount++;

									PuzzleCanvas puzzleCanvas = new PuzzleCanvas(context);
									puzzleCanvas.drawNewPuzzlePiecesJoinDots(i, j,
											viewId, leftTopX, leftTopY,
											animDuration, animStartOfsset,
											pixelColor, isNeedToUpdateScore);

									animStartOfsset = animStartOfsset + 5;
								}
							}
						}

						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Runs after the new dots have had time to animate in; it resets
								// the path state and re-arms touch input.
								checkJoinDotsEndMoves();
							}
						}, animDuration + 25);
					}
				}, handlerDelay + 25);

			}
		}, 125);

	}

	/**
	 * Resets the path state and re-arms touch input, then looks for any pair of neighbouring cells
	 * whose centres show the same colour. If it finds none, it either ends the game, when removal
	 * is already used, or prompts for a long press.
	 */
	public void checkJoinDotsEndMoves() {
		idCheckList = new ArrayList<Integer>();
		startPointList = new ArrayList<PointF>();
		endPointList = new ArrayList<PointF>();
		isCountinueGameCheck = false;
		isLongClick = false;
		playTouchEventJoinDotsImage(joinDotsImageView);

		boolean talalt = false;

		for (int i = 0; i < puzzleRow; i++) {
			for (int j = 0; j < puzzleColumn; j++) {
				if (!talalt) {
					// Cell centre on the board; for example, i = 0, j = 2 with 180-pixel cells
					// gives (90, 450). Once a pair is found, no further cells are tested.
					int xPos = (i + 1) * puzzlePieceHeight - puzzlePieceHeight
							/ 2;
					int yPos = (j + 1) * puzzlePieceHeight - puzzlePieceHeight
							/ 2;
					int mainPixel = mainFrameBitmap.getPixel(xPos, yPos);

					int newXPos;
					int newYPos;

					// Neighbours are tried in the order up-left, up, up-right, right, down-right,
					// down, down-left, left; the diagonals only count in all-direction mode.
					if (isAllDirection) {
						newXPos = xPos - puzzlePieceHeight;
						newYPos = yPos - puzzlePieceHeight;
						talalt = checkPixelMoves(newXPos, newYPos, mainPixel);
					}

					if (!talalt) {
						newXPos = xPos;
						newYPos = yPos - puzzlePieceHeight;
						talalt = checkPixelMoves(newXPos, newYPos, mainPixel);
					}

					if (isAllDirection && !talalt) {
						newXPos = xPos + puzzlePieceHeight;
						newYPos = yPos - puzzlePieceHeight;
						talalt = checkPixelMoves(newXPos, newYPos, mainPixel);
					}

					if (!talalt) {
						newXPos = xPos + puzzlePieceHeight;
						newYPos = yPos;
						talalt = checkPixelMoves(newXPos, newYPos, mainPixel);
					}

					if (isAllDirection && !talalt) {
						newXPos = xPos + puzzlePieceHeight;
						newYPos = yPos + puzzlePieceHeight;
						talalt = checkPixelMoves(newXPos, newYPos, mainPixel);
					}

					if (!talalt) {
						newXPos = xPos;
						newYPos = yPos + puzzlePieceHeight;
						talalt = checkPixelMoves(newXPos, newYPos, mainPixel);
					}

					if (isAllDirection && !talalt) {
						newXPos = xPos - puzzlePieceHeight;
						newYPos = yPos + puzzlePieceHeight;
						talalt = checkPixelMoves(newXPos, newYPos, mainPixel);
					}

					if (!talalt) {
						newXPos = xPos - puzzlePieceHeight;
						newYPos = yPos;
						talalt = checkPixelMoves(newXPos, newYPos, mainPixel);
					}
				}
			}
		}

		ScaleAnimation scaleInAnimation = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleInAnimation.setInterpolator(new BounceInterpolator());
		scaleInAnimation.setDuration(1500);
		scaleInAnimation.setFillAfter(false);

		// No move is left and the removal is used up: input is removed, the score resets, and the
		// start and game-over views appear.
		if (!talalt && isOutOfLongClick) {
			joinDotsImageView.setOnTouchListener(null);
			joinDotsImageView.setOnLongClickListener(null);
			numberOfPlayedGames = 999;
			currentScore = 0l;

			if (startTextViewLayout != null)
				try {
					startTextViewLayout.setVisibility(View.VISIBLE);
				} catch (Exception e) {
				}

			if (gameOverTextViewLayout != null)
				try {
					gameOverTextView1.setText("you are out of options");
					gameOverTextView2.setText("start new game");
					gameOverTextViewLayout.setVisibility(View.VISIBLE);
					gameOverTextViewLayout.startAnimation(scaleInAnimation);
				} catch (Exception e) {
				}
			playGameOverSound();
		}

		// No move is left but the removal is still available: input stays armed from the top of
		// this method, and the message points to the long press.
		if (!talalt && !isOutOfLongClick && gameOverTextViewLayout != null)
			try {
				gameOverTextView1.setText("you are out of options");
				gameOverTextView2.setText("long click a dot to remove");
				gameOverTextViewLayout.setVisibility(View.VISIBLE);
				gameOverTextViewLayout.startAnimation(scaleInAnimation);
				playGameOverSound();
			} catch (Exception e) {
			}
	}

	/**
	 * Returns true when the point lies strictly inside the board and its pixel has the same colour
	 * as the centre pixel that was passed in; a point on or beyond an edge returns false.
	 */
	public boolean checkPixelMoves(int newXPos, int newYPos, int mainPixel) {
		boolean talalt = false;
		if (newXPos > 0 && newXPos < displayWidth && newYPos > 0
				&& newYPos < displayWidth) {
			int currentPixel = mainFrameBitmap.getPixel(newXPos, newYPos);
			if (currentPixel == mainPixel) {
				talalt = true;
			}
		}
		return talalt;
	}

	/**
	 * Bonus table by path length; for example, 5 dots give 3, 8 give 8, and 10 give 8 + (10 - 8) *
	 * 2 = 12. The bonus is added to currentScore, and a star in the stroke colour shows its value.
	 */
	public void checkForBonusJoinTheDots(int bonusPieces) {
		int bonusValue = 0;

		if (bonusPieces == 3)
			bonusValue = 1;
		if (bonusPieces == 4)
			bonusValue = 2;
		if (bonusPieces == 5)
			bonusValue = 3;
		if (bonusPieces == 6)
			bonusValue = 4;
		if (bonusPieces == 7)
			bonusValue = 6;
		if (bonusPieces == 8)
			bonusValue = 8;
		if (bonusPieces > 8)
			bonusValue = 8 + ((bonusPieces - 8) * 2);

		currentScore += bonusValue;
		Bonus bonus = new Bonus(context);
		bonus.drawBonusStar(pixelColor, "+" + Integer.toString(bonusValue), true);
		playBonusSound();
	}

	/**
	 * Adds an oval view of the given colour and size at (leftX, leftY) in playRelativeLayout, with
	 * id 1000 + plusIdCount, as a flash over a dot joined to the path.
	 */
	public void alphaDotAnimation(int dotWidthHeight, int leftX, int leftY,
			int color, int animDuration, boolean isAnimate, int plusIdCount) {
		backgroundDrawable = createGradientDrawabe(GradientDrawable.OVAL, color, color, 0, 0);
		ImageView imageView = new ImageView(context);
		RLparams = new RelativeLayout.LayoutParams(dotWidthHeight, dotWidthHeight);
		RLparams.leftMargin = leftX;
		RLparams.topMargin = leftY;
		playRelativeLayout.addView(imageView, RLparams);
		imageView.setBackground(backgroundDrawable);
		imageView.setId(1000 + plusIdCount);

		// An animated flash fades from half opacity to nothing and is removed when it ends;
		// without animation the view stays at 25% opacity and is not removed.
		if (isAnimate) {
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0);
			alphaAnimation.setDuration(animDuration);
			alphaAnimation.setInterpolator(context,
					android.R.interpolator.linear);
			alphaAnimation.setFillAfter(true);
			imageView.setAnimation(alphaAnimation);
			setAnimationListener(alphaAnimation, imageView, false);
			imageView.startAnimation(alphaAnimation);
		} else
			imageView.setAlpha(0.25f);
	}

	/**
	 * When the animation ends, the view is removed from playRelativeLayout if isNeedToHide is
	 * false; otherwise it is only set to GONE.
	 */
	public void setAnimationListener(Animation anim, final View v,
			final boolean isNeedToHide) {

		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				if (!isNeedToHide)
					playRelativeLayout.removeView(v);
				else
					v.setVisibility(View.GONE);
			}

		});
	}

	/**
	 * Fixes the falling dot at its final margins when the drop animation ends, because fillAfter
	 * is false.
	 */
	public void setBounceAnimationListener(Animation anim, final View v,
			final int leftX, final int topY) {

		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				RLparams = new RelativeLayout.LayoutParams(puzzlePieceHeight,
						puzzlePieceHeight);
				RLparams.setMargins(leftX, topY, -10000, -10000);
				v.setLayoutParams(RLparams);
			}
		});
	}

	/**
	 * Transparent overlay that draws the connect-mode stroke. The touch listeners in Play set its
	 * public fields, and invalidate triggers a redraw.
	 */
	public class JoinDotsImageView extends ImageView {

		public Paint paint;
		public PointF startPoint;
		public PointF endPoint;
		public boolean isDrawing;

		public JoinDotsImageView(Context context) {
			super(context);
			init();
		}

		/**
		 * Construction clears the shared static path state, including isOutOfLongClick, so each
		 * new overlay starts a round with removal available again.
		 */
		private void init() {
			paint = new Paint();
			paint.setColor(Color.RED);
			paint.setStyle(Paint.Style.STROKE);
			// Same stroke width as the drag-and-drop paint; for example, 22 px for 180-pixel
			// cells.
			paint.setStrokeWidth((puzzlePieceHeight - (int) (puzzlePieceHeight * 0.5)) / 4);
			paint.setAntiAlias(true);
			isOutOfLongClick = false;
			isDrawing = false;
			isLongClick = false;
			isCountinueGameCheck = false;
			idCheckList = new ArrayList<Integer>();
			startPointList = new ArrayList<PointF>();
			endPointList = new ArrayList<PointF>();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// While drawing, it draws each finished segment between consecutive dots, then the
			// live segment from the last dot to the finger; once drawing stops, nothing is drawn.
			if (isDrawing) {
				if (endPointList.size() > 0)
					for (int i = 0; i < endPointList.size(); i++)
						canvas.drawLine(startPointList.get(i).x,
								startPointList.get(i).y, endPointList.get(i).x,
								endPointList.get(i).y, paint);
				canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y,
						paint);
			}
		}
	}
}
