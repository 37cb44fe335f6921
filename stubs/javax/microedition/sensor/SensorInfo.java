/*
 * Stand-in for JSR-256's SensorInfo: only the URL that Connector opens.
 */
package javax.microedition.sensor;

public class SensorInfo {

    private final String url;

    SensorInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
