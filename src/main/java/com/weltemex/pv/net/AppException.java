package com.weltemex.pv.net;

/**
 * 网络请求或数据解析的异常
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public static final int TYPE_HTTP = 1;
	public static final int TYPE_JSON = 2;

	private final int type;

	private AppException(int type, Exception cause) {
		super(cause);
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public static AppException http(Exception e) {
		return new AppException(TYPE_HTTP, e);
	}

	public static AppException json(Exception e) {
		return new AppException(TYPE_JSON, e);
	}
}
