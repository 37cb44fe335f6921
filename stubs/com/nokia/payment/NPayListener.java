/*
 * Stand-in for Nokia In-App Payment's NPayListener.
 */
package com.nokia.payment;

public interface NPayListener {

    void purchaseCompleted(PurchaseData purchaseData);

    void productDataReceived(ProductData[] productData);
}
