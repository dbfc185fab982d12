/*
 * Walks the account screens as a user does: from start-up and the guide into login, then login
 * against the server. It then covers BeginActivity's enterprise centre tab and the help, about,
 * feedback and logout rows there. Activities are built with Robolectric, and their started intents
 * are read back to see where the app went. Network results are awaited with waitFor. Tests that
 * open BeginActivity without logging in call loggedIn first, so the screen finds a stored login.
 */
package com.weltemex.pv.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;

import com.weltemex.nxy.R;
import com.weltemex.pv.AppTestBase;
import com.weltemex.pv.MyApplication;
import com.weltemex.pv.net.URLs;
import com.weltemex.pv.ui.activity.*;
import com.weltemex.pv.ui.dialog.LoadingDialog;
import com.weltemex.pv.util.PreferenceUtils;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

	/**
	 * setup runs the activity through create, start and resume and makes it visible, so its views
	 * can be clicked.
	 */
	private static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static String next(Activity a) {
		// Reading the next started intent takes it off the queue, and a missing start fails with a
		// NullPointerException.
		return nextStarted(a).getComponent().getClassName();
	}

	private static LoginActivity login(String pwd) {
		LoginActivity a = start(LoginActivity.class, null);
		((EditText) a.findViewById(R.id.name_edt)).setText(USER);
		((EditText) a.findViewById(R.id.password_edt)).setText(pwd);
		a.findViewById(R.id.login_btn).performClick();
		return a;
	}

	/** BeginActivity with the 企业中心 tab open and its reply shown. */
	private static BeginActivity centre(Intent i) {
		BeginActivity a = start(BeginActivity.class, i);
		a.findViewById(R.id.com_center_lin).performClick();
		// The tab's counts come from a request, so the test waits until tb_text is filled.
		waitFor(() -> text(a, R.id.tb_text).length() > 0);
		return a;
	}

	@Test
	public void launchShowsStartThenOpensGuide() {
		AppStartActivity a = start(AppStartActivity.class, null);
		assertEquals(GuideActivity.class.getName(), next(a));
		// The start screen opens the guide at once and finishes itself.
		assertTrue(a.isFinishing());
	}

	@Test
	public void guideEnterOnLastPageOpensLogin() {
		GuideActivity a = start(GuideActivity.class, null);
		ViewPager vp = a.findViewById(R.id.guide_viewPager);
		assertEquals(4, vp.getAdapter().getCount());
		// Pages through to the last of the four pages before the enter button is clicked.
		for (int i = 1; i < 4; i++) {
			vp.setCurrentItem(i);
		}
		a.findViewById(R.id.iv_start_enter).performClick();
		assertEquals(LoginActivity.class.getName(), next(a));
	}

	@Test
	public void loginWrongStaysRightStoresAndOpensBegin() {
		LoginActivity a = login("bad");
		Dialog d = ShadowDialog.getLatestDialog();
		// The loading dialog shows while the login request is in flight and is gone once the error
		// toast appears.
		assertTrue(d instanceof LoadingDialog && d.isShowing());
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertFalse(d.isShowing());
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertNull(nextStarted(a));
		// A wrong password leaves the server's login count for the user at 0; the right password
		// below raises it to 1.
		assertEquals(0, server.loginCount(USER));

		((EditText) a.findViewById(R.id.password_edt)).setText(PASSWORD);
		a.findViewById(R.id.login_btn).performClick();
		waitFor(a::isFinishing);
		assertEquals(BeginActivity.class.getName(), next(a));
		assertEquals(1, server.loginCount(USER));
		SharedPreferences p = a.getSharedPreferences("pv_config", Activity.MODE_PRIVATE);
		assertEquals(USER, p.getString("user_name", null));
		assertEquals(PASSWORD, p.getString("password", null));
		assertEquals("示范光伏制造有限公司", p.getString("entNm", null));
		assertEquals("", p.getString("appPic", null));
	}

	@Test
	public void enterpriseCentreShowsAccountAndServerCounts() {
		LoginActivity l = login(PASSWORD);
		waitFor(l::isFinishing);
		BeginActivity a = centre(nextStarted(l));
		assertEquals(USER, text(a, R.id.company_Ename));
		assertEquals("示范光伏制造有限公司", text(a, R.id.company_name));
		ImageView pic = a.findViewById(R.id.company_image);
		// With no picture address stored, the centre shows the built-in logo_1.
		assertEquals(R.drawable.logo_1, shadowOf(pic.getDrawable()).getCreatedFromResId());
		assertTrue(Integer.parseInt(text(a, R.id.cumulative_monitor_day)) > 0);
		// Both counts must equal what the server tallied for this user.
		assertEquals("" + server.loginCount(USER), text(a, R.id.enter_count));
		assertEquals("" + server.visits(USER), text(a, R.id.tb_text));
	}

	/** A picture address that does not answer holds nothing up: the centre shows its counts meanwhile. */
	@Test
	public void aSilentPictureAddressDoesNotHoldTheCentre() throws Exception {
		loggedIn();
		// The socket listens but never accepts or reads, so a picture request to it gets no answer
		// until the socket closes.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			PreferenceUtils.setString(MyApplication.getInstance(), "appPic",
					"http://127.0.0.1:" + silent.getLocalPort() + "/logo.png");
			Thread closer = new Thread(() -> { // lets a screen that waits for the picture go on, failing
				try {
					Thread.sleep(5000);
					silent.close();
				} catch (Exception e) {
					// closed already
				}
			});
			// It runs as a daemon so the sleeping closer cannot keep the JVM alive.
			closer.setDaemon(true);
			closer.start();
			centre(null);
			// The socket is still open, so centre returned before the closer's 5 s ran out, and
			// the counts did not wait for the picture.
			assertFalse(silent.isClosed());
		}
	}

	@Test
	public void helpAboutFeedbackOpenWithTitlesAndBackCloses() throws Exception {
		loggedIn();
		BeginActivity a = centre(null);
		int[] rows = { R.id.sub_linearlayout4_1, R.id.sub_linearlayout4_2, R.id.sub_linearlayout4_3 };
		String[] titles = { "帮助中心", "关于", "意见反馈" };
		Class<? extends Activity>[] screens = new Class[] { HelpCenterActivity.class, AboutActivity.class,
				FeedbackActivity.class };
		for (int k = 0; k < 3; k++) {
			a.findViewById(rows[k]).performClick();
			Intent i = nextStarted(a);
			assertEquals(screens[k].getName(), i.getComponent().getClassName());
			// The screen is started with the intent the row produced, so any extras it carries
			// reach the screen.
			Activity s = start(screens[k], i);
			assertEquals(titles[k], text(s, R.id.help_head_title));
			if (k == 1) {
				// The About screen's version must equal the package's versionName.
				assertEquals(s.getPackageManager().getPackageInfo(s.getPackageName(), 0).versionName,
						text(s, R.id.about_version));
				assertEquals("您正在使用最新版本", text(s, R.id.update_version));
			}
			s.findViewById(R.id.help_head_back).performClick();
			assertTrue(s.isFinishing());
		}
	}

	@Test
	public void logoutAsksThenOpensLogin() {
		loggedIn();
		BeginActivity a = centre(null);
		a.findViewById(R.id.sub_linearlayout4_4).performClick();
		android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Logout asks first: nothing is started until the positive button is pressed.
		assertTrue(d.isShowing());
		assertNull(nextStarted(a));
		d.getButton(Dialog.BUTTON_POSITIVE).performClick();
		waitFor(a::isFinishing);
		assertEquals(LoginActivity.class.getName(), next(a));
	}

	/** A failed request (HTTP error) also closes the loading dialog; the login screen stays. */
	@Test
	public void failedLoginRequestClosesDialogAndStays() {
		// AppTestBase sets LOGIN_URL back before the next test.
		URLs.LOGIN_URL = URLs.HOST + "/none";
		LoginActivity a = login(PASSWORD);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof LoadingDialog && d.isShowing());
		waitFor(() -> !d.isShowing());
		assertFalse(a.isFinishing());
		assertNull(nextStarted(a));
		// Nothing was stored, so user_name reads as the default "".
		assertEquals("", a.getSharedPreferences("pv_config", Activity.MODE_PRIVATE).getString("user_name", ""));
	}
}
