/*
 * Shows the feed_back layout with no title bar and, when the intent has extras, puts the
 * "text_head" string into its help_head_title view.
 */
package com.weltemex.pv.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.weltemex.nxy.R;

/**
 * @describe　反馈信息
 */
public class FeedbackActivity extends BaseActivity {
	private TextView texttitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to be called before setContentView, or Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.feed_back);
		
		getLayoutInflater();
		
		// Inflated with a null parent, so this view is never shown; the title view found in it is
		// replaced below when extras exist.
		final View view = LayoutInflater.from(this).inflate(
				R.layout.help_top, null);
		texttitle = (TextView)view.findViewById(R.id.help_head_title);
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			// Looked up again in the activity's own layout, so the visible header is the one that
			// gets the text.
			texttitle = (TextView)findViewById(R.id.help_head_title);
			texttitle.setText(bundle.getString("text_head"));
		}
	}
	

}
