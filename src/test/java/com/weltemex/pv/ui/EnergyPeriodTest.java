/*
 * Tests the energy period screens. The factory-wide view can be switched to year, day or month, to
 * another energy type or to one of the other types, and paged back and forth by arrows or flings.
 * A single ECC or point view compares its period against the one before. Every action that asks
 * for new data is followed by loaded(), which waits until the activity's chart_List is replaced by
 * another list object.
 */
package com.weltemex.pv.ui;

import static com.weltemex.pv.ui.EnergyCountTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.weltemex.nxy.R;
import com.weltemex.pv.AppTestBase;
import com.weltemex.pv.MyApplication;
import com.weltemex.pv.bean.OneECCAndMonitorInfo;
import com.weltemex.pv.net.http.Task;
import com.weltemex.pv.net.service.GetConsumptionService;
import com.weltemex.pv.ui.activity.EneBaseActivity;
import com.weltemex.pv.ui.activity.EnegryActivity;
import com.weltemex.pv.ui.activity.OneECCDetailActivity;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class EnergyPeriodTest extends AppTestBase {

	/** EnegryActivity after the app filled its type table with GetConsumptionService. */
	private EnegryActivity factory() {
		// A one-element array serves as a flag that the anonymous callback can set and the waiting
		// lambda can read.
		boolean[] done = { false };
		new Task<Object>(MyApplication.getInstance(), new Task.DataCallBack() {
			public void dataCallBack(Map<String, Object> data) {
				done[0] = true;
			}

			public void exceptionCallBack(Exception e) {
				// Any exception from the service turns into an assertion error on the thread that
				// runs the callback.
				throw new AssertionError(e);
			}
		}, new GetConsumptionService()).execute(0);
		waitFor(() -> done[0]);
		// Passing null as "before" means any non-null list counts as loaded.
		return loaded(start(EnegryActivity.class, "eneType", "0", "eneTypeName", "电", "eneUnit", "kWh"), null);
	}

	/** Waits for a reply that replaces the shown rows. */
	private static <T extends EneBaseActivity> T loaded(T a, List<OneECCAndMonitorInfo> before) {
		// The lists are compared by reference, so a reply with the same content still counts as
		// new. Callers pass the list they read right after the click, which is still the old one
		// as long as the reply has not yet arrived.
		waitFor(() -> a.chart_List != null && a.chart_List != before);
		return a;
	}

	private static void choose(PopupWindow popup, int row) {
		((ListView) popup.getContentView().findViewById(R.id.type_lst)).performItemClick(null, row, row);
	}

	@Test
	public void factoryUseByYearDayAndTypeWithBarTooltips() {
		EnegryActivity a = factory();
		assertEquals("电", text(a, R.id.all_energy_txt));
		// The year view has 12 monthly bars. The first bar's toast is the shown year followed by
		// "01月", its monthData and the unit.
		assertEquals(12, a.chart_List.size());
		tapIndex(a.mchart, 0, 12);
		String year = text(a, R.id.text_date);
		assertEquals(year + "01月", toast(R.id.time));
		assertEquals(a.chart_List.get(0).getMonData(), toast(R.id.data));
		assertEquals("kWh", toast(R.id.unit));

		// the period popup: by day, 24 hourly bars; electricity by day shows the rate of the hour
		a.findViewById(R.id.rela_time).performClick();
		// Row 0 of the period popup is the day view, giving 24 hourly bars.
		choose(a.dateWindow, 0);
		loaded(a, a.chart_List);
		assertEquals("日", text(a, R.id.text_time));
		assertEquals(24, a.chart_List.size());
		tapIndex(a.mchart, 0, 24);
		assertEquals("00:00", toast(R.id.time));
		assertEquals("用电：", toast(R.id.total_ene_title));

		// the type popup: water by day, no rate icon, its unit and name
		a.findViewById(R.id.all_energy).performClick();
		// Row 1 of the type popup is water. right_img switches to the line chart, which is then
		// tapped at its last hour.
		choose(a.mPop, 1);
		loaded(a, a.chart_List);
		assertEquals("水", text(a, R.id.all_energy_txt));
		a.findViewById(R.id.right_img).performClick();
		tapIndex(a.linechart, 23, 24);
		assertEquals("23:00", toast(R.id.time));
		assertEquals("用水：", toast(R.id.total_ene_title));
		assertEquals("m³", toast(R.id.unit));
		// For water the icon row is hidden (GONE).
		assertEquals(View.GONE, a.iconLayout.getVisibility());

		// the type list's fourth row opens the other types; the first of them is steam
		a.findViewById(R.id.all_energy).performClick();
		// Row 3 of the type popup opens a second popup of further types, and row 0 of that popup
		// is the one checked below. mPop is null once the choice is made.
		choose(a.mPop, 3);
		choose(a.moreWindow, 0);
		loaded(a, a.chart_List);
		assertNull(a.mPop);
		assertEquals("蒸汽", text(a, R.id.all_energy_txt));
		tapIndex(a.linechart, 0, 24);
		assertEquals("用蒸汽：", toast(R.id.total_ene_title));
		assertEquals("t", toast(R.id.unit));
	}

	@Test
	public void arrowsAndFlingsPageOnePeriodBackAndForth() {
		EnegryActivity a = factory();
		// The shown date reads like "2024年"; stripping the suffix leaves the year as a number.
		int year = Integer.parseInt(text(a, R.id.text_date).replace("年", ""));
		View right = a.findViewById(R.id.right_arrow);
		// At the current period there is no right arrow. After stepping one period back it
		// appears, and current_data is hidden.
		assertFalse(right.isShown());
		a.findViewById(R.id.left_arrow).performClick();
		loaded(a, a.chart_List);
		assertEquals((year - 1) + "年", text(a, R.id.text_date));
		assertTrue(right.isShown());
		assertFalse(a.findViewById(R.id.current_data).isShown());
		tapIndex(a.mchart, 11, 12);
		assertEquals((year - 1) + "年12月", toast(R.id.time));

		// A fling with the finger moving left goes one year further back, and a rightward fling
		// comes one year forward again.
		fling(a.mchart, false);
		loaded(a, a.chart_List);
		assertEquals((year - 2) + "年", text(a, R.id.text_date));
		fling(a.mchart, true);
		loaded(a, a.chart_List);
		assertEquals((year - 1) + "年", text(a, R.id.text_date));
		right.performClick();
		loaded(a, a.chart_List);
		assertEquals(year + "年", text(a, R.id.text_date));
		assertFalse(right.isShown());
		assertTrue(a.findViewById(R.id.current_data).isShown());
		// no paging past the current period
		fling(a.mchart, true);
		assertEquals(year + "年", text(a, R.id.text_date));
	}

	/**
	 * Parses and adds each row's monthData; a non-numeric value throws NumberFormatException.
	 */
	private static double total(List<OneECCAndMonitorInfo> rows) {
		double s = 0;
		for (OneECCAndMonitorInfo r : rows) s += Double.parseDouble(r.getMonData());
		return s;
	}

	@Test
	public void oneEccShowsItsChangeAgainstThePeriodBefore() {
		loggedIn();
		// "type" is passed as an Integer, so start() puts it as an int extra, while eccId goes in
		// as a String.
		OneECCDetailActivity a = loaded(start(OneECCDetailActivity.class, "eneType", "0", "eneUnit", "kWh",
				"eccId", "101", "titleName", "一号车间", "type", 0), null);
		assertEquals("一号车间", text(a, R.id.title));
		assertEquals(24, a.chart_List.size());
		// The shown change and its icon are read before paging back, because they describe the
		// current period.
		String shown = text(a, R.id.compare_data);
		ImageView icon = a.findViewById(R.id.result_icon);
		int shownIcon = shadowOf(icon.getDrawable()).getCreatedFromResId();
		double now = total(a.chart_List);
		a.findViewById(R.id.left_arrow).performClick();
		double before = total(loaded(a, a.chart_List).chart_List);
		// Percent change from the previous period. Example: now 110 and before 100 give 10, shown
		// as about "10%" with the up icon; a change of exactly zero also expects the up icon.
		double change = (now - before) / before * 100;
		assertEquals(Math.abs(change) + "%", Math.abs(change), Double.parseDouble(shown.replace("%", "")), 0.05);
		assertEquals(change < 0 ? R.drawable.down : R.drawable.up, shownIcon);

		// Bar 8 of 24 is 08:00, and its toast shows the time-of-use label "峰".
		tapIndex(a.mchart, 8, 24);
		assertEquals("08:00", toast(R.id.time));
		assertEquals("峰", toast(R.id.type_txt));

		// the period popup starts the month view at the current month: a bar a day
		a.findViewById(R.id.rela_time).performClick();
		// Row 2 of the period popup is the month view, with one bar per day of the month that is
		// shown.
		choose(a.dateWindow, 2);
		loaded(a, a.chart_List);
		YearMonth m = YearMonth.parse(text(a, R.id.text_date), DateTimeFormatter.ofPattern("yyyy年MM月"));
		assertEquals(m.lengthOfMonth(), a.chart_List.size());
		tapIndex(a.mchart, 0, m.lengthOfMonth());
		// The month in this label has no zero padding, for example "2024年2月1日", while text_date is
		// parsed with a padded "MM".
		assertEquals(m.getYear() + "年" + m.getMonthValue() + "月1日", toast(R.id.time));

		// a power point (type 1) is asked for by its devCode
		OneECCDetailActivity p = loaded(start(OneECCDetailActivity.class, "eneType", "0", "eneUnit", "kWh",
				"devCode", "1011", "titleName", "一车间冲压线", "type", 1), null);
		assertTrue(text(p, R.id.compare_data).endsWith("%"));
	}
}
