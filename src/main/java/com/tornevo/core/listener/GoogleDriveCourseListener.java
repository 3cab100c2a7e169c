/*
 * Payment-start callbacks for a Google Drive course, matching CourseListener without opening
 * details.
 */
package com.tornevo.core.listener;

import android.app.Activity;

public interface GoogleDriveCourseListener {
    void startPayment(int itemId, int itemType, String title, String amount, Activity activity);
    void startPayTMTransaction(int itemId, String amount, int purchaseId);
}
