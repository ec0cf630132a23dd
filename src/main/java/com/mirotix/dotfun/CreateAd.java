package com.mirotix.dotfun;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Builds the ad banner at the bottom of playRelativeLayout and loads an ad into it. The banner is
 * kept in the static adView, so the activity's lifecycle can pause, resume and destroy it.
 */
public class CreateAd extends DotFunActivity {

	/**
	 * The banner and its holder are shared fields, so creating a second ad replaces the one the
	 * lifecycle calls reach.
	 */
	static String AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";

	Context context;

	public CreateAd(Context context) {
		this.context = context;
	}

	public void createAd() {
		advertiseView = new LinearLayout(context);
		// The strip spans the whole display width, so the centre gravity below puts the banner in
		// the middle.
		RLparams = new RelativeLayout.LayoutParams(displayWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The strip's bottom edge is the screen's bottom, as adBannerStandsOnThePlayScreen checks.
		RLparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		playRelativeLayout.addView(advertiseView, RLparams);
		advertiseView.setGravity(Gravity.CENTER);

		adView = new AdView(context);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		advertiseView.addView(adView, LLParams);
		adView.loadAd(new AdRequest.Builder().build());
	}
}
