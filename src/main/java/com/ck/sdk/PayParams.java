/*
 * A payment request that the game fills in and hands to CKPay.pay. The fields start null, and
 * price starts at 0. When the CK server's order reply is accepted, the order task writes the order
 * id into the params held by CKPay. PayResult later copies the product id and order id.
 */
package com.ck.sdk;

public class PayParams {
    private String productId;
    private int price;
    private String productName;
    private String productDesc;
    private String extension;
    private String payNotifyUrl;
    /**
     * Null until the CK server's order reply sets it, so a PayResult built before then carries a
     * null order id.
     */
    private String orderID;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
