/*
 * Stand-in for Nokia UI's DeviceControl: the emulated phone has no backlight, so setLights keeps
 * the level it was given.
 */
package com.nokia.mid.ui;

public class DeviceControl {

    private static int lights = -1;

    public static void setLights(int num, int level) {
        lights = level;
    }

    public static int getLights() {
        return lights;
    }
}
