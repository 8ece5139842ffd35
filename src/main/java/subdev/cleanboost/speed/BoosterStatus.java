/*
 * Reads the device's memory figures from ActivityManager when the screen is created, and writes
 * free and total RAM, in whole MB, into the ram_status text view.
 */
package subdev.cleanboost.speed;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the device's free and total RAM in MB.
 */
public class BoosterStatus extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booster_status);
		// Dividing by 1048576 (bytes per MB) is long division, so it truncates: 1610612736 free
		// bytes show as 1536.
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(mi);
		((TextView) findViewById(R.id.ram_status)).setText("Free RAM: " + mi.availMem / 1048576L + " MB of " + mi.totalMem / 1048576L + " MB");
	}
}
