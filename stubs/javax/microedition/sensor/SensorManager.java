/*
 * Stand-in for JSR-256's SensorManager: the emulated phone has one accelerometer, opened through
 * the host's Connector as "sensor:acceleration" (see org.microemu.cldc.sensor.Connection).
 */
package javax.microedition.sensor;

public class SensorManager {

    public static SensorInfo[] findSensors(String quantity, String context) {
        if (!"acceleration".equals(quantity)) {
            return new SensorInfo[0];
        }
        return new SensorInfo[] { new SensorInfo("sensor:acceleration") };
    }
}
