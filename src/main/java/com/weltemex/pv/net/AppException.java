package com.weltemex.pv.net;

/**
 * 网络请求或数据解析的异常
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	private AppException(Exception cause) {
		super(cause);
	}

	/**
	 * 网络异常
	 */
	public static AppException http(Exception e) {
		return new AppException(e);
	}

	/**
	 * 数据解析异常
	 */
	public static AppException json(Exception e) {
		return new AppException(e);
	}
}
