/*
 * Stand-in for VivoPayInfo of the vivo Union SDK (com.vivo.unionsdk.open), which Maven Central does not serve.
 * Only the members this project calls.
 */
package com.vivo.unionsdk.open;


/** One order to pay, built with [Builder]. */
public final class VivoPayInfo {
    private final Builder builder;

    private VivoPayInfo(Builder builder) {
        this.builder = builder;
    }

    public String getCpOrderNumber() {
        return builder.cpOrderNumber;
    }

    public String getOrderAmount() {
        return builder.orderAmount;
    }

    public static final class Builder {
        String appId;
        String cpOrderNumber;
        String extInfo;
        String notifyUrl;
        String orderAmount;
        String productName;
        String productDesc;
        String vivoSignature;
        String extUid;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNumber) {
            this.cpOrderNumber = cpOrderNumber;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            this.extInfo = extInfo;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
            return this;
        }

        public Builder setProductName(String productName) {
            this.productName = productName;
            return this;
        }

        public Builder setProductDes(String productDesc) {
            this.productDesc = productDesc;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            this.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setExtUid(String extUid) {
            this.extUid = extUid;
            return this;
        }

        public VivoPayInfo build() {
            return new VivoPayInfo(this);
        }
    }
}
