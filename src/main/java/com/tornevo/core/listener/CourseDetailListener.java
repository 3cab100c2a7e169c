/*
 * Course detail callbacks, implemented by CourseDetailFragment: show the course, start payment,
 * open or close the demo-code dialog.
 */
package com.tornevo.core.listener;

import com.tornevo.core.model.CourseModel;

public interface CourseDetailListener {
    void setView(CourseModel course);
    void startPayment();
    void startPayTMTransaction();
    void openOTPDialog();
    void hideOTPDialog();
}
