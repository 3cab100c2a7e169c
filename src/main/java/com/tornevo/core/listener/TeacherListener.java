/*
 * A single callback that delivers the instructor list to a view.
 */
package com.tornevo.core.listener;

import java.util.List;
import com.tornevo.core.model.InstructorDataItem;

public interface TeacherListener {
    void setInstructors(List<InstructorDataItem> instructors);
}
