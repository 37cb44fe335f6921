package game;

public abstract class SensorBase
{
	public SensorBase()
	{
	}

	public abstract void startSensing();

	public abstract void stopSensing();

	/**
	 * Probes for the sensor API, then instantiates game.AccelerometerSensor. Any failure is reported as
	 * ClassNotFoundException.
	 */
	public static SensorBase createSensor() throws ClassNotFoundException
	{
		try
		{
			Class.forName("javax.microedition.sensor.SensorManager");
			return (SensorBase) Class.forName("game.AccelerometerSensor").newInstance();
		}
		catch (Exception exception)
		{
			throw new ClassNotFoundException("No API");
		}
	}
}
