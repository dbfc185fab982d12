/*
 * Tests the warning list of BeginActivity against a PvServer. open switches to the warning tab and
 * waits for the first page, rows renders every adapter row to a short string, and grouped checks
 * the day grouping on those strings. pull drags the refresh view downwards from the list's top to
 * reload, or upwards from its bottom to load the next page. serve restarts the server on an edited
 * copy of the default data file, so a test can move or remove warnings.
 */
package com.weltemex.pv.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weltemex.nxy.R;
import com.weltemex.pv.AppTestBase;
import com.weltemex.pv.bean.WarningInfo;
import com.weltemex.pv.net.URLs;
import com.weltemex.pv.ui.activity.BeginActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Clock;
import java.time.LocalDate;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.function.UnaryOperator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pvserver.PvServer;

public class WarnFragmentTest extends AppTestBase {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String TODAY = LocalDate.now().toString();
	private ActivityController<BeginActivity> ctl;
	private BeginActivity act;
	private ListView list;

	/** BeginActivity's warning tab, once its first page is shown. */
	private void open() {
		loggedIn();
		act = (ctl = Robolectric.buildActivity(BeginActivity.class).setup()).get();
		act.findViewById(R.id.energy_warning_lin).performClick();
		// The list is looked up inside the condition and null-checked, so the wait also covers the
		// tab's view not being there yet.
		waitFor(() -> (list = act.findViewById(R.id.warn_lst)) != null && list.getCount() > 0);
	}

	/** Restarts the server on the default data file as edited. */
	private void serve(UnaryOperator<String> edit) throws Exception {
		server.stop();
		Path f = tmp.newFile().toPath();
		Files.writeString(f, edit.apply(Files.readString(Path.of(PvServer.DEFAULT_DATA))));
		server = PvServer.start(0, f, Clock.systemDefaultZone());
		// The app's requests go to URLs.HOST, so it must follow the new server's base URL.
		URLs.HOST = server.baseUrl();
	}

	/** Pulls the list down (dy > 0) from its top or up from its bottom. */
	private void pull(int dy) {
		list.setSelection(dy > 0 ? 0 : list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View p = act.findViewById(R.id.refresh_view);
		long t = SystemClock.uptimeMillis();
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		for (int i = 1; i <= 6; i++) {
			// Six moves spread the drag evenly: dy = -300 moves the finger from y 200 to 150, 100
			// and so on, ending at -100.
			p.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, 200 + dy * i / 6, 0));
		}
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
	}

	/** Each row as shown: "H day", "N day" (header with the no-warning note), "W id time" (+ " new" if unread). */
	private List<String> rows() {
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View v = a.getView(i, null, list);
			TextView t = v.findViewById(R.id.title_txt);
			if (t != null) {
				// Header rows have title_txt, and the no-warning note, type_null_txt, turns H into
				// N.
				out.add((v.findViewById(R.id.type_null_txt) != null ? "N " : "H ") + t.getText());
			} else {
				// A white background marks a read warning; any other colour is reported as " new".
				int bg = ((ColorDrawable) v.findViewById(R.id.back_board).getBackground()).getColor();
				out.add("W " + ((WarningInfo) a.getItem(i)).getId() + " "
						+ ((TextView) v.findViewById(R.id.time)).getText() + (bg == Color.WHITE ? "" : " new"));
			}
		}
		return out;
	}

	/** Asserts today's header first, one header a day, warnings newest first under their day; gives their ids. */
	private List<String> grouped() {
		List<String> r = rows(), ids = new ArrayList<>();
		assertEquals(TODAY, r.get(0).substring(2));
		Set<String> days = new HashSet<>();
		// last starts at "9", above any day-and-time string that begins with a lower digit, so the
		// first warning always passes the order check.
		String day = null, last = "9";
		for (int i = 0; i < r.size(); i++) {
			String[] f = r.get(i).split(" ");
			if (f[0].equals("W")) {
				assertEquals(r.get(i), day, f[2]);
				// Day and time are joined without a space, and each warning must not sort after
				// the one before it, which puts the newest first.
				assertTrue(r.get(i), (f[2] + f[3]).compareTo(last) <= 0);
				last = f[2] + f[3];
				ids.add(f[1]);
			} else {
				assertTrue(r.get(i), days.add(day = f[1]));
				// A header carries the note exactly when no warning follows it, either because it
				// is the last row or because the next row is another header.
				assertEquals(r.get(i), f[0].equals("N"), i + 1 == r.size() || !r.get(i + 1).startsWith("W"));
			}
		}
		return ids;
	}

	@Test
	public void listsTenAPageUnderDayHeadersPullUpLoadsMorePullDownReloads() {
		open();
		assertEquals(10, grouped().size());
		pull(-300);
		waitFor(() -> grouped().size() > 10);
		// The distinct ids after the second page must match the server's whole warning count, so
		// that count must fit in two pages.
		assertEquals(server.warningCount(), new HashSet<>(grouped()).size());
		pull(-300);
		waitFor(() -> act.getString(R.string.warn_nomore).equals(ShadowToast.getTextOfLatestToast()));
		pull(300);
		assertEquals(0, list.getCount()); // emptied while the first page reloads
		waitFor(() -> list.getCount() > 0 && grouped().size() == 10);
	}

	@Test
	public void tapReadsOneMarkAllReadsEvery() {
		open();
		int unread = server.unreadCount(USER);
		List<String> r = rows();
		List<Integer> taps = new ArrayList<>();
		// Collects the first two unread rows; the page must hold at least two, or the loop runs
		// past its end.
		for (int pos = 0; taps.size() < 2; pos++) {
			if (r.get(pos).endsWith(" new")) {
				taps.add(pos);
			}
		}
		// two taps before either reply: each reply marks its own row
		for (int p : taps) {
			list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
		}
		waitFor(() -> taps.stream().noneMatch(p -> rows().get(p).endsWith(" new")));
		for (int p : taps) {
			assertTrue(server.isRead(Integer.parseInt(r.get(p).split(" ")[1]), USER));
		}
		assertEquals(unread - 2, server.unreadCount(USER));
		act.findViewById(R.id.begin_title_hasread).performClick();
		waitFor(() -> rows().stream().noneMatch(s -> s.endsWith(" new")));
		assertEquals(0, server.unreadCount(USER));
	}

	/** The screen comes back and the list is pulled down before its page arrives: the page shows once. */
	@Test
	public void aPullBeforeTheReloadArrivesAddsThePageOnce() {
		open();
		CountDownLatch gate = holdRequests();
		try {
			// With replies held, both the resume and the pull ask for the first page.
			ctl.pause().resume();
			pull(300);
		} finally {
			gate.countDown();
		}
		waitFor(() -> list.getCount() > 0 && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
		assertEquals(10, grouped().size());
	}

	@Test
	public void todayHeaderWithoutTodaysWarningsAndADaySplitAcrossPages() throws Exception {
		// today's four move to 5 days ago, which then spans pages 1 and 2
		serve(s -> s.replaceAll("(?m)^warning\\|(\\d)\\|0\\|", "warning|$1|5|"));
		open();
		assertEquals("N " + TODAY, rows().get(0));
		assertEquals(10, grouped().size());
		pull(-300);
		waitFor(() -> grouped().size() > 10);
		assertEquals(14, grouped().size());
	}

	@Test
	public void noWarningsShowsTodayWithTheNote() throws Exception {
		serve(s -> s.replaceAll("(?m)^warning\\|.*$", ""));
		open();
		assertEquals(List.of("N " + TODAY), rows());
	}
}
