package com.tornevo.core.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.tornevo.core.model.YoutubeApiModel;
import com.tornevo.core.utils.AppUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

public class YoutubeChannelViewModel extends CustomViewModel {

    public YoutubeChannelViewModel(@NonNull Application application) {
        super(application);
    }

    // Caches the channel's video list under YOUTUBE_API_LIST (read by the home screen).
    public void getYoutubeVideos() {
        if (!AppUtil.isNetworkAvailable(getApplication())) return;
        getApi().getAllYoutubeApi(getHeaders(), "-1").enqueue(new Callback<YoutubeApiModel>() {
            @Override
            public void onResponse(Call<YoutubeApiModel> call, Response<YoutubeApiModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    getEditor().putString("YOUTUBE_API_LIST", new Gson().toJson(response.body().getData()));
                    getEditor().commit();
                }
            }

            @Override
            public void onFailure(Call<YoutubeApiModel> call, Throwable t) {
                Timber.e("getYoutubeVideos onFailure " + t.getMessage());
            }
        });
    }
}
