package com.tornevo.core.model;

public class DiscountModel {
    private String couponCode;
    private String percentOff;

    public DiscountModel() {}
    public String getCouponCode() { return couponCode; }
    public void setCouponCode(String couponCode) { this.couponCode = couponCode; }
    public String getPercentOff() { return percentOff; }
    public void setPercentOff(String percentOff) { this.percentOff = percentOff; }
    @Override public String toString() { return "DiscountModel{couponCode=" + couponCode + ", percentOff=" + percentOff + "}"; }
}
