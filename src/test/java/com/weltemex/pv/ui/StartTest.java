package com.weltemex.pv.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.weltemex.pv.AppTestBase;
import com.weltemex.pv.ui.activity.AppStartActivity;
import com.weltemex.pv.ui.activity.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestBase {

	@Test
	public void launchShowsStartThenOpensGuide() {
		ActivityController<AppStartActivity> c = Robolectric.buildActivity(AppStartActivity.class).setup();
		Intent next = nextStarted(c.get());
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(true, c.get().isFinishing());
	}
}
