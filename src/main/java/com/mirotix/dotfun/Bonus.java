/*
 * Shows a short-lived round badge centered at the top of the play area. drawBonusStar builds a
 * square layout holding a circular, colored text label, adds it to the inherited play layout and
 * starts a combined zoom-and-fade animation. setAnimationListenerBonus ties that animation to the
 * view, so the badge removes itself from the play layout when the animation ends. The newest badge
 * and label are also kept in static fields, which each call overwrites.
 */
package com.mirotix.dotfun;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Bonus extends Play{

    Context context;
    int mainHeight;
    int textViewHeight;
    /**
     * These are static, so they point to the most recently drawn badge across all instances.
     * Earlier badges are still removed, because each listener captures its own view.
     */
    static TextView bonustextView;
    static LinearLayout bonusLinearLayout;

    public Bonus(Context context) {
        super(context);
        this.context = context;
    }

    public void drawBonusStar(int color, String text, boolean boldText)
    {
        // Define the layout size and margin
        mainHeight = displayWidth/3;
        textViewHeight = displayWidth/4;

        // Defines layout
        bonusLinearLayout = new LinearLayout(context);
        RLparams = new RelativeLayout.LayoutParams(mainHeight, mainHeight);
        RLparams.topMargin = 0;
        // Centers the badge horizontally: 540 - 180 = 360 px on a 1080 px display.
        RLparams.leftMargin = (displayWidth/2) - (mainHeight/2);
        playRelativeLayout.addView(bonusLinearLayout, RLparams);
        bonusLinearLayout.setGravity(Gravity.CENTER);
        // Defines body design
        backgroundDrawable = createGradientDrawabe(GradientDrawable.OVAL,
                Color.TRANSPARENT, color, 1, (int) (0 * density));

        // Define bonus text
        bonustextView = new TextView(context);
        LLParams = new LinearLayout.LayoutParams(textViewHeight, textViewHeight);
        bonusLinearLayout.addView(bonustextView, LLParams);
        bonustextView.setGravity(Gravity.CENTER);
        // The text size is twice the inherited menuTextHeight, in sp.
        bonustextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, menuTextHeight*2);
        if (boldText) { bonustextView.setTypeface(quickSandBold, Typeface.BOLD); } else { bonustextView.setTypeface(quickSandLight); }
        bonustextView.setTextColor(color);
        bonustextView.setText(text);
        // The oval drawable, built from the caller's color, sits behind the label text.
        bonustextView.setBackground(backgroundDrawable);

        // Defines animation
        // It used for creating fade in and zoom in:
        int zoomTime = 1500;
        int zoomTimeOut = 500;
        // Fade in
        Animation alphaFadeIn = new AlphaAnimation(1, 1);
        alphaFadeIn.setInterpolator(new DecelerateInterpolator());
        alphaFadeIn.setDuration(zoomTime);
        alphaFadeIn.setFillAfter(false);
        // ZoomIn
        ScaleAnimation zoomIn = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        zoomIn.setInterpolator(new BounceInterpolator());
        zoomIn.setDuration(zoomTime);
        zoomIn.setFillAfter(false);
        // It used for creating fade out and zoom out:
        // Fade out
        Animation alphaFadeOut = new AlphaAnimation(1, 0);
        alphaFadeOut.setInterpolator(new AccelerateInterpolator());
        // Start offsets make the fade-out and shrink begin once the 1500 ms zoom-in is done. They
        // run for 500 ms, so the whole set lasts 2000 ms before onAnimationEnd fires.
        alphaFadeOut.setStartOffset(zoomTime);
        alphaFadeOut.setDuration(zoomTimeOut);
        alphaFadeOut.setFillAfter(false);
        // ZoomOut
        ScaleAnimation zoomOut = new ScaleAnimation(1, 0, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        zoomOut.setInterpolator(new AccelerateInterpolator());
        zoomOut.setStartOffset(zoomTime);
        zoomOut.setDuration(zoomTimeOut);
        zoomOut.setFillAfter(false);

        // Combine them together into one animation set
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(alphaFadeIn);
        animationSet.addAnimation(zoomIn);
        animationSet.addAnimation(alphaFadeOut);
        animationSet.addAnimation(zoomOut);

        // Add a listener to the animation to delete the view from the layout.
        setAnimationListenerBonus(animationSet, bonusLinearLayout);
        bonusLinearLayout.startAnimation(animationSet);
    }

    /**
     * Attaches a listener that acts only on end, removing the given view from playRelativeLayout;
     * the start and repeat callbacks do nothing. The view has to be a child of that layout for the
     * removal to take effect.
     */
    public void setAnimationListenerBonus(Animation animt, final View view)
    {
        animt.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Remove the bonus view once the animation has finished
                try{
                    // Any exception from the removal is ignored, so the end callback never
                    // propagates an error.
                    playRelativeLayout.removeView(view);
                } catch(Exception e){}
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
