/*
 * Stand-in for Nokia In-App Payment's PurchaseData: the product and the purchase status
 * (0 purchased, 1 failed, 2 restored).
 */
package com.nokia.payment;

public class PurchaseData {

    private final String productId;
    private final int status;

    PurchaseData(String productId, int status) {
        this.productId = productId;
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public String getProductId() {
        return productId;
    }
}
