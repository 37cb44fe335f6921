package game;

public abstract class DeviceController
{
	public DeviceController()
	{
	}

	public abstract void stop();

	public abstract void start4();

	/**
	 * Probes for the Nokia DeviceControl API, then instantiates class "aj". Any failure is
	 * reported as ClassNotFoundException.
	 */
	public static DeviceController createDeviceControl() throws ClassNotFoundException
	{
		try
		{
			Class.forName("com.nokia.mid.ui.DeviceControl");
			return (DeviceController) Class.forName("aj").newInstance();
		}
		catch (Exception exception)
		{
			throw new ClassNotFoundException("No API");
		}
	}
}
