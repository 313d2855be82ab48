/*
 * Extends PhotoView with the three standard view constructors, so it can be created in code or
 * inflated from a layout.
 */
package cn.com.lordatix.jinfu.common.photo_preview;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * PhotoView that drops its drawable once it is detached from the window.
 */
public class RecyclerImageView extends PhotoView {

	public RecyclerImageView(Context context) {
		super(context);
	}

	public RecyclerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecyclerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Releases the drawable when the view leaves the window, e.g. when the pager destroys its
		// page.
		setImageDrawable(null);
	}
}
