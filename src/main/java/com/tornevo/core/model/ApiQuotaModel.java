/*
 * Response body of postYoutubeQuota, holding a numeric status and a message.
 */
package com.tornevo.core.model;

public class ApiQuotaModel {
    private int status;
    private String message;

    public ApiQuotaModel() {}
}
