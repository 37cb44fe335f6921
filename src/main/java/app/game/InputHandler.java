/*
 * Loads AccelerometerInput by reflection only when the sensor API class exists; any failure
 * becomes ClassNotFoundException.
 */
package app.game;

public abstract class InputHandler{
	public abstract void startSensor();
	public abstract void closeSensor();
	
	public static InputHandler create() throws ClassNotFoundException{
		try{
			Class.forName("javax.microedition.sensor.SensorManager");
			Class c=Class.forName("app.game.AccelerometerInput");
			return (InputHandler)c.newInstance();
		}
		catch(Exception ex){}
		throw new ClassNotFoundException("No API");
	}
}
