/*
 * Runs the network services through Task, as screens do, and checks the parsed replies against the
 * server and the local type table. call blocks the test in waitFor until the callback fills reply.
 * A failure callback becomes an AssertionError in the test. When two calls must agree on readings,
 * stillClock first restarts the server with a fixed clock.
 */
package com.weltemex.pv.net;

import static org.junit.Assert.*;

import com.weltemex.pv.AppTestBase;
import com.weltemex.pv.MyApplication;
import com.weltemex.pv.bean.ConsumptionBean;
import com.weltemex.pv.bean.EccInfo;
import com.weltemex.pv.bean.MonitorInfo;
import com.weltemex.pv.db.EneryTypeDao;
import com.weltemex.pv.net.http.Task;
import com.weltemex.pv.net.service.*;

import java.nio.file.Path;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import pvserver.PvServer;

public class ServiceCallsTest extends AppTestBase {

	private Map<String, Object> reply;

	/** Runs the service as the app does, through a Task, and gives the parsed reply. */
	private Map<String, Object> call(Service s, Object... params) {
		// reply is cleared first so that waitFor cannot accept the previous call's result.
		reply = null;
		new Task<Object>(MyApplication.getInstance(), new Task.DataCallBack() {
			public void dataCallBack(Map<String, Object> d) {
				reply = d;
			}

			public void exceptionCallBack(Exception e) {
				throw new AssertionError(e);
			}
		}, s).execute(params);
		waitFor(() -> reply != null);
		return reply;
	}

	/** A server whose clock stands still, so the readings of two calls agree. */
	private void stillClock() throws Exception {
		server.stop();
		// The server reads the same default data with time frozen at now, so generated readings do
		// not move between calls.
		server = PvServer.start(0, Path.of(PvServer.DEFAULT_DATA), Clock.fixed(Instant.now(), ZoneId.systemDefault()));
		URLs.HOST = server.baseUrl();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void getConsumptionGivesYearUseAndCostAndRefillsTypeTable() throws Exception {
		stillClock();
		loggedIn();
		EneryTypeDao dao = EneryTypeDao.getInstance();
		// A row for type 9 is planted to show that the service replaces the table rather than
		// adding to it.
		dao.clearData();
		dao.insertData("9", "旧", "x");
		Map<String, Object> r = call(new GetConsumptionService(), 5);
		// The first parameter comes back as reqFlag.
		assertEquals(5, r.get("reqFlag"));
		assertTrue(Double.parseDouble((String) r.get("allEneCost")) >= 0);
		List<ConsumptionBean> got = (List<ConsumptionBean>) r.get("beanList");
		List<ConsumptionBean> home = (List<ConsumptionBean>) call(new QueryEneYearService(), 0).get("beanList");
		List<ConsumptionBean> table = dao.queryAllEneType();
		assertEquals(6, got.size());
		assertEquals(got.size(), table.size());
		for (int i = 0; i < got.size(); i++) {
			ConsumptionBean g = got.get(i), h = home.get(i), t = table.get(i);
			// Each of the six year entries must match the year query's entry at the same index,
			// value included. It must also match the stored table row in type, name and unit.
			assertEquals(h.getEneType() + h.getEneTypeName() + h.getEneValue() + h.getEneUnit(),
					g.getEneType() + g.getEneTypeName() + g.getEneValue() + g.getEneUnit());
			assertEquals(g.getEneType() + g.getEneTypeName() + g.getEneUnit(), t.getEneType() + t.getEneTypeName() + t.getEneUnit());
		}
		assertEquals("", dao.queryEneNameByType("9"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void eccAndMonitorListsArePagedWithTheirValues() throws Exception {
		stillClock();
		Map<String, Object> r = call(new QueryEccInfoService(), 1, 0, 2, 3);
		// Parameters (1, 0, 2, 3) ask for page 2 with 3 records per page. Four records make 2
		// pages, so page 2 holds the one remaining record.
		assertEquals("4 2 2", r.get("total") + " " + r.get("currentPage") + " " + r.get("totalPageCount"));
		List<EccInfo> page2 = (List<EccInfo>) r.get("beanList");
		assertEquals(1, page2.size());
		assertEquals("办公楼", page2.get(0).getEccName());
		List<EccInfo> eccs = (List<EccInfo>) call(new QueryEccInfoService(), 1, 0, 1, 3).get("beanList");
		assertEquals("101", eccs.get(1).getId());
		r = call(new QueryMonitorInfoService(), 2, 0, 1, 10);
		assertEquals(2, r.get("reqFlag"));
		List<MonitorInfo> points = (List<MonitorInfo>) r.get("beanList");
		// total equals the row count, so all points fit in the page of 10.
		assertEquals(r.get("total"), String.valueOf(points.size()));
		assertEquals("1011 1012", points.get(2).getDevCode() + " " + points.get(3).getDevCode());
		// the ECC 一号车间 holds points 1011 and 1012
		assertEquals(Double.parseDouble(eccs.get(1).getMonData()),
				Double.parseDouble(points.get(2).getMonData()) + Double.parseDouble(points.get(3).getMonData()), 0.02);
	}

	@Test
	public void updateChannelIdStoresItForTheUser() {
		Map<String, Object> r = call(new UpdateChannelIdService(), 3, USER, "1", "ch-4711", "u-1");
		assertEquals("true", r.get("status"));
		// The server keeps the channel id for USER only; any other user still reads "".
		assertEquals("ch-4711", server.channelId(USER));
		assertEquals("", server.channelId("operator"));
	}
}
