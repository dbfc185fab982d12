package com.weltemex.pv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltemex.nxy.R;
import com.weltemex.pv.bean.WarningInfo;

import java.util.List;

/**
 * 告警列表。eneType为空的行是日期标签；
 * 其后没有告警的标签（今天无告警：resolveData加的devName为"1001"的行，或emptymap的唯一一行）显示“今日无告警”
 */
public class WarnInfoAdapter extends BaseAdapter {

	private static final int TYPE_ITEM = 0;			// 告警
	private static final int TYPE_SECTION = 1;		// 日期标签
	private static final int TYPE_SECTION_NULL = 2;	// 日期标签，当天无告警

	private Context context;
	private LayoutInflater inflater;
	private List<WarningInfo> list;

	public WarnInfoAdapter(Context context, List<WarningInfo> list) {
		this.context = context;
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
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		if (!isSection(position)) {
			return TYPE_ITEM;
		}
		// 标签后面紧跟下一个标签或已到末尾，说明这一天没有告警
		if (position + 1 >= list.size() || isSection(position + 1)) {
			return TYPE_SECTION_NULL;
		}
		return TYPE_SECTION;
	}

	private boolean isSection(int position) {
		return list.get(position).getEneType() == null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WarningInfo info = list.get(position);
		switch (getItemViewType(position)) {
		case TYPE_SECTION:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.warn_section_layout, parent, false);
			}
			((TextView) convertView.findViewById(R.id.title_txt)).setText(info.getWarningTime());
			break;
		case TYPE_SECTION_NULL:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.warn_section_null_layout, parent, false);
			}
			((TextView) convertView.findViewById(R.id.title_txt)).setText(info.getWarningTime());
			break;
		default:
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.warn_item_layout, parent, false);
				holder = new ViewHolder();
				holder.board = convertView.findViewById(R.id.back_board);
				holder.topInfo = (TextView) convertView.findViewById(R.id.top_info);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.warnInfo = (TextView) convertView.findViewById(R.id.warn_info);
				holder.minData = (TextView) convertView.findViewById(R.id.min_data);
				holder.maxData = (TextView) convertView.findViewById(R.id.max_data);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.topInfo.setText(text(info.getDevName()) + " " + text(info.getParamNm()));
			holder.time.setText(info.getWarningTime());
			holder.warnInfo.setText(text(info.getWarningDesc()) + "，当前值：" + text(info.getCurrentValue()));
			holder.minData.setText("下限：" + text(info.getWarningMin()));
			holder.maxData.setText("上限：" + text(info.getWarningMax()));
			// 未读（status为"0"）的告警用底色区分
			holder.board.setBackgroundColor(context.getResources().getColor(
					"0".equals(info.getStatus()) ? R.color.warn_item_back_unread : R.color.white));
			break;
		}
		return convertView;
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	static class ViewHolder {
		View board;
		TextView topInfo;
		TextView time;
		TextView warnInfo;
		TextView minData;
		TextView maxData;
	}

}
