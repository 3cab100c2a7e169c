/*
 * Serves the store screens: loads a product opened from a notification, keeps the last purchase as
 * JSON under LAST_PURCHASE_MODEL, sends an order's delivery details, and starts payment through
 * CustomViewModel.initiatePayment. Product loading reports through the listener and opens the
 * product info fragment on the activity; every failure path calls kill instead.
 */
package com.tornevo.core.viewmodel;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.tornevo.core.activity.StoreActivity;
import com.tornevo.core.listener.StoreListener;
import com.tornevo.core.model.ProductDataItem;
import com.tornevo.core.model.PurchaseModel;
import com.tornevo.core.model.StoreOrderModel;
import com.tornevo.core.model.SubmitOrderResponse;
import com.tornevo.core.utils.AppUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

public class StoreViewModel extends CustomViewModel {

    public StoreViewModel(@NonNull Application application) {
        super(application);
    }

    // Fetches the product by id and shows it; without one the screen closes.
    public void fetchNotificationProduct(StoreActivity activity, String id, String type, StoreListener listener) {
        // The type is only logged; the request uses the id alone.
        Timber.e("fetchNotificationProduct " + id + " " + type);
        if (!AppUtil.isNetworkAvailable(getApplication())) {
            listener.kill();
            return;
        }
        listener.loadingData(true);
        getApi().getProductById(getHeaders(), id).enqueue(new Callback<List<ProductDataItem>>() {
            @Override
            public void onResponse(Call<List<ProductDataItem>> call, Response<List<ProductDataItem>> response) {
                listener.loadingData(false);
                // An empty list is treated as a failure. On success the listener gets the whole
                // list, and only the first item is opened.
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    listener.setProducts(response.body());
                    activity.moveToProductInfoFragment(response.body().get(0));
                } else {
                    listener.kill();
                }
            }

            @Override
            public void onFailure(Call<List<ProductDataItem>> call, Throwable t) {
                listener.loadingData(false);
                listener.kill();
            }
        });
    }

    public void savePurchaseModel(PurchaseModel purchaseModel) {
        // Overwrites any earlier value, so only the last purchase is kept.
        getEditor().putString("LAST_PURCHASE_MODEL", new Gson().toJson(purchaseModel));
        getEditor().commit();
    }

    public void resetPurchaseModel() {
        // Putting null removes the key.
        getEditor().putString("LAST_PURCHASE_MODEL", null);
        getEditor().commit();
    }

    public void postOrder(StoreListener listener, StoreOrderModel m) {
        // The arguments are positional and must follow the order the Api method declares. Swapping
        // two String fields, such as city and landmark, would still compile.
        getApi().postOrder(m.getPurchaseId(), m.getUserId(), m.getProductId(), m.getEmail(), m.getPhone(), m.getCity(),
                m.getLandmark(), m.getState(), m.getAddress(), m.getPinCode(), m.getColor(), m.getSize(), m.getQuantity(),
                m.getPhone2(), m.getCareOf(), m.getPost()).enqueue(new Callback<SubmitOrderResponse>() {
            @Override
            public void onResponse(Call<SubmitOrderResponse> call, Response<SubmitOrderResponse> response) {
                Timber.e("postOrder onResponse " + response.code());
            }

            @Override
            public void onFailure(Call<SubmitOrderResponse> call, Throwable t) {
                Timber.e("postOrder onFailure " + t.getMessage());
            }
        });
    }

    public void callPaymentApi(StoreListener listener, int id, int type, String title, String price, Activity activity, int mode) {
        // The item type comes from the caller, unlike ComboViewModel, which fixes it. The title
        // goes only to the Razorpay step; the Paytm step gets the id, price and purchase id.
        initiatePayment(id, type, price, mode, () -> listener.startPayment(id, type, title, price, activity),
                purchaseId -> listener.startPayTMTransaction(id, price, purchaseId));
    }
}
