/*
 * Singleton wrapper over the Firebase Realtime Database root that reads and writes users, doubts,
 * per-doubt comments and exams, plus a getter for the Storage root. Writes report through
 * DoubtAnswerSubmitListener or CommentListener callbacks attached to the write task. Reads of
 * doubts, comments and exams attach persistent value listeners and publish a fresh list into a new
 * MutableLiveData on each change, so each call registers its own listener and returns its own
 * LiveData. Comments sit under comments/<doubtId>, which ties them to the doubt they belong to.
 */
package com.tornevo.core.firebase;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.tornevo.core.listener.CommentListener;
import com.tornevo.core.listener.DoubtAnswerSubmitListener;
import com.tornevo.core.model.DoubtCommentModel;
import com.tornevo.core.model.DoubtsModel;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

// Doubts, comments, exams and users in the Realtime Database; doubt images in Storage.
public class FireBaseDatabaseManager {
    private static FireBaseDatabaseManager instance;
    private final Context context;
    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference();

    private FireBaseDatabaseManager(Context context) {
        // Keeps the application context rather than the caller's, since the singleton outlives any
        // one screen.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized so two threads arriving first at once still create one instance; later calls
     * ignore their context argument.
     */
    public static synchronized FireBaseDatabaseManager getInstance(Context context) {
        if (instance == null) instance = new FireBaseDatabaseManager(context);
        return instance;
    }

    /**
     * Writes users/<userId> as a two-entry map, the id and the logged-in name from LoginManager,
     * replacing whatever that node held.
     */
    public void pushUserDetails(String userId) {
        Map<String, String> user = new HashMap<>();
        user.put("userId", userId);
        user.put("name", LoginManager.getInstance().getname());
        root.child("users").child(userId).setValue(user);
    }

    /**
     * One-shot read of the current LoginManager user's node; the value is only logged.
     */
    public void getUserDetails() {
        root.child("users").child(LoginManager.getInstance().getuserid()).addListenerForSingleValueEvent(new Listener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Timber.e("getUserDetails : " + snapshot.getValue());
            }
        });
    }

    public void pushToAllDoubts(DoubtsModel doubtsModel, DoubtAnswerSubmitListener doubtAnswerSubmitListener, CommentListener commentListener) {
        DatabaseReference doubts = root.child("doubts");
        // A doubt that already has an id overwrites doubts/<id>; a null id gets a fresh push key,
        // written into the model before the write so the stored object carries its own key.
        if (doubtsModel.getDoubtId() == null) doubtsModel.setDoubtId(doubts.push().getKey());
        doubts.child(doubtsModel.getDoubtId()).setValue(doubtsModel)
                .addOnSuccessListener(v -> doubtAnswerSubmitListener.onSuccess())
                .addOnFailureListener(e -> doubtAnswerSubmitListener.onFailure(e.getMessage()));
    }

    // Saves the comment (also under COMMENT_MODEL, with its new id); SubmitAnswer raises the doubt's count.
    public void SaveComment(DoubtCommentModel commentModel, DoubtAnswerSubmitListener doubtAnswerSubmitListener, CommentListener commentListener) {
        // push creates the new key locally; storing it in the model before any write makes the
        // cached copy and the database copy carry the same commentId.
        DatabaseReference comment = root.child("comments").child(commentModel.getDoubtId()).push();
        commentModel.setCommentId(comment.getKey());
        // commit writes the preference synchronously on the calling thread, before the database
        // write starts.
        AppUtil.getAppPreferences(context).edit().putString("COMMENT_MODEL", new Gson().toJson(commentModel)).commit();
        comment.setValue(commentModel)
                .addOnSuccessListener(v -> commentListener.onSuccess())
                .addOnFailureListener(e -> commentListener.onFailure(e.getMessage()));
    }

    public void deleteDoubt(Context context, String doubtId, DoubtAnswerSubmitListener doubtAnswerSubmitListener, CommentListener commentListener) {
        // This removal is not awaited; only the doubts removal below drives the listener.
        root.child("comments").child(doubtId).removeValue();
        root.child("doubts").child(doubtId).removeValue()
                .addOnSuccessListener(v -> doubtAnswerSubmitListener.onSuccess())
                .addOnFailureListener(e -> doubtAnswerSubmitListener.onFailure(e.getMessage()));
    }

    public MutableLiveData<List<DoubtsModel>> getAllMyDoubts(String userId, String courseId, String subject) {
        return doubts(userId, courseId, subject);
    }

    public MutableLiveData<List<DoubtsModel>> GetAllDoubts(String courseId, String subject) {
        // A null userId keeps doubts from every user.
        return doubts(null, courseId, subject);
    }

    // Doubts of the course (and subject, when given), of one user when userId is given.
    private MutableLiveData<List<DoubtsModel>> doubts(String userId, String courseId, String subject) {
        MutableLiveData<List<DoubtsModel>> data = new MutableLiveData<>();
        // Listens on the whole doubts branch and filters on the device, rebuilding the full list
        // on each change. With userId null, courseId "7" and an empty subject, every doubt of
        // course 7 is kept whatever its user or subject; a null courseId disables that filter too.
        root.child("doubts").addValueEventListener(new Listener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                List<DoubtsModel> list = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren()) {
                    DoubtsModel d = child.getValue(DoubtsModel.class);
                    if ((userId == null || userId.equals(d.getUserId())) && (courseId == null || courseId.equals(d.getCourseId()))
                            && (AppUtil.isNullOrEmpty(subject) || subject.equals(d.getSubject()))) list.add(d);
                }
                // setValue must run on the main thread, which is where Firebase delivers
                // onDataChange on Android.
                data.setValue(list);
            }
        });
        return data;
    }

    public MutableLiveData<List<DoubtCommentModel>> GetAllComments(String doubtId) {
        MutableLiveData<List<DoubtCommentModel>> data = new MutableLiveData<>();
        root.child("comments").child(doubtId).addValueEventListener(new Listener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                List<DoubtCommentModel> list = new ArrayList<>();
                // Order follows the children's key order, which for push keys is creation order.
                for (DataSnapshot child : snapshot.getChildren()) list.add(child.getValue(DoubtCommentModel.class));
                data.setValue(list);
            }
        });
        return data;
    }

    public MutableLiveData<List<String>> getAllExams() {
        MutableLiveData<List<String>> data = new MutableLiveData<>();
        root.child("exams").addValueEventListener(new Listener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                List<String> list = new ArrayList<>();
                // String.valueOf turns a null value into "null" and a nested map into its toString
                // text.
                for (DataSnapshot child : snapshot.getChildren()) list.add(String.valueOf(child.getValue()));
                data.setValue(list);
            }
        });
        return data;
    }

    public StorageReference getStorageReference() {
        return FirebaseStorage.getInstance().getReference();
    }

    /**
     * Shared base whose onCancelled only logs, so subclasses supply just onDataChange; a cancelled
     * read leaves its LiveData unchanged.
     */
    private abstract static class Listener implements ValueEventListener {
        @Override
        public void onCancelled(DatabaseError error) {
            Timber.e("onCancelled : " + error);
        }
    }
}
