/*
 * Stream callbacks: the available quality options and the live status string.
 */
package com.tornevo.core.listener;

import java.util.List;
import com.tornevo.core.model.QualityModel;

public interface LiveStreamingListener {
    void setQuality(List<QualityModel> qualities);
    void isLive(String status);
}
