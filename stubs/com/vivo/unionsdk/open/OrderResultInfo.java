/*
 * Stand-in for OrderResultInfo of the vivo Union SDK (com.vivo.unionsdk.open), which Maven Central does not serve.
 * Only the members this project calls.
 */
package com.vivo.unionsdk.open;


/** The outcome of one payment. */
public final class OrderResultInfo {
    private final String cpOrderNumber;
    private final int resultCode;

    public OrderResultInfo(String cpOrderNumber, int resultCode) {
        this.cpOrderNumber = cpOrderNumber;
        this.resultCode = resultCode;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "OrderResultInfo{cpOrderNumber=" + cpOrderNumber + ", resultCode=" + resultCode + "}";
    }
}
