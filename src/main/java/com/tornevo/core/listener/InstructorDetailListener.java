/*
 * Single callback showing one instructor's details on a screen.
 */
package com.tornevo.core.listener;

import com.tornevo.core.model.InstructorDataItem;

public interface InstructorDetailListener {
    void setView(InstructorDataItem instructor);
}
