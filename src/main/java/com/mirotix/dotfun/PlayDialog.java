package com.mirotix.dotfun;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PlayDialog extends Play {
	//Class to draw a dialog and manage user interraction with dialog contents
	Context context;
	/**
	 * super(context) lets Play set up the fields shared here; the context is kept for creating
	 * every view below.
	 */
	public PlayDialog(Context context) {
		super(context);
		this.context = context;
	}
	public void drawDialog(){
		//Draw dialog view and textViews. Decorate them with drawables.
		//dialogLinearLayout is a displayWidth sized square centered vertically;
		//by making its vissibility GONE it's like it does not exist.
		//dialogContentLinearLayout contains the actual content surrounded by a border
		dialogLinearLayout = new LinearLayout(context);
		RLparams = new RelativeLayout.LayoutParams(
				displayWidth, displayWidth);
		// Centres the square vertically: with displayHeight 1920 and displayWidth 1080 the top
		// margin is 960-540=420, so the square spans 420 to 1500.
		RLparams.topMargin = displayHeight/2-displayWidth/2;
		RLparams.leftMargin = 0;
		playRelativeLayout.addView(dialogLinearLayout, RLparams);
		dialogLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		dialogLinearLayout.setBackgroundColor(Color.TRANSPARENT);
		dialogLinearLayout.setGravity(Gravity.CENTER);
		// While GONE the container takes no space and gets no touches, until animateInDialog shows
		// it.
		dialogLinearLayout.setVisibility(View.GONE);
		dialogContentLinearLayout = new LinearLayout(context);
		LLParams = new LinearLayout.LayoutParams(
			     LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialogLinearLayout.addView(dialogContentLinearLayout, LLParams);
		dialogContentLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		dialogContentLinearLayout.setGravity(Gravity.CENTER);
		//----------------------------add Yes textView-------------------------------------------
		backgroundDrawable= createGradientDrawabe(
				GradientDrawable.OVAL, Color.WHITE, greenColor,
				(int)(1*density), 0);
		yesTextView = new TextView(context);
		// Views are added in call order, so the horizontal row reads Yes, message, No.
		addTextviewsToDialog(yesTextView,"Yes",backgroundDrawable,true);
		//---------------------------add message textView----------------------------------------
		backgroundDrawable= createGradientDrawabe(
				GradientDrawable.OVAL, Color.WHITE, grayColor, 
		    	(int)(1*density), 0);
		messageTextView = new TextView(context);
		addTextviewsToDialog(messageTextView,
				"Remove selected circles\nThis can be used once in a round", backgroundDrawable, false);
		//---------------------------add No textView---------------------------------------------
		backgroundDrawable= createGradientDrawabe(
				GradientDrawable.OVAL, Color.WHITE, redColor,
				(int)(1*density), 0);
		noTextView = new TextView(context);
		addTextviewsToDialog(noTextView, "No", backgroundDrawable, true);
	}
	/**
	 * Wraps textView in its own oval LinearLayout that is 4dp wider and taller, so the wrapper's
	 * 2dp white stroke forms a ring around the coloured circle. isYesNo picks the size:
	 * textMenuPieceHeight for buttons, or displayWidth/2.5 for the message (1080 gives 432).
	 */
	public void addTextviewsToDialog(TextView textView, String messageText, GradientDrawable bckgrDrawable, boolean isYesNo){
		//draw a linearLayout to set a padding to textView.
    	backgroundDrawable= createGradientDrawabe(
			GradientDrawable.OVAL, Color.WHITE, Color.WHITE, (int)(2*density), 0);
    	LinearLayout layout = new LinearLayout(context);
		if(isYesNo){
			LLParams = new LinearLayout.LayoutParams(textMenuPieceHeight+(int)(4*density),
			    	textMenuPieceHeight+(int)(4*density));
		}else{
			LLParams = new LinearLayout.LayoutParams((int)(displayWidth/2.5)+(int)(4*density),
			    	(int)(displayWidth/2.5)+(int)(4*density));
		}
		dialogContentLinearLayout.addView(layout, LLParams);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackground(backgroundDrawable);
		//draw now the textViews
		if(isYesNo){
			LLParams = new LinearLayout.LayoutParams(textMenuPieceHeight, textMenuPieceHeight);
		}else{
			LLParams = new LinearLayout.LayoutParams((int)(displayWidth/2.5), (int)(displayWidth/2.5));
		}
		layout.addView(textView, LLParams);
		textView.setGravity(Gravity.CENTER);
		if(!isYesNo){
			textView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
			textView.setTypeface(quickSandLight);
			textView.setTextColor(Color.BLACK);
		}else{
			textView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
			textView.setTypeface(quickSandBold);
			// Only the exact texts "Yes" and "No" get a colour; any other button text keeps the
			// colour of TextAppearance_Medium.
			if(messageText.equals("Yes")){
				textView.setTextColor(greenColor);
			}
			if(messageText.equals("No")){
				textView.setTextColor(redColor);
			}
		}
		textView.setText(messageText);
		if(isYesNo){
			// Screens with density of at least 2 get 10dp padding and others get 4dp, so at
			// density 1.5 that is 6 pixels.
			if(density >= 2){
				textView.setPadding((int)(10*density), (int)(10*density), (int)(10*density),
						(int)(10*density));
			}else{
				textView.setPadding((int)(4*density), (int)(4*density), (int)(4*density),
						(int)(4*density));
			}
		}else{
			textView.setPadding((int)(10*density), (int)(10*density), (int)(10*density),
					(int)(10*density));
		}
		textView.setBackground(bckgrDrawable);
		
	}
	public void addDivider(){
		LinearLayout dividerLayout = new LinearLayout(context);
		LLParams = new LinearLayout.LayoutParams(
			     LinearLayout.LayoutParams.MATCH_PARENT, 1);
		dialogContentLinearLayout.addView(dividerLayout, LLParams);
		dividerLayout.setBackgroundColor(dividerColor);
	}
	public void animateInDialog(int animDuration, int backGroundColor){
		//Animate on dialog fadein.
		//dialogLinearLayout becomes vissible too
		Animation fadeIn=new AlphaAnimation(0f,1f);
		fadeIn.setInterpolator(new DecelerateInterpolator()); 
		fadeIn.setDuration(300);
		fadeIn.setFillAfter(true); //Shall not fadeout eventually
		dialogContentLinearLayout.setAnimation(fadeIn);
		dialogContentLinearLayout.startAnimation(fadeIn);
		// bringToFront keeps the dialog above the play views, and backGroundColor fills the whole
		// square behind the content.
		dialogLinearLayout.bringToFront();
		dialogLinearLayout.setBackgroundColor(backGroundColor);
		dialogLinearLayout.setVisibility(View.VISIBLE);
		
	}
	public void animateOutDialog(int animDuration){
		//Animate on dialog fadeout.
		//dialogLinearLayout gets vissibility GONE 
		Animation fadeOut=new AlphaAnimation(1f,0f);
		fadeOut.setInterpolator(new AccelerateInterpolator()); 
		fadeOut.setDuration(animDuration);
		fadeOut.setFillAfter(true);
		dialogContentLinearLayout.setAnimation(fadeOut);
		// The listener is attached before the animation starts, so it is in place when the fade
		// ends.
		setAnimationListener(fadeOut, dialogLinearLayout, true);
		dialogContentLinearLayout.startAnimation(fadeOut);
	}
	public void playTouchEvenetDialogTextViews(final TextView layout, final String Tag, final String toDoTag) {
		
		layout.setOnTouchListener(new View.OnTouchListener() {
			//Manage user interraction with dialog contents:
			//ACTION_DOWN: change bacground and textColor to be backgroung=color,
			//textColor=white
			//ACTION_UP: animate out the dialog and do whatever is required
			//based on toDoTag, Tag
			//ACTION_MOVE: when "moving" outside of layout,
			//reverse to previous colors
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					loc = new int [2];
					layout.setTextAppearance(context, android.R.style.TextAppearance_Large);
					// On lower-density screens the pressed text gets the large size but not the
					// bold style.
					if(density >= 2){
						layout.setTypeface(quickSandBold,Typeface.BOLD);
					}
					if(Tag.equals(YES)){
						// The pressed state fills the oval with the button colour and no stroke,
						// giving white text on a solid circle.
						backgroundDrawable= createGradientDrawabe(
								GradientDrawable.OVAL, greenColor, greenColor, 
								(int)(0*density), 0);
					}
					if(Tag.equals(NO)){
						backgroundDrawable= createGradientDrawabe(
								GradientDrawable.OVAL, redColor, redColor, 
								(int)(0*density), 0);
					}
					layout.setBackground(backgroundDrawable);
					layout.setTextColor(Color.WHITE);
					break;
				case MotionEvent.ACTION_UP:
					// A release counts only if its raw screen Y lies within the view's vertical
					// span; with loc[1]=800 and height 120, any Y from 800 to 920 qualifies, and X
					// is not checked.
					moveY = (int)event.getRawY();
					loc = new int [2];
					layout.getLocationOnScreen(loc);
					// The unpressed look is restored before the range test, so a release outside
					// the button still resets it.
					layout.setTextAppearance(context, android.R.style.TextAppearance_Medium);
					layout.setTypeface(quickSandBold);
					if(Tag.equals(YES)){
						backgroundDrawable= createGradientDrawabe(
								GradientDrawable.OVAL, Color.WHITE, greenColor, 
						    	(int)(1*density), 0);
						layout.setBackground(backgroundDrawable);
						layout.setTextColor(greenColor);
					}
					if(Tag.equals(NO)){
						backgroundDrawable= createGradientDrawabe(
								GradientDrawable.OVAL, Color.WHITE, redColor, 
						    	(int)(1*density), 0);
						layout.setBackground(backgroundDrawable);
						layout.setTextColor(redColor);
					}
					if(loc[1] <= moveY && moveY <= loc[1] + layout.getHeight()){
						mVibrator.vibrate(VIBRATE_DURATION*4);
						// Leaving the game hides the dialog at once with duration 0, because the
						// play layout is removed right after; other actions fade over 200 ms.
						if(toDoTag.equals(LEAVEGAME)){
							animateOutDialog(0);
						}else{
							animateOutDialog(200);
						}
						if(Tag.equals(YES)){
							if(toDoTag.equals(REMOVECOLOR)){
								// currentWindow goes back to PLAY before the selected circles are
								// removed.
								currentWindow = PLAY;
								executeRemoveColors();
							}
							if(toDoTag.equals(LEAVEGAME)){
								if(adView != null){
									// Any exception from destroying the ad is ignored, so leaving
									// the game still continues.
									try{
										adView.destroy();
									}catch(Exception e){
										
									}
								}
									// The whole play layout is removed and a new MainMenu draws
									// itself in mainRelativeLayout.
									mainRelativeLayout.removeView(playRelativeLayout);
									MainMenu mainMenu = new MainMenu(context);
									mainMenu.drawMainMenu();
							}
							
						}
						if(Tag.equals(NO)){
							if(toDoTag.equals(REMOVECOLOR)){
								currentWindow = PLAY;
								cancelRemoveColors();
							}
							if(toDoTag.equals(LEAVEGAME)){
								//continue game
								currentWindow = PLAY;
								// In CONNECT style a fresh Play re-attaches the touch handler to
								// joinDotsImageView so the game can continue.
								if(gameStyle.equals(CONNECT)){
									Play play = new Play(context);
									play.playTouchEventJoinDotsImage(joinDotsImageView);
								}
								
							}
							
						}
					}
					break;
				// Dragging outside the vertical span restores the unpressed look; moving back
				// inside does not highlight the button again.
				case MotionEvent.ACTION_MOVE:
					moveY = (int)event.getRawY();
					loc = new int [2];
					v.getLocationOnScreen(loc);
					if(!(loc[1] <= moveY && moveY <= loc[1] + v.getHeight())){
						layout.setTextAppearance(context, android.R.style.TextAppearance_Medium);
						layout.setTypeface(quickSandBold);
						if(Tag.equals(YES)){
							backgroundDrawable= createGradientDrawabe(
									GradientDrawable.OVAL, Color.WHITE, greenColor, 
							    	(int)(1*density), 0);
							layout.setBackground(backgroundDrawable);
							layout.setTextColor(greenColor);
						}
						if(Tag.equals(NO)){
							backgroundDrawable= createGradientDrawabe(
									GradientDrawable.OVAL, Color.WHITE, redColor, 
							    	(int)(1*density), 0);
							layout.setBackground(backgroundDrawable);
							layout.setTextColor(redColor);
						}
					}
					break;
				// A cancelled gesture restores the unpressed look and takes no action.
				case MotionEvent.ACTION_CANCEL:
					layout.setTextAppearance(context, android.R.style.TextAppearance_Medium);
					layout.setTypeface(quickSandBold);
					if(Tag.equals(YES)){
						backgroundDrawable= createGradientDrawabe(
								GradientDrawable.OVAL, Color.WHITE, greenColor, 
						    	(int)(1*density), 0);
						layout.setBackground(backgroundDrawable);
						layout.setTextColor(greenColor);
					}
					if(Tag.equals(NO)){
						backgroundDrawable= createGradientDrawabe(
								GradientDrawable.OVAL, Color.WHITE, redColor, 
						    	(int)(1*density), 0);
						layout.setBackground(backgroundDrawable);
						layout.setTextColor(redColor);
					}
					break;
				}
				// Returning true for every action consumes ACTION_DOWN, which keeps the later MOVE
				// and UP events coming to this listener.
				return true;
			}
			});
		}

}
