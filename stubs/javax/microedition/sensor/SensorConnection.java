/*
 * Stand-in for JSR-256's SensorConnection: a connection that hands readings to one listener.
 */
package javax.microedition.sensor;

import javax.microedition.io.Connection;

public interface SensorConnection extends Connection {

    void setDataListener(DataListener listener, int bufferSize);
}
