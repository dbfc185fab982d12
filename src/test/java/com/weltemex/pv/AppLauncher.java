/*
 * Follows the app's start-up chain under Robolectric against a PvServer on its fixed default port.
 * Each activity is set up with the intent that the previous one started, and the loop stops at the
 * first activity that starts nothing. The last screen's visible texts come from AppTestBase.texts.
 * Its decor view is drawn into a bitmap, which needs the native graphics mode declared on the
 * class. The server is stopped in finally even when a step throws.
 */
package com.weltemex.pv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.weltemex.pv.net.URLs;
import com.weltemex.pv.ui.activity.AppStartActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import pvserver.PvServer;

/**
 * Starts the app as a user would: the stand-in server with its data from stubs/server, then the launcher
 * activity under Robolectric, following each screen that it opens. Prints the screen that shows and its
 * texts and writes a screenshot to target/screen.png. Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		PvServer server = PvServer.start(PvServer.DEFAULT_PORT);
		URLs.HOST = server.baseUrl();
		try {
			Activity activity = Robolectric.buildActivity(AppStartActivity.class).setup().get();
			Intent next;
			// The first activity gets no waiting time, so from it only a start made during setup
			// is followed.
			while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
				activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
				// lets the screen's first requests arrive
				for (int i = 0; i < 40; i++) {
					// Forty rounds of idling plus a 50 ms sleep give each screen about two
					// seconds.
					shadowOf(Looper.getMainLooper()).idle();
					Thread.sleep(50);
				}
			}
			View root = activity.getWindow().getDecorView();
			System.out.println("Screen: " + activity.getClass().getSimpleName());
			System.out.println("Texts: " + AppTestBase.texts(root));
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/screen.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}
}
