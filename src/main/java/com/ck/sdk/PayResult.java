/*
 * The outcome of a successful payment. It keeps the product id and order id that were in the
 * params when it was built.
 */
package com.ck.sdk;

public class PayResult {
    private final String productId;
    private final String orderID;

    public PayResult(PayParams params) {
        productId = params.getProductId();
        orderID = params.getOrderID();
    }

    @Override
    public String toString() {
        return "PayResult{productId=" + productId + ", orderID=" + orderID + "}";
    }
}
