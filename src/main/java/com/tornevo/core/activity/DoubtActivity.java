/*
 * Shows a course's doubts through DoubtsViewModel, with the course id taken from the courseid
 * extra. Each list row shows a question and its comment count, and a tap loads that doubt's
 * comments into a text view. The toggle re-initialises the view model between all doubts and my
 * doubts, then reloads. Post, answer and delete go to the view model with this activity as
 * listener, and outcomes arrive in onSuccess or onFailure. An uploaded image path is held until
 * the next post and then cleared.
 */
package com.tornevo.core.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.tornevo.core.R;
import com.tornevo.core.listener.CommentListener;
import com.tornevo.core.listener.DoubtAnswerSubmitListener;
import com.tornevo.core.model.DoubtCommentModel;
import com.tornevo.core.model.DoubtsModel;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.viewmodel.DoubtsViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

// Doubts of a course (all or mine): ask, answer, delete, and attach an uploaded image.
public class DoubtActivity extends CustomAppCompatActivity implements CommentListener, DoubtAnswerSubmitListener {

    private DoubtsViewModel doubtsViewModel;
    private TextView status, comments;
    private Button toggle;
    /**
     * rows backs the adapter directly, so loadDoubts edits it in place and calls
     * notifyDataSetChanged instead of building a new adapter.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Kept parallel to rows: index i in both is the same doubt, and the item click relies on this.
     */
    private List<DoubtsModel> doubts = new ArrayList<>();
    /**
     * Target of answer and delete. It is null until a row is tapped, so both buttons do nothing
     * before that.
     */
    private DoubtsModel selectedDoubt;
    /**
     * imagePath stays null until an upload reports a path; it is attached to the next posted doubt
     * and then reset.
     */
    private String courseId, imagePath;
    private boolean isMyDoubts;
    /**
     * The current LiveData is kept so its observers can be removed before a new query; otherwise
     * every reload would leave an older observer still rewriting the list.
     */
    private LiveData<List<DoubtsModel>> doubtData;
    private LiveData<List<DoubtCommentModel>> commentData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doubt);
        status = findViewById(R.id.status);
        comments = findViewById(R.id.comments);
        toggle = findViewById(R.id.toggle);
        EditText doubtText = findViewById(R.id.doubt_text);
        EditText answerText = findViewById(R.id.answer_text);
        ListView list = findViewById(R.id.list);
        adapter = new ArrayAdapter<>(this, R.layout.item_text, rows);
        list.setAdapter(adapter);
        courseId = getIntent().getStringExtra("courseid");

        doubtsViewModel = ViewModelProviders.of(this).get(DoubtsViewModel.class);
        // Starts in all-doubts mode, matching the default false of isMyDoubts.
        doubtsViewModel.Init(false, this);
        doubtsViewModel.pushUserDetails();
        loadDoubts();

        toggle.setOnClickListener(v -> {
            isMyDoubts = !isMyDoubts;
            // The label names the mode the next tap switches to: while showing my doubts it offers
            // all doubts.
            toggle.setText(isMyDoubts ? R.string.ts_all_doubts : R.string.ts_my_doubts);
            // getAllDoubts takes no mode argument, so Init must run with the new mode before
            // loadDoubts queries.
            doubtsViewModel.Init(isMyDoubts, this);
            loadDoubts();
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            selectedDoubt = doubts.get(position);
            status.setText(selectedDoubt.getQuestion());
            // Drops the previous doubt's comment observer, so comments from an earlier selection
            // cannot overwrite the current one.
            if (commentData != null) commentData.removeObservers(this);
            commentData = doubtsViewModel.getAllComments(selectedDoubt.getDoubtId());
            commentData.observe(this, commentList -> {
                StringBuilder text = new StringBuilder();
                // Two comments from A and B give "A: x\nB: y"; trim removes the final newline.
                for (DoubtCommentModel c : commentList) text.append(c.getUserName()).append(": ").append(c.getComment()).append('\n');
                comments.setText(text.toString().trim());
            });
        });
        findViewById(R.id.post).setOnClickListener(v -> {
            LoginManager loginManager = new LoginManager(this);
            DoubtsModel doubt = new DoubtsModel();
            doubt.setUserId(loginManager.getuserid());
            doubt.setUserName(loginManager.getname());
            doubt.setCourseId(courseId);
            doubt.setQuestion(doubtText.getText().toString());
            doubt.setImageUrl(imagePath);
            doubt.setTimeStamp(System.currentTimeMillis());
            // postDoubt pushes the copy stored under DOUBT_MODEL.
            AppUtil.getAppPreferences(this).edit().putString("DOUBT_MODEL", new Gson().toJson(doubt)).commit();
            doubtsViewModel.postDoubt(doubt, this);
            doubtText.setText("");
            // Cleared so the same image is not attached to the following doubt as well.
            imagePath = null;
        });
        findViewById(R.id.answer).setOnClickListener(v -> {
            if (selectedDoubt == null) return;
            DoubtCommentModel comment = new DoubtCommentModel();
            comment.setComment(answerText.getText().toString());
            doubtsViewModel.SubmitAnswer(comment, selectedDoubt, this, this);
            answerText.setText("");
        });
        findViewById(R.id.delete).setOnClickListener(v -> {
            if (selectedDoubt == null) return;
            doubtsViewModel.deleteDoubt(this, selectedDoubt.getDoubtId(), this, this);
            // Selection and comments are cleared, so a later answer or delete cannot target the
            // deleted doubt.
            selectedDoubt = null;
            comments.setText("");
        });
        // A picker is a device: the app makes a small image file and uploads it.
        findViewById(R.id.upload).setOnClickListener(v -> {
            // A fixed name in the cache directory, so each tap overwrites the same file.
            File file = new File(getCacheDir(), "doubt_image.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[2048]);
            } catch (IOException e) {
                // A write failure is only logged; the upload below still runs with whatever the
                // file holds.
                Timber.e(e);
            }
            LiveData<String> upload = doubtsViewModel.isImageUploaded(this, Uri.fromFile(file));
            // Removes any observer this activity already has on the returned LiveData, so if the
            // same instance comes back on a repeat tap, two observers do not stack.
            upload.removeObservers(this);
            upload.observe(this, path -> {
                imagePath = path;
                // A null path leaves status unchanged but still clears imagePath.
                if (path != null) status.setText(getString(R.string.ts_image_uploaded, path));
            });
        });
    }

    private void loadDoubts() {
        if (doubtData != null) doubtData.removeObservers(this);
        doubtData = doubtsViewModel.getAllDoubts(courseId, null);
        doubtData.observe(this, doubtList -> {
            doubts = doubtList;
            rows.clear();
            // A question "Why?" with 3 comments shows as "Why? (3)".
            for (DoubtsModel d : doubtList) rows.add(d.getQuestion() + " (" + d.getTotalComments() + ")");
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onSuccess() {
        // Status also shows the selected question, so a result message replaces it.
        status.setText(R.string.ts_done);
    }

    @Override
    public void onFailure(String message) {
        status.setText(message);
    }
}
