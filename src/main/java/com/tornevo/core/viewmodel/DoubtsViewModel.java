/*
 * Connects the doubt-forum screens to FireBaseDatabaseManager. It lists doubts and comments as
 * LiveData, posts doubts and answers, deletes doubts, loads exams, and picks and uploads images to
 * Firebase Storage. Init must run first, because it supplies the manager, the app preferences and
 * the isMyDoubts flag that later calls read. The posting methods read JSON snapshots of doubt and
 * comment models stored in those preferences, then pass them with the caller's listeners to the
 * manager. An image upload reports its storage path, or null on failure, through a LiveData held
 * by the view model.
 */
package com.tornevo.core.viewmodel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tornevo.core.firebase.FireBaseDatabaseManager;
import com.tornevo.core.listener.CommentListener;
import com.tornevo.core.listener.DoubtAnswerSubmitListener;
import com.tornevo.core.model.DoubtCommentModel;
import com.tornevo.core.model.DoubtsModel;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DoubtsViewModel extends ViewModel {

    /**
     * Shared across calls to isImageUploaded, so observers see the outcome of the most recent
     * upload.
     */
    private MutableLiveData<String> isImageUploaded = new MutableLiveData<>();
    private MutableLiveData<List<DoubtsModel>> doubtLiveData;

    private MutableLiveData<List<DoubtCommentModel>> allComments;

    private FireBaseDatabaseManager fireBaseDatabaseManager;
    private SharedPreferences sharedPreferences;
    /**
     * Request code passed to startActivityForResult; the hosting activity must check for it when
     * the picked image comes back.
     */
    private static final int RESULT_LOAD_IMG=22;
    private MutableLiveData<List<String>> exams;
    /**
     * Set by Init; decides whether getAllDoubts asks for the current user's doubts or for all
     * doubts.
     */
    boolean isMyDoubts;

    /**
     * Must be called before any other method; the manager and preferences fields stay null until
     * then.
     */
    public void Init(boolean isMyDoubts, Context context){
        fireBaseDatabaseManager=FireBaseDatabaseManager.getInstance(context);
        this.isMyDoubts=isMyDoubts;
        sharedPreferences= AppUtil.getAppPreferences(context);
    }

    public void  pushUserDetails()
    {
        fireBaseDatabaseManager.pushUserDetails(LoginManager.getInstance().getuserid());
    }
    public void getUserDetails()
    {
        fireBaseDatabaseManager.getUserDetails();
    }
    public void postDoubt(DoubtsModel doubtsModel, DoubtAnswerSubmitListener doubtAnswerSubmitListener) {

        // Pushes the DoubtsModel deserialized from the "DOUBT_MODEL" preference, not the
        // doubtsModel argument, so the doubt has to be stored there beforehand.
        String doubtJson=sharedPreferences.getString("DOUBT_MODEL","");

        DoubtsModel savedDoubtsModel=new Gson().fromJson(doubtJson,
                                            new TypeToken<DoubtsModel>(){}.getType());
        fireBaseDatabaseManager.pushToAllDoubts(savedDoubtsModel,doubtAnswerSubmitListener,null);
    }

    public void SubmitAnswer(DoubtCommentModel doubtCommentModel, DoubtsModel doubtsModel, DoubtAnswerSubmitListener doubtAnswerSubmitListener, CommentListener commentListener) {
        // Approval flag 0 and the current user's id, name and time are stamped on the comment
        // before it is saved, overwriting whatever the caller set.
        doubtCommentModel.setApprovalFlag(0);
        doubtCommentModel.setCommentTimeStamp(System.currentTimeMillis());
        doubtCommentModel.setUserId(LoginManager.getInstance().getuserid());
        doubtCommentModel.setUserName(LoginManager.getInstance().getname());
        doubtCommentModel.setDoubtId(doubtsModel.getDoubtId());
        fireBaseDatabaseManager.SaveComment(doubtCommentModel,doubtAnswerSubmitListener,commentListener);
        // After saving, a non-empty "COMMENT_MODEL" preference replaces the local comment with its
        // deserialized copy; that copy is what may be added to the doubt below.
        String commentJson=sharedPreferences.getString("COMMENT_MODEL","");
        if(commentJson!=null && !commentJson.isEmpty())
        {
            doubtCommentModel=new Gson().fromJson(commentJson,
                    new TypeToken<DoubtCommentModel>(){}.getType());
        }
        // Only a doubt with no comments gets a fresh list holding this comment; with 3 existing
        // comments the list is left untouched and only the count moves from 3 to 4.
        if(doubtsModel.getTotalComments()==0)
        {
            doubtsModel.setAllComments(new ArrayList<DoubtCommentModel>());
            doubtsModel.getAllComments().add(doubtCommentModel);
        }
        doubtsModel.setTotalComments(doubtsModel.getTotalComments()+1);
        // The doubt is pushed again with its updated count so the stored total matches.
        fireBaseDatabaseManager.pushToAllDoubts(doubtsModel,doubtAnswerSubmitListener,commentListener);

    }

    public void deleteDoubt(Context context,String doubtId,DoubtAnswerSubmitListener doubtAnswerSubmitListener, CommentListener commentListener)
    {
        fireBaseDatabaseManager.deleteDoubt(context,doubtId,doubtAnswerSubmitListener,commentListener);
    }

    public LiveData<List<DoubtsModel>> getAllDoubts(String courseId,String subject) {
        // Each call replaces doubtLiveData with a new LiveData from the manager, so observers must
        // attach to the returned object rather than an older one.
        if(isMyDoubts)
        {
            doubtLiveData=fireBaseDatabaseManager.getAllMyDoubts(LoginManager.getInstance().getuserid(),courseId,subject);
        }
        else
        {
            doubtLiveData=fireBaseDatabaseManager.GetAllDoubts(courseId,subject);
        }
        return doubtLiveData;

    }

    public LiveData<List<DoubtCommentModel>> getAllComments(String doubtId)
    {
        allComments= fireBaseDatabaseManager.GetAllComments(doubtId);
        return allComments;
    }
    public LiveData<String> isImageUploaded(Context context, Uri filePath) {
        // Starts the upload and returns the shared LiveData at once; its value arrives later from
        // the upload callbacks.
        uploadImage(filePath,context, isImageUploaded);
        return isImageUploaded;
    }

    public LiveData<List<String>> getAllExams()
    {
        exams=fireBaseDatabaseManager.getAllExams();
        return exams;
    }

    public void SelectImage(Activity context)
    {
        // ACTION_GET_CONTENT with an image MIME type lets any app that can supply images answer
        // through the chooser.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        context.startActivityForResult(Intent.createChooser(intent,"Select Image from here..."),RESULT_LOAD_IMG);
    }
    // Uploads the image and posts its storage path, or null on failure
    public void uploadImage(Uri filePath, Context context, MutableLiveData<String> isImageUploaded)
    {
        // A null Uri starts nothing, so no value is posted and observers keep their previous
        // value.
        if(filePath != null)
        {


            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("Uploading...");
            progressDialog.show();

            // Each upload gets a fresh random UUID name under sample_academy/images, so separate
            // uploads do not share a file name.
            final StorageReference ref = fireBaseDatabaseManager.getStorageReference().child("sample_academy")
                    .child("images/"+ UUID.randomUUID().toString());

            // Path captured before the upload starts so the success callback can post it without
            // another lookup.
            final String filename=ref.getPath();
            ref.putFile(filePath)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            progressDialog.dismiss();
                            // setValue is called directly, relying on Storage task listeners being
                            // delivered on the main thread by default.
                            isImageUploaded.setValue(filename);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            progressDialog.dismiss();
                            isImageUploaded.setValue(null);
                            Toast.makeText(context,"Error Uploading Image",Toast.LENGTH_SHORT).show();
                        }
                    })
                    .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                            // Example: 512 of 2048 bytes gives 25.0, shown as "Uploaded 25%" after
                            // truncation to int.
                            double progress = taskSnapshot.getBytesTransferred() * 100.0 / taskSnapshot.getTotalByteCount();
                            progressDialog.setMessage("Uploaded "+(int)progress+"%");
                        }
                    });
        }
    }
}
