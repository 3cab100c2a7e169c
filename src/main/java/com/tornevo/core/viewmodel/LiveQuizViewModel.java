/*
 * Watches the live quiz attached to a video in Firebase Realtime Database, records answer attempts
 * there and keeps the user's quiz progress in shared preferences. fetchLiveQuiz registers a
 * listener that shows or hides the quiz layout whenever the node changes, and
 * removeVideoStatusListener detaches it. submitAnswer appends a record of the current user under
 * the question's attempts. The remaining getters and setters keep the last question, selected
 * answer, current quiz id and right-answer count between screens.
 */
package com.tornevo.core.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tornevo.core.listener.LiveQuizListener;
import com.tornevo.core.model.LiveQuizResponseModel;
import com.tornevo.core.model.LiveQuizSubmitAnswerModel;
import com.tornevo.core.utils.AppUtil;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import timber.log.Timber;

public class LiveQuizViewModel extends CustomViewModel {

    private static final String LIVE_QUIZ = "livequiz";
    private static final String LIVE_QUIZ_LAST_SELECTED_ANSWER = "LIVE_QUIZ_LAST_SELECTED_ANSWER";
    private static final String CURRENT_LIVE_QUIZ_ID = "CURRENT_LIVE_QUIZ_ID";
    private static final String LIVE_QUIZ_LAST_QUESTION_ID = "LIVE_QUIZ_LAST_QUESTION_ID";
    private static final String LIVE_QUIZ_RIGHT_ANSWER_COUNT = "LIVE_QUIZ_RIGHT_ANSWER_COUNT";

    private FirebaseDatabase firebaseDatabase;
    private DatabaseReference databaseReference;
    /**
     * Holds only the most recent listener; a second fetchLiveQuiz call replaces it, so
     * removeVideoStatusListener can detach only the latest one.
     */
    private ValueEventListener valueEventListener;

    public LiveQuizViewModel(Application application) {
        super(application);
        firebaseDatabase = FirebaseDatabase.getInstance("https://sample-academy-db.firebaseio.example/");
        databaseReference = firebaseDatabase.getReference();
    }


    public void fetchLiveQuiz(LiveQuizListener liveQuizListener, String videoId) {
        Timber.e("VideoId : " + videoId);
        // Fires once with the current value and again on each change under livequiz/<videoId>.
        valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A missing node hides the quiz; otherwise the snapshot is mapped onto
                // LiveQuizResponseModel and shown.
                if (dataSnapshot.getValue() == null) {
                    Timber.e("No Live Quiz Found");
                    liveQuizListener.hideQuizLayout();
                } else {
                    Timber.e("Hi");
                    LiveQuizResponseModel liveQuizResponseModel = dataSnapshot.getValue(LiveQuizResponseModel.class);
                    liveQuizListener.setQuizLayout(liveQuizResponseModel);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Timber.e("onCancelled : " + databaseError.toString());
            }
        };
        databaseReference.child(LIVE_QUIZ).child(videoId).addValueEventListener(valueEventListener);
    }

    public void submitAnswer(LiveQuizListener liveQuizListener, String liveQuizId, String questionId) {
        // Nothing is written when AppUtil.isNullOrEmpty reports the question id as blank.
        if (!AppUtil.isNullOrEmpty(questionId)) {
            // The record carries the user's identity and the submit time only; the chosen option
            // is not part of it.
            LiveQuizSubmitAnswerModel liveQuizSubmitAnswerModel = new LiveQuizSubmitAnswerModel(getLoginManager().getuserid(), getLoginManager().getusername(), getLoginManager().getname(), getLoginManager().getEmailid(), getLoginManager().getnumber(), System.currentTimeMillis());
            Timber.e(liveQuizSubmitAnswerModel.toString() + " , Quiz Id : " + liveQuizId + " , Question Id : " + questionId);
            // push() creates a unique child key, so repeated attempts for one question add entries
            // instead of overwriting one another.
            databaseReference.child(LIVE_QUIZ).child(liveQuizId).child("attempts").child(questionId).push().setValue(liveQuizSubmitAnswerModel).addOnCompleteListener(task -> {
                Timber.e("Task Successful : " + task.isSuccessful());
                if (task.isSuccessful()) {
                    Timber.e("Task Successful");
                }
            }).addOnFailureListener(e -> {
                Timber.e(e.getMessage());
            });
        }
    }

    public void setLiveQuizLastQuestionId(String questionId) {
        getEditor().putString(LIVE_QUIZ_LAST_QUESTION_ID, questionId);
        getEditor().commit();
    }

    public String getLiveQuizLastQuestionId() {
        return getSharedPreferences().getString(LIVE_QUIZ_LAST_QUESTION_ID, "");
    }

    public void setLiveQuizLastSelectedAnswer(int lastSelectedAnswer) {
        getEditor().putInt(LIVE_QUIZ_LAST_SELECTED_ANSWER, lastSelectedAnswer);
        getEditor().commit();
    }

    public int getLiveQuizLastSelectedAnswer() {
        // -1 is returned when no answer has been stored yet.
        return getSharedPreferences().getInt(LIVE_QUIZ_LAST_SELECTED_ANSWER, -1);
    }

    public void removeVideoStatusListener(String videoId) {
        // Does nothing if fetchLiveQuiz was never called; the videoId must match the one used
        // there, since removal targets that exact path.
        if (valueEventListener != null) {
            databaseReference.child(LIVE_QUIZ).child(videoId).removeEventListener(valueEventListener);
        }
    }

    public void setCurrentLiveQuizID(String liveQuizId) {
        getEditor().putString(CURRENT_LIVE_QUIZ_ID, liveQuizId);
        getEditor().commit();
    }

    public String getCurrentLiveQuizID() {
        // "-1" is returned when no quiz id has been saved.
        return getSharedPreferences().getString(CURRENT_LIVE_QUIZ_ID, "-1");
    }

    public void setRightAnswerCount(int rightAnswerCount) {
        getEditor().putInt(LIVE_QUIZ_RIGHT_ANSWER_COUNT, rightAnswerCount);
        getEditor().commit();
    }

    public int getRightAnswerCount() {
        // Reads 0 until setRightAnswerCount stores a value.
        return getSharedPreferences().getInt(LIVE_QUIZ_RIGHT_ANSWER_COUNT, 0);
    }
}
