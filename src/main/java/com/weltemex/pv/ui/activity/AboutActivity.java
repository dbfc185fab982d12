/*
 * Shows the installed app's version name and checks for a newer release through UmengUpdateAgent.
 * onCreate fills the version label, sets the header title from the optional "text_head" extra,
 * installs an update listener and then starts the check. The listener stores its result in
 * myupdateInfo and isNeedUpdate. onClick reads those two fields to decide whether tapping the
 * update label opens the agent's dialog.
 */
package com.weltemex.pv.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.weltemex.nxy.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class AboutActivity extends BaseActivity {

	private TextView texttitle = null;
	private TextView UpdateVersion;
	private UpdateResponse myupdateInfo;
	private boolean isNeedUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		LayoutInflater layoutMg = getLayoutInflater();
		View head = layoutMg.from(this).inflate(R.layout.help_top, null);
		texttitle = (TextView) head.findViewById(R.id.help_head_title);
		Bundle bundle = this.getIntent().getExtras();
		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String vserion = info.versionName;
		TextView about_ = (TextView) findViewById(R.id.about_version);
		about_.setText(vserion);
		if (bundle != null) {
			texttitle = (TextView) findViewById(R.id.help_head_title);
			texttitle.setText(bundle.getString("text_head"));
		}
		UpdateVersion = (TextView) findViewById(R.id.update_version);
		UpdateVersion.setOnClickListener(this);
		
		// Auto popup is off, so the check reports only through the listener below and the result
		// is shown in this screen's own label.
		UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				 switch (updateStatus) {
					case 0: // has update
					{
						myupdateInfo = updateInfo;
						// The label is the version followed by the hint. Example: version "2.1" (3
						// chars) plus the 7-char hint gives a 10-char msg, so the split point is
						// 10-7+3=6.
						String msg = myupdateInfo.version;
						String hint ="可用,立即更新";
						msg += hint;
						SpannableStringBuilder ss = new SpannableStringBuilder(msg);
						// The first span, 0 up to the split, covers the version plus the first
						// three hint characters. The second span colours the remaining four hint
						// characters.
						ss.setSpan(new ForegroundColorSpan(getResources().getColor(
							R.color.black_thin)), 0, msg.length()
							- hint.length()+3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						ss.setSpan(new ForegroundColorSpan(getResources()
							.getColor(R.color.blue_about)), msg.length()
						- hint.length()+3, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					
						UpdateVersion.setText(ss);
						// Together with myupdateInfo, this flag is what makes the label clickable
						// in onClick.
						isNeedUpdate = true;

					} break;
					// Every status other than 0 is shown as "already latest" and clears the flag.
					default: {
						UpdateVersion.setText("您正在使用最新版本");
						UpdateVersion.setTextColor(getResources().getColor(
								R.color.black_thin));
						isNeedUpdate = false;
					}
				}
			}

        });
        // Starts the check only after the listener is set, so the result always reaches it.
        UmengUpdateAgent.update(this);
	}

	@Override
	protected void onDestroy() {
		// The agent is static; it must not keep calling this screen once it is gone.
		UmengUpdateAgent.setUpdateListener(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_version:
			// Taps before the check returns, or after any non-zero status, do nothing because one
			// of these two values is still unset or false.
			if (isNeedUpdate && myupdateInfo != null) {
				UmengUpdateAgent.showUpdateDialog(
						getBaseContext(), myupdateInfo);
			}
			break;
		default:
			break;
		}
	}
}
