/*
 * Launch screen that prepares shared state and then routes the user onward. onCreate marks the
 * window secure, requests the messaging token, obtains the view models, starts a YouTube video
 * fetch, resets the deep-link flag and injects the API interface. It then starts the version check
 * and a routing step delayed by 50 ms, and requests an updated security provider. The routing step
 * records session timing in the app preferences, then opens a notification target, MainActivity or
 * OpeningActivity, and finishes the splash. A notification launch has its intent extras saved as a
 * NotificationEntity and mapped by itemtype to a destination screen. onDestroy undoes the version
 * check through removeVersionListener.
 */
package com.tornevo.core.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProviders;

import com.tornevo.core.Appx;
import com.tornevo.core.R;
import com.tornevo.core.constant.Constants;
import com.tornevo.core.db.entity.NotificationEntity;
import com.tornevo.core.db.sqlite.TinyDb;
import com.tornevo.core.firebase.MyFirebaseMessagingService;
import com.tornevo.core.model.SliderModel;
import com.tornevo.core.network.UserApiInterface;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.viewmodel.DashboardViewModel;
import com.tornevo.core.viewmodel.NotificationViewModel;
import com.tornevo.core.viewmodel.SettingViewModel;
import com.tornevo.core.viewmodel.UserSessionViewModel;
import com.tornevo.core.viewmodel.YoutubeChannelViewModel;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.google.android.gms.security.ProviderInstaller;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class SplashActivity extends CustomAppCompatActivity {
    private static final String TAG = "SplashActivity";
    public int width;
    private DashboardViewModel dashboardViewModel;
    private YoutubeChannelViewModel youtubeChannelViewModel;
    private TinyDb tinyDb;
    private SettingViewModel settingViewModel;
    private SplashActivity splashActivity;
    SharedPreferences sharedpreferences, deepLinkSharedPrefs;
    UserSessionViewModel userSessionViewModel;
    SharedPreferences.Editor editor;
    LoginManager loginManager;
    String token;

    private NotificationViewModel notificationViewModel;
    @Inject
    UserApiInterface mUserApiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and hides this window's content in the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        splashActivity = this;
        setContentView(R.layout.activity_splashscreen);

        MyFirebaseMessagingService.getToken();
        settingViewModel = ViewModelProviders.of(this).get(SettingViewModel.class);
        // Set here so that later screens reading Constants.language see the saved setting.
        Constants.language = settingViewModel.getLanguage();
        notificationViewModel = ViewModelProviders.of(this).get(NotificationViewModel.class);
        dashboardViewModel = ViewModelProviders.of(this).get(DashboardViewModel.class);
        userSessionViewModel = ViewModelProviders.of(this).get(UserSessionViewModel.class);
        youtubeChannelViewModel = ViewModelProviders.of(this).get(YoutubeChannelViewModel.class);

        tinyDb = new TinyDb(splashActivity);
        youtubeChannelViewModel.getYoutubeVideos();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        sharedpreferences = AppUtil.getAppPreferences(getApplication());
        editor = sharedpreferences.edit();
        deepLinkSharedPrefs = getSharedPreferences("IS_DEEP_LINK", MODE_PRIVATE);
        // Stored as the string "false", not a boolean, and reset on every launch.
        deepLinkSharedPrefs.edit().putString("isdeeplink", "false").apply();
        loginManager = new LoginManager(this);
        ((Appx) this.getApplication()).getUserComponent().Inject(this);

        sendToken();
        upgradeSecurityProvider();

    }

    /**
     * Builds a NotificationEntity from whichever intent extras are present, saves it through the
     * notification view model, and opens the screen chosen by itemtype.
     */
    private void getNotificationData() {
        Timber.e("getNotificationData");
        NotificationEntity notificationEntity = new NotificationEntity();
        if (getIntent().hasExtra("notification_id"))
            notificationEntity.setId(getIntent().getIntExtra("notification_id", -1));
        if (getIntent().hasExtra("title"))
            notificationEntity.setTitle(getIntent().getStringExtra("title"));

        String notification_title = null;
        if (getIntent().hasExtra("notification_title"))
            notification_title = getIntent().getStringExtra("notification_title");

        if (getIntent().hasExtra("body"))
            notificationEntity.setMessage(getIntent().getStringExtra("body"));
        // When both extras are present, textmsg overwrites body because it is applied second.
        if (getIntent().hasExtra("textmsg"))
            notificationEntity.setMessage(getIntent().getStringExtra("textmsg"));
        // Defaults to "0" so that a missing itemtype routes to MainActivity in the switch below.
        String typeflag = "0";
        if (getIntent().hasExtra("itemtype")) {
            typeflag = getIntent().getStringExtra("itemtype");
            notificationEntity.setItemtype(typeflag);
        }
        String itemid = "";
        if (getIntent().hasExtra("itemid")) {
            itemid = getIntent().getStringExtra("itemid");
            notificationEntity.setItemid(itemid);
        }
        String url = "";
        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
            notificationEntity.setUrl(url);
        }
        if (getIntent().hasExtra("image")) {
            getIntent().getStringExtra("image");
        }
        notificationEntity.setTime(String.valueOf(System.currentTimeMillis()));

        // A missing or empty notification_title falls back to the entity's title for type "0", and
        // to a fixed app name for any other type.
        if (notification_title == null || notification_title.isEmpty()) {
            if (typeflag.equals("0")) {
                notification_title = notificationEntity.getTitle();
            } else {
                notification_title = "Sample Tutor Classes";
            }
        }
        notificationEntity.setNotification_title(notification_title);
        notificationViewModel.addNotifications(notificationEntity);

        Intent intent;

        SliderModel sliderModel = new SliderModel(itemid, "", typeflag, itemid, notificationEntity.getTitle(), url);
        // For example, itemtype "3" opens YoutubePlayerActivity with the title and url. A
        // non-numeric itemtype makes Integer.parseInt throw NumberFormatException, which nothing
        // here catches.
        switch (Integer.parseInt(sliderModel.getTypeflag())) {
            case 1:
                intent = new Intent(this, SliderCourseActivity.class);
                intent.putExtra("type", sliderModel.getTypeflag());
                intent.putExtra("id", sliderModel.getItemid());
                intent.putExtra("url", sliderModel.getUrl());
                intent.putExtra("is_notification", true);
                break;

            case 2:
                intent = new Intent(this, SliderTestSeriesActivity.class);
                intent.putExtra("type", sliderModel.getTypeflag());
                intent.putExtra("id", sliderModel.getItemid());
                intent.putExtra("is_notification", true);
                break;

            case 3:
                intent = new Intent(this, YoutubePlayerActivity.class);
                intent.putExtra("title", sliderModel.getTitle());
                intent.putExtra("url", sliderModel.getUrl());
                intent.putExtra("is_notification", true);
                break;

            case 4:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", sliderModel.getUrl());
                intent.putExtra("is_notification", true);
                break;

            // Type 0 and any number outside 1 to 4 open MainActivity with no extras.
            default:
                intent = new Intent(this, MainActivity.class);
                break;
        }
        startActivity(intent);
    }

    /**
     * Starts the version check on the dashboard view model, then schedules routing. Routing does
     * not wait for the check to finish.
     */
    void sendToken() {
        dashboardViewModel.versionCheck(this);
        launchNextActivity();
    }

    private void upgradeSecurityProvider() {
        // Asks Google Play services to update the device security provider asynchronously. Success
        // and failure are only logged, and launch goes on either way.
        try {
            ProviderInstaller.installIfNeededAsync(this, new ProviderInstaller.ProviderInstallListener() {
                @Override
                public void onProviderInstalled() {
                    Log.e("SSLFix", "New security provider installed.");
                }

                @Override
                public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
                    Log.e("SSLFix", "New security provider install failed." + errorCode);
                }
            });
        } catch (Exception ex) {
            Log.e("SSLFix", "Unknown issue trying to install a new security provider", ex);
        }
    }

    @Override
    public void logoutFromFacebook() {
        if (AccessToken.getCurrentAccessToken() != null) {
            GraphRequest mGraphRequest = new GraphRequest(AccessToken.getCurrentAccessToken(),
                    "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse graphResponse) {
                    com.facebook.login.LoginManager.getInstance().logOut();
                }

            });
            mGraphRequest.executeAsync();
        }
    }

    void launchNextActivity() {
        // The 50 ms delay posts routing to the main looper, so it runs after onCreate has
        // returned.
        new Handler().postDelayed(() -> {
            if (!loginManager.isLoggedIn()) {
                // A duration is posted only when both timestamps exist. A missing end time simply
                // starts a new session.
                if (sharedpreferences.getString("USER_END_SESSION", null) != null && sharedpreferences.getString("USER_START_SESSION", null) != null) {
                    // The stored values are milliseconds since epoch. For example, a start of
                    // 1000000 and an end of 1045000 give a diff of 45000, so "45" is posted.
                    long diff = Long.parseLong(sharedpreferences.getString("USER_END_SESSION", "0")) - Long.parseLong(sharedpreferences.getString("USER_START_SESSION", "0"));
                    String totalSeconds = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(diff));
                    userSessionViewModel.postUserSession(totalSeconds);
                    // The new start time is written only after the previous duration has been
                    // sent.
                    editor.putString("USER_START_SESSION", String.valueOf(System.currentTimeMillis()));
                    Timber.e("run: Starting new session for existing user at " + System.currentTimeMillis());
                } else {
                    editor.putString("USER_START_SESSION", String.valueOf(System.currentTimeMillis()));
                    Timber.e("run: No End Session. Starting new session at " + System.currentTimeMillis());
                }
                // commit writes synchronously, so the new start time is saved before the next
                // activity starts.
                editor.commit();

                // An itemid extra marks a notification launch, which is routed by
                // getNotificationData instead of going to MainActivity.
                if (getIntent() != null && getIntent().hasExtra("itemid")) {
                    getNotificationData();
                } else {
                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(i);
                }
            } else {
                // When isLoggedIn() returns true, only a fresh start time is recorded, with no
                // duration posted, and OpeningActivity is opened.
                editor.putString("USER_START_SESSION", String.valueOf(System.currentTimeMillis()));
                Timber.e("run: New User Session Starting at " + System.currentTimeMillis());
                editor.commit();
                Intent i = new Intent(SplashActivity.this, OpeningActivity.class);
                startActivity(i);
            }
            // Finishing keeps the splash off the back stack on either branch.
            finish();
        }, 50);

    }

    @Override
    protected void onDestroy() {
        // Pairs with the versionCheck started in sendToken by removing its listener when this
        // activity is destroyed.
        super.onDestroy();
        dashboardViewModel.removeVersionListener();
    }
}
