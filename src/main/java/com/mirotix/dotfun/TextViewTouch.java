/*
 * Gives menu text views press feedback and, when the finger lifts over a view, runs the menu
 * action picked by its tag. A press shows white text on a gray rectangle. Lifting, moving off the
 * view or a cancel sets tagged views back to dark gray text on a transparent rectangle. The
 * actions change fields of DotFunActivity (game style, sound, vibration and direction flags, top
 * score), rewrite the related labels and commit the choice to shared preferences. Only the
 * vertical position is tested against the view's screen location.
 */
package com.mirotix.dotfun;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextViewTouch extends DotFunActivity {
	
	/**
	 * Kept for building Play and starting a game when the START tag is released.
	 */
	Context context;
	
	public TextViewTouch(Context context) {
		this.context = context;
	}

	/**
	 * Tag picks both the look and the action. A tag outside the listed constants gets the pressed
	 * look, but on release it only reapplies whatever backgroundDrawable last held.
	 */
	public void playTouchEvenetTextViews(final TextView layout, final String Tag) {
		layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
				case MotionEvent.ACTION_DOWN:
					loc = new int[2];
					// Pressed state: the last argument is 10 times density, so it scales with the
					// screen, e.g. 20 px at density 2.0.
					backgroundDrawable = createGradientDrawabe(
							GradientDrawable.RECTANGLE, Color.rgb(128, 128, 128), Color.TRANSPARENT, 1,
							(int) (10 * density));
					layout.setTextColor(Color.WHITE);
					layout.setBackground(backgroundDrawable);
					break;
				case MotionEvent.ACTION_UP:
					// Raw Y is a screen coordinate, the same space getLocationOnScreen fills. For
					// a view with top 400 and height 120, lifting at 450 runs the action and
					// lifting at 530 does not.
					moveY = (int)(event.getRawY());
					loc = new int[2];
					layout.getLocationOnScreen(loc);
					if (Tag.equals(START) || Tag.equals(DRAGANDDROP) || Tag.equals(CONNECT) || Tag.equals(BOUNCEANIMATION) || Tag.equals(VIBRATE) || Tag.equals(HORIZONTALVERTICAL) || Tag.equals(ALLDIRECTION) || Tag.equals(SOUNDS)) {
						backgroundDrawable = createGradientDrawabe(
								GradientDrawable.RECTANGLE, Color.TRANSPARENT, darkGrayColor, 1,
								(int) (10 * density));
						layout.setTextColor(darkGrayColor);
					}
					layout.setBackground(backgroundDrawable);
					// Only act when the finger is released over the view
					if (loc[1] <= moveY && moveY <= loc[1] + layout.getHeight()){
						if (Tag.equals(START)) {
							Play    play = new Play(context);
							play.startGame(context);
						}
						if (Tag.equals(DRAGANDDROP)) {
							gameStyle = DRAGANDDROP;
							dragDropTextView.setText("\u25cf Drag the dots");
							tapTheCircleTextView.setText("\u25cb Join the dots");
							// Drag records are keyed by grid size alone, e.g. "puzzleRow4",
							// default nAScore, and are shown as a time.
							topScore = mPrefs.getLong("puzzleRow"+Integer.toString(puzzleRow), nAScore);
							String text = Integer.toString(puzzleRow) + " x " + Integer.toString(puzzleRow) + " - record time: " + timeMilisToHoursMinutesString(topScore);
							String text2 =  timeMilisToMilisString(topScore);
							topScoretextView.setText(text);
							topScoretextView2.setText(text2);
							// A height of 0 hides the direction options while dragging. CONNECT
							// gives them textMenuPieceHeight again.
							LLParams = new LinearLayout.LayoutParams(
									displayWidth, 0);	
							directionLayout.setLayoutParams(LLParams);
							directionLayout.requestLayout();
							directionLayout.invalidate();
							// commit writes at once, so the chosen style is stored before any
							// later step reads preferences.
							SharedPreferences.Editor editor = mPrefs.edit();
							editor.putString("gameStyle", gameStyle );
							editor.commit();
							colorsToList();
						}
						if (Tag.equals(CONNECT)) {
							gameStyle = CONNECT;
							dragDropTextView.setText("\u25cb Drag the dots");
							tapTheCircleTextView.setText("\u25cf Join the dots");
							// Connect records are kept apart per direction mode by adding
							// ALLDIRECTION or HORIZONTALVERTICAL to the key, default 0.
							if (isAllDirection) {
								topScore = mPrefs.getLong("puzzleRow"+Integer.toString(puzzleRow)+ALLDIRECTION, 0);
							} else {
								topScore = mPrefs.getLong("puzzleRow"+Integer.toString(puzzleRow)+HORIZONTALVERTICAL, 0);
							}
							String text = Integer.toString(puzzleRow) + " x " + Integer.toString(puzzleRow) + " - top scroe: " + Long.toString(topScore);
							topScoretextView.setText(text);
							topScoretextView2.setText("");
							LLParams = new LinearLayout.LayoutParams(
									displayWidth, textMenuPieceHeight);	
							directionLayout.setLayoutParams(LLParams);
							directionLayout.requestLayout();
							directionLayout.invalidate();
							SharedPreferences.Editor editor = mPrefs.edit();
							editor.putString("gameStyle", gameStyle );
							editor.commit();
							colorsToList();
						}
						if (Tag.equals(SOUNDS)) {
							// Each tap flips the flag; a filled circle marks on and a hollow one
							// off, and the new value is stored.
							if (isPlayGameSounds) {
								isPlayGameSounds = false;
								gameSoundtextView.setText("\u25cb Sound effects");
							} else {
								isPlayGameSounds = true;
								gameSoundtextView.setText("\u25cf Sound effects");
							}
							SharedPreferences.Editor editor = mPrefs.edit();
							editor.putBoolean("isPlayGameSounds", isPlayGameSounds );
							editor.commit();				
						}
						if (Tag.equals(VIBRATE)) {
							// Same toggle pattern as sound, stored under "isVibrate".
							if (isVibrate) {
								isVibrate = false;
								vibrateTextView.setText("\u25cb Vibration");
							} else {
								isVibrate = true;
								vibrateTextView.setText("\u25cf Vibration");
							}
							SharedPreferences.Editor editor = mPrefs.edit();
							editor.putBoolean("isVibrate", isVibrate );
							editor.commit();				
						}
						if (Tag.equals(HORIZONTALVERTICAL)) {
							isAllDirection = false;
							horizontalVerticaltextView.setText("\u25cf Horiz./Vert.");
							allDirectiontextView.setText("\u25cb All direction");
							// The flag was just set to false, so this always reads the
							// HORIZONTALVERTICAL key.
							if (isAllDirection) {
								topScore = mPrefs.getLong("puzzleRow"+Integer.toString(puzzleRow)+ALLDIRECTION, 0);
							} else {
								topScore = mPrefs.getLong("puzzleRow"+Integer.toString(puzzleRow)+HORIZONTALVERTICAL, 0);
							}
							String text = Integer.toString(puzzleRow) + " x " + Integer.toString(puzzleRow) + " - top scroe: " + Long.toString(topScore);
							topScoretextView.setText(text);
							topScoretextView2.setText("");
							SharedPreferences.Editor editor = mPrefs.edit();
							editor.putBoolean("isAllDirection", isAllDirection );
							editor.commit();				
						}
						if (Tag.equals(ALLDIRECTION)) {
							isAllDirection = true;
							horizontalVerticaltextView.setText("\u25cb Horiz./Vert.");
							allDirectiontextView.setText("\u25cf All direction");
							// The flag was just set to true, so this always reads the ALLDIRECTION
							// key.
							if (isAllDirection) {
								topScore = mPrefs.getLong("puzzleRow"+Integer.toString(puzzleRow)+ALLDIRECTION, 0);
							} else {
								topScore = mPrefs.getLong("puzzleRow"+Integer.toString(puzzleRow)+HORIZONTALVERTICAL, 0);
							}
							String text = Integer.toString(puzzleRow) + " x " + Integer.toString(puzzleRow) + " - top scroe: " + Long.toString(topScore);
							topScoretextView.setText(text);
							topScoretextView2.setText("");
							SharedPreferences.Editor editor = mPrefs.edit();
							editor.putBoolean("isAllDirection", isAllDirection );
							editor.commit();
							colorsToList();
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					moveY = (int)(event.getRawY());
					loc = new int[2];
					v.getLocationOnScreen(loc);
					// While the finger stays within the view's height the pressed look is kept.
					// Once it leaves, the tagged views revert, so the change shows before release.
					if (loc[1] <= moveY && moveY <= loc[1] + v.getHeight()){
					}else{
						if (Tag.equals(START) || Tag.equals(DRAGANDDROP) || Tag.equals(CONNECT) || Tag.equals(BOUNCEANIMATION) || Tag.equals(VIBRATE) || Tag.equals(HORIZONTALVERTICAL) || Tag.equals(ALLDIRECTION) || Tag.equals(SOUNDS)) {
							backgroundDrawable = createGradientDrawabe(
									GradientDrawable.RECTANGLE, Color.TRANSPARENT, darkGrayColor, 1,
									(int) (10 * density));
							layout.setTextColor(darkGrayColor);
						}
						layout.setBackground(backgroundDrawable);
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					// A cancelled gesture only restores the normal look and runs no action.
					if (Tag.equals(START) || Tag.equals(DRAGANDDROP) || Tag.equals(CONNECT) || Tag.equals(BOUNCEANIMATION) || Tag.equals(VIBRATE) || Tag.equals(HORIZONTALVERTICAL) || Tag.equals(ALLDIRECTION) || Tag.equals(SOUNDS)) {
						backgroundDrawable = createGradientDrawabe(
								GradientDrawable.RECTANGLE, Color.TRANSPARENT, darkGrayColor, 1,
								(int) (10 * density));
						layout.setTextColor(darkGrayColor);
					}
					layout.setBackground(backgroundDrawable);
					break;
                }                  
                // Returning true claims the gesture from ACTION_DOWN on, so this listener goes on
                // to receive the MOVE, UP and CANCEL events.
                return true;
            }
        });
	}
}
