/*
 * Callbacks for a paid teacher-course detail view: show the course, start either of two payment
 * paths, and open or hide an OTP dialog.
 */
package com.tornevo.core.listener;

import com.tornevo.core.model.TeacherPaidCourseModel;

public interface TeacherCourseDetailListener {
    void setView(TeacherPaidCourseModel course);
    void startPayment();
    void startPayTMTransaction();
    void openOTPDialog();
    void hideOTPDialog();
}
