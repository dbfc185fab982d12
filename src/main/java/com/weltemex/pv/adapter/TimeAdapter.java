package com.weltemex.pv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltemex.nxy.R;
import com.weltemex.pv.bean.ElectricTimeInfo;
import com.weltemex.pv.util.StringUtils;

import java.util.List;

/**
 * 能源统计的明细列表：每个时间段一行（日期、总量，电另有尖峰平谷）
 */
public class TimeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ElectricTimeInfo> list;

	public TimeAdapter(Context context, List<ElectricTimeInfo> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.electric_time_item, parent, false);
			holder = new ViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.times);
			holder.total = (TextView) convertView.findViewById(R.id.time_total);
			holder.jian = (TextView) convertView.findViewById(R.id.time_jian);
			holder.feng = (TextView) convertView.findViewById(R.id.time_feng);
			holder.ping = (TextView) convertView.findViewById(R.id.time_ping);
			holder.gu = (TextView) convertView.findViewById(R.id.time_gu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ElectricTimeInfo info = list.get(position);
		holder.time.setText(info.getDate());
		// 电用total，其他能源用data
		holder.total.setText(StringUtils.isEmpty(info.getTotal()) ? info.getData() : info.getTotal());
		setPart(holder.jian, info.getJian());
		setPart(holder.feng, info.getFeng());
		setPart(holder.ping, info.getPing());
		setPart(holder.gu, info.getGu());
		return convertView;
	}

	// 尖峰平谷没有值时（非电）不显示
	private void setPart(TextView view, String value) {
		if (StringUtils.isEmpty(value)) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setText(value);
		}
	}

	static class ViewHolder {
		TextView time;
		TextView total;
		TextView jian;
		TextView feng;
		TextView ping;
		TextView gu;
	}

}
