/*
 * Callbacks for a Google Drive course list: results, the no-network layout, and ending the
 * refresh.
 */
package com.tornevo.core.listener;

import java.util.List;
import com.tornevo.core.model.GoogleDriveCourseModel;

public interface GoogleDriveCourseListListener {
    void setGoogleDriveCourses(List<GoogleDriveCourseModel> courses);
    void setLayoutForNoConnection();
    void stopRefreshing();
}
