/*
 * Loads the intent's url into a WebView and derives a video id from it. That id keys three view
 * model requests: available qualities, live status and the current live quiz. Results come back
 * through the listener callbacks, which fill the quality line, the live label, and the quiz
 * question with one button per option. onDestroy uses the same id to remove the view models'
 * status listeners.
 */
package com.tornevo.core.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.tornevo.core.R;
import com.tornevo.core.listener.LiveQuizListener;
import com.tornevo.core.listener.LiveStreamingListener;
import com.tornevo.core.model.LiveQuizResponseModel;
import com.tornevo.core.model.QualityModel;
import com.tornevo.core.viewmodel.LiveQuizViewModel;
import com.tornevo.core.viewmodel.LiveStreamingViewModel;

import java.util.List;

// Plays a video url in a WebView, with its live status, qualities and live quiz.
public class YoutubePlayerActivity extends CustomAppCompatActivity implements LiveStreamingListener, LiveQuizListener {

    private LiveStreamingViewModel liveStreamingViewModel;
    private LiveQuizViewModel liveQuizViewModel;
    private String videoId;
    private TextView liveStatus, qualities, question;
    private LinearLayout quizLayout, options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        liveStatus = findViewById(R.id.live_status);
        qualities = findViewById(R.id.qualities);
        quizLayout = findViewById(R.id.quiz_layout);
        question = findViewById(R.id.question);
        options = findViewById(R.id.options);
        String url = getIntent().getStringExtra("url");
        ((WebView) findViewById(R.id.web_view)).loadUrl(url);

        Uri uri = Uri.parse(url);
        // A url with the query v=abc yields abc. A url with no v parameter yields its last path
        // segment, so one ending in /abc also yields abc.
        videoId = uri.isHierarchical() && uri.getQueryParameter("v") != null ? uri.getQueryParameter("v") : uri.getLastPathSegment();

        liveStreamingViewModel = ViewModelProviders.of(this).get(LiveStreamingViewModel.class);
        liveQuizViewModel = ViewModelProviders.of(this).get(LiveQuizViewModel.class);
        liveStreamingViewModel.getVideoQualities(videoId, this);
        liveStreamingViewModel.fetchStatus(this, videoId);
        liveQuizViewModel.fetchLiveQuiz(this, videoId);
    }

    @Override
    public void setQuality(List<QualityModel> qualityList) {
        StringBuilder text = new StringBuilder();
        for (QualityModel q : qualityList) text.append(q.getQuality()).append("  ");
        // Qualities are joined with two spaces, and trim removes the trailing pair.
        qualities.setText(text.toString().trim());
    }

    @Override
    public void isLive(String status) {
        // Only "1", "true" or "live" (the last two in any case) count as live. Any other value,
        // null included, shows the not-live label.
        boolean live = "1".equals(status) || "true".equalsIgnoreCase(status) || "live".equalsIgnoreCase(status);
        liveStatus.setText(live ? R.string.ts_live : R.string.ts_not_live);
    }

    @Override
    public void hideQuizLayout() {
        quizLayout.setVisibility(View.GONE);
    }

    @Override
    public void setQuizLayout(LiveQuizResponseModel quiz) {
        quizLayout.setVisibility(View.VISIBLE);
        question.setText(quiz.getQuestion());
        // Removes the previous question's buttons before adding buttons for this one.
        options.removeAllViews();
        // With no options, the question is shown without any buttons.
        if (quiz.getOptions() == null) return;
        for (int i = 0; i < quiz.getOptions().size(); i++) {
            // A final copy of the index, so each button's lambda keeps its own option number.
            final int answer = i;
            Button option = new Button(this);
            option.setText(quiz.getOptions().get(i));
            option.setOnClickListener(v -> {
                liveQuizViewModel.submitAnswer(this, videoId, quiz.getId());
                liveQuizViewModel.setLiveQuizLastQuestionId(quiz.getId());
                liveQuizViewModel.setLiveQuizLastSelectedAnswer(answer);
                // After one answer every option is disabled, so each question can be answered only
                // once from this screen.
                for (int j = 0; j < options.getChildCount(); j++) options.getChildAt(j).setEnabled(false);
            });
            options.addView(option);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the listeners kept for this video id.
        liveStreamingViewModel.removeVideoStatusListener(videoId);
        liveQuizViewModel.removeVideoStatusListener(videoId);
        super.onDestroy();
    }
}
