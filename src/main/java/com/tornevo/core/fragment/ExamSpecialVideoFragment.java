/*
 * PlainFragment page titled "Exam Special Video", derived from its class name.
 */
package com.tornevo.core.fragment;

public class ExamSpecialVideoFragment extends PlainFragment {
}
