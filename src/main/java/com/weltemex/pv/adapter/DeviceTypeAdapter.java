package com.weltemex.pv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltemex.nxy.R;

/**
 * 时间类型下拉列表：每个文字一行（日 周 月 年）
 */
public class DeviceTypeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] types;

	public DeviceTypeAdapter(Context context, String[] types) {
		this.inflater = LayoutInflater.from(context);
		this.types = types;
	}

	@Override
	public int getCount() {
		return types == null ? 0 : types.length;
	}

	@Override
	public Object getItem(int position) {
		return types[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.type_item_layout, parent, false);
		}
		TextView typeTxt = (TextView) convertView.findViewById(R.id.type_txt);
		typeTxt.setText(types[position]);
		return convertView;
	}

}
