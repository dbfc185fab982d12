package com.weltemex.pv.ui.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.weltemex.nxy.R;

/**
 * @describe　帮助中心
 */
public class HelpCenterActivity extends BaseActivity {
	private TextView texttitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.help_center);

		// 标题取自text_head，返回由HelpHead处理
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			texttitle = (TextView) findViewById(R.id.help_head_title);
			texttitle.setText(bundle.getString("text_head"));
		}
	}

}
