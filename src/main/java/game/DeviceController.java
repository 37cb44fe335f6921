package game;

public abstract class DeviceController
{
	public DeviceController()
	{
	}

	public abstract void stop();

	public abstract void start();

	/**
	 * Probes for the Nokia DeviceControl API, then instantiates game.BacklightKeeper. Any failure is
	 * reported as ClassNotFoundException.
	 */
	public static DeviceController createDeviceControl() throws ClassNotFoundException
	{
		try
		{
			Class.forName("com.nokia.mid.ui.DeviceControl");
			return (DeviceController) Class.forName("game.BacklightKeeper").newInstance();
		}
		catch (Exception exception)
		{
			throw new ClassNotFoundException("No API");
		}
	}
}
