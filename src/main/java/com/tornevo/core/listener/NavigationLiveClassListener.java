/*
 * Live class list callbacks: the videos, the no-network layout, and a loading on/off flag.
 */
package com.tornevo.core.listener;

import java.util.List;
import com.tornevo.core.model.NavigationLiveClassDataModel;

public interface NavigationLiveClassListener {
    void setLiveVideos(List<NavigationLiveClassDataModel> data);
    void setLayoutForNoConnection();
    void loadingData(boolean isLoading);
}
