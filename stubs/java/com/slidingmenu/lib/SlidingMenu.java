package com.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the sliding menu library's SlidingMenu: a frame holding the menu behind the
 * content. Closed, the menu is GONE and the content sits at x 0. Open, the menu is VISIBLE and
 * the content is moved right (translationX) by the width less the behind offset, so that the
 * offset's worth of content stays in view at the right edge.
 */
public class SlidingMenu extends FrameLayout {

	/** Touch mode in which a slide starts only from the margin of the content. */
	public static final int TOUCHMODE_MARGIN = 0;

	private final FrameLayout behind;
	private final FrameLayout content;
	private boolean menuShowing;
	private int behindOffset;
	/**
	 * This, the touch mode and the scroll scale are only stored: no drag opens the menu here and
	 * the menu never scrolls, unlike the library.
	 */
	private boolean slidingEnabled = true;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private float behindScrollScale;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(GONE);
		content = new FrameLayout(context);
		// The content is added last, so it lies above the menu.
		addView(behind);
		addView(content);
	}

	/** Puts view behind the content, replacing any earlier menu view. */
	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
	}

	/** Puts view in the content part, replacing any earlier content view. */
	public void setContent(View view) {
		content.removeAllViews();
		content.addView(view);
	}

	/** Opens the menu when closed, closes it when open. */
	public void toggle() {
		// The switch is instant here, whereas the library slides the content over with an
		// animation.
		setMenuShowing(!menuShowing);
	}

	/** Closes the menu. */
	public void showContent() {
		setMenuShowing(false);
	}

	private void setMenuShowing(boolean showing) {
		menuShowing = showing;
		behind.setVisibility(showing ? VISIBLE : GONE);
		placeContent();
	}

	private void placeContent() {
		content.setTranslationX(menuShowing ? Math.max(0, getWidth() - behindOffset) : 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		placeContent();
	}

	/** The menu leaves this dimension's width of the content in view when open. */
	public void setBehindOffsetRes(int resID) {
		behindOffset = getResources().getDimensionPixelSize(resID);
		LayoutParams params = (LayoutParams) behind.getLayoutParams();
		params.rightMargin = behindOffset;
		behind.setLayoutParams(params);
		placeContent();
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}
}
