/*
 * Builds and runs the game's main menu screen. drawMainMenu places a full-screen container into
 * the shared root layout. Inside it go a thin vertical color strip, a centered circle logo with
 * "tap to start" text, and four round buttons in the screen corners for share, rate, settings and
 * about, and it starts their staggered scale-in animations. After that, touch listeners drive
 * everything. Tapping the logo fades the menu out, removes it and draws the Play screen. The
 * corner buttons turn gray while pressed, regain their color when the finger leaves or the gesture
 * ends, and act only when released over the button. Views, sizes and layout params sit in shared
 * fields, many of them static, so each drawMainMenu call overwrites them.
 */
package com.mirotix.dotfun;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MainMenu extends DotFunActivity{

	/**
	 * Used to build every view and to start the share chooser, the store page and the other
	 * screens.
	 */
	Context context;
	TextViewTouch textViewTouch;
	/**
	 * Sharing and rating start activities from context, so it has to be an Activity.
	 */
	public MainMenu(Context context) {
		this.context =context;
	}



	static ImageView mainMenuIconImageView;
	static LinearLayout menuColorLineLayout;
	static TextView textView;
	/**
	 * Scratch params reassigned before each addView. Each view gets a freshly built instance, so
	 * one view's margins never leak into the next.
	 */
	static RelativeLayout.LayoutParams RLparams;
	static LinearLayout.LayoutParams LLParams;
	/**
	 * Computed from display metrics in drawMainMenu. It must run before addImageMenuElement or the
	 * touch handlers read these sizes.
	 */
	static int colorPieceHeight,mainMenuIconHeight,menuImageHeight,menuImageStrokeWidth;
	DrawColoredCircle drawColoredCircle;
	/**
	 * Reads inherited display size, density, colors, typeface and the root layout, so those must
	 * be set before the call. It builds the whole menu tree and then starts the entry animations.
	 */
	public void drawMainMenu(){
		textViewTouch=new TextViewTouch (context);
		currentWindow=MAINMENU;
		// One eighth of the screen height, e.g. 1920 px gives 240 px per strip segment.
		colorPieceHeight=displayHeight/8;

		// The logo square is 300 dp on dense screens and 250 dp otherwise. For example, density
		// 2.0 gives 600 px and density 1.5 gives 375 px.
		if(density>=2.0f){
			mainMenuIconHeight=(int)(300.0f*density);
		}else{
			mainMenuIconHeight=(int)(250.0f*density);
		}
		// Corner icons are a tenth of the width, e.g. 108 px on a 1080 px wide screen, drawn with
		// a 1 dp stroke.
		menuImageHeight=displayWidth/10;
		menuImageStrokeWidth=(int)(1.0f*density);
		mainMenuRelativeLayout=new RelativeLayout(context);
		// Every menu view is a descendant of this container, so removing it from the root in the
		// logo tap handler removes the whole menu at once.
		RLparams=new RelativeLayout.LayoutParams(displayWidth,displayHeight);
		RLparams.leftMargin=0;
		RLparams.topMargin=0;
		mainRelativeLayout.addView(mainMenuRelativeLayout, RLparams);

		menuColorLineLayout=new LinearLayout(context);
		// A 4 dp wide, full-height column at the left edge. addLeftColoredLineElementToMenu stacks
		// colored segments into it from the top.
		RLparams=new RelativeLayout.LayoutParams((int)(4.0f*density),displayHeight);
		RLparams.leftMargin=0;
		RLparams.topMargin=0;
		mainMenuRelativeLayout.addView(menuColorLineLayout,RLparams);
		menuColorLineLayout.setOrientation(LinearLayout.VERTICAL);
		menuColorLineLayout.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);

		 menuIconLayout=new RelativeLayout (context);
		 RLparams=new RelativeLayout.LayoutParams(mainMenuIconHeight,mainMenuIconHeight);
			// Centers the square: on 1080x1920 with a 600 px logo, the left margin is 540-300=240
			// and the top margin is 960-300=660.
			RLparams.leftMargin=displayWidth/2-mainMenuIconHeight/2;
			RLparams.topMargin=displayHeight/2-mainMenuIconHeight/2;
			mainMenuRelativeLayout.addView(menuIconLayout, RLparams);
			menuIconLayout.setGravity(Gravity.CENTER);
			// Hidden until animateMenuLogo starts its scale-in and makes it visible.
			menuIconLayout.setVisibility(View.GONE);


		mainMenuIconImageView=new ImageView(context);
		RLparams=new RelativeLayout.LayoutParams(mainMenuIconHeight,mainMenuIconHeight);
		RLparams.leftMargin=0;
		RLparams.topMargin=0;
		menuIconLayout.addView(mainMenuIconImageView, RLparams);
		drawColoredCircle=new DrawColoredCircle(context);
		// Draws the circle into the image at full logo size with a 4 dp stroke.
		drawColoredCircle.drawColoredCircle(mainMenuIconImageView,mainMenuIconHeight,mainMenuIconHeight,(int)(4.0f*density));
		playTouchEvenetMenuLogo(mainMenuIconImageView);

		textView=new TextView(context);
		RLparams=new RelativeLayout.LayoutParams(mainMenuIconHeight,mainMenuIconHeight);
		RLparams.leftMargin=0;
		RLparams.topMargin=0;
		// The text fills the same square as the circle and is centered, so it sits inside the
		// ring.
		menuIconLayout.addView(textView, RLparams);
		textView.setText("DOT FUN\ntap to start");
		textView.setGravity(Gravity.CENTER);
		if(density>=2.0f){
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,40);
		}else{
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
		}
		textView.setTypeface(quickSandLight);
		textView.setTextColor(darkGrayColor);



		// backgroundDrawable is reassigned before each button. Each button layout keeps the
		// drawable it was given, so the next assignment does not change earlier buttons.
		backgroundDrawable=createGradientDrawabe( GradientDrawable.OVAL,orangeColor, orangeColor, 0, (int)(0.0f*density));
		shareImageLayout=new LinearLayout(context);
		shareImageView=new ImageView(context);
		// Each corner cell is a displayWidth/2 square. Right cells start at
		// displayWidth-displayWidth/2, so an odd width such as 1081 gives 541 and the cell still
		// ends at the edge. Bottom cells start at displayHeight-displayWidth/2, e.g.
		// 1920-540=1380.
		addImageMenuElement(0,0,shareImageLayout,shareImageView,menuTextHeight,"Share",orangeColor,backgroundDrawable,SHAREVIA,"TL");

		backgroundDrawable=createGradientDrawabe( GradientDrawable.OVAL,brownColor, brownColor, 0, (int)(0.0f*density));
		rateImageLayout=new LinearLayout(context);
		rateImageView=new ImageView(context);
		addImageMenuElement(displayWidth-displayWidth/2,0,rateImageLayout,rateImageView,menuTextHeight,"Rate",brownColor,backgroundDrawable,RATE,"TR");

		backgroundDrawable=createGradientDrawabe( GradientDrawable.OVAL,blueColor, blueColor, 0, (int)(0.0f*density));
		settingsImageLayout=new LinearLayout(context);
		settingsImageView=new ImageView(context);
		addImageMenuElement(0,displayHeight-displayWidth/2,settingsImageLayout,settingsImageView,menuTextHeight,"Settings",blueColor,backgroundDrawable,SETTINGS,"BL");

		backgroundDrawable=createGradientDrawabe( GradientDrawable.OVAL,greenColor, greenColor, 0, (int)(0.0f*density));
		aboutImageLayout=new LinearLayout(context);
		aboutImageView=new ImageView(context);
		addImageMenuElement(displayWidth-displayWidth/2,displayHeight-displayWidth/2,aboutImageLayout,aboutImageView,menuTextHeight,"About",greenColor,backgroundDrawable,ABOUT,"BR");

		animateMenuLogo(mainMenuIconImageView);

		// Buttons pop in 350, 450, 550 and 650 ms after the call, each over 100 ms, after the
		// logo, which starts at 200 ms.
		animateTextViews(shareImageLayout, 100, 350);
		animateTextViews(rateImageLayout, 100, 450);
		animateTextViews(aboutImageLayout, 100, 550);
		animateTextViews(settingsImageLayout, 100, 650);



	}
	/**
	 * Scales the view from nothing to full size around its center. Before its start offset
	 * elapses, the animation's starting scale of zero keeps the view unseen. Fill-after holds the
	 * final full scale.
	 */
	private void animateTextViews(View view, int animDuration, int startOffset) {

		ScaleAnimation animScaleIn = new ScaleAnimation(0.0f, 1.0f, 0.0f,
				1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		animScaleIn.setInterpolator(new DecelerateInterpolator());
		animScaleIn.setStartOffset(startOffset);
		animScaleIn.setDuration(animDuration);
		animScaleIn.setFillAfter(true);





		view.startAnimation(animScaleIn);
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * The scale-in runs on the whole menuIconLayout, so the circle and text grow together from the
	 * center. It starts after 200 ms and lasts 100 ms, and it makes the container visible.
	 */
	private void animateMenuLogo(View view) {

		ScaleAnimation animScaleIn = new ScaleAnimation(0.0f, 1.0f, 0.0f,
				1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		animScaleIn.setInterpolator(new DecelerateInterpolator());
		animScaleIn.setStartOffset(200);
		animScaleIn.setDuration(100);
		animScaleIn.setFillAfter(false);

		final RotateAnimation rotation = new RotateAnimation(0f, 358f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		rotation.setInterpolator(new LinearInterpolator());
		rotation.setStartOffset(300);
		rotation.setDuration(8000);
		rotation.setFillAfter(false);
		rotation.setRepeatCount(Animation.INFINITE);



		menuIconLayout.startAnimation(animScaleIn);
		menuIconLayout.setVisibility(View.VISIBLE);

	}
	/**
	 * Builds one corner cell: a half-width square at (x, y) holding a colored circle with the icon
	 * picked by Tag drawn in textColor. layoutOrientation ("TL", "TR", "BL" or "BR") pushes the
	 * circle into that corner with a 10 dp inset on its two outer edges. Any other code leaves
	 * default gravity and no padding.
	 */
	private void addImageMenuElement(int x, int y,LinearLayout imageLayout,ImageView  imageView,int textHeight,String text,int textColor,GradientDrawable backgDrawable,final String Tag,String layoutOrientation){
		int paddingValue=(int)(10.0f*density);
		// linearLayout is a shared field, so after this method it refers to the last cell built.
		linearLayout=new LinearLayout(context);
		RLparams=new RelativeLayout.LayoutParams(displayWidth/2,displayWidth/2);
		RLparams.topMargin=y;
		RLparams.leftMargin=x;
		mainMenuRelativeLayout.addView(linearLayout, RLparams);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);

		if(layoutOrientation.equals("TL")){
			linearLayout.setGravity(Gravity.LEFT|Gravity.TOP);
			linearLayout.setPadding(paddingValue,paddingValue, (int)(0*density),(int)(0*density));

		}
		if(layoutOrientation.equals("TR")){
			linearLayout.setGravity(Gravity.RIGHT|Gravity.TOP);
			linearLayout.setPadding((int)(0*density),paddingValue, paddingValue,(int)(0*density));

		}
		if(layoutOrientation.equals("BL")){
			linearLayout.setGravity(Gravity.LEFT|Gravity.BOTTOM);
			linearLayout.setPadding(paddingValue,(int)(0*density), (int)(0*density),paddingValue);

		}
		if(layoutOrientation.equals("BR")){
			linearLayout.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
			linearLayout.setPadding((int)(0*density),(int)(0*density), paddingValue,paddingValue);

		}


		 // The round button is a seventh of the width, e.g. 154 px on 1080, with the 108 px icon
		 // centered inside it.
		 LLParams=new LinearLayout.LayoutParams(displayWidth/7,displayWidth/7);
		 linearLayout.addView(imageLayout, LLParams);
			imageLayout.setOrientation(LinearLayout.HORIZONTAL);

			imageLayout.setGravity(Gravity.CENTER);
			imageLayout.setBackground(backgDrawable);
			// Stays hidden until animateTextViews scales it in.
			imageLayout.setVisibility(View.GONE);


			 LLParams=new LinearLayout.LayoutParams(menuImageHeight,menuImageHeight);
				imageLayout.addView(imageView, LLParams);

				// The Tag checks here must match those in playTouchEvenetMenuImageViews, which
				// redraw the same icon when the button is pressed and released.
				PuzzleCanvas puzzleCanvas=new PuzzleCanvas(context);
				if(Tag.equals(SHAREVIA)){
					puzzleCanvas.drawShareVia(imageView,menuImageHeight,menuImageHeight,textColor,menuImageStrokeWidth,false);
				}
                if(Tag.equals(RATE)){
                	puzzleCanvas.drawStar(imageView,menuImageHeight,menuImageHeight,textColor,menuImageStrokeWidth,false);
				}
                if(Tag.equals(ABOUT)){
                	puzzleCanvas.drawAbout(imageView,menuImageHeight,menuImageHeight,textColor,menuImageStrokeWidth,false);
				}
                if(Tag.equals(SETTINGS)){
                	puzzleCanvas.drawSettings(imageView,menuImageHeight,menuImageHeight,textColor,menuImageStrokeWidth,false);
				}



		// The listener goes on the round layout, so a touch anywhere on the circle, not just on
		// the icon, counts as a press.
		playTouchEvenetMenuImageViews(imageLayout,imageView,Tag);
	}





	 /**
	  * Appends an empty 15 dp wide child to the given layout to space out its other children.
	  */
	 public void addSpacerLayout(LinearLayout linearLayout){
			LinearLayout linearLayout1=new LinearLayout(context);
			LLParams=new LinearLayout.LayoutParams((int)(15*density),LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayout.addView(linearLayout1, LLParams);
		}
		/**
		 * Adds one full-width colored segment of layoutHeight to the left strip. It needs
		 * drawMainMenu to have created menuColorLineLayout. Eight segments of colorPieceHeight
		 * fill the screen height.
		 */
		public void addLeftColoredLineElementToMenu(int layoutHeight,int color){
			linearLayout=new LinearLayout(context);
			LLParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,layoutHeight);
			menuColorLineLayout.addView(linearLayout, LLParams);
			linearLayout.setBackgroundColor(color);
		}
		/**
		 * Acts only on release. It returns true for every event so the view keeps getting the
		 * gesture from ACTION_DOWN through to ACTION_UP.
		 */
		public void playTouchEvenetMenuLogo(ImageView layout){
			layout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent ev) {
					 final int action = ev.getAction();
			         switch (action) {

				         case MotionEvent.ACTION_UP: {


				        	 // Detaching the listener first means a second tap during the fade
				        	 // cannot start another transition or a second Play screen.
				        	 mainMenuIconImageView.setOnTouchListener(null);
							 destroyRowColumnViews();

							 // The whole menu fades out over 800 ms while the logo spins a full
							 // turn every 20 ms until it is cleared.
							 AnimationSet animationSet1 = new AnimationSet(true);
								AlphaAnimation fadeOut=new AlphaAnimation(1.0f, 0f);
								fadeOut.setDuration(800);
								fadeOut.setInterpolator(context,android.R.interpolator.linear);
								RotateAnimation rotation = new RotateAnimation(0f, 358f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
								rotation.setInterpolator(context,android.R.interpolator.linear);
								rotation.setDuration(20);

								rotation.setFillAfter(false);
								rotation.setRepeatCount(Animation.INFINITE);


								animationSet1.addAnimation(fadeOut);
								mainMenuRelativeLayout.startAnimation(animationSet1);
								mainMenuIconImageView.startAnimation(rotation);

								// Switch to the game screen just before the fade-out finishes
								Handler introHandler=new Handler();
								Runnable introRunnable=new Runnable(){
									@Override
									public void run() {
										// Stops the endless rotation and the fade before the views
										// are dropped.
										mainMenuIconImageView.clearAnimation();
										mainMenuRelativeLayout.clearAnimation();

										// Removes the entire menu tree from the root, then Play
										// draws its own screen into it.
										mainRelativeLayout.removeView(mainMenuRelativeLayout);
										Play play=new Play(context);
										play.drawPlay();
									}
								};introHandler.postDelayed(introRunnable,780);





				        	 break;
				         }


			        }
				return true;
				}
			});
		}

		/**
		 * Touch handling for one corner button. ACTION_DOWN grays it, ACTION_MOVE restores its
		 * color once the finger leaves vertically, ACTION_UP restores it and acts if released over
		 * it, and ACTION_CANCEL restores it without acting. Redraws use the shared icon fields
		 * chosen by Tag.
		 */
		public void playTouchEvenetMenuImageViews(LinearLayout layout,ImageView imageView,final String Tag){
			layout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent ev) {
					 final int action = ev.getAction();
					 PuzzleCanvas puzzleCanvas=new PuzzleCanvas(context);
			         switch (action) {

				         case MotionEvent.ACTION_DOWN: {
				        	 loc=new int [2];

								if(Tag.equals(SHAREVIA)){
				        	 puzzleCanvas.drawShareVia(shareImageView,menuImageHeight,menuImageHeight,grayColor,menuImageStrokeWidth,false);
								}
				                if(Tag.equals(RATE)){
				                	puzzleCanvas.drawStar(rateImageView,menuImageHeight,menuImageHeight,grayColor,menuImageStrokeWidth,false);
								}
				                if(Tag.equals(ABOUT)){
				                	puzzleCanvas.drawAbout(aboutImageView,menuImageHeight,menuImageHeight,grayColor,menuImageStrokeWidth,false);
								}
				                if(Tag.equals(SETTINGS)){
				                	puzzleCanvas.drawSettings(settingsImageView,menuImageHeight,menuImageHeight,grayColor,menuImageStrokeWidth,false);
								}

				        	 // The whole circle turns gray for the press.
				        	 backgroundDrawable=createGradientDrawabe( GradientDrawable.OVAL,grayColor, grayColor, 0, (int)(0.0f*density));
							 layout.setBackground(backgroundDrawable);

				        	 break;
				         }
				         case MotionEvent.ACTION_MOVE: {

		                    	// Compares the raw screen Y with the view's on-screen top and
		                    	// bottom. For a view at top 100 with height 154, positions 100 to
		                    	// 254 count as inside. Horizontal position is not checked.
		                    	moveY=(int) ev.getRawY();
								loc=new int [2];
								v.getLocationOnScreen(loc);

								// Restore the normal look once the finger leaves the button vertically
								if(loc[1]<=moveY  && moveY <= loc[1]+v.getHeight()){

								}else{

									if(Tag.equals(SHAREVIA)){
										backgroundDrawable=createGradientDrawabe( GradientDrawable.OVAL,orangeColor, orangeColor, 0, (int)(0.0f*density));
									    puzzleCanvas.drawShareVia(shareImageView,menuImageHeight,menuImageHeight,orangeColor,menuImageStrokeWidth,false);
									}
					                if(Tag.equals(RATE)){
					                	backgroundDrawable=createGradientDrawabe( GradientDrawable.OVAL,brownColor, brownColor, 0, (int)(0.0f*density));
					                	puzzleCanvas.drawStar(rateImageView,menuImageHeight,menuImageHeight,brownColor,menuImageStrokeWidth,false);
									}
					                if(Tag.equals(ABOUT)){
					                	backgroundDrawable=createGradientDrawabe( GradientDrawable.OVAL,greenColor, greenColor, 0, (int)(0.0f*density));
					                	puzzleCanvas.drawAbout(aboutImageView,menuImageHeight,menuImageHeight,greenColor,menuImageStrokeWidth,false);
									}
					                if(Tag.equals(SETTINGS)){
					                	backgroundDrawable=createGradientDrawabe( GradientDrawable.OVAL,blueColor, blueColor, 0, (int)(0.0f*density));
					                	puzzleCanvas.drawSettings(settingsImageView,menuImageHeight,menuImageHeight,blueColor,menuImageStrokeWidth,false);
									}
					                // Runs on every move event outside the button, repainting the
					                // normal color each time.
					                layout.setBackground(backgroundDrawable);
								}
				             break;
				         }
				         case MotionEvent.ACTION_UP: {

							// The color is restored before the position test, so the button never
							// stays gray, whether the release is inside or outside.
							moveY=(int) ev.getRawY();
							loc=new int [2];
			                layout.getLocationOnScreen(loc);
							if(Tag.equals(SHAREVIA)){
								backgroundDrawable=createGradientDrawabe( GradientDrawable.OVAL,orangeColor, orangeColor, 0, (int)(0.0f*density));
							    puzzleCanvas.drawShareVia(shareImageView,menuImageHeight,menuImageHeight,orangeColor,menuImageStrokeWidth,false);
							}
			                if(Tag.equals(RATE)){
			                	backgroundDrawable=createGradientDrawabe( GradientDrawable.OVAL,brownColor, brownColor, 0, (int)(0.0f*density));
			                	puzzleCanvas.drawStar(rateImageView,menuImageHeight,menuImageHeight,brownColor,menuImageStrokeWidth,false);
							}
			                if(Tag.equals(ABOUT)){
			                	backgroundDrawable=createGradientDrawabe( GradientDrawable.OVAL,greenColor, greenColor, 0, (int)(0.0f*density));
			                	puzzleCanvas.drawAbout(aboutImageView,menuImageHeight,menuImageHeight,greenColor,menuImageStrokeWidth,false);
							}
			                if(Tag.equals(SETTINGS)){
			                	backgroundDrawable=createGradientDrawabe( GradientDrawable.OVAL,blueColor, blueColor, 0, (int)(0.0f*density));
			                	puzzleCanvas.drawSettings(settingsImageView,menuImageHeight,menuImageHeight,blueColor,menuImageStrokeWidth,false);
							}
			                layout.setBackground(backgroundDrawable);


			                // Only act when the finger is released over the button
			                if(loc[1]<=moveY && moveY <= loc[1]+layout.getHeight()){

							// Short 20 ms buzz to confirm the action.
							mVibrator.vibrate(20);


			                // Settings toggles: if it is already the current window, a tap tears
			                // its views down and marks the main menu current. Otherwise it draws
			                // the settings.
			                if(Tag.equals(SETTINGS)){
								if((currentWindow==SETTINGS)){
									destroyRowColumnViews();
									currentWindow=MAINMENU;
								}else{
								 Settings	settings=new Settings(context);
								 settings.drawRowCOlumnSettings();
								}
							}

			                // Share, rate and about first close settings the same way the settings
			                // toggle does. They reset currentWindow so that a later settings tap
			                // opens settings instead of closing it.
			                if(Tag.equals(SHAREVIA)){
							if((currentWindow==SETTINGS)){
								destroyRowColumnViews();
								currentWindow=MAINMENU;
							}
							shareVia();
		                        }
			                if(Tag.equals(RATE)){
			        			if((currentWindow==SETTINGS)){
			        				destroyRowColumnViews();
			        				currentWindow=MAINMENU;
			        			}
			        			rateApp();
		                        }
			                if(Tag.equals(ABOUT)){
			        			if((currentWindow==SETTINGS)){
			        				destroyRowColumnViews();
			        				currentWindow=MAINMENU;
			        			}
			        			aboutApp();
		                        }

							}

							break;
				         }
				         // Sent when a parent takes over the gesture. Only the normal look is
				         // restored, and no action runs.
				         case MotionEvent.ACTION_CANCEL: {

							if(Tag.equals(SHAREVIA)){
								backgroundDrawable=createGradientDrawabe( GradientDrawable.OVAL,orangeColor, orangeColor, 0, (int)(0.0f*density));
							    puzzleCanvas.drawShareVia(shareImageView,menuImageHeight,menuImageHeight,orangeColor,menuImageStrokeWidth,false);
							}
			                if(Tag.equals(RATE)){
			                	backgroundDrawable=createGradientDrawabe( GradientDrawable.OVAL,brownColor, brownColor, 0, (int)(0.0f*density));
			                	puzzleCanvas.drawStar(rateImageView,menuImageHeight,menuImageHeight,brownColor,menuImageStrokeWidth,false);
							}
			                if(Tag.equals(ABOUT)){
			                	backgroundDrawable=createGradientDrawabe( GradientDrawable.OVAL,greenColor, greenColor, 0, (int)(0.0f*density));
			                	puzzleCanvas.drawAbout(aboutImageView,menuImageHeight,menuImageHeight,greenColor,menuImageStrokeWidth,false);
							}
			                if(Tag.equals(SETTINGS)){
			                	backgroundDrawable=createGradientDrawabe( GradientDrawable.OVAL,blueColor, blueColor, 0, (int)(0.0f*density));
			                	puzzleCanvas.drawSettings(settingsImageView,menuImageHeight,menuImageHeight,blueColor,menuImageStrokeWidth,false);
							}
			                layout.setBackground(backgroundDrawable);

							break;
				         }

			        }
				return true;
				}
			});
		}
	/**
	 * Sends a plain-text subject and message through a chooser, so the user picks the target app
	 * each time.
	 */
	public void shareVia(){

	       Intent intentShare = new android.content.Intent(android.content.Intent.ACTION_SEND);
	       intentShare.setType("text/plain");
	       String theSubject="Dot Fun";
	       String theMessage="Dwonload Dot Fun Android game\nhttps://play.google.com/store/apps/details?id=com.mirotix.dotfun";
	       intentShare.putExtra(android.content.Intent.EXTRA_SUBJECT, theSubject );
	       intentShare.putExtra(android.content.Intent.EXTRA_TEXT, theMessage );
	       context.startActivity(android.content.Intent.createChooser(intentShare, "Share via"));


		}
		/**
		 * Opens the store listing for the app's package through the market URI scheme.
		 */
		public void rateApp(){
			String uri="market://details?id=com.mirotix.dotfun";
			Intent intent = new Intent(Intent.ACTION_VIEW);
		    intent.setData(Uri.parse(uri));
		    // A device with no store app to take the market scheme has nothing to open.
		    try {
		    	context.startActivity(intent);
		    } catch (ActivityNotFoundException e) {
		    }

		}
		/**
		 * Draws the About screen with this menu's context.
		 */
		public void aboutApp(){
			About about=new About(context);
			about.drawAbout();

		}
}
