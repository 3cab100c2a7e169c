/*
 * Callbacks a store view implements. They deliver its products, switch a loading state, validate
 * and check out, start a payment, or close the view through kill. startPayment also receives the
 * Activity that hosts the payment flow.
 */
package com.tornevo.core.listener;

import android.app.Activity;
import java.util.List;
import com.tornevo.core.model.ProductDataItem;

public interface StoreListener {
    void kill();
    void validateAndCheckout();
    void setProducts(List<ProductDataItem> products);
    void loadingData(boolean isLoading);
    void startPayment(int id, int type, String title, String price, Activity activity);
    void startPayTMTransaction(int id, String price, int purchaseId);
}
