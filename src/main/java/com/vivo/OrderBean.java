package com.vivo;

import huawei.bean.RoleInfoBean;

/**
 * One order of the game's shop as vivo's payment takes it. The amount is in fen (1/100 yuan),
 * written as a decimal string.
 */
public final class OrderBean {
    public final String cpOrderNumber;
    public final String extInfo;
    public final String notifyUrl;
    public final String orderAmount;
    public final String productName;
    public final String productDesc;
    public final RoleInfoBean roleInfoBean;

    public OrderBean(String cpOrderNumber, String extInfo, String notifyUrl, String orderAmount,
                     String productName, String productDesc, RoleInfoBean roleInfoBean) {
        this.cpOrderNumber = cpOrderNumber;
        this.extInfo = extInfo;
        this.notifyUrl = notifyUrl;
        this.orderAmount = orderAmount;
        this.productName = productName;
        this.productDesc = productDesc;
        this.roleInfoBean = roleInfoBean;
    }
}
