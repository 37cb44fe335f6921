/*
 * Stand-in for the billing service behind Nokia In-App Payment (not rebuilt). It answers unpaid:
 * every purchase completes with the failed status, unless a test's own call has approved the
 * next one.
 */
package com.nokia.payment;

import javax.microedition.midlet.MIDlet;

public class NPayManager {

    private static boolean approveNext;

    private NPayListener listener;

    public NPayManager(MIDlet midlet) {
    }

    public void setNPayListener(NPayListener listener) {
        this.listener = listener;
    }

    /**
     * Fixed true; Nokia's is false where payment isn't set up.
     */
    public boolean isNPayAvailable() {
        return true;
    }

    public void launchNPaySetup() {
    }

    /** Test use only: lets the next purchase complete as bought. */
    public static void approveNextPurchase() {
        approveNext = true;
    }

    public void purchaseProduct(final String productId) {
        final int status = approveNext ? 0 : 1;
        approveNext = false;
        new Thread() {
            public void run() {
                if (listener != null) {
                    listener.purchaseCompleted(new PurchaseData(productId, status));
                }
            }
        }.start();
    }
}
