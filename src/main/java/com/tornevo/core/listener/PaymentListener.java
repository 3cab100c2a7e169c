/*
 * Payment flow callbacks: progress dialog, purchase id, and a failed-transaction dialog.
 */
package com.tornevo.core.listener;

public interface PaymentListener {
    void showDialog();
    void hideDialog();
    void setPurchaseId(int purchaseId);
    void showTransactionFailedDialog();
}
