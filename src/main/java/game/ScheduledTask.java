/*
 * Timer task that forwards each run to GameTimer.onTick with the timer it was built with.
 */
package game;

import java.util.TimerTask;

final class ScheduledTask extends TimerTask {

	ScheduledTask(GameTimer timer) {
		super();
		this.timer = timer;
		System.currentTimeMillis();
	}

	public final void run() {
		GameTimer.onTick(this.timer);
		System.currentTimeMillis();
	}

	private final GameTimer timer;

}
