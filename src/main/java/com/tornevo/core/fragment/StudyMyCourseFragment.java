/*
 * PlainFragment page whose shown title, "Study My Course", comes from its class name.
 */
package com.tornevo.core.fragment;

public class StudyMyCourseFragment extends PlainFragment {
}
