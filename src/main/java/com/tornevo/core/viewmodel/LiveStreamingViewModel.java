/*
 * Gives a live-streaming screen the quality options for a video and the video's live status.
 * Quality options come from the app's Retrofit API, and the status is watched in Firebase Realtime
 * Database under videoStatus/<videoId>. Results go to the LiveStreamingListener, and
 * removeVideoStatusListener detaches the status watcher.
 */
package com.tornevo.core.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tornevo.core.listener.LiveStreamingListener;
import com.tornevo.core.model.QualityResponseModel;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class LiveStreamingViewModel extends CustomViewModel {
    private FirebaseDatabase firebaseDatabase;
    private DatabaseReference databaseReference;
    private ValueEventListener valueEventListener;

    public LiveStreamingViewModel(Application application) {
        super(application);
        firebaseDatabase = FirebaseDatabase.getInstance("https://sample-academy-db.firebaseio.example/");
        databaseReference = firebaseDatabase.getReference();
    }

    public void getVideoQualities(String videoId, LiveStreamingListener liveStreamingListener) {
        // The request runs asynchronously with the headers supplied by the base class.
        getApi().getQualitiesForLiveVideo(getHeaders(), videoId).enqueue(new Callback<QualityResponseModel>() {
            @Override
            public void onResponse(Call<QualityResponseModel> call, Response<QualityResponseModel> response) {
                Timber.e("onResponse: " + response.body());
                // Only a successful HTTP status reaches the listener; other statuses and network
                // failures end without any callback.
                if (response.isSuccessful()) {
                    liveStreamingListener.setQuality(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<QualityResponseModel> call, Throwable t) {

            }
        });
    }

    public void fetchStatus(LiveStreamingListener liveStreamingListener, String videoId) {
        Timber.e("VideoId : " + videoId);
        // Replaces any earlier listener in the field, so only the latest one can be removed later.
        valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Timber.e("onDataChange");
                // A missing status is only logged; otherwise the value's string form is passed to
                // isLive on each change.
                if (dataSnapshot.getValue() == null) {
                    Timber.e("No Status Found");
                } else {
                    Timber.e(dataSnapshot.getValue().toString());
                    liveStreamingListener.isLive(dataSnapshot.getValue().toString());
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Timber.e("onCancelled : " + databaseError.toString());
            }
        };
        databaseReference.child("videoStatus").child(videoId).addValueEventListener(valueEventListener);
    }

    public void removeVideoStatusListener(String videoId) {
        // Uses the same path as fetchStatus, so the videoId must match the one passed there.
        if (valueEventListener != null) {
            databaseReference.child("videoStatus").child(videoId).removeEventListener(valueEventListener);
        }
    }
}
