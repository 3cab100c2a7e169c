/*
 * Robolectric tests that drive the store, push notifications, the current-affairs tabs, QR
 * unlocking, teacher and drive course purchase, and doubts against the harness's server and
 * Firebase. They check visible text, started intents, toasts, stored preferences and the lead and
 * order requests the server records. The @Before method stores user 7 as logged in, so every
 * screen runs for that user and the demo codes are fetched for the same id. The helpers poll with
 * the harness's await and then assert again, so a timeout fails with the screen's text as its
 * message.
 */
package com.tornevo.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tornevo.core.activity.*;
import com.tornevo.core.firebase.MyFirebaseMessagingService;
import com.tornevo.core.fragment.DailyFragment;
import com.tornevo.core.fragment.ExamSpecialVideoFragment;
import com.tornevo.core.fragment.MonthlyFragment;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest extends AppHarness {
    Application app;

    /**
     * The user id "7" set here is the one buyAndDemo passes to server.lastDemoCode, and login
     * status false is the state under which notifications open item screens rather than
     * SplashActivity.
     */
    @Before
    public void login() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LoginManager lm = new LoginManager(app);
        lm.setuserid("7");
        lm.setname("Asha");
        lm.SetLoginStatus(false);
    }

    /**
     * These are the preferences the screens write, such as CONFIGURATION_MODEL, RAZORPAY_ORDER_ID,
     * NOTIFICATION_LIST and LAST_PURCHASE_MODEL.
     */
    SharedPreferences prefs() {
        return AppUtil.getAppPreferences(app);
    }

    Intent intent(Class<?> c) {
        return new Intent(app, c);
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * views exist and can be clicked as soon as this returns.
     */
    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static String seen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /**
     * The second check runs after the wait ends whether or not the text turned up, and its message
     * is the whole screen text.
     */
    static void waitFor(Activity a, String text) {
        await(() -> seen(a).contains(text));
        assertTrue(seen(a), seen(a).contains(text));
    }

    /**
     * peekNextStartedActivity only looks at the queue, while getNextStartedActivity removes the
     * intent, so each call uses up exactly one started intent; the intent is returned so callers
     * can read its extras.
     */
    static Intent started(Activity a, Class<?> c) {
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Works for an Activity or a Dialog; any other object fails on the Dialog cast, and an id that
     * is not an EditText fails on the EditText cast.
     */
    static void set(Object v, int id, String s) {
        ((EditText) (v instanceof Activity ? ((Activity) v).findViewById(id) : ((Dialog) v).findViewById(id))).setText(s);
    }

    /**
     * Depth-first search in child order that checks the root itself first and returns the first
     * view of the given type, or null; the loop condition stops at once on a view that is not a
     * ViewGroup.
     */
    static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), c);
            if (t != null) return t;
        }
        return null;
    }

    /**
     * Throws on an empty list, which is why callers first wait for the server's list to grow.
     */
    static JsonObject last(List<JsonObject> l) {
        return l.get(l.size() - 1);
    }

    /**
     * Joins each key's string value followed by '|'; for example reason, item_type and item_id
     * give "Payment Gateway Error|5|301|". A missing key makes o.get return null and the call
     * throw.
     */
    static String f(JsonObject o, String... keys) {
        StringBuilder s = new StringBuilder();
        for (String k : keys) s.append(o.get(k).getAsString()).append('|');
        return s.toString();
    }

    @Test
    public void storeOrderCouponUnpaidLeadThenPaidOrder() {
        // The configuration is committed before the store is built, so the screen reads
        // discountEnabled when it starts.
        prefs().edit().putString("CONFIGURATION_MODEL", "{\"discountEnabled\":true}").commit();
        HomeStoreActivity store = start(HomeStoreActivity.class, intent(HomeStoreActivity.class));
        waitFor(store, "English Grammar Handbook");
        find(store.getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        // Robolectric records the intent from the list click but does not launch it, so that
        // recorded intent is used to build StoreActivity by hand.
        StoreActivity a = start(StoreActivity.class, shadowOf(store).getNextStartedActivity());
        waitFor(a, "Class 6 Maths Workbook");
        // ids and v are paired by index; the quantity "2", city and pincode come back later in the
        // recorded order.
        int[] ids = {R.id.email, R.id.phone, R.id.address, R.id.city, R.id.state, R.id.pincode, R.id.quantity};
        String[] v = {"a@b.in", "9876543210", "12 MG Road", "Pune", "MH", "411001", "2"};
        for (int i = 0; i < ids.length; i++) set(a, ids[i], v[i]);
        a.findViewById(R.id.order).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        TextView msg = d.findViewById(R.id.coupon_message);
        // Submitting before typing a code gives the empty-code toast, without a server answer.
        d.findViewById(R.id.apply_coupon).performClick();
        d.findViewById(R.id.submit_coupon).performClick();
        assertEquals("Please enter a coupon code", ShadowToast.getTextOfLatestToast());
        set(d, R.id.coupon_text, "NOPE");
        d.findViewById(R.id.submit_coupon).performClick();
        // The coupon check answers asynchronously, so the test waits until the message view has
        // any text before reading it.
        await(() -> msg.length() > 0);
        assertEquals("Invalid coupon", msg.getText().toString());
        set(d, R.id.coupon_text, "BOARD25");
        d.findViewById(R.id.submit_coupon).performClick();
        await(() -> msg.getText().toString().contains("25"));
        assertEquals("Coupon applied successfully! 25% Off", msg.getText().toString());

        // Counting the leads first lets the wait detect the new one by growth, whatever earlier
        // tests left on the server.
        int leads = server.leads().size();
        d.findViewById(R.id.razorpay_layout).performClick();
        await(() -> server.leads().size() > leads);
        // The lead records the failure reason together with item type 5 and product 301, the
        // product picked from the list.
        assertEquals("Payment Gateway Error|5|301|", f(last(server.leads()), "reason", "item_type", "item_id"));
        assertEquals("Transaction failed", ShadowToast.getTextOfLatestToast());

        // onPaymentSuccess is called directly with a payment id, and the order sent must carry the
        // form values entered above.
        a.onPaymentSuccess("pay_42");
        await(() -> !server.orders().isEmpty());
        assertEquals("301|Pune|411001|2|", f(last(server.orders()), "product_id", "city", "pincode", "quantity"));
        // After the order is placed, no LAST_PURCHASE_MODEL entry is left in preferences.
        assertNull(prefs().getString("LAST_PURCHASE_MODEL", null));
    }

    @Test
    public void storeProductByIdAndExitFollowsFlags() {
        // With is_notification set, the product is loaded by id 302 and type 5; going back then
        // starts SplashActivity.
        StoreActivity a = start(StoreActivity.class, intent(StoreActivity.class).putExtra("is_notification", true).putExtra("id", "302").putExtra("type", "5"));
        waitFor(a, "English Grammar Handbook");
        a.onBackPressed();
        started(a, SplashActivity.class);
        // an unknown product closes the screen: from a fragment it goes home
        StoreActivity b = start(StoreActivity.class, intent(StoreActivity.class).putExtra("is_fragment", true).putExtra("id", "999").putExtra("type", "5"));
        started(b, MainActivity.class);
    }

    NotificationManager nm() {
        return app.getSystemService(NotificationManager.class);
    }

    /**
     * Sends a data-only message and returns the intent saved in the content PendingIntent of the
     * notification posted under that id; a message that posts no notification makes
     * getNotification return null and this throws.
     */
    Intent notify(MyFirebaseMessagingService s, int id, String type) {
        s.onMessageReceived(new RemoteMessage(Map.of("notification_id", "" + id, "title", "New batch", "body", "Starts Monday",
                "itemtype", type, "itemid", "101", "url", "https://example.com/x")));
        return shadowOf(shadowOf(nm()).getNotification(id).contentIntent).getSavedIntent();
    }

    /**
     * Two identical messages with notification id 5 leave one list entry and one shown
     * notification, yet the unread count reaches 2; the empty message after them changes none of
     * the three.
     */
    @Test
    public void messageStoredOnceCountedPostedAndTokenKept() {
        MyFirebaseMessagingService s = Robolectric.setupService(MyFirebaseMessagingService.class);
        notify(s, 5, "1");
        Intent i = notify(s, 5, "1");
        s.onMessageReceived(new RemoteMessage(new HashMap<>()));
        assertEquals(1, JsonParser.parseString(prefs().getString("NOTIFICATION_LIST", null)).getAsJsonArray().size());
        assertEquals(2, new LoginManager(app).getNotificationCount());
        assertEquals(1, shadowOf(nm()).size());
        // an image that fails to load still shows the notification
        s.onMessageReceived(new RemoteMessage(Map.of("notification_id", "6", "title", "Poster", "image", server.url() + "missing.png")));
        // The image load is asynchronous, so the test waits for notification 6 to appear even
        // though its image request fails.
        await(() -> shadowOf(nm()).getNotification(6) != null);
        assertNotNull(shadowOf(nm()).getNotification(6));
        assertEquals("maple_classes", shadowOf(nm()).getNotification(5).getChannelId());
        // Item type "1" routes to SliderCourseActivity, with the message's itemid passed on as the
        // "id" extra.
        assertEquals(SliderCourseActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("101", i.getStringExtra("id"));
        s.onNewToken("tok-1");
        // The token goes to the separate LOGIN_PREFS file under FIREBASE_TOKEN, not to the app
        // preferences used elsewhere.
        assertEquals("tok-1", app.getSharedPreferences("LOGIN_PREFS", 0).getString("FIREBASE_TOKEN", null));
    }

    @Test
    public void notificationRoutesByItemtypeAndLogin() {
        MyFirebaseMessagingService s = Robolectric.setupService(MyFirebaseMessagingService.class);
        Class<?>[] to = {SplashActivity.class, SliderCourseActivity.class, SliderTestSeriesActivity.class, YoutubePlayerActivity.class, WebViewActivity.class};
        // Item types 0 to 4 map to the activity at the same index of to; ids 10 to 14 give each
        // type its own notification, so no earlier one is replaced.
        for (int t = 0; t <= 4; t++) assertEquals(to[t].getName(), notify(s, 10 + t, "" + t).getComponent().getClassName());
        new LoginManager(app).SetLoginStatus(true);
        // Once the login status is true, even item type 1 opens SplashActivity.
        assertEquals(SplashActivity.class.getName(), notify(s, 20, "1").getComponent().getClassName());
    }

    @Test
    public void splashStoresNotificationOnceAndOpensItsScreen() {
        // Starting twice with the same notification id must open the web screen both times but
        // store the notification only once.
        for (int n = 0; n < 2; n++) {
            SplashActivity a = start(SplashActivity.class, intent(SplashActivity.class).putExtra("notification_id", 21).putExtra("title", "Live now")
                    .putExtra("itemtype", "4").putExtra("itemid", "0").putExtra("url", "https://example.com/live"));
            assertEquals("https://example.com/live", started(a, WebViewActivity.class).getStringExtra("url"));
        }
        assertEquals(1, JsonParser.parseString(prefs().getString("NOTIFICATION_LIST", null)).getAsJsonArray().size());
    }

    @Test
    public void currentAffairsTabsOpenTheirFragments() {
        CurrentAffairsActivity a = start(CurrentAffairsActivity.class, intent(CurrentAffairsActivity.class));
        TabLayout tabs = a.findViewById(R.id.ca_tabs);
        // The tab fragments are children of this host fragment, so the host's child fragment
        // manager is the one searched.
        Fragment host = a.getSupportFragmentManager().findFragmentById(R.id.cf_fragment_container);
        String[] titles = {"Videos", "Daily", "Monthly"};
        Class<?>[] want = {ExamSpecialVideoFragment.class, DailyFragment.class, MonthlyFragment.class};
        assertEquals(3, tabs.getTabCount());
        // Tabs are selected from last to first, so every select moves away from the tab selected
        // before it.
        for (int i = 2; i >= 0; i--) {
            tabs.getTabAt(i).select();
            // Idling the main looper runs the pending fragment transaction, so the tab's fragment
            // is resumed before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            assertEquals(want[i], host.getChildFragmentManager().getFragments().stream().filter(Fragment::isResumed).findFirst().get().getClass());
        }
    }

    @Test
    public void qrCodeUnlocksOrShowsServerMessage() {
        // A rejected code shows the server's message and starts nothing; an accepted one starts
        // MyCourseActivity.
        QRScannerActivity a = start(QRScannerActivity.class, intent(QRScannerActivity.class));
        set(a, R.id.code, "WRONG-QR");
        a.findViewById(R.id.validate).performClick();
        waitFor(a, "Invalid QR code");
        assertNull(shadowOf(a).getNextStartedActivity());
        set(a, R.id.code, "BOOK-301-QR");
        a.findViewById(R.id.validate).performClick();
        started(a, MyCourseActivity.class);
        assertFalse(seen(a).contains("Unlocked")); // a 200 answer redirects and shows no failure message
    }

    // buy: the stand-in server makes a Razorpay order only for an item of the type sent; demo: code check closes the dialog
    void buyAndDemo(Activity a, String type, String id) {
        // The buy click must leave a Razorpay order id starting with "order_" in preferences.
        a.findViewById(R.id.buy).performClick();
        await(() -> prefs().getString("RAZORPAY_ORDER_ID", "").startsWith("order_"));
        assertTrue(prefs().getString("RAZORPAY_ORDER_ID", "").startsWith("order_"));
        a.findViewById(R.id.request_demo).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The demo code is fetched from the server for user "7" and the given item type and id, so
        // the dialog only closes if the screen sends that same triple.
        find(d.getWindow().getDecorView(), EditText.class).setText(server.lastDemoCode("7", type, id));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !d.isShowing());
        assertFalse(d.isShowing());
    }

    @Test
    public void teacherCoursesDetailBuyAndDemo() {
        // Waiting for the first teacher's name and then checking the cached INSTRUCTOR_LIST for
        // another name shows the full list was stored.
        TeachersActivity a = start(TeachersActivity.class, intent(TeachersActivity.class));
        waitFor(a, "Priya Nair");
        assertTrue(prefs().getString("INSTRUCTOR_LIST", "").contains("Anita Verma"));
        ListView list = a.findViewById(R.id.list);
        // The first click on row 0 lists that teacher's courses, leaving out another teacher's
        // course; the second click on row 0 opens the course detail.
        shadowOf(list).performItemClick(0);
        waitFor(a, "Live Algebra Batch");
        assertFalse(seen(a).contains("Physics Doubt Sessions"));
        shadowOf(list).performItemClick(0);
        waitFor(a, "Weekly live algebra classes.");
        buyAndDemo(a, "1", "501");
    }

    @Test
    public void driveCourseDetailBuyAsType6AndDemo() {
        // Row 1 holds the course with id 402, which is bought as item type 6.
        GoogleDriveCourseActivity a = start(GoogleDriveCourseActivity.class, intent(GoogleDriveCourseActivity.class));
        waitFor(a, "Science Lab Videos");
        shadowOf((ListView) a.findViewById(R.id.list)).performItemClick(1);
        waitFor(a, "Recorded experiments.");
        buyAndDemo(a, "6", "402");
    }

    @Test
    public void doubtPostedFilteredAnsweredUploadedDeleted() {
        // A doubt from user 8 on the same course 101 is written to Firebase before the screen
        // opens; the number in parentheses after a question is its answer count.
        FirebaseDatabase.getInstance().getReference().child("doubts").child("d-other")
                .setValue(Map.of("doubtId", "d-other", "userId", "8", "courseId", "101", "question", "Other's doubt"));
        DoubtActivity a = start(DoubtActivity.class, intent(DoubtActivity.class).putExtra("courseid", "101"));
        waitFor(a, "Other's doubt (0)");
        set(a, R.id.doubt_text, "Why is x=2?");
        a.findViewById(R.id.post).performClick();
        waitFor(a, "Why is x=2? (0)");
        // After the toggle the label reads "All doubts" and the other user's doubt is gone,
        // leaving only doubts by user 7.
        a.findViewById(R.id.toggle).performClick();
        waitFor(a, "All doubts");
        assertFalse(seen(a).contains("Other's doubt"));
        shadowOf((ListView) a.findViewById(R.id.list)).performItemClick(0);
        set(a, R.id.answer_text, "Because");
        a.findViewById(R.id.answer).performClick();
        waitFor(a, "Why is x=2? (1)"); // one answer raises the count once
        set(a, R.id.answer_text, "See page 4");
        a.findViewById(R.id.answer).performClick();
        waitFor(a, "Why is x=2? (2)");
        waitFor(a, "Asha: Because\nAsha: See page 4");
        a.findViewById(R.id.upload).performClick();
        // The upload must report a path under the images folder and leave its progress dialog at
        // 100%.
        waitFor(a, "Image uploaded: /sample_academy/images/");
        assertEquals("Uploaded 100%", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        a.findViewById(R.id.delete).performClick();
        await(() -> !seen(a).contains("Why is x=2?"));
        assertFalse(seen(a).contains("Why is x=2?"));
    }
}
