/*
 * Builds the text parts of the play screen on the inherited playRelativeLayout: a top band with
 * current and best score columns, a "Start game" label below the board area, and a hidden
 * game-over message. The layout math assumes an area displayWidth tall centred vertically, so the
 * top band fills the space above it and the start label sits just under it. Each method overwrites
 * shared inherited fields such as RLparams, LLParams and linearLayout, and creates new views on
 * every call, so calling a draw method twice adds a second copy.
 */
package com.mirotix.dotfun;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DrawPlayTextViews extends Play{
	Context context;

	public DrawPlayTextViews(Context context) {
		super(context);
		this.context = context;
	}
	public void drawPlayTextViews(){
		playTextViewsLayout = new LinearLayout(context);
        // The band height is the space above a displayWidth-tall area centred vertically, e.g.
        // width 1080 and height 1920 give 960 - 540 = 420 px.
        RLparams = new RelativeLayout.LayoutParams(displayWidth, displayHeight/2-displayWidth/2);
    	RLparams.topMargin = 0;
        RLparams.leftMargin = 0;
        playRelativeLayout.addView(playTextViewsLayout, RLparams);
        playTextViewsLayout.setOrientation(LinearLayout.HORIZONTAL);
        playTextViewsLayout.setGravity(Gravity.CENTER);

        // These defaults stay if gameStyle matches neither DRAGANDDROP nor CONNECT, giving empty
        // captions and no milliseconds view; gameStyle must be non-null or equals throws.
        String text1 = "";
        String text2 = "";
        String text3 = "";
        boolean isMillisNeed = false; 

        //current score textview
        if (gameStyle.equals(DRAGANDDROP)) {
        	text1 = "time";
        	// In drag-and-drop mode the score is a time in milliseconds, split between the large
        	// value view and a smaller trailing view built when isMillisNeed is true.
        	text2 = timeMilisToHoursMinutesString(currentScore);
        	text3 = timeMilisToMilisString(currentScore);
        	isMillisNeed = true;
        }
        if (gameStyle.equals(CONNECT)) {
        	text1 = "score";
        	// Connect mode always starts the current score at "0" rather than reading
        	// currentScore.
        	text2 = "0";
        	text3 = "";
        }
    	// The view is created here and passed in, so the field and the view placed in the layout
    	// are the same object.
    	currentScoretextView = new TextView(context);
        addGameStyleTextViews(playTextViewsLayout, currentScoretextView, 12, text1, text2, text3, darkGrayColor, isMillisNeed);

        //empty spacer layout between the two score columns
		linearLayout = new LinearLayout(context);
		// This empty column has the same displayWidth/3 width as the two score columns, so the
		// three together span the row, e.g. 3 × 360 = 1080; any remainder from integer division is
		// split by the centre gravity.
		LLParams = new LinearLayout.LayoutParams(displayWidth/3, LayoutParams.MATCH_PARENT);
		playTextViewsLayout.addView(linearLayout, LLParams);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);
		
        //top score textview
        if (gameStyle.equals(DRAGANDDROP)) {
        	text1 = "best time";
        	text2 = timeMilisToHoursMinutesString(topScore);
        	text3 = timeMilisToMilisString(topScore);
        	isMillisNeed = true;
        }
        if (gameStyle.equals(CONNECT)) {
        	text1 = "top score";
        	text2 = Long.toString(topScore);
        	text3 = "";
        }
    	topScoretextView = new TextView(context);
        addGameStyleTextViews(playTextViewsLayout, topScoretextView, 12, text1, text2, text3, darkGrayColor, isMillisNeed);
	}
	
	/**
	 * Adds one displayWidth/3 column to linearLAYOUT holding a caption above a value row; the
	 * value row holds the caller's textView and, when isMillisNeed is true, a second view for
	 * text3. It reassigns the inherited linearLayout and LLParams fields as it goes.
	 */
	public void addGameStyleTextViews(LinearLayout linearLAYOUT, TextView textView, int textHeight, String text1, String text2, String text3, int color, boolean isMillisNeed){
		linearLayout = new LinearLayout(context);
		LLParams = new LinearLayout.LayoutParams(displayWidth/3, LayoutParams.MATCH_PARENT);
		linearLAYOUT.addView(linearLayout, LLParams);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);
		
		//text vertical layout
		LinearLayout linearLayout2 = new LinearLayout(context);
		LLParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearLayout.addView(linearLayout2, LLParams);
		linearLayout2.setOrientation(LinearLayout.VERTICAL);
		linearLayout2.setGravity(Gravity.CENTER);

		//text1 textview
		TextView captionTextView = new TextView(context);
		LLParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearLayout2.addView(captionTextView, LLParams);
		captionTextView.setGravity(Gravity.CENTER);
        captionTextView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        captionTextView.setTypeface(quickSandLight);
    	captionTextView.setTextColor(color);
    	captionTextView.setText(text1); 
    	// Padding values are multiplied by density to turn dp into pixels, e.g. 5 × 2.0 = 10 px;
    	// the cast truncates fractions.
    	captionTextView.setPadding((int)(5*density), (int)(5*density), (int)(5*density), (int)(0*density));
    	
    	//text horizontal layout
    	LinearLayout linearLayout3 = new LinearLayout(context);
		LLParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearLayout2.addView(linearLayout3, LLParams);
		linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout3.setGravity(Gravity.CENTER);
		
		//text2 textview
		LLParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearLayout3.addView(textView, LLParams);
		textView.setGravity(Gravity.CENTER);
		textView.setTextAppearance(context, android.R.style.TextAppearance_Large);
		
		textView.setTypeface(quickSandLight, Typeface.BOLD);
    	textView.setTextColor(color);
    	textView.setText(text2); 
    	// With milliseconds shown, right padding is zero so text3 sits directly against text2 in
    	// the horizontal row.
    	if(isMillisNeed){
    		textView.setPadding((int)(5*density), (int)(5*density), (int)(0*density), (int)(5*density));
    	}else{
    		textView.setPadding((int)(5*density), (int)(5*density), (int)(5*density), (int)(5*density));
    	}
    	

    	if(isMillisNeed){
    		//text3 textview
    		TextView textView2 = new TextView(context);
    		LLParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    		linearLayout3.addView(textView2, LLParams);
    		// Bottom gravity keeps the smaller Medium text aligned low beside the Large value
    		// text.
    		textView2.setGravity(Gravity.BOTTOM);
    		textView2.setTextAppearance(context, android.R.style.TextAppearance_Medium);

    		textView2.setTypeface(quickSandLight, Typeface.BOLD);
        	textView2.setTextColor(color);
        	textView2.setText(text3);
        	// Left padding is zero to match the zero right padding on text2, so the two read as
        	// one value.
        	textView2.setPadding((int)(0*density), (int)(0*density), (int)(5*density), (int)(0*density));
    	}
	}
	
    //start text view
    public void drawstartGameTexView(){
		startTextViewLayout = new LinearLayout(context);
		RLparams = new RelativeLayout.LayoutParams(displayWidth, textMenuPieceHeight);
		// On screens with density 2.0 or more the label is pushed down by an extra sixth of
		// textMenuPieceHeight, e.g. 180 gives a 30 px gap.
		if(density>=2.0f){
			RLparams.topMargin = displayHeight/2+displayWidth/2+textMenuPieceHeight/6;
		}else{
			RLparams.topMargin = displayHeight/2+displayWidth/2;
		}
        RLparams.leftMargin = 0;
        playRelativeLayout.addView(startTextViewLayout, RLparams);
        startTextViewLayout.setOrientation(LinearLayout.HORIZONTAL);
        startTextViewLayout.setGravity(Gravity.CENTER);
        
        // The background is built once per call and stroke and radius values are scaled by density
        // like the padding.
        backgroundDrawable = createGradientDrawabe(GradientDrawable.RECTANGLE, Color.TRANSPARENT, darkGrayColor, 1, (int)(10*density));
        
        startCounterTextView = new TextView(context);
		LLParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		startTextViewLayout.addView(startCounterTextView, LLParams);
        startCounterTextView.setGravity(Gravity.CENTER);
        startCounterTextView.setTextAppearance(context, android.R.style.TextAppearance_Large);
        startCounterTextView.setTypeface(quickSandLight);
        startCounterTextView.setTextColor(darkGrayColor);
        startCounterTextView.setBackground(backgroundDrawable);
        startCounterTextView.setText("Start game"); 
        startCounterTextView.setPadding((int)(10*density), (int)(5*density), (int)(10*density), (int)(5*density));
        
        // The label and the START constant are handed to TextViewTouch, so any touch behaviour for
        // the start label is set up there rather than in this class.
        TextViewTouch textViewTouch = new TextViewTouch(context);
        textViewTouch.playTouchEvenetTextViews(startCounterTextView, START);
    }
    
    //game over textview
    public void drawGameOverTexView(){
    	gameOverTextViewLayout = new LinearLayout(context);
        RLparams = new RelativeLayout.LayoutParams(displayWidth/3, displayHeight/2-displayWidth/2);
    	RLparams.topMargin = 0;
        // A displayWidth/3 box with left margin displayWidth/2 - displayWidth/6 is horizontally
        // centred, e.g. 540 - 180 = 360 for width 1080, which places it over the empty middle
        // column of the score band.
        RLparams.leftMargin = displayWidth/2-displayWidth/6;
        playRelativeLayout.addView(gameOverTextViewLayout, RLparams);
        gameOverTextViewLayout.setOrientation(LinearLayout.VERTICAL);
        gameOverTextViewLayout.setGravity(Gravity.CENTER);
        
		//text vertical layout
		LinearLayout linearLayout2 = new LinearLayout(context);
		LLParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		gameOverTextViewLayout.addView(linearLayout2, LLParams);
		linearLayout2.setOrientation(LinearLayout.VERTICAL);
		linearLayout2.setGravity(Gravity.CENTER);

		//text1 textview
		gameOverTextView1 = new TextView(context);
		LLParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearLayout2.addView(gameOverTextView1, LLParams);
        gameOverTextView1.setGravity(Gravity.CENTER);
        gameOverTextView1.setTextAppearance(context, android.R.style.TextAppearance_Small);
        gameOverTextView1.setTypeface(quickSandLight);
        gameOverTextView1.setTextColor(darkGrayColor);
        gameOverTextView1.setText("you are out of options"); 
        gameOverTextView1.setPadding((int)(2*density), (int)(2*density), (int)(5*density), (int)(2*density));
		
		//text2 textview
		gameOverTextView2 = new TextView(context);
		LLParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearLayout2.addView(gameOverTextView2, LLParams);
		gameOverTextView2.setGravity(Gravity.CENTER);
		gameOverTextView2.setTextAppearance(context, android.R.style.TextAppearance_Small);
		gameOverTextView2.setTypeface(quickSandLight, Typeface.BOLD);
		gameOverTextView2.setTextColor(darkGrayColor);
		gameOverTextView2.setText("start new game");
		gameOverTextView2.setPadding((int)(2*density), (int)(0*density), (int)(2*density), (int)(2*density));
		
		// The game-over views are attached at once but set GONE, so they take no space until their
		// visibility is changed.
		gameOverTextViewLayout.setVisibility(View.GONE);
    }
}
