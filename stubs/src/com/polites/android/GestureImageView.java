/*
 * Stand-in for the gesture-zooming image view library, which no registry serves: an ImageView
 * that the zoom_image layout inflates and AQuery fills.
 */
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
