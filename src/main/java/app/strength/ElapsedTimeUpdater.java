/*
 * Shows a running stopwatch in a TextView. The constructor records the start time and posts a
 * Runnable that formats the time since startTime as h:mm:ss, then reposts itself every second
 * until stop removes it.
 */
package app.strength;

import android.os.Handler;
import android.widget.TextView;

public class ElapsedTimeUpdater {

	private long startTime;
	private TextView display;
	private Handler handler;

	private Runnable ticker = new Runnable() {
		@Override
		public void run() {
			long millis = System.currentTimeMillis() - startTime;
			long seconds = (millis / 1000) % 60;
			long minutes = (millis / (1000 * 60)) % 60;
			long hours = (millis / (1000 * 60 * 60)) % 60;
			// Example: 3,725,000 ms elapsed gives 3725 s, which yields seconds 5, minutes 2 and
			// hours 1, shown as "1:02:05".
			String time = String.format("%01d:%02d:%02d", hours, minutes, seconds);
			display.setText(time);

			// Reschedule
			handler.postDelayed(this, 1000);
		}
	};

	public ElapsedTimeUpdater(TextView display) {
		this.startTime = System.currentTimeMillis();
		this.display = display;
		// Handler() binds to the calling thread's Looper, so construction must happen on a thread
		// that has one, such as the UI thread.
		handler = new Handler();
		handler.postDelayed(ticker, 1000);
	}

	public void stop() {
		// A null token removes every pending post of ticker, which ends the self-rescheduling
		// loop.
		handler.removeCallbacks(ticker, null);
	}

	public long now() {
		return System.currentTimeMillis();
	}

	public long getStartTime() { return startTime; }

	public long getElapsedSeconds() {
		return (System.currentTimeMillis() - startTime) / 1000;
	}

	/**
	 * The new start time only affects the display from the next tick onward.
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

}
