/*
 * Records a completed purchase: user, item and item type as ints, the transaction id as a string,
 * and the amount as a string. The five-argument constructor takes the same types in the same order
 * as the form fields of postPurchase. A caller can therefore pass the getters straight through in
 * sequence. A no-argument instance has zeros and nulls until filled, and toString prints all five
 * fields.
 */
package com.tornevo.core.model;

public class PurchaseModel {
    private int userId;
    private int itemId;
    private String transactionId;
    private int itemType;
    private String amount;

    public PurchaseModel() {}
    public PurchaseModel(int userId, int itemId, String transactionId, int itemType, String amount) {
        this.userId = userId;
        this.itemId = itemId;
        this.transactionId = transactionId;
        this.itemType = itemType;
        this.amount = amount;
    }
    public int getUserId() { return userId; }
    public int getItemId() { return itemId; }
    public String getTransactionId() { return transactionId; }
    public int getItemType() { return itemType; }
    public String getAmount() { return amount; }
    @Override public String toString() { return "PurchaseModel{userId=" + userId + ", itemId=" + itemId + ", transactionId=" + transactionId + ", itemType=" + itemType + ", amount=" + amount + "}"; }
}
