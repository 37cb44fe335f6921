/*
 * Factory for a backlight keeper: create returns a new g only when DeviceControl loads, and
 * otherwise throws ClassNotFoundException.
 */
package app.game;

public abstract class LightController{
	public abstract void start2();
	public abstract void stop();
	
	public static LightController create() throws ClassNotFoundException{
		try{
			Class.forName("com.nokia.mid.ui.DeviceControl");
			Class c=Class.forName("app.game.g");
			return (LightController)c.newInstance();
		}
		catch(Exception ex){}
		throw new ClassNotFoundException("No API");
	}
}
