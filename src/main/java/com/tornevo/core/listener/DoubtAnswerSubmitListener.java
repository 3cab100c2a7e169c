/*
 * Result of a doubt write or delete: success, or a failure message.
 */
package com.tornevo.core.listener;

public interface DoubtAnswerSubmitListener {
    void onSuccess();
    void onFailure(String message);
}
