// Stand-in for Google Mobile Ads' AdView, which the registries here do not serve: a plain View
// that keeps the banner's place in the layout and loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Requests nothing, unlike the real AdView, which loads an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
