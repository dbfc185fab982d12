package com.weltemex.pv.net.http;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.weltemex.pv.net.service.Service;
import com.weltemex.pv.ui.dialog.LoadingDialog;

import java.util.Map;

/**
 * 在后台执行一个服务请求，结果在主线程交给回调；请求期间显示加载框
 */
public class Task<T> extends AsyncTask<T, Void, Object> {

	/**
	 * 请求结果的回调
	 */
	public interface DataCallBack {
		void dataCallBack(Map<String, Object> data);

		void exceptionCallBack(Exception e);
	}

	private final Context context;
	private final DataCallBack callBack;
	private final Service service;
	private boolean showing = true;
	private LoadingDialog dialog;

	public Task(Context context, DataCallBack callBack, Service service) {
		this.context = context;
		this.callBack = callBack;
		this.service = service;
	}

	/**
	 * 是否显示加载框
	 */
	public void setShowing(boolean showing) {
		this.showing = showing;
	}

	@Override
	protected void onPreExecute() {
		if (showing && context instanceof Activity && !((Activity) context).isFinishing()) {
			dialog = new LoadingDialog(context);
			dialog.show();
		}
	}

	@Override
	protected Object doInBackground(T... params) {
		try {
			return service.getDataFromNet(callBack, params);
		} catch (Exception e) {
			return e;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (result instanceof Exception) {
			callBack.exceptionCallBack((Exception) result);
		} else {
			callBack.dataCallBack((Map<String, Object>) result);
		}
	}
}
