package com.weltemex.pv.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 下拉刷新控件（已由pull.PullToRefreshLayout代替，HomeFragment中只保留了字段）
 */
public class RefreshableView extends LinearLayout {

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
