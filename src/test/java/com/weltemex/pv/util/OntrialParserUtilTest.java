/*
 * Checks that getTrialJson gives, for flags 0 to 9, a JSON reply with status true and the sample
 * data that each spec line describes. Flags outside that range must give an empty string.
 */
package com.weltemex.pv.util;

import static org.junit.Assert.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OntrialParserUtilTest {

	@Test
	public void eachFlagGivesItsSampleReplyUnknownGivesEmpty() throws Exception {
		// flag: array, its length, a field of its first row and that field's value
		String[] spec = { "dataInfo 6 eneTypeName 电", "rows 5 eccName 总变", "rows 4 devName AA21变压器低压侧",
				"dataInfo 24 dateTime 2015-04-06_00", "dataInfo 24 dateTime 2015-03-17_00", "rows 4 devName 天然气监测点1",
				"- 4 count 4", "dataInfo 7 dateTime 2015-03-30", "dataInfo 28 dateTime 2015-02-01",
				"dataInfo 12 dateTime 2015-01" };
		for (int flag = 0; flag < spec.length; flag++) {
			// Underscores stand for spaces inside a value, and the split limit of 4 keeps such a
			// value whole once replace has turned it back into a space.
			String[] s = spec[flag].replace('_', ' ').split(" ", 4);
			JSONObject j = new JSONObject(OntrialParserUtil.getTrialJson(flag));
			assertTrue(j.getBoolean("status"));
			// The array name "-" is never a key, so for that flag the field is read from the
			// top-level object.
			if (j.has(s[0])) {
				JSONArray a = j.getJSONArray(s[0]);
				assertEquals(spec[flag], Integer.parseInt(s[1]), a.length());
				j = a.getJSONObject(0);
			}
			assertEquals(spec[flag], s[3], j.getString(s[2]));
		}
		assertEquals("", OntrialParserUtil.getTrialJson(-1));
		assertEquals("", OntrialParserUtil.getTrialJson(10));
	}
}
