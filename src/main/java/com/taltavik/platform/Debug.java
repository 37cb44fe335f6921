/*
 * Prints the given message to standard output, with no other handling.
 */
package com.taltavik.platform;

public final class Debug {

    public static void printError(String message) {
        System.out.println(message);
    }
}
