/*
 * Builds the settings screen on mainRelativeLayout and keeps the puzzle size, its best score and
 * the option labels in step with the user's touches. drawRowCOlumnSettings reads the saved size,
 * score and flags from mPrefs, lays out a score row, a size slider and rows of option labels, and
 * attaches their touch handlers. Touches on the slider's knob or track pass through playTouchEvent
 * into refreshProgressBar. That method moves the knob, resizes the fill drawn by ProgressLayout,
 * saves the new size and shows that size's best score. Both slider views share one set of gesture
 * fields, and drawRowCOlumnSettings must run before any touch reaches refreshProgressBar.
 */
package com.mirotix.dotfun;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Reads inherited state such as mPrefs, gameStyle, density and the display sizes; the constructor
 * sets none of these, so they must already hold values when drawRowCOlumnSettings runs.
 */
public class Settings extends DotFunActivity {

	
	LinearLayout settingsContentlayout;
	LinearLayout progressButtonlayout;
	/**
	 * Draws the track and the grey fill; refreshProgressBar pushes each new fill width into it.
	 */
	ProgressLayout progressBarLayout;
	
	TextViewTouch textViewTouch;
	
	
	/**
	 * x of the track's left end inside progressRelativeLayout; the knob position and
	 * progressLength are both measured from it.
	 */
	int leftMargin;
	
	int X, Y;
	/**
	 * Left and top of the touched view at ACTION_DOWN; only viewX is read later, as the knob's
	 * starting left.
	 */
	int viewX, viewY;
	/**
	 * Raw finger position at ACTION_DOWN; newX minus screenX is how far the finger has travelled.
	 */
	int screenX, screenY;
	/**
	 * Latest raw finger position, written on ACTION_MOVE and ACTION_UP.
	 */
	int newX, newY;
	
	/**
	 * Pixels of fill per puzzle size; must be nonzero before refreshProgressBar divides by it.
	 */
	int progressStep;
	/**
	 * Fill width in pixels from the track's left end, kept between 0 and progressWidth by
	 * refreshProgressBar and mapped to a size as progressLength/progressStep + 2.
	 */
	int progressLength;
	
	Context context;
	
	/**
	 * Stores only the context; every view is built later, in drawRowCOlumnSettings.
	 */
	public Settings(Context context) {

		this.context= context;
	}

	
	/**
	 * Reads the saved settings and builds the whole screen top to bottom: score row, slider, mode
	 * row, direction row, then sound and vibration row. It also sets currentWindow to SETTINGS and
	 * hides the menu icon. Each call adds a fresh settingsmainLayout to mainRelativeLayout and
	 * replaces the shared view fields.
	 */
	public void drawRowCOlumnSettings(){
		
		// Created first so that each option label below can be handed to it with its own constant.
		textViewTouch = new TextViewTouch(context);
		
		menuIconLayout.setVisibility(View.GONE);
		currentWindow=SETTINGS;
		
		// Size 6 is used when no size has been saved yet.
		puzzleRow = mPrefs.getInt("puzzleRow", 6);
		
		// Best scores are stored per size: drag mode uses key puzzleRow plus the size, falling
		// back to nAScore, while join mode appends the direction constant and falls back to 0. In
		// drag mode, size 6 reads key puzzleRow6.
		if(gameStyle.equals(DRAGANDDROP)) 	{ topScore=mPrefs.getLong("puzzleRow"+Integer.toString(puzzleRow), nAScore);}
		if(gameStyle.equals(CONNECT)) 	{
			if(isAllDirection){ topScore = mPrefs.getLong("puzzleRow"+Integer.toString(puzzleRow)+ALLDIRECTION,0L);}
			else{ topScore = mPrefs.getLong("puzzleRow"+Integer.toString(puzzleRow)+HORIZONTALVERTICAL,0L); }
			}
		
		
		isVibrate=mPrefs.getBoolean("isVibrate", true);
		isAllDirection=mPrefs.getBoolean("isAllDirection", false);
		isPlayGameSounds=mPrefs.getBoolean("isPlayGameSounds", true);

		
		settingsmainLayout = new LinearLayout(context);
		RLparams = new RelativeLayout.LayoutParams(displayWidth,displayWidth);
		RLparams.leftMargin = 0;
		// Square panel as wide as the screen, centred vertically: with height 1920 and width 1080
		// its top is 960 - 540 = 420.
		RLparams.topMargin= displayHeight/2-(displayWidth)/2;
		mainRelativeLayout.addView(settingsmainLayout,RLparams);
		settingsmainLayout.setOrientation(LinearLayout.VERTICAL);
		settingsmainLayout.setGravity(Gravity.CENTER);
		
		settingsContentlayout = new LinearLayout(context);
		LLParams = new LinearLayout.LayoutParams(displayWidth, LayoutParams.WRAP_CONTENT);
		settingsmainLayout.addView(settingsContentlayout,LLParams);
		settingsContentlayout.setOrientation(LinearLayout.VERTICAL);
		settingsContentlayout.setGravity(Gravity.CENTER);

		
		linearLayout =new LinearLayout(context);
		LLParams = new LinearLayout.LayoutParams(displayWidth, textMenuPieceHeight);
		settingsContentlayout.addView(linearLayout,LLParams);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER);
		
		backgroundDrawable = createGradientDrawabe(GradientDrawable.RECTANGLE, Color.TRANSPARENT, darkGrayColor, 1, (int)(10*density));
		
		LinearLayout topScoreLayout = new LinearLayout(context);
		LLParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearLayout.addView(topScoreLayout,LLParams);
		topScoreLayout.setOrientation(LinearLayout.HORIZONTAL);
		topScoreLayout.setGravity(Gravity.CENTER);
		topScoreLayout.setBackground(backgroundDrawable);
		
		String puzzleSizeText="";
		String puzzleSizeText2;
		// Drag mode shows a record time, with the part from timeMilisToMilisString drawn smaller
		// in topScoretextView2; join mode shows a plain score and leaves the second text empty.
		if(gameStyle.equals(DRAGANDDROP)) 	{	
			puzzleSizeText=Integer.toString(puzzleRow)+" x "+Integer.toString(puzzleRow)+" - record time: "+ timeMilisToHoursMinutesString(topScore);
			puzzleSizeText2=timeMilisToMilisString(topScore);
			}
		else 	{
			puzzleSizeText=Integer.toString(puzzleRow)+" x "+Integer.toString(puzzleRow)+" - top scroe: "+ Long.toString(topScore);
			puzzleSizeText2="";
			}
		
		
		
		topScoretextView = new TextView(context);
		LLParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		topScoreLayout.addView(topScoretextView,LLParams);
		topScoretextView.setGravity(Gravity.CENTER);
		// Size is in sp, scaled from menuTextHeight; the trailing part below uses 0.65 of it.
		topScoretextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (menuTextHeight*0.90));
		topScoretextView.setTypeface(quickSandLight);
		topScoretextView.setTextColor(darkGrayColor);
		topScoretextView.setText(puzzleSizeText);
		// Left padding only here and right padding only on the second view, so the two texts sit
		// together inside one frame.
		topScoretextView.setPadding((int)(10*density), (int)(5*density), 0, (int)(5*density));
		
		topScoretextView2 = new TextView(context);
		LLParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		topScoreLayout.addView(topScoretextView2,LLParams);
		topScoretextView2.setGravity(Gravity.CENTER);
		topScoretextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (menuTextHeight*0.65));
		topScoretextView2.setTypeface(quickSandLight);
		topScoretextView2.setTextColor(darkGrayColor);
		topScoretextView2.setText(puzzleSizeText2);
		topScoretextView2.setPadding(0, (int)(5*density), (int)(10*density), (int)(5*density));
		
		
		
		progressRelativeLayout = new RelativeLayout(context);
		LLParams = new LinearLayout.LayoutParams(displayWidth, progressButtonheight);
		settingsContentlayout.addView(progressRelativeLayout,LLParams);
		
		
		// The slider track spans 4/5 of the width, and leftMargin centres it. With displayWidth
		// 1080, the track is 864 wide, leftMargin is 108 and progressStep is 48.
		progressWidth=displayWidth-displayWidth/5;
		leftMargin = (displayWidth-progressWidth)/2;
		// One step of the bar is 1/18 of the track. This gives sizes 2 to 20 when it is read back
		// in refreshProgressBar. progressStep must be nonzero, because puzzleRow is later
		// divided by it.
		progressStep=progressWidth/18;
		// The initial fill matches the saved size by inverting refreshProgressBar's mapping: size
		// 6 with step 48 gives 6*48 - 2*48 = 192.
		progressLength = (puzzleRow)*progressStep;
		progressLength = progressLength-progressStep*2;
		
		// Built after progressLength is set, because ProgressLayout copies it into its fill
		// rectangle in its constructor.
		progressBarLayout = new ProgressLayout(context);
		RLparams = new RelativeLayout.LayoutParams(progressWidth,progressHeight);
		RLparams.leftMargin = leftMargin;
		// Centres the thin track vertically within the row of height progressButtonheight.
		RLparams.topMargin= progressButtonheight/2-progressHeight/2;
		progressRelativeLayout.addView(progressBarLayout, RLparams);	
		// A ViewGroup skips onDraw while it has no background; a transparent one lets
		// ProgressLayout draw the track.
		progressBarLayout.setBackgroundColor(Color.TRANSPARENT);
		// false marks the track, so a touch jumps the knob to the finger instead of moving it by
		// finger travel.
		playTouchEvent(progressBarLayout,false);
		
		progressButtonlayout = new LinearLayout(context);
		RLparams = new RelativeLayout.LayoutParams(progressButtonheight, progressButtonheight);
		// Centres the knob on the fill's end: with leftMargin 108, fill 192 and knob 120, its left
		// is 108 + 192 - 60 = 240.
		RLparams.leftMargin=leftMargin+progressLength-progressButtonheight/2;
		RLparams.topMargin = 0;
		backgroundDrawable = createGradientDrawabe(GradientDrawable.OVAL, Color.GRAY, Color.WHITE, (int)(2*density), (int)(10*density));
		// Added after the track, so the knob sits above it until a touch brings the track to
		// front.
		progressRelativeLayout.addView(progressButtonlayout, RLparams);	
		progressButtonlayout.setBackground(backgroundDrawable);
		playTouchEvent(progressButtonlayout,true);
		
		
		linearLayout =new LinearLayout(context);
		LLParams = new LinearLayout.LayoutParams(displayWidth, textMenuPieceHeight);
		settingsContentlayout.addView(linearLayout,LLParams);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER);
		
		LinearLayout dragDropLayout = new LinearLayout(context);
		LLParams = new LinearLayout.LayoutParams(displayWidth/2, textMenuPieceHeight);
		linearLayout.addView(dragDropLayout,LLParams);
		dragDropLayout.setOrientation(LinearLayout.HORIZONTAL);
		dragDropLayout.setGravity(Gravity.CENTER);
		
		// The first character marks the choice: a filled circle on the selected mode, a hollow one
		// on the other.
		if(gameStyle.equals(DRAGANDDROP)){ puzzleSizeText="\u25CF Drag the dots"; }
		else{ puzzleSizeText="\u25CB Drag the dots";}
		backgroundDrawable = createGradientDrawabe(GradientDrawable.RECTANGLE, Color.TRANSPARENT, darkGrayColor, 1, (int)(10*density));
		
		dragDropTextView = new TextView(context);
		// The label is displayWidth/2.5 wide inside a half-width cell, leaving a gap between the
		// paired labels: 432 of 540 pixels at width 1080.
		LLParams = new LinearLayout.LayoutParams((int)(displayWidth/2.5), LayoutParams.WRAP_CONTENT);
		dragDropLayout.addView(dragDropTextView,LLParams);
		dragDropTextView.setGravity(Gravity.CENTER);
		dragDropTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (menuTextHeight*0.8));
		dragDropTextView.setTypeface(quickSandLight);
		dragDropTextView.setTextColor(darkGrayColor);
		dragDropTextView.setText(puzzleSizeText);
		dragDropTextView.setBackground(backgroundDrawable);
		dragDropTextView.setPadding((int)(5*density), (int)(5*density), (int)(5*density), (int)(5*density));
		// Each label is registered with its own constant, which TextViewTouch receives along with
		// the view.
		textViewTouch.playTouchEvenetTextViews(dragDropTextView,DRAGANDDROP);
		
		LinearLayout tapTheCircleLayout = new LinearLayout(context);
		LLParams = new LinearLayout.LayoutParams(displayWidth/2, textMenuPieceHeight);
		linearLayout.addView(tapTheCircleLayout,LLParams);
		tapTheCircleLayout.setOrientation(LinearLayout.HORIZONTAL);
		tapTheCircleLayout.setGravity(Gravity.CENTER);
		
		if(gameStyle.equals(CONNECT)){ puzzleSizeText="\u25CF Join the dots"; }
		else{ puzzleSizeText="\u25CB Join the dots"; }
		backgroundDrawable = createGradientDrawabe(GradientDrawable.RECTANGLE, Color.TRANSPARENT, darkGrayColor, 1, (int)(10*density));
		
		tapTheCircleTextView = new TextView(context);
		LLParams = new LinearLayout.LayoutParams((int)(displayWidth/2.5), LayoutParams.WRAP_CONTENT);
		tapTheCircleLayout.addView(tapTheCircleTextView,LLParams);
		tapTheCircleTextView.setGravity(Gravity.CENTER);
		tapTheCircleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (menuTextHeight*0.8));
		tapTheCircleTextView.setTypeface(quickSandLight);
		tapTheCircleTextView.setTextColor(darkGrayColor);
		tapTheCircleTextView.setBackground(backgroundDrawable);
		tapTheCircleTextView.setText(puzzleSizeText);
		tapTheCircleTextView.setPadding((int)(5*density), (int)(5*density), (int)(5*density), (int)(5*density));
		textViewTouch.playTouchEvenetTextViews(tapTheCircleTextView,CONNECT);
		
		
		directionLayout =new LinearLayout(context);
		LLParams = new LinearLayout.LayoutParams(displayWidth, textMenuPieceHeight);
		// Outside join mode the direction row is still built but given zero height, so its labels
		// exist yet take no space.
		if(gameStyle.equals(CONNECT)){LLParams.height=textMenuPieceHeight;}
		else{LLParams.height=0;}
		settingsContentlayout.addView(directionLayout,LLParams);
		directionLayout.setOrientation(LinearLayout.HORIZONTAL);
		directionLayout.setGravity(Gravity.CENTER);
		
		LinearLayout horizontalVerticalLayout = new LinearLayout(context);
		LLParams = new LinearLayout.LayoutParams(displayWidth/2, textMenuPieceHeight);
		directionLayout.addView(horizontalVerticalLayout,LLParams);
		horizontalVerticalLayout.setOrientation(LinearLayout.HORIZONTAL);
		horizontalVerticalLayout.setGravity(Gravity.CENTER);
		
		// The two direction labels always show opposite marks, both chosen from isAllDirection.
		if(!isAllDirection){ puzzleSizeText="\u25CF Horiz./Vert."; }
		else{ puzzleSizeText="\u25CB Horiz./Vert.";}
		backgroundDrawable = createGradientDrawabe(GradientDrawable.RECTANGLE, Color.TRANSPARENT, darkGrayColor, 1, (int)(10*density));
		

		horizontalVerticaltextView = new TextView(context);
		LLParams = new LinearLayout.LayoutParams((int)(displayWidth/2.5), LayoutParams.WRAP_CONTENT);
		horizontalVerticalLayout.addView(horizontalVerticaltextView,LLParams);
		horizontalVerticaltextView.setGravity(Gravity.CENTER);
		horizontalVerticaltextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (menuTextHeight*0.8));
		horizontalVerticaltextView.setTypeface(quickSandLight);
		horizontalVerticaltextView.setTextColor(darkGrayColor);
		horizontalVerticaltextView.setText(puzzleSizeText);
		horizontalVerticaltextView.setBackground(backgroundDrawable);
		horizontalVerticaltextView.setPadding((int)(5*density), (int)(5*density), (int)(5*density), (int)(5*density));
		textViewTouch.playTouchEvenetTextViews(horizontalVerticaltextView,HORIZONTALVERTICAL);
		
		LinearLayout allDirectionLayout = new LinearLayout(context);
		LLParams = new LinearLayout.LayoutParams(displayWidth/2, textMenuPieceHeight);
		directionLayout.addView(allDirectionLayout,LLParams);
		allDirectionLayout.setOrientation(LinearLayout.HORIZONTAL);
		allDirectionLayout.setGravity(Gravity.CENTER);
		
		if(isAllDirection){ puzzleSizeText="\u25CF All direction"; }
		else{ puzzleSizeText="\u25CB All direction";}
		backgroundDrawable = createGradientDrawabe(GradientDrawable.RECTANGLE, Color.TRANSPARENT, darkGrayColor, 1, (int)(10*density));

		allDirectiontextView = new TextView(context);
		LLParams = new LinearLayout.LayoutParams((int)(displayWidth/2.5), LayoutParams.WRAP_CONTENT);
		allDirectionLayout.addView(allDirectiontextView,LLParams);
		allDirectiontextView.setGravity(Gravity.CENTER);
		allDirectiontextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (menuTextHeight*0.8));
		allDirectiontextView.setTypeface(quickSandLight);
		allDirectiontextView.setTextColor(darkGrayColor);
		allDirectiontextView.setBackground(backgroundDrawable);
		allDirectiontextView.setText(puzzleSizeText);
		allDirectiontextView.setPadding((int)(5*density), (int)(5*density), (int)(5*density), (int)(5*density));
		textViewTouch.playTouchEvenetTextViews(allDirectiontextView,ALLDIRECTION);

		
		linearLayout =new LinearLayout(context);
		LLParams = new LinearLayout.LayoutParams(displayWidth, textMenuPieceHeight);
		settingsContentlayout.addView(linearLayout,LLParams);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER);
		
		
		LinearLayout gameSoundLayout = new LinearLayout(context);
		LLParams = new LinearLayout.LayoutParams(displayWidth/2, textMenuPieceHeight);
		linearLayout.addView(gameSoundLayout,LLParams);
		gameSoundLayout.setOrientation(LinearLayout.HORIZONTAL);
		gameSoundLayout.setGravity(Gravity.CENTER);
		
		
		if(isPlayGameSounds) {  puzzleSizeText="\u25CF Sound effects"; }
		else{ puzzleSizeText="\u25CB Sound effects";}
		backgroundDrawable = createGradientDrawabe(GradientDrawable.RECTANGLE, Color.TRANSPARENT, darkGrayColor, 1, (int)(10*density));
		
		
		gameSoundtextView = new TextView(context);
		LLParams = new LinearLayout.LayoutParams((int)(displayWidth/2.5), LayoutParams.WRAP_CONTENT);
		gameSoundLayout.addView(gameSoundtextView,LLParams);
		gameSoundtextView.setGravity(Gravity.CENTER);
		gameSoundtextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (menuTextHeight*0.8));
		gameSoundtextView.setTypeface(quickSandLight);
		gameSoundtextView.setTextColor(darkGrayColor);
		gameSoundtextView.setText(puzzleSizeText);
		gameSoundtextView.setBackground(backgroundDrawable);
		gameSoundtextView.setPadding((int)(5*density), (int)(5*density), (int)(5*density), (int)(5*density));
		textViewTouch.playTouchEvenetTextViews(gameSoundtextView,SOUNDS);
		
		LinearLayout vibrateLayout = new LinearLayout(context);
		LLParams = new LinearLayout.LayoutParams(displayWidth/2, textMenuPieceHeight);
		linearLayout.addView(vibrateLayout,LLParams);
		vibrateLayout.setOrientation(LinearLayout.HORIZONTAL);
		vibrateLayout.setGravity(Gravity.CENTER);
		
		
		if(isVibrate) {  puzzleSizeText="\u25CF Vibration"; }
		else{ puzzleSizeText="\u25CB Vibration";}
		backgroundDrawable = createGradientDrawabe(GradientDrawable.RECTANGLE, Color.TRANSPARENT, darkGrayColor, 1, (int)(10*density));
		
		
		vibrateTextView = new TextView(context);
		LLParams = new LinearLayout.LayoutParams((int)(displayWidth/2.5), LayoutParams.WRAP_CONTENT);
		vibrateLayout.addView(vibrateTextView,LLParams);
		vibrateTextView.setGravity(Gravity.CENTER);
		vibrateTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (menuTextHeight*0.8));
		vibrateTextView.setTypeface(quickSandLight);
		vibrateTextView.setTextColor(darkGrayColor);
		vibrateTextView.setBackground(backgroundDrawable);
		vibrateTextView.setText(puzzleSizeText);
		vibrateTextView.setPadding((int)(5*density), (int)(5*density), (int)(5*density), (int)(5*density));
		textViewTouch.playTouchEvenetTextViews(vibrateTextView,VIBRATE);
		
	}
	
	
	/**
	 * Attaches a listener that turns raw finger positions into slider updates; isButton is true
	 * for the knob and false for the track. Both views write the same gesture fields, so a move is
	 * measured from whichever view last saw ACTION_DOWN.
	 */
	public void playTouchEvent(final View newView, final boolean isButton){
		
		newView.setOnTouchListener(new View.OnTouchListener(){
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Raises the touched view above its siblings; refreshProgressBar raises the knob
				// again afterwards.
				v.bringToFront();
				

			    int action = event.getAction();
			    switch (action) {
			    case MotionEvent.ACTION_DOWN:
			        //get x and y coordinates
			        screenX = (int) event.getRawX();
			        screenY = (int) event.getRawY();

			        //remember the starting position of the view
			        viewX = v.getLeft();
			        viewY = v.getTop();
			        break;
			    case MotionEvent.ACTION_UP:
			    	newX = (int) event.getRawX();
			    	newY = (int) event.getRawY();
			    	// UP is handled like MOVE, so the last position reached is applied and saved
			    	// when the finger lifts.
			    	refreshProgressBar(newView, isButton);
			        break;
			    case MotionEvent.ACTION_MOVE:
			    	newX = (int) event.getRawX();
			    	newY = (int) event.getRawY();
			    	refreshProgressBar(newView, isButton);
			        break;
			    default:
			        break;
			    }
				
				// Returning true for ACTION_DOWN keeps the rest of the gesture coming to this
				// listener; without it no MOVE or UP would arrive.
				return true;
			}
			
		});
		
	}
	
	 /**
	  * Maps the latest finger position to a knob position and fill width, then to a puzzle size
	  * that it saves and shows with that size's best score. The track case reads raw newX as an x
	  * inside progressRelativeLayout, so the two agree when that layout starts at the screen's
	  * left edge.
	  */
	 private void refreshProgressBar(View newView,boolean isButton) {
		// Update the layout based on motion events...
					RLparams = new RelativeLayout.LayoutParams(progressButtonheight, progressButtonheight);
					// The large negative right and bottom margins stop RelativeLayout from
					// shrinking the fixed-size knob when its left margin pushes it near the right
					// edge.
					RLparams.setMargins(viewX+(newX-screenX), 0, -10000, -10000);
					// The fill ends at the knob's centre: starting at left 240 and dragging 96
					// pixels gives 336 - 108 + 60 = 288, which is size 8.
					progressLength=viewX+(newX-screenX)-leftMargin+progressButtonheight/2;
					
					
					// Clamps by the knob's left edge rather than its centre; a left of 100 with
					// leftMargin 108 pins the fill at 0, which is size 2.
					if(viewX+(newX-screenX) < leftMargin){ 
						RLparams.setMargins(leftMargin-progressButtonheight/2, 0, -10000, -10000);
						progressLength=0;
						}
					
					// The limit is 95% of the track's right end measured from the layout's edge,
					// (108 + 864) * 0.95 = 923.4; past it the fill is full, giving size 20.
					if(viewX+(newX-screenX) > (leftMargin+progressWidth)*0.95){ 
						RLparams.setMargins(leftMargin+progressWidth-progressButtonheight/2, 0, -10000, -10000);
						progressLength=progressWidth;
						}
					
					// For taps on the track, the raw touch x is used directly in place of the drag
					// clamps above, kept within the track's ends.
					if(!isButton){
						// A touch at x 500 with leftMargin 108 gives fill 392 and size 392/48 + 2
						// = 10.
						RLparams.setMargins(Math.max(leftMargin, Math.min(leftMargin+progressWidth, newX))-progressButtonheight/2, 0, -10000, -10000);
						progressLength=Math.max(0, Math.min(progressWidth, newX-leftMargin));
						}
						
					progressButtonlayout.setLayoutParams(RLparams);
					
					progressBarLayout.setProgressWidth(progressLength);
					// setProgressWidth only swaps the fill rectangle; invalidate schedules the
					// redraw that shows it.
					progressBarLayout.invalidate();
					
					// Raised again because a touch on the track brought the track above the knob.
					progressButtonlayout.bringToFront();
					
					// each step of the bar adds one row, starting from 2
					puzzleRow=(progressLength/progressStep)+2;
					
					
					// Saved on every move and on lift, so the stored size follows the knob; commit
					// writes before returning.
					SharedPreferences.Editor editor=mPrefs.edit();
					editor.putInt("puzzleRow", puzzleRow); 
					editor.commit();
					
					// Same key scheme as drawRowCOlumnSettings, so the score shown belongs to the
					// size just chosen.
					if(gameStyle.equals(DRAGANDDROP)) 	{ topScore=mPrefs.getLong("puzzleRow"+Integer.toString(puzzleRow), nAScore);}
					if(gameStyle.equals(CONNECT)) 	{
						if(isAllDirection){ topScore = mPrefs.getLong("puzzleRow"+Integer.toString(puzzleRow)+ALLDIRECTION,0L);}
						else{ topScore = mPrefs.getLong("puzzleRow"+Integer.toString(puzzleRow)+HORIZONTALVERTICAL,0L); }
						}
					
					String puzzleSizeText="";
					String puzzleSizeText2;
					if(gameStyle.equals(DRAGANDDROP)) 	{	
						puzzleSizeText=Integer.toString(puzzleRow)+" x "+Integer.toString(puzzleRow)+" - record time: "+ timeMilisToHoursMinutesString(topScore);
						puzzleSizeText2=timeMilisToMilisString(topScore);
						}
					else 	{
						puzzleSizeText=Integer.toString(puzzleRow)+" x "+Integer.toString(puzzleRow)+" - top scroe: "+ Long.toString(topScore);
						puzzleSizeText2="";
						}
					
					
					topScoretextView.setText(puzzleSizeText);
					topScoretextView2.setText(puzzleSizeText2);
					
	 }
	
	 /**
	  * Inner, not static, so it reads progressWidth, progressHeight and progressLength of the
	  * enclosing Settings when built and when drawing. rect is the whole track and rect2 the grey
	  * fill from its left end.
	  */
	 public class ProgressLayout extends LinearLayout{

		    private final Paint paint = new Paint();
		    private RectF rect;
		    private RectF rect2;

		    public ProgressLayout(Context context) {
		        super(context);
		        paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.FILL);
				paint.setStrokeWidth(progressHeight);
				rect =new RectF(0, 0,
						progressWidth, progressHeight);
				rect2 =new RectF(0, 0,
						progressLength, progressHeight);
		    }

		    @Override
		    protected void onDraw(Canvas canvas) {
		        super.onDraw(canvas);
		        
		        paint.setColor(Color.rgb(230, 230, 230));
		        // A corner radius of half the height rounds both ends of the track and fill into
		        // half circles.
		        canvas.drawRoundRect(rect, progressHeight/2, progressHeight/2, paint);
		        paint.setColor(Color.GRAY);
		        canvas.drawRoundRect(rect2, progressHeight/2, progressHeight/2, paint);
		    
		    }

		    /**
		     * The parameter hides the outer progressLength; only the fill rectangle changes, so
		     * the caller must invalidate to see it.
		     */
		    public void setProgressWidth(int progressLength) {
		        rect2 =new RectF(0, 0,
		        		progressLength, progressHeight);
		    }
		}

	
	
}
