package com.letv.loginsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A page with a loading cover over it.
 */
public class PublicLoadLayout extends FrameLayout {

	private final FrameLayout loadingView;

	private PublicLoadLayout(Context context) {
		super(context);
		loadingView = new FrameLayout(context);
		loadingView.setClickable(true);
		loadingView.addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		loadingView.setVisibility(View.GONE);
	}

	/** The layout, with the cover on top. */
	public static PublicLoadLayout createPage(Context context, int layoutId) {
		PublicLoadLayout page = new PublicLoadLayout(context);
		LayoutInflater.from(context).inflate(layoutId, page, true);
		page.addView(page.loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return page;
	}

	/** Shows the cover: see-through over the page, or hiding it until the page is filled. */
	public void loading(boolean overPage) {
		loadingView.setBackgroundColor(overPage ? 0x66000000 : Color.WHITE);
		loadingView.setVisibility(View.VISIBLE);
	}

	public void finished() {
		loadingView.setVisibility(View.GONE);
	}
}
