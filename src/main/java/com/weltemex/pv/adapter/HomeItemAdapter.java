package com.weltemex.pv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltemex.nxy.R;
import com.weltemex.pv.bean.ConsumptionBean;

import java.util.List;

/**
 * 首页能耗列表：每种能源一行（名称、能耗值+单位）
 */
public class HomeItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ConsumptionBean> list;

	public HomeItemAdapter(Context context, List<ConsumptionBean> list) {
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
			convertView = inflater.inflate(R.layout.home_item_layout, parent, false);
			holder = new ViewHolder();
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.value = (TextView) convertView.findViewById(R.id.ene_iten);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ConsumptionBean bean = list.get(position);
		holder.type.setText(bean.getEneTypeName());
		// 能耗值+单位，如 "1234.56kWh"
		holder.value.setText(text(bean.getEneValue()) + text(bean.getEneUnit()));
		return convertView;
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	static class ViewHolder {
		TextView type;
		TextView value;
	}

}
