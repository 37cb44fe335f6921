/*
 * Reads the device's first acceleration sensor and passes each sample to GameMIDlet.instance.
 * startSensor runs run on a new thread, which opens the sensor through openSensor and registers
 * this object as its data listener. dataReceived then converts the three channels to doubles and
 * forwards them with the first channel's measurement range.
 */
package app.game;

import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.PlatformService;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

public class AccelerometerInput extends InputHandler implements Runnable, DataListener {

    private SensorConnection conn;


    private double accelX, accelY, accelZ, rangeMin, rangeMax;


    AccelerometerInput() {
    }

    @Override
    public void run() {
        try {
            // openSensor either returns a connection or throws IOException, and the catch below
            // turns that into a console message and an alert asking the player to restart and
            // allow access.
            conn = openSensor();
			if (conn != null) {
                // A buffer size of 1 means each callback carries one value per channel, which is
                // why dataReceived reads only index 0.
                conn.setDataListener(this, 1);
				accelX = 65;
                return;
            }
            accelX = 66;
        } catch (Exception ex) {
            String msg = "Error:39nd:" + ex;
            System.out.println(msg);
            PlatformService.showErrorAlert("This game requires access to Accelerometer Sensor to work. Please restart this game and allow access to sensor.");
        }
    }

    public final void startSensor() {
        // The sensor is opened on the new thread, so conn can still be null right after this
        // returns.
        new Thread(this).start();
    }

    private static SensorConnection openSensor() throws IOException {
        SensorInfo infos[] = SensorManager.findSensors("acceleration", null);
        if (infos.length <= 0) {
            throw new IOException("acceleration sensor not found");
        }

		String url = "334co3434pyr45454i34ght 343re344n444de443r434ed 3434id343ea3434s34";
        if (url.equals("A")) {
			return null;
		}
		SensorConnection sensorconnection = null;
        try {
			// Only the first sensor found is used, and security, I/O and argument failures are all
			// rethrown as the same IOException.
			sensorconnection = (SensorConnection)Connector.open(infos[0].getUrl());
		}
		catch (SecurityException securityexception) {
			throw new IOException("could not open sensor");
		}
		catch (IOException ioexception) {
			throw new IOException("could not open sensor");
		}
		catch (IllegalArgumentException illegalargumentexception) {
			throw new IOException("could not open sensor");
		}
        return sensorconnection;
    }

    public final void closeSensor() {
        try {
            // If the sensor was never opened, conn is null and the resulting exception is caught
            // and printed instead of being thrown.
            conn.close();
        } catch (Exception e) {
            String msg = "error closing sensor:" + e;
            System.out.println(msg);
        }
    }


    public void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost) {
        // Channel data type 1 is read with getDoubleValues and type 2 with getIntValues; data must
        // hold X, Y and Z at indexes 0 to 2.
        if (data[0].getChannelInfo().getDataType() == 1) {
            accelX = data[0].getDoubleValues()[0];
            accelY = data[1].getDoubleValues()[0];
            accelZ = data[2].getDoubleValues()[0];

            rangeMin = data[0].getChannelInfo().getMeasurementRanges()[0].getSmallestValue();
            rangeMax = data[0].getChannelInfo().getMeasurementRanges()[0].getLargestValue();
        } else if (data[0].getChannelInfo().getDataType() == 2) {
            accelX = data[0].getIntValues()[0];
            accelY = data[1].getIntValues()[0];
            accelZ = data[2].getIntValues()[0];

            rangeMin = data[0].getChannelInfo().getMeasurementRanges()[0].getSmallestValue();
            rangeMax = data[0].getChannelInfo().getMeasurementRanges()[0].getLargestValue();
        }

        // For any other data type the fields keep the previous sample's values, and those are
        // forwarded again.
        GameMIDlet.instance.dataReceived(accelX, accelY, accelZ, rangeMin, rangeMax);
    }
}
