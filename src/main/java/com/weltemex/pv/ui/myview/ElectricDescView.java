/*
 * Compound view that displays a number, a title, an icon, an update time and a unit, filled in by
 * initViewData, where the style chooses whether the time and unit are shown. Only the two-argument
 * constructor, the one used when inflating from XML, inflates electric_layout and binds the child
 * views that initViewData writes to.
 */
package com.weltemex.pv.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltemex.nxy.R;

/**
 * 电量的描述控件
 *
 */
public class ElectricDescView extends LinearLayout {
	// 数字显示控件
	private TextView contentText;
	// 标题文字
	private TextView titleText;
	// 标题图标
	private ImageView image;
	// 更新时间
	private TextView timeText;
	// 单位
	private TextView unitText;

	public enum DescStyle {
		STYLE_FIRST, STYLE_SECOND;
	}

	/**
	 * Set to STYLE_FIRST by the two-argument constructor; initViewData switches on its own style
	 * parameter, which shadows this field.
	 */
	public DescStyle style;

	public ElectricDescView(Context context) {
		super(context);
	}

	public ElectricDescView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout linear = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.electric_layout, this, true);
		contentText = (TextView) linear.findViewById(R.id.text_number);
		titleText = (TextView) linear.findViewById(R.id.text_desc);
		image = (ImageView) linear.findViewById(R.id.image_sign);
		timeText = (TextView) linear.findViewById(R.id.text_time);
		unitText = (TextView) linear.findViewById(R.id.text_unit);

		style = DescStyle.STYLE_FIRST;
	}

	public ElectricDescView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	/**
	 * Colors are ARGB ints passed to setTextColor, and imageSource is a drawable resource id; time
	 * and timeColor are used only for STYLE_FIRST.
	 */
	public void initViewData(DescStyle style, String number, String time, int imageSource, String title, int timeColor, int titleColor, int numberColor) {
		contentText.setText(number);
		contentText.setTextColor(numberColor);
		titleText.setText(title);
		titleText.setTextColor(titleColor);
		image.setImageResource(imageSource);
		// Switching on a null style throws NullPointerException, after the number, title and image
		// have already been set.
		switch (style) {
		case STYLE_FIRST:
			timeText.setText(time);
			timeText.setTextColor(timeColor);
			timeText.setVisibility(VISIBLE);
			unitText.setVisibility(VISIBLE);
			break;
		case STYLE_SECOND:
			timeText.setVisibility(GONE);
			unitText.setVisibility(GONE);
			break;
		default:
			break;
		}
	}

}
