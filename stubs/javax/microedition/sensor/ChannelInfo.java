/*
 * Stand-in for JSR-256's ChannelInfo: the data type (1 double, 2 int) and the measurement ranges.
 */
package javax.microedition.sensor;

public class ChannelInfo {

    public static final int TYPE_DOUBLE = 1;

    private final int dataType;
    private final MeasurementRange[] ranges;

    public ChannelInfo(int dataType, MeasurementRange[] ranges) {
        this.dataType = dataType;
        this.ranges = ranges;
    }

    public int getDataType() {
        return dataType;
    }

    public MeasurementRange[] getMeasurementRanges() {
        return ranges;
    }
}
