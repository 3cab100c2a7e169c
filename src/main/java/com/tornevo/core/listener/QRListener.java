/*
 * Callbacks for the outcome of a QR code: go to the user's courses, or show a failure message.
 */
package com.tornevo.core.listener;

public interface QRListener {
    void redirectToMyCourses();
    void showFailedMessage(String message);
}
