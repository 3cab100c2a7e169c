/*
 * Shipping and contact details for a store order tied to a purchaseId: who ordered which product,
 * the address parts, and colour, size and quantity. Every field except purchaseId is a String. The
 * sixteen fields follow the same order as postOrder's sixteen form fields, so sending an order
 * means passing each getter in turn. Only ten fields have setters. landmark, color, size, phone2,
 * careOf and post can be filled only by deserialization or reflection, so an order built by hand
 * leaves them null.
 */
package com.tornevo.core.model;

public class StoreOrderModel {
    /**
     * purchaseId is an int that defaults to 0, so an unset id is sent to postOrder as 0 rather
     * than being left out.
     */
    private int purchaseId;
    private String userId;
    private String productId;
    private String email;
    private String phone;
    private String city;
    private String landmark;
    private String state;
    private String address;
    /**
     * pinCode is a String, which keeps any leading zeros; in postOrder its form field is named
     * pincode.
     */
    private String pinCode;
    private String color;
    private String size;
    /**
     * quantity is text and must be parsed before any arithmetic.
     */
    private String quantity;
    private String phone2;
    private String careOf;
    private String post;

    public StoreOrderModel() {}
    public int getPurchaseId() { return purchaseId; }
    public void setPurchaseId(int purchaseId) { this.purchaseId = purchaseId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getLandmark() { return landmark; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getPinCode() { return pinCode; }
    public void setPinCode(String pinCode) { this.pinCode = pinCode; }
    public String getColor() { return color; }
    public String getSize() { return size; }
    public String getQuantity() { return quantity; }
    public void setQuantity(String quantity) { this.quantity = quantity; }
    public String getPhone2() { return phone2; }
    public String getCareOf() { return careOf; }
    public String getPost() { return post; }
    @Override public String toString() { return "StoreOrderModel{purchaseId=" + purchaseId + ", userId=" + userId + ", productId=" + productId + ", email=" + email + ", phone=" + phone + ", city=" + city + ", landmark=" + landmark + ", state=" + state + ", address=" + address + ", pinCode=" + pinCode + ", color=" + color + ", size=" + size + ", quantity=" + quantity + ", phone2=" + phone2 + ", careOf=" + careOf + ", post=" + post + "}"; }
}
