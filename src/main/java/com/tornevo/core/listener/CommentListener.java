/*
 * Result of a comment write in FireBaseDatabaseManager: success, or a failure message.
 */
package com.tornevo.core.listener;

public interface CommentListener {
    void onSuccess();
    void onFailure(String message);
}
