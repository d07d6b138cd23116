/*
 * Holds an order id, merchant and sign data as top-level Strings, with no rv wrapper.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

public class JdBean {

    private String orderId;
    private String merchant;
    private String signData;

    public String getOrderId() {
        return orderId;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getSignData() {
        return signData;
    }
}
