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
 * 能源类型下拉列表。
 * 第一级列表：前3种类型，超过3种时第4行为“更多”（EnegryActivity中position >= 3打开第二级列表）；
 * 第二级列表（setIsMore(true)）：下标3以后的类型，第position行对应类型3 + position
 */
public class EneTypeAdapter extends BaseAdapter {

	private static final int FIRST_COUNT = 3;	// 第一级列表直接显示的类型数

	private Context context;
	private LayoutInflater inflater;
	private List<ConsumptionBean> list;
	private int selectPosition = -1;			// 选中的行，-1为无
	private boolean isMore = false;				// 是否为“更多”列表

	public EneTypeAdapter(Context context, List<ConsumptionBean> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void setSeceltPosition(int position) {
		this.selectPosition = position;
		notifyDataSetChanged();
	}

	public void setIsMore(boolean isMore) {
		this.isMore = isMore;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int size = list == null ? 0 : list.size();
		if (isMore) {
			return Math.max(size - FIRST_COUNT, 0);
		}
		return size > FIRST_COUNT ? FIRST_COUNT + 1 : size;
	}

	/**
	 * “更多”行返回null
	 */
	@Override
	public Object getItem(int position) {
		if (isMore) {
			return list.get(FIRST_COUNT + position);
		}
		return position < FIRST_COUNT ? list.get(position) : null;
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
		ConsumptionBean bean = (ConsumptionBean) getItem(position);
		typeTxt.setText(bean == null ? "更多" : bean.getEneTypeName());
		typeTxt.setTextColor(context.getResources().getColor(
				position == selectPosition ? R.color.blue_light : R.color.black));
		return convertView;
	}

}
