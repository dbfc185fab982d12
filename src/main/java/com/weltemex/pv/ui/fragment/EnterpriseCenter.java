/*
 * Shows the account page: user and company names from preferences, a company image fetched over
 * HTTP, three counters from the server, and four menu rows. onCreateView wires the views, starts
 * the image download on a background thread when an appPic address is stored, and sends request
 * 832 with the user name; onJsonResponse then fills the counters. getHttpBitmap downloads on that
 * thread and posts the result back to the image view. onClick opens help, about or feedback with a
 * text_head title, or asks for confirmation before returning to login.
 */
package com.weltemex.pv.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltemex.nxy.R;
import com.weltemex.pv.net.service.EnterpriseService;
import com.weltemex.pv.ui.activity.AboutActivity;
import com.weltemex.pv.ui.activity.FeedbackActivity;
import com.weltemex.pv.ui.activity.HelpCenterActivity;
import com.weltemex.pv.ui.activity.LoginActivity;
import com.weltemex.pv.util.PreferenceUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class EnterpriseCenter extends BaseFragment implements View.OnClickListener{
	
	
	public TextView Ename;  //用户名
	public TextView name;   //企业名
	public ImageView picImageView;  //图片
	

	LinearLayout sub_linearlayout4_1 = null;//点击事件，帮助中心
	LinearLayout sub_linearlayout4_2= null;//点击事件，关于平台
	LinearLayout sub_linearlayout4_3= null;//点击事件，意见反馈
	LinearLayout sub_linearlayout4_4= null;//点击事件，注销用户

	public String inDay = "";//累计多少天
	public String devCount="";//登陆次数
	public String visits = "";//累计游览
	public String entNm;//企业名
	public String pic;//图片
	public String userName;//用户名
	public TextView monitorDay;//累计运行时间
	public TextView enterCount;//登陆次数
	public TextView tbText;//累计游览
	/**
	 * Reads pic only when it runs, so pic must be set before the thread is started, as
	 * onCreateView does.
	 */
	Runnable runnable = new Runnable()
	{   
        @Override
        public void run() {          
            //下载服务器中图片
            getHttpBitmap(pic);
        }
    };
	
	@Override
	protected void onJsonResponse(Map<String, Object> requestdata) {
		super.onJsonResponse(requestdata);
		// reqFlag is unboxed from Integer, so a response without it throws here; flags other than
		// 832 are ignored.
		switch ((Integer) requestdata.get("reqFlag")) {
		case 832:
			
			// The three counters are cast to String and written straight into the views created in
			// onCreateView.
			inDay = (String) requestdata.get("inDay");
			monitorDay.setText(inDay);    //累计时间
			devCount = (String) requestdata.get("devCount");
			enterCount.setText(devCount);   //登陆次数
		    visits = (String) requestdata.get("visits");
		    tbText.setText(visits);         // 累计游览
		   
		   break;
		} 
		
	}
	@SuppressLint("NewApi")
    @TargetApi(9)
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Does not call super.onCreateView, so the inherited isOnTrial stays at its default.
		View fragmentView = inflater.inflate(R.layout.enterprise_center, container, false);
		
		sub_linearlayout4_1 = (LinearLayout) fragmentView.findViewById(R.id.sub_linearlayout4_1);
		sub_linearlayout4_2 = (LinearLayout) fragmentView.findViewById(R.id.sub_linearlayout4_2);
		sub_linearlayout4_3 = (LinearLayout) fragmentView.findViewById(R.id.sub_linearlayout4_3);
		sub_linearlayout4_4 = (LinearLayout) fragmentView.findViewById(R.id.sub_linearlayout4_4);
		
		// All four rows share this fragment's onClick, which tells them apart by view id.
		sub_linearlayout4_1.setOnClickListener(this);
		sub_linearlayout4_2.setOnClickListener(this);
		sub_linearlayout4_3.setOnClickListener(this);
		sub_linearlayout4_4.setOnClickListener(this);
		
		monitorDay = (TextView) fragmentView.findViewById(R.id.cumulative_monitor_day);   //累计时间
		enterCount = (TextView) fragmentView.findViewById(R.id.enter_count);             //  登陆次数
		tbText = (TextView) fragmentView.findViewById(R.id.tb_text);                  //累计游览
		
		userName = PreferenceUtils.getString(getActivity(), "user_name");  //获得当前用户名
		entNm = PreferenceUtils.getString(getActivity(), "entNm");      //获得当前企业名
		pic = PreferenceUtils.getString(getActivity(), "appPic");		//获得当前图片
		
		Ename = (TextView) fragmentView.findViewById(R.id.company_Ename);    //设置用户名
		Ename.setText(userName);
		name = (TextView) fragmentView.findViewById(R.id.company_name);      //设置企业名
		name.setText(entNm);
		
		picImageView = (ImageView) fragmentView.findViewById(R.id.company_image);  //设置图片 没有图片地址时选用默认图片
		// A null or empty appPic shows the bundled logo directly and makes no network call.
		if(pic==null || pic.length()<1){
			picImageView.setImageDrawable(getResources().getDrawable(R.drawable.logo_1));
		}else{
			// 在后台线程中下载图片，界面不等它
			new Thread(runnable).start();
		}
		//信息请求
		sendRequest(new EnterpriseService(), 832,userName);

		return fragmentView;
	}
	
	//读取网络图片
 public  void getHttpBitmap(String url)
 {
	   // Runs on the worker thread: opens url with 6-second connect and read timeouts, decodes the
	   // stream into a bitmap, and disconnects in finally once a connection exists.
	   URL myFileURL;
	   Bitmap bitmap = null;
	   HttpURLConnection conn = null;
	    try{
		myFileURL = new URL(url);
		//获得连接
		conn=(HttpURLConnection)myFileURL.openConnection();
		//设置超时时间为6000毫秒
		conn.setConnectTimeout(6000);
		conn.setReadTimeout(6000);
		//得到数据流
		InputStream is = conn.getInputStream();
		//解析得到图片
		bitmap = BitmapFactory.decodeStream(is);
		//关闭数据流
		is.close();
		
		}catch(Exception e){
		// Any failure leaves bitmap null, and the default logo is shown instead.
		e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// 回到主线程显示图片
		final Bitmap shown = bitmap;
		// Views may only be touched on the main thread, so the result is posted to picImageView; a
		// null bitmap, from a failed download or an undecodable stream, falls back to logo_1.
		picImageView.post(new Runnable() {
			@Override
			public void run() {
				if (shown != null) {
					picImageView.setImageBitmap(shown);
				} else {
					picImageView.setImageResource(R.drawable.logo_1);
				}
			}
		});
 }
	@Override
	public void setOnTrialLogo() {
		
	}
	@Override
	public void onClick(View v) {
		// Rows 1 to 3 each build an intent for their screen with a text_head title extra; row 4 is
		// handled separately below.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.sub_linearlayout4_1:
			Log.d("clicktext_head",HelpCenterActivity.class.toString());
			intent = new Intent(getActivity(),HelpCenterActivity.class);
			intent.putExtra("text_head", "帮助中心");
			break;
		case R.id.sub_linearlayout4_2:
			intent = new Intent(getActivity(),AboutActivity.class);
			intent.putExtra("text_head", "关于");
			break;
		case R.id.sub_linearlayout4_3:
			intent = new Intent(getActivity(),FeedbackActivity.class);
			intent.putExtra("text_head", "意见反馈");
			break;
		}
		
		if (R.id.sub_linearlayout4_4 == v.getId()) 
		{
			// Logout asks first; only the positive button finishes the host activity and starts
			// LoginActivity, while cancel just closes the dialog.
			AlertDialog.Builder alertDialog=new AlertDialog.Builder(getActivity());	 
			alertDialog.setTitle("登出提示");   
			alertDialog.setMessage("您确定要注销用户吗？");   
			alertDialog.setPositiveButton("登出", new DialogInterface.OnClickListener() 
			{            
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					getActivity().finish();
					startActivity(intent);
					 
				}
			});   
			alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{    
					
				} 
			}); 
			alertDialog.show();
		}
		else{
			// Reached for every id other than row 4, using the intent chosen by the switch.
			startActivity(intent);
		}
		
	}
	
}
