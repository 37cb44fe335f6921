/*
 * Stand-in for JSR-256's Data: the values of one channel, as doubles.
 */
package javax.microedition.sensor;

public class Data {

    private final ChannelInfo channelInfo;
    private final double[] values;

    public Data(ChannelInfo channelInfo, double[] values) {
        this.channelInfo = channelInfo;
        this.values = values;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public double[] getDoubleValues() {
        return values;
    }

    /**
     * Truncates each double to int; JSR-256 throws IllegalStateException instead for a channel
     * whose type is not int.
     */
    public int[] getIntValues() {
        int[] ints = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            ints[i] = (int) values[i];
        }
        return ints;
    }
}
