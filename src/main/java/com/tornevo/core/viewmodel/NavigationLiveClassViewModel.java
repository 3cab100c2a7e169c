/*
 * Loads live classes page by page into one list that lasts as long as the view model. Each fetch
 * first turns the listener's loading state on, then off. It then delivers either the merged list
 * or the no-connection layout, and that layout also covers server errors and an empty body.
 */
package com.tornevo.core.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tornevo.core.listener.NavigationLiveClassListener;
import com.tornevo.core.model.NavigationLiveClassDataModel;
import com.tornevo.core.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

public class NavigationLiveClassViewModel extends CustomViewModel {
    /**
     * The listener receives this same list object, not a copy, so later pages change what it
     * already holds.
     */
    private final List<NavigationLiveClassDataModel> liveClasses = new ArrayList<>();

    public NavigationLiveClassViewModel(@NonNull Application application) {
        super(application);
    }

    public List<NavigationLiveClassDataModel> getLiveClassesList() {
        return liveClasses;
    }

    public boolean isLiveClassPresent() {
        return !liveClasses.isEmpty();
    }

    // Offset 0 starts the list again; a later page is appended to it.
    public void fetchNavigationLiveClasses(NavigationLiveClassListener listener, int offset) {
        // When offline, the no-connection layout is shown without toggling the loading state.
        if (!AppUtil.isNetworkAvailable(getApplication())) {
            listener.setLayoutForNoConnection();
            return;
        }
        listener.loadingData(true);
        getApi().getLiveClasses(getHeaders(), offset).enqueue(new Callback<List<NavigationLiveClassDataModel>>() {
            @Override
            public void onResponse(Call<List<NavigationLiveClassDataModel>> call, Response<List<NavigationLiveClassDataModel>> response) {
                listener.loadingData(false);
                if (!response.isSuccessful() || response.body() == null) {
                    listener.setLayoutForNoConnection();
                    return;
                }
                // The list is cleared only after a successful reply, so a failed refresh keeps the
                // old entries. For example, pages at offsets 0 and 10 of 10 items each give 20
                // entries; a later offset-0 call resets the list to that page's 10.
                if (offset == 0) liveClasses.clear();
                liveClasses.addAll(response.body());
                listener.setLiveVideos(liveClasses);
            }

            @Override
            public void onFailure(Call<List<NavigationLiveClassDataModel>> call, Throwable t) {
                Timber.e("fetchNavigationLiveClasses onFailure " + t.getMessage());
                listener.loadingData(false);
                listener.setLayoutForNoConnection();
            }
        });
    }
}
