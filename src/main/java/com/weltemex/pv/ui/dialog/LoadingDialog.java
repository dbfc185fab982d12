/*
 * Builds a centered, non-dismissable loading dialog from the loadingdialog layout and keeps a
 * handle on its loading_text view, so the message can be changed after construction.
 */
package com.weltemex.pv.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.weltemex.nxy.R;

public class LoadingDialog extends Dialog {

	private Context mContext;
	private LayoutInflater inflater;
	private TextView loadtext;
	private WindowManager.LayoutParams lp;
	/**
	 * 构造函数
	 * @param context
	 */
	public LoadingDialog(Context context) {
		super(context,R.style.Dialog);
		mContext=context;
		inflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout=inflater.inflate(R.layout.loadingdialog, null);
		loadtext = (TextView) layout.findViewById(R.id.loading_text);
		setContentView(layout);
		
		lp=getWindow().getAttributes();
		lp.gravity=Gravity.CENTER;
		// 设置Loading背景的透明度，为0表示不变暗  
		lp.dimAmount=0f;  
		lp.alpha=1f;
		getWindow().setAttributes(lp);
		// Neither outside touches nor the back key close it, so whoever shows it must call
		// dismiss.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	/**
	 * Works at any time after construction because loadtext is looked up once in the constructor.
	 */
	public void setLoadText(String content){
		loadtext.setText(content);
	}
}
