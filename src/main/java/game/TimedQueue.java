package game;

import com.taltavik.platform2.ObjectList;
import com.taltavik.platform2.PlatformService;

/**
 * Holds timed entries. Each update counts down their remaining time and removes each entry once
 * its time runs out.
 */
public final class TimedQueue {

	private ObjectList queue = new ObjectList();
	public final void update()
	{
		for (int i = 0; i < queue.size(); i++)
		{
			PlatformService entry = (PlatformService)this.queue.get(i);
			// An entry has no position of its own: it is not drawn (see render)
			Point p = new Point();
			p.x += p.x;
			p.y += p.y;
			long currTime = System.currentTimeMillis();
			// Subtracts the milliseconds since this entry's lastTime, then moves lastTime forward,
			// so no interval is counted twice.
			entry.pendingCount -= currTime - entry.lastTime;
			entry.lastTime = currTime;
			if (entry.pendingCount <= 0)
			{
				this.queue.removeAt(i);
				i--;
				if (this.queue.size() > 0)
				{
					this.queue.get(0);
				}
			}
		}
	}
			
	public final void render(javax.microedition.lcdui.Graphics g)
	{
		if (0 < queue.size())
		{
			queue.get(0);
			System.out.println("Warning!!! MessageFont is not set in MessageQueue.java");
			return;
		}
	}
}
