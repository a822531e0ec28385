// Stand-in for the ad SDK's AdView: no registry serves that SDK, and an ad service is not rebuilt.
// It is a plain banner-sized view that shows and hides as the activity asks; loadAd fetches nothing.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	private final AdSize _size;

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		_size = size;
	}

	/** Loads no ad: the stand-in has no ad service behind it. */
	public void loadAd(AdRequest request) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (_size._width * density), (int) (_size._height * density));
	}
}
