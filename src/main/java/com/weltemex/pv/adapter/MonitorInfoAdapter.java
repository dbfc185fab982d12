package com.weltemex.pv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltemex.nxy.R;
import com.weltemex.pv.bean.EmsEccInfo;
import com.weltemex.pv.bean.MonitoringPoints;

import java.util.List;

/**
 * ECC站点或监测点选择列表，每行显示名称。
 * 列表由调用方持有，过滤后调用方重新创建适配器
 */
public class MonitorInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<?> list;			// EmsEccInfo或MonitoringPoints
	private int layoutId;			// 行布局，需含R.id.mpsil_2
	private boolean isEcc;			// true为ECC站点，false为监测点

	/**
	 * @param isCheck 未使用（调用方均传false）
	 */
	public MonitorInfoAdapter(Context context, List<?> list, int layoutId,
			boolean isCheck, boolean isEcc) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.layoutId = layoutId;
		this.isEcc = isEcc;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.mpsil_2);
		if (isEcc) {
			name.setText(((EmsEccInfo) list.get(position)).getEccName());
		} else {
			name.setText(((MonitoringPoints) list.get(position)).getDevName());
		}
		return convertView;
	}

}
