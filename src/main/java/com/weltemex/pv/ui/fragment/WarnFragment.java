/*
 * Shows a paged list of warnings, with day header rows inserted among them, and marks warnings as
 * read. A page-1 load runs on resume, when the fragment is shown again and on pull-down, each time
 * after clearing the list and the saved headers; pull-up asks for the next page while
 * totalPageCount exceeds currentPage. Every page request sets isSend, and the reply, error or
 * exception callback clears it and then asks refreshHandler to stop the matching pull indicator.
 * Replies arrive in onJsonResponse keyed by reqFlag, and page data passes through resolveData
 * before it is appended. A row tap or onUpdateAllStatus sends a status update whose reply sets
 * status "1" locally and sends a broadcast.
 */
package com.weltemex.pv.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.weltemex.nxy.R;
import com.weltemex.pv.adapter.WarnInfoAdapter;
import com.weltemex.pv.bean.WarningInfo;
import com.weltemex.pv.net.service.QueryWarningInfoService;
import com.weltemex.pv.net.service.UpdateWarningStatusService;
import com.weltemex.pv.ui.myview.pull.MyListener;
import com.weltemex.pv.ui.myview.pull.PullToRefreshLayout;
import com.weltemex.pv.util.AndroidUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 告警信息
 */

public class WarnFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private Handler loadHandler;
    /**
     * Stops the pull indicator: a message with what 0 ends a pull-down refresh, and any other
     * value ends a load-more.
     */
    private Handler refreshHandler;

    private PullToRefreshLayout ptrl;
    /** 网络请求Flag，表明操作地线路下告警数量 */
    private static final int REQ_FLAG_WARNING_QUERY_ALARMCOUNT = 0;

    /** 网络请求Flag，表明修改告警状态 */
    private static final int REQ_FLAG_WARNING_MODFIY_ALRAMSTATUS = 1;

    /** 网络请求Flag，表明设置所有告警为已读 */
    private static final int REQ_FLAG_WARNING_MODFIY_ALLALRAMSTATUS = 2;

    /**
     * The same list object is handed to the adapter, so it is only changed in place and then
     * followed by notifyDataSetChanged.
     */
    private List<WarningInfo> warningInfos;

    private WarnInfoAdapter adapter;
    private ListView warnLst;
    /**
     * Day headers already inserted since the last reset, so a day that spans two pages gets only
     * one header; cleared together with warningInfos on every reload.
     */
    private List<WarningInfo> savedGroupKeys = new ArrayList<WarningInfo>();
    /**
     * Page last confirmed by the server, because it is overwritten only by a successful page
     * reply; it also decides which indicator refreshHandler stops.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until the first reply, so a load-more before then fails the check (0 > 1 is false)
     * and shows the no-more toast.
     */
    private int totalPageCount = 0;
    private boolean isLastRow = false;

    /**
     * Kept by onHiddenChanged so that onResume does not reload while the fragment is hidden.
     */
    private boolean isHidden = false;		//标志切换TAG时的标志位
    /**
     * True while a page request is outstanding; pull, resume and show events check it before
     * sending.
     */
    private boolean isSend = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,//主视图控件添加
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.warn_layout, null);

		warningInfos = new ArrayList<WarningInfo>();
		// 获取列表的的ID
		warnLst = (ListView) view.findViewById(R.id.warn_lst);

		//发送广播，使底部导航条红点消失
		Intent intent = new Intent();
		intent.setAction("com.weltemex.pv.setHintIconGone");
		getActivity().sendBroadcast(intent);

		//初始化适配器
		adapter = new WarnInfoAdapter(getActivity(), warningInfos);
		warnLst.setAdapter(adapter);
		warnLst.setOnItemClickListener(this);	//点击事件

		setOnTrialLogo();

		// 初始化刷新控件
		ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(new MyListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				// While a page is still on its way no second one is sent, so no page is added twice.
				if (isSend) {
					ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
					return;
				}
				// Resetting before the request makes the reply land in an empty list with no stale
				// headers.
				currentPage = 1;
				warningInfos.clear();
				savedGroupKeys.clear();
				adapter.notifyDataSetChanged();
				isSend = true;
				sendRequest(new QueryWarningInfoService(), REQ_FLAG_WARNING_QUERY_ALARMCOUNT, currentPage, ROWS);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				if (isSend) {
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				} else if (totalPageCount > currentPage) {
					isSend = true;
					// The next page is requested without advancing currentPage, which moves only
					// when the reply confirms it.
					sendRequest(new QueryWarningInfoService(), REQ_FLAG_WARNING_QUERY_ALARMCOUNT, currentPage + 1, ROWS);
				} else {
					// 无数据
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					Toast.makeText(getActivity(), R.string.warn_nomore, Toast.LENGTH_LONG).show();
				}
			}
		});

		refreshHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 0) {
					ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				} else {
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
			};
		};

		return view;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onJsonResponse(Map<String, Object> map) {
		super.onJsonResponse(map);
		int reqFlag = (Integer) map.get("reqFlag");// 标识请求的标识
		// Cleared for every reply type before dispatch, so a new page load is allowed again.
		isSend = false;
		switch (reqFlag) {
		case REQ_FLAG_WARNING_QUERY_ALARMCOUNT: {
			// For example, a reply with currentPage "2" and totalPageCount "5" lets load-more
			// continue until page 5 has arrived.
			currentPage = Integer.parseInt(map.get("currentPage").toString());
			totalPageCount = Integer.parseInt(map.get("totalPageCount").toString());
			List<WarningInfo> beanList = (List<WarningInfo>) map.get("beanList");
			if (beanList.size() > 0) {
				// resolveData rewrites beanList in place with header rows, so the addAll below
				// appends headers and warnings together.
				resolveData(beanList);
				warningInfos.addAll(beanList);
				adapter.notifyDataSetChanged();
			} else {
				//没有告警信息，则展示当前时间，无内容
				emptymap();
			}
			// Page 1 came from a refresh, so the refresh indicator is closed; later pages came
			// from load-more.
			if (currentPage == 1) {
				refreshHandler.sendEmptyMessage(0);
			} else {
				refreshHandler.sendEmptyMessage(1);
			}
		}
			break;
		case REQ_FLAG_WARNING_MODFIY_ALRAMSTATUS:{
			Toast.makeText(getActivity(), map.get("msg").toString(), Toast.LENGTH_LONG).show();
			// The reply names the warning it was sent for, since rows may be reloaded or tapped
			// again before it comes.
			for (WarningInfo wInfo : warningInfos) {
				if (map.get("id").equals(wInfo.getId())) {
					wInfo.setStatus("1");
				}
			}
			adapter.notifyDataSetChanged();
			//发送广播，使底部导航条红点消失
			Intent intent = new Intent();
			intent.setAction("com.weltemex.pv.setHintIconGoneOne");
			getActivity().sendBroadcast(intent);

		}
			break;
		case REQ_FLAG_WARNING_MODFIY_ALLALRAMSTATUS:{
			Toast.makeText(getActivity(), map.get("msg").toString(), Toast.LENGTH_LONG).show();

			// Only rows with status "0" change; rows with a null status, such as header rows, are
			// skipped.
			for (WarningInfo wInfo : warningInfos) {
				if(wInfo.getStatus() != null){
					if(wInfo.getStatus().equals("0")){
						wInfo.setStatus("1");
					}
				}

			}
			adapter.notifyDataSetChanged();
			//发送广播，使底部导航条红点消失
			Intent intentall = new Intent();
			intentall.setAction("com.weltemex.pv.setHintIconGoneAll");
			getActivity().sendBroadcast(intentall);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 当前页没有告警信息，则设置设备名和时间，使默认显示当前日期
	 */
	private void emptymap(){
		warningInfos.clear();
		WarningInfo warningInfoItem = new WarningInfo();
		warningInfoItem.setDevName(" ");
		warningInfos.add(warningInfoItem);
		warningInfoItem.setWarningTime(AndroidUtils.getCurrentDay2());
		adapter.notifyDataSetChanged();
	}

	/**
	 * 对后台传来的数据按时间区分
	 * @param beanList 后台返回数据
	 */
	private void resolveData(List<WarningInfo> beanList) {
		// 获取唯一键
		if (null == beanList || beanList.isEmpty()) {
			return;
		}
		// tempKeys holds one header candidate per bean at the same index, with its time reduced to
		// a day by AndroidUtils.getDay2.
		List<WarningInfo> tempKeys = new ArrayList<WarningInfo>();
		List<WarningInfo> tempInfos = new ArrayList<WarningInfo>();
		// 解析groupKeys
		for (int i = 0; i < beanList.size(); i++) {
			String timeString = beanList.get(i).getWarningTime();
			timeString = AndroidUtils.getDay2(timeString);
			WarningInfo tInfo = new WarningInfo();
			tInfo.setWarningTime(timeString);
			tempKeys.add(tInfo);
		}
		// 生成带有标签的数据
		for (int i = 0; i < beanList.size(); i++) {
			WarningInfo wInfo = beanList.get(i);
			WarningInfo gInfo = tempKeys.get(i);
			// contains uses WarningInfo.equals. For beans on days A, A, B the result is [header A,
			// a1, a2, header B, b1], unless a header was already saved from an earlier page.
			if (!tempInfos.contains(gInfo) && !savedGroupKeys.contains(gInfo)) {
				tempInfos.add(gInfo);
				savedGroupKeys.add(gInfo);
			}
			tempInfos.add(wInfo);
		}
		beanList.clear();
		beanList.addAll(tempInfos);
		// 标签中添加今天
		String currentDay = AndroidUtils.getCurrentDay2();
		String firstDay = tempKeys.get(0).getWarningTime();
		// savedGroupKeys cannot be empty here, because the first key was either just added or was
		// already saved.
		String keyDay = savedGroupKeys.get(0).getWarningTime();
		// A header for today is put first when neither this batch's first day nor the first saved
		// header is today; once it has been added, savedGroupKeys starts with today, so later
		// pages skip this.
		if (!currentDay.equals(firstDay) && !currentDay.equals(keyDay)) {
			WarningInfo tInfo = new WarningInfo();
			tInfo.setWarningTime(currentDay);
			tInfo.setDevName("1001");
			beanList.add(0, tInfo);
			savedGroupKeys.add(0, tInfo);
		}
	}

	@Override
	protected void onErrorResponse(Map<String, Object> map) {
		// 网络状态异常或者没返回
		isSend = false;
		super.onErrorResponse(map);
		// currentPage is unchanged after a failure, so this closes the indicator of the request
		// that failed.
		if (currentPage == 1) {
			refreshHandler.sendEmptyMessage(0);
		} else {
			refreshHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void exceptionCallBack(Exception exception) {
		super.exceptionCallBack(exception);
		isSend = false;
		if (currentPage == 1) {
			refreshHandler.sendEmptyMessage(0);
		} else {
			refreshHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Runs before super.onResume and only when the fragment is visible and no page request is
		// outstanding.
		if (!isHidden && !isSend) {
			// 重置网络请求的标志位
			currentPage = 1;
			warningInfos.clear();
			savedGroupKeys.clear();
			adapter.notifyDataSetChanged();
			isSend = true;
			sendRequest(new QueryWarningInfoService(), REQ_FLAG_WARNING_QUERY_ALARMCOUNT, currentPage, ROWS);
		}
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		isHidden = hidden;
		if (!hidden && !isSend) {
			// 重置网络请求的标志位
			currentPage = 1;
			warningInfos.clear();
			savedGroupKeys.clear();
			adapter.notifyDataSetChanged();
			isSend = true;
			sendRequest(new QueryWarningInfoService(), REQ_FLAG_WARNING_QUERY_ALARMCOUNT, currentPage, ROWS);
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * 点击列表时将告警信息的状态改为已读
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

		// position indexes warningInfos directly, so header and placeholder rows are clickable
		// too; they are built without setEneType, so the eneType check excludes them.
		WarningInfo wInfo = warningInfos.get(position);
		if(wInfo.getEneType() != null && !wInfo.getStatus().equals("1")){
			sendRequest(new UpdateWarningStatusService(), REQ_FLAG_WARNING_MODFIY_ALRAMSTATUS, wInfo.getId());
		}
	}

	/**
	 * 点击读取全部时将所有状态改为已读
	 */
	public void onUpdateAllStatus() {
		// No warning id is passed; the reqFlag alone marks this as the mark-all request when the
		// reply is dispatched.
		sendRequest(new UpdateWarningStatusService(), REQ_FLAG_WARNING_MODFIY_ALLALRAMSTATUS, null);
	}

	@Override
	public void setOnTrialLogo() {
	}

}
