/*
 * Callbacks for buying a test series or moving on to its titles, with the amount passed as a
 * string.
 */
package com.tornevo.core.listener;

public interface TestSeriesListener {
    void moveToTestTitleFragment();
    void startPayment(int itemId, int itemType, String desc, String amount);
    void startPayTMTransaction(int itemId, String amount);
}
