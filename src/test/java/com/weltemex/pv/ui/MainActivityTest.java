/*
 * Drives MainActivity after loggedIn from AppTestBase. It waits for the hint layout, then checks
 * the unread count against the test server and checks the user name. Next it walks the side menu:
 * each pass opens the menu with the left icon, picks an entry and checks that the menu closed, the
 * title changed and only the matching cached fragment from FragmentFactory is visible. It ends by
 * logging out, which must finish the activity, start LoginActivity and clear the stored user name.
 */
package com.weltemex.pv.ui;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.weltemex.nxy.R;
import com.weltemex.pv.AppTestBase;
import com.weltemex.pv.ui.activity.LoginActivity;
import com.weltemex.pv.ui.activity.MainActivity;
import com.weltemex.pv.util.FragmentFactory;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

	@Test
	public void menuOpensClosesSwitchesTabsShowsUnreadAndLogsOut() {
		loggedIn();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> a.findViewById(R.id.hint_layout).getVisibility() == View.VISIBLE);
		assertEquals("" + server.unreadCount(USER), text(a, R.id.count_txt));
		assertEquals(USER, text(a, R.id.name));
		assertEquals("首页", text(a, R.id.centerText));
		assertFalse(a.findViewById(R.id.menu_frame).isShown());
		// keys other than back, such as volume, keep their default handling
		assertFalse(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

		// Parallel arrays: entry k must set title k and show only cached fragment tabs[k], so for
		// k = 0 the consumption entry shows fragment 1 and hides 0 and 2.
		int[] entries = { R.id.consumption_layout, R.id.warning_layout, R.id.home_layout };
		String[] titles = { "用电分析", "用能告警", "首页" };
		int[] tabs = { 1, 2, 0 };
		for (int k = 0; k < 3; k++) {
			a.findViewById(R.id.leftImageIcon).performClick();
			assertTrue(a.findViewById(R.id.menu_frame).isShown());
			a.findViewById(entries[k]).performClick();
			waitFor(() -> true);
			assertFalse(a.findViewById(R.id.menu_frame).isShown());
			assertEquals(titles[k], text(a, R.id.centerText));
			for (int j = 0; j < 3; j++) {
				assertEquals(j == tabs[k], FragmentFactory.getInstance().getFragmentInCache(j).isVisible());
			}
		}
		// The icon toggles the menu, so the first click opens it and the second closes it.
		a.findViewById(R.id.leftImageIcon).performClick();
		a.findViewById(R.id.leftImageIcon).performClick();
		assertFalse(a.findViewById(R.id.menu_frame).isShown());

		a.findViewById(R.id.logout_btn).performClick();
		assertTrue(a.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		assertEquals("", a.getSharedPreferences("pv_config", Context.MODE_PRIVATE).getString("user_name", ""));
	}
}
