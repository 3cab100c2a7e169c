/*
 * Detail screen callbacks for a Google Drive course, mirroring CourseDetailListener with
 * GoogleDriveCourseModel.
 */
package com.tornevo.core.listener;

import com.tornevo.core.model.GoogleDriveCourseModel;

public interface GoogleDriveCourseDetailListener {
    void setView(GoogleDriveCourseModel course);
    void startPayment();
    void startPayTMTransaction();
    void openOTPDialog();
    void hideOTPDialog();
}
