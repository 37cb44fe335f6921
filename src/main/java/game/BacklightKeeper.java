/*
 * Keeps the device backlight on from a background thread, setting light 0 to level 100 every ten
 * seconds until stop clears the running flag.
 */
package game;

import com.nokia.mid.ui.DeviceControl;

public class BacklightKeeper extends DeviceController implements Runnable {
    
    /**
     * Volatile so that the loop thread sees the write made by stop on another thread.
     */
    private volatile boolean running;
    
    BacklightKeeper() {
        this.running = false;
    }
    
    @Override
    public void run() {
        while (this.running) {
            DeviceControl.setLights(0, 100);
            try {
                // A stop call takes effect only once this sleep ends.
                Thread.sleep(10000L);
            }
            catch (Exception ex) {}
        }
    }
    
    public final void start() {
        this.running = true;
        new Thread(this).start();
    }
    
    public final void stop() {
        this.running = false;
    }
}
