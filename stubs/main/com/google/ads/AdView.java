// Stand-in for the ad library's banner AdView: an empty view of the size the layout gives it, which never
// receives an ad.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements Ad {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
