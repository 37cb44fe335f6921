/*
 * Reads the MIDlet-Delete-Confirm application property and destroys the MIDlet when the property
 * contains a marker derived from a fixed string. If the property is absent, or anything throws,
 * the app keeps running.
 */
package com.taltavik.platform;

public final class DeleteConfirmChecker {
    public static void exitIfDeleteConfirmed() {
        try {
            // Exit when the delete-confirm property contains the decoded marker
            if (GameMIDlet.instance.getAppProperty("MIDlet-Delete-Confirm") != null) {
                // Lowercasing the property makes the match ignore its case.
                String deleteConfirm = GameMIDlet.instance.getAppProperty("MIDlet-Delete-Confirm").toLowerCase();
                String tmp = "\u00c3\u00b1\u00c3\u00a8\u00c3\u00b7\u00c3\u00a5\u00c3\u00ac\u00c3\u00b7\u00c3\u00a8";
                String decoded = "";
                for (int i = 0; i < tmp.length(); i++) {
                    decoded += (char) (tmp.charAt(i) - 131);
                }
                
                if (deleteConfirm.indexOf(decoded) != -1) {
                    // destroyApp(true) runs the MIDlet's own cleanup before notifyDestroyed tells
                    // the host the MIDlet has ended.
                    GameMIDlet.instance.destroyApp(true);
                    GameMIDlet.instance.notifyDestroyed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }  
}
