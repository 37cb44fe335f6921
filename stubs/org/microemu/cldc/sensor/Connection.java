/*
 * Stand-in for the accelerometer behind JSR-256: MicroEmulator's Connector maps "sensor:" URLs to
 * this class. The emulated phone has no motion of its own; readings reach the registered listener
 * when a caller pushes them.
 */
package org.microemu.cldc.sensor;

import java.io.IOException;

import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.MeasurementRange;
import javax.microedition.sensor.SensorConnection;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, SensorConnection {

    /** Range of each axis in m/s^2, about two g either way. */
    private static final MeasurementRange[] RANGES = { new MeasurementRange(-19.6, 19.6) };

    private static Connection open;

    private DataListener listener;

    public javax.microedition.io.Connection open(String name) throws IOException {
        open = new Connection();
        return open;
    }

    public void setDataListener(DataListener listener, int bufferSize) {
        // Ignores bufferSize, so each Data holds one value; JSR-256 batches up to bufferSize.
        this.listener = listener;
    }

    public void close() throws IOException {
        listener = null;
        if (open == this) {
            open = null;
        }
    }

    /** Hands one reading of the three axes to the listener of the open connection, if any. */
    public static boolean push(double x, double y, double z) {
        Connection c = open;
        if (c == null || c.listener == null) {
            return false;
        }
        ChannelInfo info = new ChannelInfo(ChannelInfo.TYPE_DOUBLE, RANGES);
        c.listener.dataReceived(c, new Data[] { new Data(info, new double[] { x }),
                new Data(info, new double[] { y }), new Data(info, new double[] { z }) }, false);
        return true;
    }
}
