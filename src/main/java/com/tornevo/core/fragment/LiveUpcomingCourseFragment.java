/*
 * PlainFragment page titled "Live Upcoming Course", derived from its class name.
 */
package com.tornevo.core.fragment;

public class LiveUpcomingCourseFragment extends PlainFragment {
}
