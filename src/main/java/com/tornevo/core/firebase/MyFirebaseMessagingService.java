/*
 * Receives push messages, turns each data payload into a NotificationEntity, appends it to a JSON
 * list kept in app preferences, and posts a system notification for it. onMessageReceived creates
 * the LoginManager first, then saveDataNotificationToDB reads the payload, calls addNotifications
 * to store the entity and createNotification to show it. With an image URL, Glide loads the
 * picture asynchronously and the notification is posted from its callbacks instead of at once.
 * getIntent picks the screen a tap opens from the item type, and token changes and token requests
 * store the token through the LoginManager singleton.
 */
package com.tornevo.core.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import com.tornevo.core.R;
import com.tornevo.core.activity.SliderCourseActivity;
import com.tornevo.core.activity.SliderTestSeriesActivity;
import com.tornevo.core.activity.SplashActivity;
import com.tornevo.core.activity.WebViewActivity;
import com.tornevo.core.activity.YoutubePlayerActivity;
import com.tornevo.core.db.entity.NotificationEntity;
import com.tornevo.core.model.SliderModel;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import timber.log.Timber;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * getNotificationEntityList reads this field, so addNotifications must assign it before that
     * method or isNotificationAlreadyPresent is called on this instance.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Created anew for each received message; createNotification and getIntent use it, so they
     * depend on onMessageReceived having run first.
     */
    private LoginManager loginManager;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Must come before saveDataNotificationToDB, because its call chain reaches loginManager
        // through createNotification and getIntent.
        loginManager = new LoginManager(getApplicationContext());
        saveDataNotificationToDB(remoteMessage);
    }

    /**
     * Reads the stored list, appends the entity unless one with the same id is already stored, and
     * writes the whole list back as JSON under NOTIFICATION_LIST. With a duplicate id the list is
     * rewritten unchanged, so the first entity stored for an id is kept. commit writes
     * synchronously, so the list is saved before the notification is built.
     */
    public void addNotifications(NotificationEntity notificationEntity) {
        sharedPreferences = AppUtil.getAppPreferences(getApplication());
        editor = sharedPreferences.edit();
        ArrayList<NotificationEntity> notificationEntities = getNotificationEntityList();
        // The duplicate check deserializes the stored JSON again instead of scanning
        // notificationEntities, but both reflect the same saved string.
        if(!isNotificationAlreadyPresent(notificationEntity.getId())){
            notificationEntities.add(notificationEntity);
        }
        String gsonStr = new Gson()
                .toJson(notificationEntities);
        editor.putString("NOTIFICATION_LIST", gsonStr);
        editor.commit();
    }

    /**
     * Linear scan of a freshly deserialized list for a matching id; a missing or empty stored list
     * gives false.
     */
    public boolean isNotificationAlreadyPresent(int id){
        NotificationEntity notificationEntity = getNotificationEntityList().stream().filter(o -> id == o.getId()).findFirst().orElse(null);
        return notificationEntity != null;
    }

    /**
     * The TypeToken tells Gson to build NotificationEntity elements rather than generic maps. A
     * missing key passes null to fromJson, which returns null, and that is replaced with an empty
     * list, so callers never get null.
     */
    public ArrayList<NotificationEntity> getNotificationEntityList() {

        Type t = new TypeToken<ArrayList<NotificationEntity>>() {
        }.getType();
        Gson gson = new Gson();
        String json = sharedPreferences.getString("NOTIFICATION_LIST", null);
        ArrayList<NotificationEntity> notificationEntities = gson.fromJson(json, t);
        if (notificationEntities == null) notificationEntities = new ArrayList<>();

        return notificationEntities;
    }

    /**
     * Maps data-payload keys onto a NotificationEntity; every key is optional, and a message with
     * no data entries is ignored, so notification-only payloads produce nothing here.
     */
    void saveDataNotificationToDB(RemoteMessage remoteMessage) {
        Map<String, String> params = remoteMessage.getData();
        if (params == null || params.size() == 0) {
            return;
        }

        NotificationEntity n = new NotificationEntity();
        String notification_title = null;
        // Stays -1 when notification_id is absent, so every such message uses notify id -1 and
        // pending-intent request code -1 and replaces the previous one.
        int notificationId = -1;

        if (remoteMessage.getData().containsKey("notification_id")) {
            String notification = remoteMessage.getData().get("notification_id");
            // notification_id must be an integer string; Integer.parseInt throws
            // NumberFormatException otherwise.
            notificationId = Integer.parseInt(notification);
            n.setId(notificationId);
        }
        if (remoteMessage.getData().containsKey("title")) {
            n.setTitle(remoteMessage.getData().get("title"));
        }
        if (remoteMessage.getData().containsKey("notification_title")) {
            notification_title = remoteMessage.getData().get("notification_title");
        }
        if (remoteMessage.getData().containsKey("body")) {
            n.setMessage(remoteMessage.getData().get("body"));
        }
        // When both body and textmsg are present, textmsg wins because it is set last.
        if (remoteMessage.getData().containsKey("textmsg")) {
            n.setMessage(remoteMessage.getData().get("textmsg"));
        }
        // Defaults to "0" when absent; the entity's itemtype is then left unset, but the title
        // fallback and the routing model still use "0".
        String itemtype = "0";
        if (remoteMessage.getData().containsKey("itemtype")) {
            itemtype = remoteMessage.getData().get("itemtype");
            n.setItemtype(itemtype);
        }

        String itemId = "";
        if (remoteMessage.getData().containsKey("itemid")) {
            itemId = remoteMessage.getData().get("itemid");
            n.setItemid(itemId);
        }

        String urlString = "";
        if (remoteMessage.getData().containsKey("url")) {
            urlString = remoteMessage.getData().get("url");
            n.setUrl(urlString);
        }

        String fileString = "";
        if (remoteMessage.getData().containsKey("image")) {
            fileString = remoteMessage.getData().get("image");
        }


        // Receipt time in epoch milliseconds, stored as a string.
        n.setTime(String.valueOf(System.currentTimeMillis()));

        // Title fallback: without notification_title, item type "0" reuses the payload title,
        // which may itself be null, and any other type uses a fixed app name. For example itemtype
        // "3" with no notification_title shows the fixed name.
        if (notification_title == null || notification_title.isEmpty()) {
            if (itemtype.equals("0")) {
                notification_title = n.getTitle();
            } else {
                notification_title = "Maple Classes";
            }
        }
        n.setNotification_title(notification_title);

        // The entity is stored before anything is shown, so it stays in the list even if posting
        // the notification fails later.
        addNotifications(n);

        SliderModel sliderModel = new SliderModel(itemId, "", itemtype, itemId, n.getTitle(), urlString);
        createNotification(notificationId, notification_title, n.getMessage(), sliderModel, fileString);
    }

    /**
     * Builds the notification, attaches the tap intent, and posts it either at once or after Glide
     * finishes with the image. LoginManager's notification count goes up once per call, whether or
     * not the image loads.
     */
    public void createNotification(int notificationId, String title, String message, SliderModel sliderModel, String image) {
        Timber.e("notificationId : " + notificationId + " , title : " + title + " , sliderModel : " + sliderModel);
        loginManager.IncrementNotificationCount();
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = getIntent(sliderModel);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "maple_classes")
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setStyle(new NotificationCompat.BigTextStyle())
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.app_logo);
            mBuilder.setColor(ContextCompat.getColor(MyFirebaseMessagingService.this, R.color.yellow));
        } else {
            mBuilder.setSmallIcon(R.drawable.app_logo);
        }
        if (intent != null) {
            // notificationId is the request code, so notifications with different ids keep
            // separate pending intents; FLAG_ONE_SHOT lets each be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
            mBuilder.setContentIntent(pendingIntent);
        }
        // From Android 8.0 on, a notification must belong to a channel; creating a channel that
        // already exists has no effect, so repeating it for each message changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("maple_classes", "maple_classes", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
            mBuilder.setChannelId("maple_classes");
        }
        // With an image URL, posting moves into the Glide callbacks: ready, cleared and failed
        // each post the notification, so it appears even without the picture.
        if (image != null && !image.isEmpty()) {
            Glide.with(MyFirebaseMessagingService.this)
                    .asBitmap()
                    .load(image)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            mBuilder.setLargeIcon(resource)
                                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(resource).bigLargeIcon(null));
                            showNotification(notificationId, mBuilder, mNotificationManager);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            showNotification(notificationId, mBuilder, mNotificationManager);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            showNotification(notificationId, mBuilder, mNotificationManager);
                        }
                    });
        } else {
            showNotification(notificationId, mBuilder, mNotificationManager);
        }
    }

    /**
     * Posting with an id already on screen replaces that notification instead of adding another.
     */
    void showNotification(int notificationId, NotificationCompat.Builder mBuilder, NotificationManager mNotificationManager) {
        mNotificationManager.notify(notificationId, mBuilder.build());
    }

    @Override
    public void onNewToken(String token) {
        // Marks the token as changed and stores the new value through the LoginManager singleton.
        super.onNewToken(token);
        LoginManager.getInstance().setIsTokenChanged(true);
        LoginManager.getInstance().setFirebaseToken(token);
    }

    /**
     * Returns the LiveData at once and fills it only when the instance-id task succeeds; on
     * failure no value is ever set, since only a success listener is added. Task listeners run on
     * the main thread by default, which setValue needs.
     */
    public static MutableLiveData<String> getToken() {
        MutableLiveData<String> data = new MutableLiveData<>();
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceIdResult -> {
            String newToken = instanceIdResult.getToken();
            Timber.e("New Token : " + newToken);
            LoginManager.getInstance().setFirebaseToken(newToken);
            data.setValue(newToken);
        });
        return data;
    }

    /**
     * Defaults to opening the splash screen. Type flags 1 to 4 swap in the course, test series,
     * video player or web view screen, each with is_notification set to true and only the extras
     * that screen reads; other numeric flags keep the splash intent. A non-numeric flag makes
     * parseInt throw.
     */
    public Intent getIntent(SliderModel sliderModel) {
        Intent intent = new Intent(MyFirebaseMessagingService.this, SplashActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context, and
        // CLEAR_TASK drops the app's existing back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (sliderModel != null && !loginManager.isLoggedIn()) {
            Timber.e("Slider Model : " + sliderModel.toString());
            switch (Integer.parseInt(sliderModel.getTypeflag())) {
                case 1:
                    intent = new Intent(MyFirebaseMessagingService.this, SliderCourseActivity.class);
                    intent.putExtra("type", sliderModel.getTypeflag());
                    intent.putExtra("id", sliderModel.getItemid());
                    intent.putExtra("url", sliderModel.getUrl());
                    intent.putExtra("is_notification", true);
                    break;
                case 2:
                    intent = new Intent(MyFirebaseMessagingService.this, SliderTestSeriesActivity.class);
                    intent.putExtra("type", sliderModel.getTypeflag());
                    intent.putExtra("id", sliderModel.getItemid());
                    intent.putExtra("is_notification", true);
                    break;
                case 3:
                    intent = new Intent(MyFirebaseMessagingService.this, YoutubePlayerActivity.class);
                    intent.putExtra("title", sliderModel.getTitle());
                    intent.putExtra("url", sliderModel.getUrl());
                    intent.putExtra("is_notification", true);
                    break;
                case 4:
                    intent = new Intent(MyFirebaseMessagingService.this, WebViewActivity.class);
                    intent.putExtra("url", sliderModel.getUrl());
                    intent.putExtra("is_notification", true);
                    break;
            }
        }
        return intent;
    }
}
