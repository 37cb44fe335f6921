/*
 * Backlight keeper: start2 sets running and starts a thread that calls DeviceControl.setLights(0,
 * 100) every 10 seconds, until stop clears the volatile flag.
 */
package app.game;

import com.nokia.mid.ui.DeviceControl;

public class g extends LightController implements Runnable{
	private volatile boolean running=false;
    g(){
    }
    
    public void run(){
		while(running){
			DeviceControl.setLights(0, 100);
			try{
				Thread.sleep(10000);
			}
			catch(Exception ex){}
		}
	}
    
    public void start2(){
        running=true;
        new Thread(this).start();
    }
    
    // Release the lights
    public void stop(){
        running=false;
    }
    
}
