/*
 * Result of an EMI request, shown as a success or failure dialog.
 */
package com.tornevo.core.listener;

public interface EmiListener {
    void showEMISuccessDialog();
    void showEMIFailureDialog();
}
