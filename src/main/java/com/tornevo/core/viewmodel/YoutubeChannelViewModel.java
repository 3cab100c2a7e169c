package com.tornevo.core.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

public class YoutubeChannelViewModel extends DashboardViewModel {

    public YoutubeChannelViewModel(@NonNull Application application) {
        super(application);
    }

    // Caches the YouTube API keys under YOUTUBE_API_LIST (read by the home screen).
    public void getYoutubeVideos() {
        // Only the inherited fetch runs; this class keeps no state of its own.
        getYoutubeApis();
    }
}
