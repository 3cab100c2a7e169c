/*
 * Shows a live quiz from its response, or hides the quiz layout.
 */
package com.tornevo.core.listener;

import com.tornevo.core.model.LiveQuizResponseModel;

public interface LiveQuizListener {
    void hideQuizLayout();
    void setQuizLayout(LiveQuizResponseModel quiz);
}
