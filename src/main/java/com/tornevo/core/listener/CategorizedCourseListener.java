/*
 * Single callback telling a screen to build its course adapter.
 */
package com.tornevo.core.listener;

public interface CategorizedCourseListener {
    void setupAdapter();
}
