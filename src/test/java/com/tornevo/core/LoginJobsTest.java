/*
 * Each test builds activities with Robolectric, sets text and clicks by view id, then reads the
 * outcome. Outcomes come from toasts, LoginManager, the app preferences, started intents, and the
 * OTPs and sessions the server recorded. Tests write Firebase Realtime Database nodes under a
 * fixed URL to play another device logging in or a version change, and the running activities
 * react through their listeners. As the assertions show, isLoggedIn() is true while no login is
 * complete and false once one is, which is why loggedInMain sets the status to false.
 */
package com.tornevo.core;

import static com.tornevo.core.AppStart.await;
import static com.tornevo.core.AppStart.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.tornevo.core.activity.*;
import com.tornevo.core.model.PurchaseModel;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.viewmodel.SettingViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Login, home screen, one device per user, logout, version check and language, run end to end. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AppHarness {
    static LoginManager lm() {
        // Builds a new LoginManager on the current test's Application each call, so every read
        // goes through what the activities stored.
        return new LoginManager(RuntimeEnvironment.getApplication());
    }

    static SharedPreferences prefs() {
        return AppUtil.getAppPreferences(RuntimeEnvironment.getApplication());
    }

    static boolean toast(int res) {
        // True if a toast with that resource's text was shown at any point in the test, not only
        // the latest one.
        return ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(res));
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        // Does not idle the main looper, so work the click posts runs only when a later await
        // does.
        a.findViewById(id).performClick();
    }

    static String started(Activity a) {
        // Waits for the activity to start another, consumes that intent and returns its class name
        // relative to the package, such as .activity.MainActivity.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
    }

    static DatabaseReference node(String path) {
        // Writing here fires the listeners that running activities hold on the same node.
        return FirebaseDatabase.getInstance("https://sample-db.example/").getReference().child(path);
    }

    static MainActivity loggedInMain(String id) {
        // A status of false is how a finished login is stored, so MainActivity opens as a
        // logged-in user.
        lm().setuserid(id);
        lm().SetLoginStatus(false);
        return Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Opens the login screen and submits the phone number. The OTP field becoming visible means
     * the server accepted the request and issued a code.
     */
    static OpeningActivity requestOtp(String phone) {
        OpeningActivity a = Robolectric.setupActivity(OpeningActivity.class);
        type(a, R.id.opening_phone, phone);
        click(a, R.id.opening_get_otp);
        await(() -> a.findViewById(R.id.opening_otp).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void phoneLogin_newUserFillsProfile_returningUserGoesHome() {
        OpeningActivity a = Robolectric.setupActivity(OpeningActivity.class);
        // An empty phone field only toasts enter_phone_number.
        click(a, R.id.opening_get_otp);
        assertTrue(toast(R.string.enter_phone_number));

        a = requestOtp("9000000001");
        click(a, R.id.opening_verify);
        assertTrue(toast(R.string.please_enter_otp_you_received));
        // A wrong code toasts incorrect_otp and leaves the login unfinished.
        type(a, R.id.opening_otp, "0");
        click(a, R.id.opening_verify);
        await(() -> toast(R.string.incorrect_otp));
        assertTrue(lm().isLoggedIn());

        // server.lastOtp gives the code issued for this number. A user with no name stays on the
        // form, already holding the number, a user id and a token, and saving is refused until a
        // name is entered.
        type(a, R.id.opening_otp, server.lastOtp("9000000001"));
        click(a, R.id.opening_verify);
        OpeningActivity form = a;
        await(() -> form.findViewById(R.id.opening_save).getVisibility() == View.VISIBLE);
        assertFalse(lm().isLoggedIn());
        assertEquals("9000000001", lm().getnumber());
        assertNotEquals("-1", lm().getuserid());
        assertFalse(lm().gettoken().isEmpty());
        click(a, R.id.opening_save);
        assertTrue(toast(R.string.enter_name));
        type(a, R.id.opening_name, "Ravi");
        click(a, R.id.opening_save);
        // Saving with a name starts MainActivity and stores the name locally.
        assertEquals(".activity.MainActivity", started(a));
        assertEquals("Ravi", lm().getname());

        // the server now knows the name, so the next login opens the home screen at once
        a = requestOtp("9000000001");
        type(a, R.id.opening_otp, server.lastOtp("9000000001"));
        click(a, R.id.opening_verify);
        assertEquals(".activity.MainActivity", started(a));
    }

    @Test
    public void emailLogin_throughVerifyPhoneNumber() throws Exception {
        String email = "asha@example.com";
        OpeningActivity a = Robolectric.setupActivity(OpeningActivity.class);
        click(a, R.id.opening_email_login);
        assertTrue(toast(R.string.enter_email));
        type(a, R.id.opening_email, email);
        click(a, R.id.opening_email_login);
        // Email login starts VerifyPhoneNumberActivity for a result, passing the address as the
        // Email extra.
        await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(email, request.getStringExtra("Email"));

        // Built from the exact request intent. Its result is later fed back with receiveResult, so
        // OpeningActivity's result handling runs as after a real return.
        VerifyPhoneNumberActivity v = Robolectric.buildActivity(VerifyPhoneNumberActivity.class, request).setup().get();
        click(v, R.id.verify_otp);
        assertTrue(toast(R.string.please_enter_otp_you_received));
        type(v, R.id.otp, "0");
        click(v, R.id.verify_otp);
        await(() -> toast(R.string.incorrect_otp));
        assertFalse(v.isFinishing());
        type(v, R.id.otp, server.lastOtp(email));
        click(v, R.id.verify_otp);
        // A correct code finishes the verify screen with the email stored but the login still
        // unfinished. OpeningActivity completes the login when the result arrives and starts
        // MainActivity.
        await(v::isFinishing);
        assertEquals(email, lm().getEmailid());
        assertFalse(lm().isLoggedIn());
        shadowOf(a).receiveResult(request, shadowOf(v).getResultCode(), shadowOf(v).getResultIntent());
        assertEquals(".activity.MainActivity", started(a));

        // Skip finishes at once with a result whose Login extra is true.
        VerifyPhoneNumberActivity skip = Robolectric.buildActivity(VerifyPhoneNumberActivity.class, request).setup().get();
        click(skip, R.id.skip);
        assertTrue(skip.isFinishing());
        assertTrue(shadowOf(skip).getResultIntent().getBooleanExtra("Login", false));
    }

    @Test
    public void offline_loginAndHomeReportNoInternet() {
        // With no active network, both the phone and the email code paths toast
        // no_internet_connection, and the OTP field stays hidden.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        OpeningActivity a = Robolectric.setupActivity(OpeningActivity.class);
        type(a, R.id.opening_phone, "9000000002");
        click(a, R.id.opening_get_otp);
        assertEquals(a.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.opening_otp).getVisibility());

        Intent i = new Intent(a, VerifyPhoneNumberActivity.class).putExtra("Email", "b@example.com");
        VerifyPhoneNumberActivity v = Robolectric.buildActivity(VerifyPhoneNumberActivity.class, i).setup().get();
        // Reset so the next check reads only the verify screen's toast.
        ShadowToast.reset();
        type(v, R.id.otp, "1234");
        click(v, R.id.verify_otp);
        assertEquals(a.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());

        // An offline start of MainActivity toasts two offline messages and leaves the pending
        // purchase in LAST_PURCHASE_MODEL untouched.
        String pending = new Gson().toJson(new PurchaseModel(52, 101, "pay_1", 1, "499"));
        prefs().edit().putString("LAST_PURCHASE_MODEL", pending).commit();
        loggedInMain("52");
        assertTrue(toast(R.string.no_internet_connection));
        assertTrue(toast(R.string.no_internet_));
        assertEquals(pending, prefs().getString("LAST_PURCHASE_MODEL", null));
    }

    @Test
    public void home_greetingSliderTilesAndStartCalls() throws Exception {
        // The greeting capitalises the name, with the first letter upper case and the rest lower
        // case.
        lm().setname("aSHA");
        prefs().edit().putString("LAST_PURCHASE_MODEL", new Gson().toJson(new PurchaseModel(50, 101, "pay_1", 1, "499"))).commit();
        MainActivity m = loggedInMain("50");
        assertEquals("Hello Asha !", ((TextView) m.findViewById(R.id.usernamemain)).getText().toString());
        // MainActivity caches the slider, the configuration and the video API list. It also posts
        // the pending purchase, and the purchase is removed from preferences once it has been
        // sent.
        await(() -> prefs().contains("SLIDER_LIST") && prefs().contains("CONFIGURATION_MODEL")
                && prefs().contains("YOUTUBE_API_LIST") && prefs().getString("LAST_PURCHASE_MODEL", null) == null);
        // A synchronous call to the same API confirms that user 50 now has one course, the posted
        // purchase.
        assertEquals(1, RetrofitClient.getInstance().getApi().getMyCourses("", "50", "50").execute().body().getData().size());

        // A second MainActivity shows the slider from the cache, so course titles appear without
        // any wait.
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        assertTrue(texts(again.findViewById(R.id.slider)).contains("Class 6 Maths Foundation"));
        RecyclerView grid = again.findViewById(R.id.recyclegrid);
        // The first four grid tiles open these screens, in this order.
        String[] screens = {"CourseActivity", "NavigationLiveClassActivity", "TestSeriesActivity", "DailyQuizActivity"};
        for (int i = 0; i < 4; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(".activity." + screens[i], started(again));
        }
    }

    @Test
    public void home_chooseAppCategory() {
        MainActivity m = loggedInMain("51");
        ViewGroup categories = m.findViewById(R.id.main_categories);
        // The categories come from the server. Choosing the second stores its id "2" as
        // APP_CATEGORY in LOGIN_PREFS and toasts category_updated.
        await(() -> categories.getChildCount() == 2);
        assertEquals("Competitive Exams", ((TextView) categories.getChildAt(1)).getText().toString());
        categories.getChildAt(1).performClick();
        await(() -> toast(R.string.category_updated));
        assertEquals("2", m.getSharedPreferences("LOGIN_PREFS", 0).getString("APP_CATEGORY", null));
    }

    @Test
    public void sessionLength_postedByNextSplash() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        lm().setuserid("53");
        lm().SetLoginStatus(false);
        // Pausing and stopping MainActivity writes USER_END_SESSION as a millisecond timestamp.
        main.setup().pause().stop();
        long end = Long.parseLong(prefs().getString("USER_END_SESSION", null));
        // A start 90 000 ms before the end makes a 90 s session. The next SplashActivity posts it,
        // and the server records 90 for user 53.
        prefs().edit().putString("USER_START_SESSION", String.valueOf(end - 90_000)).commit();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // lastSession stays negative until the server has received a session for that user.
        await(() -> server.lastSession("53") >= 0);
        assertEquals(90, server.lastSession("53"));
        splash.destroy();
    }

    @Test
    public void otherDeviceLogin_logsOut() {
        MainActivity m = loggedInMain("60");
        // A device id other than this device's, written under userLogins/<user id>, fires
        // MainActivity's listener. It toasts, resets the user id to -1 and returns to
        // OpeningActivity.
        node("userLogins/60").setValue(AppUtil.getDeviceId(m) + "-other");
        assertTrue(toast(R.string.id_has_been_logged_into_another_device));
        assertEquals("-1", lm().getuserid());
        assertEquals(".activity.OpeningActivity", started(m));
    }

    @Test
    public void logout_clearsEverythingAndDetachesListener() throws Exception {
        lm().setname("Ravi");
        MainActivity m = loggedInMain("61");
        await(() -> prefs().contains("SLIDER_LIST"));
        // A saved file and a queued download exist before logout, so the test can check that
        // logout removes both.
        File saved = new File(AppUtil.getNewSaveDir(m), "notes.pdf");
        assertTrue(saved.createNewFile());
        Appx.fetch.enqueue("https://example.com/video.mp4", new File(m.getFilesDir(), "video.mp4").getPath());

        // Logout resets the LoginManager fields, empties the app preferences, deletes saved files
        // and downloads, and opens OpeningActivity.
        m.logout();
        assertEquals("-1", lm().getuserid());
        assertEquals("", lm().getname());
        assertTrue(lm().isLoggedIn());
        assertTrue(prefs().getAll().isEmpty());
        assertFalse(saved.exists());
        assertTrue(Appx.fetch.getDownloads().isEmpty());
        assertEquals(".activity.OpeningActivity", started(m));
        // the listener is gone, so another device's login no longer reaches this session
        node("userLogins/61").setValue("another-device");
        assertFalse(toast(R.string.id_has_been_logged_into_another_device));
    }

    @Test
    public void versionCheck_showsUpdateAbove20() {
        Map<String, Object> v = new HashMap<>();
        v.put("maintainence", 0);
        v.put("appversion", 20);
        // With appversion 20 and maintainence 0, the splash starts no other screen.
        node("versions").setValue(v);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Activity s = splash.get();
        assertNull(shadowOf(s).peekNextStartedActivity());

        // Raising the value to 21 while the splash is alive fires its listener, which starts
        // CheckActivity with the update-required text.
        v.put("appversion", 21);
        node("versions").setValue(v);
        Intent update = shadowOf(s).getNextStartedActivity();
        String shown = texts(Robolectric.buildActivity(CheckActivity.class, update).setup().get().getWindow().getDecorView());
        assertTrue(shown.contains("Update required") && shown.contains("Please update to the latest version"));

        // Clearing the node keeps later tests' splashes from reading these version values.
        node("versions").setValue(null);
        splash.destroy();
    }

    @Test
    public void language_hindiShowsInNextActivity() {
        MainActivity m = Robolectric.setupActivity(MainActivity.class);
        // With no name stored, the greeting has no name in it.
        assertEquals("Hello !", ((TextView) m.findViewById(R.id.usernamemain)).getText().toString());
        // setLanguage takes effect in activities created afterwards: their configuration locale is
        // hi and the greeting comes from the Hindi strings.
        ViewModelProviders.of(m).get(SettingViewModel.class).setLanguage("hi");
        MainActivity next = Robolectric.setupActivity(MainActivity.class);
        assertEquals("hi", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("नमस्ते !", ((TextView) next.findViewById(R.id.usernamemain)).getText().toString());
    }
}
