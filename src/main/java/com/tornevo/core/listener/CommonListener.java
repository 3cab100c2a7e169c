/*
 * Callbacks shared by screens for the wait dialog, empty results, starting a payment, result
 * messages and logout; the second startPayment adds a JSON payload plus an email and a contact.
 */
package com.tornevo.core.listener;

import android.app.Activity;
import org.json.JSONObject;

public interface CommonListener {
    void showPleaseWaitDialog();
    void setLayoutForNoResult(String msg);
    void dismissPleaseWaitDialog();
    void startPayment(Activity activity, int id, int type, String courseName, double amount);
    void startPayment(Activity activity, int id, int type, String courseName, double amount, JSONObject jsonObject, String email, String contact);
    void checkResult(String title, String message, int type);
    void logout();
}
