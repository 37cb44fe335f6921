package game;

/**
 * The owner of a ScheduledTask. A tick has nothing to do.
 */
final class GameTimer
{
	/**
	 * Static, and the timer passed in is never read.
	 */
	static void onTick(GameTimer timer)
	{
	}
}
