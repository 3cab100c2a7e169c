/*
 * Sends how long a user session lasted to the backend as one Retrofit call. It uses the API
 * client, headers and login manager it inherits from CustomViewModel, and it only logs the
 * outcome.
 */
package com.tornevo.core.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tornevo.core.model.StatusResponseModel;
import com.tornevo.core.utils.AppUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

public class UserSessionViewModel extends CustomViewModel {

    public UserSessionViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * totalSeconds must parse as a long. When a network is available, a null or non-numeric string
     * makes Long.parseLong throw before any request is queued.
     */
    public void postUserSession(String totalSeconds) {
        // Without a network the session length is dropped, not kept for a later try.
        if (!AppUtil.isNetworkAvailable(getApplication())) return;
        getApi().postUserSession(getHeaders(), getLoginManager().getuserid(), Long.parseLong(totalSeconds)).enqueue(new Callback<StatusResponseModel>() {
            @Override
            public void onResponse(Call<StatusResponseModel> call, Response<StatusResponseModel> response) {
                // Any HTTP code reaches only this log line, whether it is a success or an error.
                // Nothing is retried or handed back to the caller.
                Timber.e("postUserSession onResponse " + response.code());
            }

            @Override
            public void onFailure(Call<StatusResponseModel> call, Throwable t) {
                Timber.e("postUserSession onFailure " + t.getMessage());
            }
        });
    }
}
