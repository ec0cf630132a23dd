/*
 * Builds the full-screen "how to play" screen on top of the inherited main layout. drawAbout marks
 * the current window as ABOUT, pauses the ad, clears the main layout and stacks four children in
 * one RelativeLayout. The AboutView is added first, so it paints behind the rest: a gray fill with
 * a blue half-disc at the top and a white half-disc at the bottom. The header, title and
 * instruction layouts are laid over those shapes and filled through addtextView. Both methods
 * reassign the inherited RLparams and LLParams fields, so each params object is used right after
 * it is assigned.
 */
package com.mirotix.dotfun;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class About extends DotFunActivity {

    /**
     * Holds the background view built by drawAbout. The parameter of the same name in addtextView
     * shadows it, so that helper writes to whichever layout it is passed.
     */
    AboutView aboutLinearLayout;
    Context context;

    public About(Context context)
    {
        this.context = context;
    }

    public void drawAbout()
    {
        // Create the"how to play" text
        String howToPlayText = "\u25CB Drag and Drop \u25CB\n" +
                "You have to drag and drop the colored circle into the same colored stroked circle.\n\n" +
                "\u25CB Join The Dots \u25CB\nJoin the dots which are next to each other.\nYou can join them in horizontal, vertical " +
                "or in all directions. Check the settings for these options.\nIf you ran out of the options just " +
                "longclick a color and remove all the same colored dots from the grid(can only be used once a game).";

        // Set the currentWindow to About
        currentWindow = ABOUT;

        // Pause the ad
        if(adView != null)
        {
            try{adView.pause();} catch (Exception e){}
        }

        // Remove all the views from the main relative layout
        try{
            // Exceptions from clearing are swallowed, so the screen is still built even if the
            // main layout cannot be emptied.
            mainRelativeLayout.removeAllViews();
        }catch(Exception e){}

        // Define the about relativeLayout
        aboutRelativeLayout = new RelativeLayout(context);
        // Full-screen container with zero margins that holds every layer of this screen.
        RLparams = new RelativeLayout.LayoutParams(displayWidth, displayHeight);
        RLparams.leftMargin = 0;
        RLparams.topMargin = 0;
        mainRelativeLayout.addView(aboutRelativeLayout, RLparams);
        aboutRelativeLayout.bringToFront();

        // Define the about view
        aboutLinearLayout = new AboutView(context);
        RLparams = new RelativeLayout.LayoutParams(displayWidth, displayHeight);
        RLparams.leftMargin = 0;
        RLparams.topMargin = 0;
        aboutRelativeLayout.addView(aboutLinearLayout, RLparams);
        aboutLinearLayout.setOrientation(LinearLayout.VERTICAL);
        aboutLinearLayout.setGravity(Gravity.CENTER);
        aboutLinearLayout.setBackgroundColor(grayColor);

        // Define the top about header
        LinearLayout topLinearLayout = new LinearLayout(context);
        // The header is half the display width tall. For a 1080 px width that is 1080 x 540, which
        // fits inside the top half-disc of radius 720, so its white text sits on blue.
        RLparams = new RelativeLayout.LayoutParams(displayWidth, displayWidth/2);
        RLparams.leftMargin = 0;
        RLparams.topMargin = 0;
        aboutRelativeLayout.addView(topLinearLayout,RLparams);
        topLinearLayout.setGravity(Gravity.CENTER);

        LinearLayout aboutMiniLinearLayout = new LinearLayout(context);
        LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        topLinearLayout.addView(aboutMiniLinearLayout,LLParams);
        aboutMiniLinearLayout.setGravity(Gravity.CENTER);
        aboutMiniLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // Displays with density 2 or more get larger heading text: 40 and 30 sp instead of 35 and
        // 25.
        if (density >= 2)
        {
            addtextView(aboutMiniLinearLayout, "DOT FUN", 40, false);
            addtextView(aboutMiniLinearLayout, VERSION, 30, false);
        }
        else
        {
            addtextView(aboutMiniLinearLayout, "DOT FUN", 35, false);
            addtextView(aboutMiniLinearLayout, VERSION, 25, false);
        }

        // Define the title
        LinearLayout centerLinearLayout = new LinearLayout(context);
        // Spans the whole screen with centered gravity, so the single title lands in the vertical
        // middle, between the two half-discs.
        RLparams = new RelativeLayout.LayoutParams(displayWidth, displayHeight);
        RLparams.leftMargin = 0;
        RLparams.topMargin = 0;
        aboutRelativeLayout.addView(centerLinearLayout, RLparams);
        centerLinearLayout.setGravity(Gravity.CENTER);
        centerLinearLayout.setOrientation(LinearLayout.VERTICAL);
        if(density >= 2)
        {
            addtextView(centerLinearLayout, "How to play", 40, false);
        }
        else
        {
            addtextView(centerLinearLayout, "How to play", 30, false);
        }

        // Define the buttom about instructions
        LinearLayout buttomLinearLayout = new LinearLayout(context);
        // The band's height equals the half-disc radius, displayWidth/1.5, and the top margin
        // pushes it flush with the bottom. On a 1080 x 1920 screen the band is 720 high and starts
        // at 1200, which matches the white circle's top edge, so the dark gray text reads on
        // white.
        RLparams = new RelativeLayout.LayoutParams(displayWidth, (int) (displayWidth/1.5));
        RLparams.leftMargin = 0;
        RLparams.topMargin = (int) (displayHeight - displayWidth/1.5);
        aboutRelativeLayout.addView(buttomLinearLayout,RLparams);
        buttomLinearLayout.setGravity(Gravity.CENTER);
        buttomLinearLayout.setOrientation(LinearLayout.VERTICAL);
        if (density >= 2)
        {
            // For body text the size argument is not applied, because addtextView uses the small
            // text appearance instead.
            addtextView(buttomLinearLayout, howToPlayText, 20, true);
        }
        else
        {
            addtextView(buttomLinearLayout, howToPlayText, 18, true);
        }
    }

    /**
     * Appends one TextView to the given layout. Body text gets full parent height and the platform
     * small appearance in dark gray. Other text wraps its content and uses the given sp size in
     * white. Both use the light typeface and 10 dp padding on each side, which is 20 px at density
     * 2.
     */
    private void addtextView(LinearLayout aboutLinearLayout, String textViewString, int size, boolean isTextBody)
    {
        TextView aboutTextView = new TextView(context);
        if(isTextBody)
        {
            LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
        }else{
            LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        aboutLinearLayout.addView(aboutTextView, LLParams);
        aboutTextView.setText(textViewString);
        aboutTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        if(isTextBody)
        {
            // This runs before setTextColor because the appearance style can set its own color,
            // which the next line then overrides.
            aboutTextView.setTextAppearance(context, android.R.style.TextAppearance_Small);
            aboutTextView.setTextColor(darkGrayColor);
        }else{
            aboutTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            aboutTextView.setTextColor(Color.WHITE);
        }
        aboutTextView.setTypeface(quickSandLight);
        aboutTextView.setPadding((int)(10 * density), (int)(10 * density), (int)(10 * density), (int)(10 * density));
    }

    /**
     * This is an inner class, so onDraw can read the enclosing screen's display size and colors.
     * drawAbout sizes it to the full display.
     */
    public class AboutView extends LinearLayout {
        // Define paint variable
        private final Paint paint = new Paint();

        public AboutView(Context context)
        {
            super(context);

            // Setup paint
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);

        }

        @Override
        protected void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);

            paint.setColor(Color.WHITE);
            paint.setColor(blueColor);
            // Both circle centers lie on the view's top and bottom edges, so only the lower half
            // of this circle and the upper half of the next fall inside the view. Each radius is
            // displayWidth/1.5, for example 720 for a 1080 px width.
            canvas.drawCircle(displayWidth/2, 0, (float) (displayWidth / 1.5), paint);
            paint.setColor(blueColor);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(displayWidth/2, displayHeight, (float) (displayWidth / 1.5), paint);
        }
    }
}
