/*
 * Holds the game's shared state as static fields and starts the app. onCreate reads saved
 * preferences, sets up a full-screen window with a fixed orientation, measures the display and
 * loads two fonts. It then calls initialize() to fill the size, palette, shape and point tables,
 * and draws the main menu. Other classes read and write these statics directly; DrawColoredCircle
 * subclasses this activity to reach them by plain name. currentWindow records which screen is
 * showing, and onKeyUp uses it to choose what the back key does. Three helpers turn millisecond
 * counts into padded clock-style text.
 */
package com.mirotix.dotfun;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Random;

public class DotFunActivity extends Activity {
	static String VERSION="1.0.3";
	
	static long topScore;
	static long nAScore=3599999;
	
	/**
	 * Screen identifiers held in currentWindow. onKeyUp compares them with ==, so currentWindow
	 * must be assigned from these same fields (or equal literals, which Java interns) for a branch
	 * to match.
	 */
	static String MAINMENU                                  = "MAINMENU";
	static String PLAY                                      = "PLAY";
	static String OTHERS                                    = "OTHERS";
	
	static String CIRCLE                                    = "circle"; 
	static String RECTANGLE                                 = "rectangle"; 
	static String START                                     = "start";
	static String SHAREVIA                                  = "sharevia";
	static String RATE                                      = "rate";
	static String ABOUT                                     = "about";
	static String SETTINGS                                  = "rowcolumn";
	static String DRAGANDDROP                               = "draganddrop";
	static String CONNECT                                   = "connect";
	static String GAMESTYLE                                 = "gamestyle";
	static String BOUNCEANIMATION                           = "bounceanimation";
	
	
	static String VIBRATE                                   = "vibrate";
	static String HORIZONTALVERTICAL                        = "horizontalvertical";
	static String ALLDIRECTION                              = "alldirection";
	static String YES                                       = "yes";
	static String NO                                        = "no";
	static String REMOVECOLOR                               = "removecolor";
	static String LEAVEGAME                                 = "leavegame";
	
	static String SOUNDS                                    = "sounds";
	
	
	static String KOCKA                                     = "kocka";
	static String KOR                                       = "kor";
	static String HAROMSZOG                                 = "haromszog";
	static String ROMBUSZ                                   = "rombusz";
	static String HATSZOG                                   = "hatszog";
	static String BOUNCESOUND                               = "bouncesound";
	static String MOVESOUND                                 = "movesound";
	
	static String font                                      = "fonts/quicksandlightregular.otf";
	static String font2                                     = "fonts/quicksandboldregular.otf";
	static int textMenuPieceHeight;
	
	
	/**
	 * These settings are loaded from preferences in onCreate. colorsToList reads gameStyle,
	 * isAllDirection and puzzleRow, so they must be set before initialize runs.
	 */
	static String gameStyle;
	static boolean isVibrate;
	static boolean isAllDirection;
	static boolean isPlayGameSounds;
	
	
	/**
	 * Set to the activity first thing in onCreate, so that initialize() and the helper classes
	 * built with it can reach system services and assets.
	 */
	static Context context;
	
	static SharedPreferences mPrefs;
	
	static int puzzleRow;
	static int puzzleColumn;
	
	/**
	 * Shared palette. colorsToList picks subsets in this order, and DrawColoredCircle uses the
	 * first eight for its ring.
	 */
	static int redColor=Color.rgb(253, 84, 79);
	static int greenColor=Color.rgb(175, 214, 70);
	static int blueColor=Color.rgb(0, 188, 213);
	static int yellowColor=Color.rgb(255, 235, 60);
	static int orangeColor=Color.rgb(248, 152, 43);
	static int purpleColor=Color.rgb(185, 77, 196);
	static int brownColor=Color.rgb(164, 118, 102);
	static int grayColor=Color.rgb(180, 180, 180);
	static int darkGrayColor=Color.rgb(75, 75, 75);
	static int dividerColor=Color.rgb(210, 210, 210);
	static int lynchColor=Color.rgb(108, 122, 137);
	static Random random;
	/**
	 * Filled by colorsToList; colorNumber always equals its size after that call.
	 */
	static ArrayList<Integer> shuffledColorList;
	static ArrayList<Integer> colorList;
	static ArrayList<Integer> colorList2;
	static int colorNumber;
	
	static int progressHeight;
	static int progressWidth;
	static int displayHeight;
	static int displayWidth;	
	
	static ArrayList<String> shapeList;
	
	static float[][] starProcentPositions;
	static float[][] starProcentPositions2;
	
	
	static RelativeLayout mainRelativeLayout;
	static LinearLayout aboutImageLayout;
	static LinearLayout shareImageLayout;
	static LinearLayout rateImageLayout;
	static LinearLayout settingsImageLayout;
	
	
	static ImageView mainImageView;
	static ImageView aboutImageView;
	static ImageView shareImageView;
	static ImageView rateImageView;
	static ImageView settingsImageView;


	static RelativeLayout.LayoutParams RLparams;
	static LinearLayout.LayoutParams LLParams;
	static GradientDrawable backgroundDrawable;
	static float density;
	static int progressButtonheight;
	
	static int matchColorTextHeight;
	static int menuTextHeight;

	
	static RelativeLayout aboutRelativeLayout;
	static TextView aboutTextView;
	static LinearLayout linearLayout;
	static RelativeLayout mainMenuRelativeLayout;
	static TextView currentScoretextView;
	static TextView topScoretextView;
	static TextView topScoretextView2;
	static TextView startCounterTextView;


	static LinearLayout playTextViewsLayout;
	static LinearLayout directionLayout;


	static TextView tapTheCircleTextView;
	static TextView dragDropTextView;
	static RelativeLayout progressRelativeLayout;
	
	static LinearLayout startTextViewLayout;
	static TextView allDirectiontextView;
	static TextView horizontalVerticaltextView;
	static TextView gameOverTextView1;
	static TextView gameOverTextView2;
	
	
	static TextView shareViaTextView;
	static TextView ratetextView;
	static TextView rowColumnTextView;
	static RelativeLayout playRelativeLayout;
	
	static Vibrator mVibrator;
	
	
	static int moveY;
	
	static int[] loc;
	
	
	static LinearLayout gameOverTextViewLayout;
	
	
	static int[][] puzzleColorList;
	
	static int[] puzzlePieceColorList;
	static int[] puzzlePieceXList;
	static int[] puzzlePieceYList;
	static int[][] idList;
	static int[][] pieceMatchedList;
	
	static int[][] puzzlePieceLeftList;
	static int[][] puzzlePieceTopList;
	static int[][] puzzlePieceRightList;
	static int[][] puzzlePieceBottomList;
	
	
	static RelativeLayout menuIconLayout;
	
	static TextView vibrateTextView;

	
	static Typeface quickSandLight;
	static Typeface quickSandBold;
	
	static LinearLayout dialogLinearLayout;
	static LinearLayout dialogContentLinearLayout;
	static TextView yesTextView;
	static TextView noTextView;
	static TextView messageTextView;
	static TextView gameSoundtextView;
	
	
	static LinearLayout settingsmainLayout;
	
	/**
	 * Which screen is active, as one of the identifier constants above; onKeyUp branches on it.
	 */
	static String currentWindow;
	
	/**
	 * Null unless an ad view is assigned; the lifecycle overrides check for null before
	 * forwarding.
	 */
	static AdView adView;
	static LinearLayout advertiseView;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
      
        // Defaults when nothing is saved: 6 rows, the CONNECT style, vibration on, all-direction
        // moves off, game sounds on.
        mPrefs=PreferenceManager.getDefaultSharedPreferences(this);
        puzzleRow=mPrefs.getInt("puzzleRow", 6);
        gameStyle=mPrefs.getString("gameStyle", CONNECT);
        isVibrate=mPrefs.getBoolean("isVibrate", true);
        isAllDirection=mPrefs.getBoolean("isAllDirection", false);
        isPlayGameSounds=mPrefs.getBoolean("isPlayGameSounds", true);
        
      //to disable orientation changes 
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
      // requestWindowFeature comes before setContentView, because Android requires window features
      // to be requested before content is added.
      getWindow().setFlags( 
              WindowManager.LayoutParams.FLAG_FULLSCREEN, 
              WindowManager.LayoutParams.FLAG_FULLSCREEN); 
      requestWindowFeature(Window.FEATURE_NO_TITLE);
	  getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
      getWindow().setFormat(PixelFormat.RGBA_8888);
	  getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
	  
      setContentView(R.layout.main);
      
	    // Screen size in pixels, stored for the layout code that sizes views from it.
	    Display display = getWindowManager().getDefaultDisplay();
	    Point size = new Point();
	    display.getSize(size);
	    displayWidth = size.x;
	    displayHeight = size.y;
	  
	  // Pixels per dp, e.g. 2.0 on many phones; initialize uses it to choose and scale element
	  // sizes.
	  density=getResources().getDisplayMetrics().density;
      mainRelativeLayout=findViewById(R.id.mainRelativeLayout);
	  mainRelativeLayout.setBackgroundColor(Color.WHITE);
	  

      // Both typefaces are created once here and shared through static fields.
      quickSandLight = Typeface.createFromAsset(context.getAssets(), font);
      quickSandBold = Typeface.createFromAsset(context.getAssets(), font2);
      
	   // Must run after density, context and the preference fields are set, since it reads all of
	   // them.
	   initialize();

      MainMenu mainMenu=new MainMenu(DotFunActivity.context);
      mainMenu.drawMainMenu();  
   
    }
    
    
    /**
     * Prepares every table the menus and game read: vibrator handle, density-dependent sizes, the
     * shared Random, the color list for the current style, the shape keys and the point table.
     */
    public void initialize(){
    	
    	mVibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	  

	  // Density 2 or more gets larger dp multipliers. At density 3, progressHeight is 30 px and
	  // textMenuPieceHeight is 180 px; at 1.5 they are 12 px and 69 px. menuTextHeight is a plain
	  // number that is not multiplied by density.
	  if (density>=2){
		  progressHeight=(int)(10*density);
		  progressButtonheight=(int)(30*density);
		  textMenuPieceHeight=(int)(60*density);
		  matchColorTextHeight=(int)(30*density);
		  menuTextHeight=20;
	  }else{
		  progressHeight=(int)(8*density);
		  progressButtonheight=(int)(28*density);
		  textMenuPieceHeight=(int)(46*density);
		  matchColorTextHeight=(int)(20*density);
		  menuTextHeight=16;
	  }
	  
      random=new Random();      
      colorsToList();
      // A new empty list is made here because shapesToList only appends; calling it on an existing
      // list would add duplicates.
      shapeList=new ArrayList<String>();
      shapesToList();
      starProcentPositionsToList();
    }
    
    
    
    /**
     * Ten x,y pairs given as fractions from 0 to 1 of a bounding box, starting at top centre (0.5,
     * 0.0585). The set is mirror-symmetric about x = 0.5: point 1 at 0.6324 matches point 9 at
     * 0.3676, and point 2 at 0.9415 matches point 8 at 0.0585.
     */
    public void starProcentPositionsToList(){
    	starProcentPositions=new float[10][2];
    	starProcentPositions[0][0]=0.5f;
    	starProcentPositions[0][1]=0.0585f;
    	starProcentPositions[1][0]=0.6324f;
    	starProcentPositions[1][1]=0.4221f;
    	starProcentPositions[2][0]=0.9415f;
    	starProcentPositions[2][1]=0.4221f;
    	starProcentPositions[3][0]=0.6988f;
    	starProcentPositions[3][1]=0.6048f;
    	starProcentPositions[4][0]=0.8214f;
    	starProcentPositions[4][1]=0.9415f;
    	starProcentPositions[5][0]=0.5f;
    	starProcentPositions[5][1]=0.7335f;
    	starProcentPositions[6][0]=0.1786f;
    	starProcentPositions[6][1]=0.9415f;
    	starProcentPositions[7][0]=0.3012f;
    	starProcentPositions[7][1]=0.6048f;
    	starProcentPositions[8][0]=0.0585f;
    	starProcentPositions[8][1]=0.4221f;
    	starProcentPositions[9][0]=0.3676f;
    	starProcentPositions[9][1]=0.4221f;   	
    }
    
    /**
     * Appends five shape keys in a fixed order, so list index identifies a shape.
     */
    public void shapesToList(){
    	shapeList.add(KOCKA);
    	shapeList.add(KOR);
    	shapeList.add(HAROMSZOG);
    	shapeList.add(ROMBUSZ);
    	shapeList.add(HATSZOG);
    }
    
    /**
     * Rebuilds colorList for the current gameStyle and sets colorNumber to its size. If gameStyle
     * is neither DRAGANDDROP nor CONNECT, the list stays empty and colorNumber keeps its previous
     * value.
     */
    public void colorsToList(){
    	colorList=new ArrayList<Integer>();
    	
    	// Drag and drop uses nine colors.
    	if (gameStyle.equals(DRAGANDDROP)){  
	      colorList.add(redColor);
	      colorList.add(greenColor);
	      colorList.add(blueColor);
	      colorList.add(yellowColor);
	      colorList.add(orangeColor);
	      colorList.add(purpleColor);
	      colorList.add(brownColor);
	      colorList.add(grayColor);
	      colorList.add(lynchColor);
	      colorNumber=colorList.size();
      }
    	
      if (gameStyle.equals(CONNECT)){  
    	  
    	    // Horizontal/vertical connect uses five colors, leaving out orange, brown, gray and
    	    // lynch.
    	    if (!isAllDirection){
    	    	colorList.add(redColor);
    	  	    colorList.add(greenColor);
    	  	    colorList.add(blueColor);
    	  	    colorList.add(yellowColor);
    	  	    colorList.add(purpleColor);	
    	    	colorNumber=colorList.size();
    	    }else {
    	    	// All-direction mode with at least 4 rows uses the same nine colors as drag and
    	    	// drop; with fewer rows it falls back to the five-color set.
    	    	if (puzzleRow>=4){
	    	  	      colorList.add(redColor);
	    	  	      colorList.add(greenColor);
	    	  	      colorList.add(blueColor);
	    	  	      colorList.add(yellowColor);
	    	  	      colorList.add(orangeColor);
	    	  	      colorList.add(purpleColor);
	    	  	      colorList.add(brownColor);
	    	  	      colorList.add(grayColor);
	    	  	      colorList.add(lynchColor);

	    	      colorNumber=colorList.size();	    	
    	    	}else{
    	    	    colorList.add(redColor);
    	  	        colorList.add(greenColor);
    	  	        colorList.add(blueColor);
    	  	        colorList.add(yellowColor);
    	  	        colorList.add(purpleColor);
    	  	    colorNumber=colorList.size();	
    	    	}
    	    }
      }

    }
    
    /**
     * Builds a solid-filled shape, since both gradient stops are the same color, with the given
     * stroke and corner radius. gradientShape takes a GradientDrawable shape constant. The result
     * is also stored in the shared backgroundDrawable, which each call replaces.
     */
    public GradientDrawable createGradientDrawabe(
    		int gradientShape,
    		int gradientColor,
    		int strokeColor,
    		int strokeWidth,
    		int cornerRadius	
    		){
	      backgroundDrawable=new  GradientDrawable(Orientation.TOP_BOTTOM,new int[]{gradientColor , gradientColor});
	      backgroundDrawable.setShape(gradientShape);
	      backgroundDrawable.setStroke(strokeWidth,strokeColor);
	      backgroundDrawable.setCornerRadius(cornerRadius);
		return backgroundDrawable;	
    }

    /**
     * Forwards pause, resume and destroy to the ad view, if one exists.
     */
    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }
    
    /**
     * Consumes every key-up by returning true. Only BACK has an effect, and what it does depends
     * on currentWindow.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	 
             if (keyCode == KeyEvent.KEYCODE_BACK ) {
            	 if (currentWindow==MAINMENU){
            		 finish();
            	 }else if (currentWindow==PLAY){
            		 currentWindow=LEAVEGAME;
            		 // Failures here are swallowed, for example when the board image was never
            		 // built.
            		 try{
            		 Play.joinDotsImageView.setOnTouchListener(null);	 
            		 Play.joinDotsImageView.setOnLongClickListener(null);	   
            		 }catch(Exception e){}
            			// The message is set only if the dialog views have already been created;
            			// the Yes/No handlers receive LEAVEGAME so they know which dialog they
            			// answer.
            			if (messageTextView!=null){
            				messageTextView.setText("You are about to leave the game"
            					+ "\n"
            					+"Are you sure?");
            			}
            		  PlayDialog playDialog=new PlayDialog(context);
            		  playDialog.playTouchEvenetDialogTextViews(yesTextView,YES,LEAVEGAME);
            		  playDialog.playTouchEvenetDialogTextViews(noTextView,NO,LEAVEGAME);
            		  playDialog.animateInDialog(0,-1);
            	}else if (currentWindow==ABOUT){
           		 mainRelativeLayout.removeView(aboutRelativeLayout);
        		 currentWindow=MAINMENU;
           		 MainMenu mainMenu=new MainMenu(context);
           		 mainMenu.drawMainMenu();
           	}else if (currentWindow==SETTINGS){   
           		destroyRowColumnViews();
           		        		
        		 currentWindow=MAINMENU;
           	}else if (currentWindow==REMOVECOLOR){
           		currentWindow=PLAY;
           		PlayDialog playDialog=new PlayDialog(context);
           		playDialog.animateOutDialog(200);
           		
           		Play play=new Play(context);
           		play.cancelRemoveColors();
        	}else if (currentWindow==LEAVEGAME){
        		currentWindow=PLAY;
        		PlayDialog playDialog=new PlayDialog(context);
        		playDialog.animateOutDialog(0);
				// As with the dialog's No: only Join the dots has a board listener to attach again.
				if (gameStyle.equals(CONNECT)){
				Play play=new Play(context);
				play.playTouchEventJoinDotsImage(Play.joinDotsImageView);
				}
        	}	
             }
    	return true;
    }
    
    
    /**
     * Tears down the settings screen. Each step swallows exceptions, so it also works when the
     * settings layout or menu icons were never created.
     */
    public void destroyRowColumnViews(){
		if (settingsmainLayout!=null){
    		try{
    		mainRelativeLayout.removeView(settingsmainLayout);
    		}catch(Exception e){}
    	}
    	try{
    		menuIconLayout.setVisibility(View.VISIBLE);  
    		}catch(Exception e){}  
    }
    
    
    
    /**
     * Formats a duration as [hh:][mm:]ss:cc, where cc is hundredths. Example: 3723456 ms gives
     * hundredths 45, seconds 3723, minutes 62 and hours 1, then remainders 3 s and 2 min, so the
     * result is "01:02:03:45".
     */
    public String timeMilisToHoursMinutesSecondsString(long milliseconds){
   	long timeHours;
   	long timeMinutes;
   	long timeSeconds;
   	long timeMilliSeconds;
   	
   	// Keeps only the hundredths: 456 ms within the second becomes 45.
   	timeMilliSeconds=(milliseconds % 1000)/10;
	
    String millsecondss;   
    String secondss;
    timeSeconds=milliseconds/1000;
    
    timeMinutes=timeSeconds/60;
    
    String minutess;
    timeHours=timeMinutes/60;  
    String hourss;
    
    // The remainders are taken only after minutes and hours have been derived from the full
    // totals.
    timeSeconds=timeSeconds % 60;
    
    timeMinutes=timeMinutes % 60;
    
    
    if (timeMilliSeconds<10){
    	millsecondss="0"+Long.toString(timeMilliSeconds);
    }else {
    	millsecondss= Long.toString(timeMilliSeconds);
    }
 	  
    if (timeSeconds<10){
    	secondss="0"+Long.toString(timeSeconds);
    }else {
    	secondss= Long.toString(timeSeconds);
    }
    
    if (timeMinutes<10){
    	minutess="0"+Long.toString(timeMinutes);
    }else {
    	minutess= Long.toString(timeMinutes);
    }
    
    if (timeHours<10){
    	hourss="0"+Long.toString(timeHours);
    }else {
    	hourss= Long.toString(timeHours);
    }
    
    // Hours and minutes are left out when their padded text is "00". For example, 5070 ms gives
    // "05:07".
    String textToReturn="";
    if (!hourss.equals("00")){
    	textToReturn+=hourss+":";
    }
    
    if (!minutess.equals("00")){
    	textToReturn+=minutess+":";
    }

    textToReturn+=secondss+":"+millsecondss;
    
   	return textToReturn;
   } 
    
    /**
     * Same carry logic without hundredths, and the text ends with a colon. For example, 65000 ms
     * gives "01:05:".
     */
    public String timeMilisToHoursMinutesString(long milliseconds){
      	long timeHours;
      	long timeMinutes;
      	long timeSeconds;
   	
	    String secondss;
	    timeSeconds=milliseconds/1000;
	    
	    timeMinutes=timeSeconds/60;
	    
	    String minutess;
	    timeHours=timeMinutes/60;  
	    String hourss;
	    
	    timeSeconds=timeSeconds % 60;
	    
	    timeMinutes=timeMinutes % 60;
	    
	    
	    if (timeSeconds<10){
	    	secondss="0"+Long.toString(timeSeconds);
	    }else {
	    	secondss= Long.toString(timeSeconds);
	    }
	    
	    if (timeMinutes<10){
	    	minutess="0"+Long.toString(timeMinutes);
	    }else {
	    	minutess= Long.toString(timeMinutes);
	    }
	    
	    if (timeHours<10){
	    	hourss="0"+Long.toString(timeHours);
	    }else {
	    	hourss= Long.toString(timeHours);
	    }
	    
	    String textToReturn="";
	    if (!hourss.equals("00")){
	    	textToReturn+=hourss+":";
	    }
	    
	    if (!minutess.equals("00")){
	    	textToReturn+=minutess+":";
	    }

	    textToReturn+=secondss+":";

	   	return textToReturn;
	   } 
    
    /**
     * Returns the milliseconds within the current second, zero-padded to three digits: 7 gives
     * "007", 45 gives "045", 1234 gives "234".
     */
    public String timeMilisToMilisString(long milliseconds){
  	long timeMilliSeconds;
  	
  	String millsecondss;
  	timeMilliSeconds=milliseconds % 1000;
	
    if (timeMilliSeconds<10){
    	millsecondss="00"+Long.toString(timeMilliSeconds);
    }else if (timeMilliSeconds<100){
    	millsecondss="0"+Long.toString(timeMilliSeconds);
    }else {
    	millsecondss= Long.toString(timeMilliSeconds);
    }
	  
    if (timeMilliSeconds==0){
    	millsecondss="000";
    }
 	
   	return millsecondss;
   } 

}
