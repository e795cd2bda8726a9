/*
 * Before each test, PayServer and WeChatServers are started and MainActivity is set up through
 * create and resume, with its controller kept for later life-cycle calls. The helpers drive the
 * main looper by hand, poll conditions with a time limit, register a WeChat package of a chosen
 * version, and answer the screens the app starts for a result.
 */
package wb.gc.xmxx.zxb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.PayServer;
import standin.WeChatApp;
import standin.WeChatServers;

/** Starts the server stand-ins and the app, as a player starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

	protected ActivityController<MainActivity> app;
	protected MainActivity main;

	@Before
	public void startApp() throws Exception {
		PayServer.start();
		WeChatServers.start();
		app = Robolectric.buildActivity(MainActivity.class).setup();
		main = app.get();
	}

	/** Runs the main looper until condition holds, for at most 10 s. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Each round idles the main looper, then sleeps 10 ms so other threads can run; 1000
		// rounds give about 10 s plus idle time.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("condition not met in time", condition.getAsBoolean());
	}

	/** Runs the main looper for ms milliseconds. */
	protected static void idleFor(int ms) throws InterruptedException {
		// Runs ms / 10 rounds, so idleFor(300) is 30 rounds and anything under 10 ms runs none.
		for (int i = 0; i < ms / 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	protected void installWeChat(int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = WeChatApp.PACKAGE;
		info.versionCode = versionCode;
		shadowOf(main.getPackageManager()).installPackage(info);
	}

	/** Opens the screen that activity started for a result and hands its answer back to activity. */
	@SuppressWarnings("unchecked")
	protected static void answerFromStartedScreen(Activity activity) throws Exception {
		// Only create runs on the started screen, so that screen must set its result in onCreate
		// for receiveResult to pass it back.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		Intent intent = started.intent;
		Activity screen = Robolectric.buildActivity(
				(Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).create().get();
		shadowOf(activity).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}
}
