/*
 * Robolectric tests for the main screen of CleanUpActivity. Each test builds and sets up its own
 * activity. It then drives the activity with clicks, lifecycle calls and main-looper time, with
 * memory and running processes faked through the ActivityManager shadow. Results are read in
 * several ways: the three bars' title and subtitle through reflection, the started intents,
 * notification 1, and the activity's private interstitial field.
 */
package subdev.cleanboost.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CleanUpActivityTest {
	/**
	 * JUnit makes a new test instance for each test, so every test starts from an activity that
	 * has just been created, started and resumed.
	 */
	private final ActivityController<CleanUpActivity> controller = Robolectric.buildActivity(CleanUpActivity.class).setup();
	private final CleanUpActivity activity = controller.get();
	private final ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);

	/**
	 * Joins the private title and subTitle as "title/subTitle", so one assertion checks both lines
	 * of a bar.
	 */
	private static String text(CircularProgressBar bar) {
		return ReflectionHelpers.getField(bar, "title") + "/" + ReflectionHelpers.getField(bar, "subTitle");
	}

	/**
	 * Sets 1536 MB free of 4096 MB total. That is 37.5%, and the boost test expects "37%" on the
	 * free bar.
	 */
	private void setMemory() {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		mi.availMem = 1536L * 1048576L;
		mi.totalMem = 4096L * 1048576L;
		shadowOf(am).setMemoryInfo(mi);
	}

	private Notification boost(String... names) {
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
		for (String name : names) {
			// Each fake process gets a pid equal to its 1-based position and no package list.
			processes.add(new ActivityManager.RunningAppProcessInfo(name, processes.size() + 1, null));
		}
		shadowOf(am).setProcesses(processes);
		setMemory();
		activity.findViewById(R.id.runningapp).performClick();
		// Runs everything posted to the main looper within 3 seconds of the click, then fetches
		// notification 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	@Test
	public void launchShowsThreeBars() {
		assertEquals("CLEAR/ram", text(activity.clearRamBar));
		assertEquals("free/ram", text(activity.freeRamBar));
		assertEquals("apps/kill", text(activity.killAppsBar));
	}

	@Test
	public void boostFreesMemoryStopsAppsAndNotifies() {
		// Out of six processes, three are expected to be stopped. The last listed name is expected
		// to be the last package passed to killBackgroundProcesses, which is what the shadow's
		// getBackgroundPackage reports.
		Notification noty = boost(activity.getPackageName(), "system", "com.android.phone", "com.example.one", "com.example.two:remote", "com.visusoft.killapps");
		assertEquals("100%/cleaned", text(activity.clearRamBar));
		// Showing the interstitial clears its loaded flag, so false here means the ad loaded on
		// resume was shown during the boost.
		assertFalse(ReflectionHelpers.<InterstitialAd>getField(activity, "interstitial").isLoaded());
		assertEquals("37%/free Ram", text(activity.freeRamBar));
		assertEquals("com.visusoft.killapps", shadowOf(am).getBackgroundPackage());
		assertEquals("3/apps killd", text(activity.killAppsBar));
		assertEquals("3 apps killed", noty.tickerText);
		assertEquals("3 apps killed", noty.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(activity.getString(R.string.app_name), noty.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Intent intent = shadowOf(noty.contentIntent).getSavedIntent();
		assertEquals(CleanUpActivity.class.getName(), intent.getComponent().getClassName());
		// Tapping the notification reopens this activity with ACTION_WIDGET_RECEIVER.
		assertEquals(CleanUpActivity.ACTION_WIDGET_RECEIVER, intent.getAction());
	}

	@Test
	public void leavingDuringBoostAnimationFinishesWithoutAd() {
		setMemory();
		activity.findViewById(R.id.runningapp).performClick();
		// A pause right after the click drops the interstitial, as the last test checks. The clear
		// bar is still expected to reach 100% once the looper runs.
		controller.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("100%/cleaned", text(activity.clearRamBar));
	}

	@Test
	public void boostWithNothingToStopReportsZero() {
		// None of these processes is expected to be stopped, and for zero the notification text
		// uses the singular "app".
		Notification noty = boost(activity.getPackageName(), "system", "android.process.media");
		assertEquals("0/apps killd", text(activity.killAppsBar));
		assertEquals("0 app killed", noty.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void controlsOpensBoosterStatusWithRam() {
		setMemory();
		activity.findViewById(R.id.controls).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(BoosterStatus.class.getName(), intent.getComponent().getClassName());
		// Launches BoosterStatus from the captured intent with its own controller. The memory set
		// above gives 1536 and 4096 MB.
		BoosterStatus status = Robolectric.buildActivity(BoosterStatus.class, intent).setup().get();
		assertEquals("Free RAM: 1536 MB of 4096 MB", ((TextView) status.findViewById(R.id.ram_status)).getText().toString());
	}

	@Test
	public void settOpensSystemSettings() {
		activity.findViewById(R.id.settig).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.settings.SETTINGS", intent.getAction());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void interstitialLoadsOnResumeAndDropsOnPause() {
		InterstitialAd first = ReflectionHelpers.getField(activity, "interstitial");
		assertTrue(first.isLoaded());
		controller.pause();
		assertNull(ReflectionHelpers.getField(activity, "interstitial"));
		controller.resume();
		InterstitialAd second = ReflectionHelpers.getField(activity, "interstitial");
		// Resume must build a new InterstitialAd instead of reusing the one dropped on pause.
		assertNotSame(first, second);
		assertTrue(second.isLoaded());
		// Clears loaded by reflection, then fires the failure callback. The test expects isLoaded
		// to be true again, so the listener the activity installed has to start a new load.
		ReflectionHelpers.setField(second, "loaded", false);
		ReflectionHelpers.<AdListener>getField(second, "listener").onAdFailedToLoad(2);
		assertTrue(second.isLoaded());
	}
}
