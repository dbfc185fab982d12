/*
 * Drives BeginActivity, the main screen with its tab bar and fragments, against the server. It
 * covers the unread-warning badge, switching tabs and titles, the two ways into power analysis,
 * and the double-back exit. Every screen is opened after loggedIn. shown() reads which fragment in
 * fragmentList is not hidden and fails if more than one is visible.
 */
package com.weltemex.pv.ui;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weltemex.nxy.R;
import com.weltemex.pv.AppTestBase;
import com.weltemex.pv.bean.WarningInfo;
import com.weltemex.pv.ui.activity.BeginActivity;
import com.weltemex.pv.ui.fragment.*;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class BeginActivityTest extends AppTestBase {

	private BeginActivity begin(Intent intent) {
		loggedIn();
		return Robolectric.buildActivity(BeginActivity.class, intent).setup().get();
	}

	private static Class<?> shown(BeginActivity a) {
		Class<?> c = null;
		for (BaseFragment f : a.fragmentList) {
			if (!f.isHidden()) {
				assertNull("one fragment shown", c);
				c = f.getClass();
			}
		}
		return c;
	}

	@Test
	public void badgeShowsUnreadCountFallsOnReadingAndHidesOnReadAll() {
		BeginActivity a = begin(null);
		TextView badge = a.findViewById(R.id.warning_badge_tv);
		// The server's unread count is the number the badge must show.
		int unread = server.unreadCount(USER);
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals(String.valueOf(unread), badge.getText().toString());

		a.findViewById(R.id.energy_warning_lin).performClick();
		// One idle lets the tab switch and the fragment's start-up run before the list is looked
		// up.
		waitFor(() -> true);
		ListView list = a.findViewById(R.id.warn_lst);
		ListAdapter rows = list.getAdapter();
		waitFor(() -> rows.getCount() > 0);
		int pos = 0;
		// Finds the first unread row, whose status is "0". The server data must hold one, or the
		// index runs past the list.
		while (!"0".equals(((WarningInfo) rows.getItem(pos)).getStatus())) {
			pos++;
		}
		WarningInfo w = (WarningInfo) rows.getItem(pos);
		// Clicking the row marks it read both on the server and in the row, and lowers the badge
		// by one. The badge staying visible means at least two warnings were unread.
		list.performItemClick(null, pos, pos);
		waitFor(() -> "1".equals(w.getStatus()));
		assertTrue(server.isRead(Integer.parseInt(w.getId()), USER));
		assertEquals(String.valueOf(unread - 1), badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());

		// The mark-all-read button clears the badge, the server's unread count and every row's "0"
		// status.
		a.findViewById(R.id.begin_title_hasread).performClick();
		waitFor(() -> badge.getVisibility() == View.GONE);
		assertEquals(0, server.unreadCount(USER));
		for (int i = 0; i < rows.getCount(); i++) {
			assertNotEquals("0", ((WarningInfo) rows.getItem(i)).getStatus());
		}

		// With nothing unread ("0") a new main screen shows no badge.
		BeginActivity b = begin(null);
		ListView home = b.findViewById(R.id.eneinfo_lst);
		// Waiting for the home list makes sure the screen's requests have come back before the
		// badge is checked.
		waitFor(() -> home.getAdapter().getCount() > 0);
		assertEquals(View.GONE, b.findViewById(R.id.warning_badge_tv).getVisibility());
	}

	@Test
	public void tabsSwitchFragmentAndTitleDetailDataAndJumpOpenPowerAnalysis() {
		BeginActivity a = begin(null);
		assertEquals("首页", text(a, R.id.begin_title_tv));
		assertEquals(HomeFragment.class, shown(a));
		int[] tabs = { R.id.power_analysis_lin, R.id.energy_warning_lin, R.id.com_center_lin, R.id.home_lin };
		String[] titles = { "用电分析", "用能告警", "企业中心", "首页" };
		Class<?>[] frags = { ConsumptionFragment.class, WarnFragment.class, EnterpriseCenter.class,
				HomeFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			a.findViewById(tabs[i]).performClick();
			waitFor(() -> true);
			assertEquals(titles[i], text(a, R.id.begin_title_tv));
			assertEquals(frags[i], shown(a));
			assertTrue(a.findViewById(tabs[i]).isSelected());
			// The mark-all-read button shows only on the warning tab, at index 1.
			assertEquals(i == 1, a.findViewById(R.id.begin_title_hasread).isShown());
		}

		// detail_data on the home tab switches to power analysis and moves the tab selection with
		// it.
		a.findViewById(R.id.detail_data).performClick();
		waitFor(() -> true);
		assertEquals("用电分析", text(a, R.id.begin_title_tv));
		assertEquals(ConsumptionFragment.class, shown(a));
		assertTrue(a.findViewById(R.id.power_analysis_lin).isSelected());
		assertFalse(a.findViewById(R.id.home_lin).isSelected());

		// A jump extra of "1" opens power analysis straight from setup, with no click and no wait.
		BeginActivity j = begin(new Intent().putExtra("jump", "1"));
		assertEquals("用电分析", text(j, R.id.begin_title_tv));
		assertEquals(ConsumptionFragment.class, shown(j));
		assertTrue(j.findViewById(R.id.power_analysis_lin).isSelected());
	}

	@Test
	public void backShowsHintThenSecondBackWithinThreeSecondsExits() {
		BeginActivity a = begin(null);
		String hint = a.getString(R.string.again_press_exite_str);
		// other keys, such as volume, keep their default handling
		assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// System.exit becomes a SecurityException, so that the test sees the app end.
		System.setSecurityManager(new SecurityManager() {
			// Every other permission is allowed, which also lets the finally block set the manager
			// back to null.
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int status) {
				// The status goes into the message so that the catch can check the app exits with
				// 0.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			back(a);
			assertEquals(hint, ShadowToast.getTextOfLatestToast());
			// After 3 s the first press no longer counts.
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
			// Clearing the toast shows that the next press makes a new hint rather than leaving
			// the old one in place.
			ShadowToast.reset();
			// A press after the window counts as a first press again: it shows the hint and does
			// not exit.
			back(a);
			assertEquals(hint, ShadowToast.getTextOfLatestToast());
			// A press within three seconds of the last one calls System.exit, which the manager
			// turns into a SecurityException.
			back(a);
			fail("the app did not end");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
	}

	private static void back(BeginActivity a) {
		// Only ACTION_DOWN is sent, so the screen must react on the down event.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
