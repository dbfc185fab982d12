package com.weltemex.pv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltemex.nxy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe　引导页，最后一页进入登录
 */
public class GuideActivity extends BaseActivity {

	private ViewPager viewPager;
	private List<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		LayoutInflater inflater = LayoutInflater.from(this);
		views.add(inflater.inflate(R.layout.page_guide_layout1, null));
		views.add(inflater.inflate(R.layout.page_guide_layout2, null));
		views.add(inflater.inflate(R.layout.page_guide_layout3, null));
		views.add(inflater.inflate(R.layout.page_guide_layout4, null));

		// 最后一页的进入按钮
		views.get(3).findViewById(R.id.iv_start_enter).setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
		viewPager.setAdapter(new GuidePagerAdapter());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_start_enter) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}

	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

}
