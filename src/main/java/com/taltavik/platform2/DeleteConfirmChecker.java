/*
 * Closes the application when its MIDlet-Delete-Confirm descriptor property, lowercased, contains
 * a string built at run time. Any exception during the check is printed and ignored, and the
 * application keeps running.
 */
package com.taltavik.platform2;

public final class DeleteConfirmChecker {

    public static void checkDeleteConfirm() {
        try {
            if (GameMIDlet.instance.getAppProperty("MIDlet-Delete-Confirm") != null) {
                String s = GameMIDlet.instance.getAppProperty("MIDlet-Delete-Confirm").toLowerCase();
                String s1 = "";
                // The text searched for is built by shifting each character of this literal down
                // by 131.
                String s2 = "\u00c3\u00b1\u00c3\u00a8\u00c3\u00b7\u00c3\u00a5\u00c3\u00ac\u00c3\u00b7\u00c3\u00a8";
                for (int i = 0; i < s2.length(); i++)
                    s1 = s1 + (char) (s2.charAt(i) - 131);

                if (s.indexOf(s1) != -1) {
                    GameMIDlet.instance.destroyApp(true);
                    GameMIDlet.instance.notifyDestroyed();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
