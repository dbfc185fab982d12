/*
 * Header bar for help screens that inflates help_top into itself and closes the hosting Activity
 * when the back image is tapped; the context must be an Activity, otherwise the cast in the click
 * handler throws ClassCastException.
 */
package com.weltemex.pv.ui.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltemex.nxy.R;

public class HelpHead extends LinearLayout{

	public HelpHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.help_top, null);
		// Passing this as the root attaches the layout's views as children of this LinearLayout.
		View view = LayoutInflater.from(context).inflate(R.layout.help_top,
				this);

		TextView title = (TextView) view.findViewById(R.id.help_head_title);
		
		ImageView back = (ImageView) view.findViewById(R.id.help_head_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.help_head_back) {
					// 关闭当前页面
					((Activity) getContext()).finish();
				}
			}
		});

	}

}
