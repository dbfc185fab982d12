/*
 * Plays a shrinking shake on a text view: each showAnim call runs one translate-plus-scale leg,
 * alternating forward and back, and the animation-end callback calls showAnim again so the legs
 * chain. The shared fields index, times, positive and isend decide when the chain stops; with
 * index N it runs 2N legs, then resets so a later call starts fresh.
 */
package com.weltemex.pv.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class TextViewShakeanim extends TextView implements Animation.AnimationListener {


	/**
	 * -3 marks that neither init method has run, so showAnim loads the defaults first.
	 */
	private int index = -3;
	private int durtime;
	private int times = 0;
	private float fromXDelta;
	private float toXDelta;
	private float fromYDelta;
	private float toYDelta;
	private float fromX;
	private float toX;
	private float fromY;
	private float toY;
	private boolean positive;
	/**
	 * Set on the next-to-last leg so the final leg starts without a listener and the chain ends.
	 */
	private boolean isend = false;

	public TextViewShakeanim(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initanimdefault() {
		this.index = 5;
		this.durtime = 250;
		fromYDelta = 0f;
		toXDelta = 0f;
		fromXDelta = 0;
		toYDelta = -25f;
		fromY = 1f;
		fromX = 1f;
		toX = 1.3f;
		toY = 1.3f;
		this.positive = true;
		this.isend = false;
	}

	public boolean initanim(int index, int durtime, float fromXDelta,
			float toXDelta, float fromYDelta, float toYDelta, float fromX,
			float toX, float fromY, float toY) {
		// index is the divisor in myregulation, so a count of zero or less falls back to the
		// defaults and returns false.
		if (index <= 0) {
			initanimdefault();
			return false;
		} else {
			this.index = index;
			this.durtime = durtime;
			this.fromXDelta = fromXDelta;
			this.toXDelta = toXDelta;
			this.fromYDelta = fromYDelta;
			this.toYDelta = toYDelta;
			this.fromX = fromX;
			this.toX = toX;
			this.fromY = fromY;
			this.toY = toY;
			this.positive = true;
			this.isend = false;
			return true;
		}
	}

	// Scales a value down linearly with each completed shake
	private float myregulation(float flo) {
		// Example with index 5: times 1 gives flo*5/5 and times 5 gives flo*1/5, so the default
		// -25 Y offset goes -25, -20 … -5 and the 250 ms duration drops to 50.
		return flo * (this.index + 1 - this.times) / this.index;
	}

	public void showAnim() {
		if (index == -3) {
			initanimdefault();
		}

		TranslateAnimation shaketranslate;
		AnimationSet shakeset = new AnimationSet(true);
		ScaleAnimation shakescale;
		shakeset.setInterpolator(new AccelerateInterpolator());
		if (this.positive) {
			// times only advances on forward legs, so each forward/back pair shares one amplitude.
			this.times++;
			// 位移效果
			shaketranslate = new TranslateAnimation(
					myregulation(fromXDelta), myregulation(toXDelta), myregulation(fromYDelta),
					myregulation(toYDelta));
			// 缩放效果
			shakescale = new ScaleAnimation(this.fromX, this.toX, this.fromY,
					this.toY, Animation.RELATIVE_TO_SELF, (float) 0.5,
					Animation.RELATIVE_TO_SELF, (float) 0.5);
		} else {
			// 位移效果
			shaketranslate = new TranslateAnimation(
					myregulation(toXDelta), myregulation(fromXDelta), myregulation(toYDelta),
					myregulation(fromYDelta));
			// 缩放效果
			shakescale = new ScaleAnimation(this.toX, this.fromX, this.toY,
					this.fromY, Animation.RELATIVE_TO_SELF, (float) 0.5,
					Animation.RELATIVE_TO_SELF, (float) 0.5);
		}
		shakeset.setDuration((int) myregulation(this.durtime));// 每次动画时间
		this.positive = !this.positive;

		shakescale.setFillAfter(false);// 设置显示动画时转换动画完成后动画位置

		shakeset.addAnimation(shaketranslate);
		shakeset.addAnimation(shakescale);
		startAnimation(shakeset);

		// With index 5, legs 1–8 get the listener, leg 9 (times 5) sets isend, and leg 10 resets
		// the counters without a listener.
		if (this.index > this.times) {
			shakeset.setAnimationListener(this);
		} else if (!isend) {
			shakeset.setAnimationListener(this);
			this.isend = true;
		} else {
			this.times = 0;
			this.positive = true;
			this.isend = false;
		}
	}

	/**
	 * Starts the next leg; only legs whose set received this listener reach here.
	 */
	public void onAnimationEnd(Animation animation) {
		this.showAnim();
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}

}
