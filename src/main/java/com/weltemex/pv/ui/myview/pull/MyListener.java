package com.weltemex.pv.ui.myview.pull;

/**
 * 下拉刷新、上拉加载的回调，按需重写。
 * 默认实现直接结束刷新/加载，不重写的一方不会停在刷新中/加载中
 */
public class MyListener {

	/**
	 * 下拉刷新，完成后调用refreshFinish
	 */
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
	}

	/**
	 * 上拉加载，完成后调用loadmoreFinish
	 */
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
	}

}
