/*
 * Drives the course screens end to end under Robolectric against the server that the harness
 * starts. The flows are listing and filtering courses, the detail page's buy, EMI and demo
 * actions, the purchase sheet with coupons and two payment rows, and opening purchased,
 * categorized and slider courses. Sharing is covered too. Each test opens its activities directly
 * with open, then waits on visible text, list counts, the latest dialog or the latest toast. It
 * checks both the screen and the app preferences the activities write. Before each test, user()
 * logs in user 7 with token t7, and the harness resets the view-model factory, so view models bind
 * to the current test's Application.
 */
package com.tornevo.core;

import static com.tornevo.core.AppStart.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tornevo.core.activity.*;
import com.tornevo.core.fragment.MyCourseFragment;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.utils.PaymentFailedDialog;
import com.tornevo.core.viewmodel.CourseViewModel;
import com.tornevo.core.viewmodel.PaymentViewModel;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest extends AppHarness {
    /**
     * Reassigned before every test, because Robolectric gives each test its own Application.
     */
    Application app;
    LoginManager login;

    /**
     * Stores a logged-in user id and token through LoginManager, so requests carry user 7. The
     * server-side lookups below, such as the demo code and the bought courses, are keyed on this
     * id.
     */
    @Before
    public void user() throws Exception {
        app = RuntimeEnvironment.getApplication();
        login = new LoginManager(app);
        login.setuserid("7");
        login.settoken("t7");
    }

    <T extends Activity> T open(Class<T> c, Intent i) {
        // A null intent becomes an empty one, and either way its component is forced to c, so
        // callers pass only extras. setup() takes the activity through create, start and resume,
        // so the screen's first loads have begun when this returns.
        return Robolectric.buildActivity(c, (i == null ? new Intent() : i).setClass(app, c)).setup().get();
    }

    /**
     * Matches against the joined text of all visible TextViews, one per line and each prefixed by
     * two spaces. A single substring can therefore span a title and the price line under it.
     */
    static boolean shows(Activity a, String s) {
        return texts(a.getWindow().getDecorView()).contains(s);
    }

    static void click(View v) {
        v.performClick();
        // Runs at once the tasks the click posted on the main looper. Delayed posts still need
        // await.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String toast() {
        // Robolectric keeps the last toast until it is reset, so this can return a toast from an
        // earlier step. The checks below therefore wait for a specific text.
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog dialog() {
        // Returns the latest dialog even after it has been dismissed, and null before any dialog.
        // That is why checks also test isShowing.
        return ShadowDialog.getLatestDialog();
    }

    static EditText edit(View v) {
        // Depth-first search that checks v itself first and returns the first EditText found, or
        // null when there is none. The demo-code wait relies on that null.
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = edit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    static RecyclerView list(Activity a) {
        // The course activities and MyCourseFragment all hold their list under the course_list id,
        // so this one lookup serves each of them.
        return a.findViewById(R.id.course_list);
    }

    static View row(RecyclerView rv, int i) {
        // A RecyclerView only has child views for rows that are laid out, so i must be a row on
        // the first screen. If the row never appears within the wait, getChildAt returns null.
        await(() -> rv.getChildCount() > i);
        return rv.getChildAt(i);
    }

    static int count(RecyclerView rv) {
        // -1 stands for no adapter yet, which is kept apart from an empty adapter's 0. A wait for
        // == 8 or > 0 therefore cannot pass early.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    SharedPreferences prefs() {
        // The app preferences where the activities cache the course list and the selected course.
        return AppUtil.getAppPreferences(app);
    }

    // Job 1: all courses with title and price; refresh; class filter; none; offline; tap -> selected + detail
    @Test
    public void courseList() throws Exception {
        // With no extras the screen lists every course, which is eight on this server.
        CourseActivity a = open(CourseActivity.class, null);
        await(() -> count(list(a)) == 8);
        // The two-space line prefix from texts puts the price line right after the title. This
        // proves the price is shown on that row.
        assertTrue(shows(a, "Class 6 Maths Foundation\n  Price: 999\n"));
        SwipeRefreshLayout swipe = a.findViewById(R.id.course_swipe_refresh);
        // SwipeRefreshLayout keeps its refresh listener in a private field with no getter. Reading
        // the field lets the test fire a refresh the way a swipe would.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        // Removing the cache first means any course list found afterwards was written by the
        // refresh itself.
        prefs().edit().remove("ALL_COURSE_LIST").commit();
        // Turns the spinner on as a swipe would, so the wait below sees the activity turn it off
        // when loading ends.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        await(() -> !swipe.isRefreshing());
        assertTrue(prefs().getString("ALL_COURSE_LIST", "").contains("Class 8 Maths Olympiad"));
        // Tapping the second row stores that course, id 102, as SELECTED_COURSE and shows its
        // description.
        click(row(list(a), 1));
        await(() -> shows(a, "Plants, heat, light and motion."));
        assertTrue(prefs().getString("SELECTED_COURSE", "").contains("\"id\":\"102\""));

        // An int class extra narrows the list to that class. Class 8 has exactly two courses.
        CourseActivity c8 = open(CourseActivity.class, new Intent().putExtra("class", 8));
        await(() -> count(list(c8)) > 0);
        assertTrue(shows(c8, "Class 8 Algebra Basics") && shows(c8, "Class 8 Maths Olympiad") && count(list(c8)) == 2);
        // A class with no courses shows no_course_layout instead of rows.
        CourseActivity none = open(CourseActivity.class, new Intent().putExtra("class", 99));
        await(() -> none.findViewById(R.id.no_course_layout).isShown());
        assertTrue(none.findViewById(R.id.no_course_layout).isShown());

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        CourseActivity off = open(CourseActivity.class, new Intent().putExtra("class", 8));
        // Offline, the class-filtered screen shows no_network_layout as soon as setup returns,
        // without any wait.
        assertTrue(off.findViewById(R.id.no_network_layout).isShown());
        assertFalse(dialog().isShowing()); // the class list's loading dialog closes
        CourseActivity offAll = open(CourseActivity.class, null);
        // The unfiltered screen falls back to the ALL_COURSE_LIST cache that the refresh above
        // wrote.
        assertTrue(shows(offAll, "Class 6 Maths Foundation")); // offline, all courses come from the cache
    }

    // Job 2: Buy -> order -> Checkout stand-in -> unpaid -> lead + failed dialog, a paid answer is recorded; EMI failure/success; demo code wrong/right
    @Test
    public void courseDetail() {
        CourseActivity a = open(CourseActivity.class, null);
        click(row(list(a), 0));
        await(() -> shows(a, "Numbers, fractions"));
        // The server is shared by all tests in the class, so the lead count is taken first. The
        // check below can then find the one lead this purchase adds.
        int leads = server.leads().size();
        // Buy places the order and opens checkout. The payment stays unpaid, so the activity
        // records a lead with the reason Payment Gateway Error, toasts Transaction Failed and
        // shows PaymentFailedDialog.
        click(a.findViewById(R.id.buy));
        await(() -> server.leads().size() > leads && dialog() instanceof PaymentFailedDialog);
        assertEquals("Transaction Failed", toast());
        assertEquals("Payment Gateway Error", server.leads().get(leads).get("reason").getAsString());
        // Calls the success callback directly with a payment id, as the gateway would, which posts
        // the purchase and toasts success.
        a.onPaymentSuccess("pay_c");
        await(() -> "Transaction Successful".equals(toast()));
        assertEquals("Transaction Successful", toast());

        // With no name, email or number in LoginManager, the EMI request shows the
        // course_emi_failure dialog. After they are set below, the same button shows
        // course_emi_success.
        click(a.findViewById(R.id.request_emi));
        await(() -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains(app.getString(R.string.course_emi_failure)));
        assertTrue(dialog().isShowing());
        login.setname("Asha");
        login.setEmailid("asha@example.com");
        login.setNumber("9876543210");
        click(a.findViewById(R.id.request_emi));
        await(() -> texts(dialog().getWindow().getDecorView()).contains(app.getString(R.string.course_emi_success)));
        assertTrue(dialog().isShowing());

        // Request demo opens a dialog with a code field. A wrong code toasts invalid_code and
        // leaves the dialog open.
        click(a.findViewById(R.id.request_demo));
        await(() -> edit(dialog().getWindow().getDecorView()) != null);
        Dialog otp = dialog();
        edit(otp.getWindow().getDecorView()).setText("000000");
        click(otp.findViewById(android.R.id.button1));
        await(() -> app.getString(R.string.invalid_code).equals(toast()));
        assertTrue(otp.isShowing());
        // Enters the last demo code the server issued for user 7 and course 101. Doing so closes
        // the dialog and adds MyCourseFragment.
        edit(otp.getWindow().getDecorView()).setText(server.lastDemoCode("7", "1", "101"));
        click(otp.findViewById(android.R.id.button1));
        await(() -> !otp.isShowing());
        assertFalse(otp.isShowing());
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("MyCourseFragment"));
    }

    // Job 3: payment sheet, coupon branches and price, Paytm and Razorpay unpaid, a test's success -> my courses
    @Test
    public void exampurBuy() {
        // Seeds the cached configuration with discounts enabled before the activity opens, so the
        // purchase sheet offers coupons.
        prefs().edit().putString("CONFIGURATION_MODEL", "{\"discountEnabled\":true}").commit();
        ExampurStyleCourseActivity a = open(ExampurStyleCourseActivity.class, null);
        click(row(list(a), 0));
        await(() -> shows(a, "Numbers, fractions"));
        click(a.findViewById(R.id.buy));
        // Buy opens a sheet dialog that holds the coupon controls and the payment-method rows.
        Dialog sheet = dialog();
        click(sheet.findViewById(R.id.apply_coupon));
        // Submitting an empty coupon field only toasts coupon_alert.
        click(sheet.findViewById(R.id.submit_coupon));
        assertEquals(app.getString(R.string.coupon_alert), toast());
        TextView message = sheet.findViewById(R.id.coupon_message);
        ((EditText) sheet.findViewById(R.id.coupon_text)).setText("NOPE");
        click(sheet.findViewById(R.id.submit_coupon));
        await(() -> message.isShown());
        assertEquals(app.getString(R.string.invalid_coupon), message.getText().toString());
        ((EditText) sheet.findViewById(R.id.coupon_text)).setText("WELCOME10");
        click(sheet.findViewById(R.id.submit_coupon));
        // Waits on the message suffix rather than on visibility, because the invalid-coupon
        // message is already showing.
        await(() -> message.getText().toString().endsWith("% Off"));
        assertEquals(app.getString(R.string.coupon_applied_successfully) + " 10% Off", message.getText().toString());
        PaymentViewModel payment = ViewModelProviders.of(a).get(PaymentViewModel.class);
        // With 10% off, 999 × 0.9 = 899.1, and the price comes back as a string. CourseViewModel
        // gives 1499 × 0.9 = 1349.1, so both view models see the applied coupon.
        assertEquals("899.1", payment.getTransactionPrice("999"));
        assertEquals("1349.1", ViewModelProviders.of(a).get(CourseViewModel.class).getTransactionPrice("1499"));

        // The first payment row also ends in PaymentFailedDialog, because the payment stays
        // unpaid.
        click(sheet.findViewById(R.id.paytm_layout));
        await(() -> dialog() instanceof PaymentFailedDialog && dialog().isShowing());
        Dialog paytmFailed = dialog();
        paytmFailed.dismiss();
        click(a.findViewById(R.id.buy));
        click(dialog().findViewById(R.id.razorpay_layout));
        // Waits for a new failed dialog, not the dismissed one, so the second payment row's
        // outcome is not mistaken for the first.
        await(() -> dialog() != paytmFailed && dialog() instanceof PaymentFailedDialog && dialog().isShowing());
        assertEquals(app.getString(R.string.transaction_failed), toast());

        // Success saves the purchase to LAST_PURCHASE_MODEL. The payment id carries the coupon
        // code as a suffix, and the amount 899.10 is stored × 100 as 89910.
        a.onPaymentSuccess("pay_x");
        String purchase = prefs().getString("LAST_PURCHASE_MODEL", "");
        assertTrue(purchase, purchase.contains("pay_x_WELCOME10") && purchase.contains("\"89910\""));
        await(() -> "Transaction Successful".equals(toast()));
        // Swapping in MyCourseFragment loads the user's courses from the server, where the bought
        // course is the single entry.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.layout, new MyCourseFragment()).commitNow();
        await(() -> count(list(a)) == 1);
        assertTrue(shows(a, "Class 6 Maths Foundation"));

        // the purchase post fails on the network: no retry loop, the wait ends with the failed dialog, the purchase stays saved
        System.setProperty("api.base.url", "http://127.0.0.1:1/");
        // Points the API base at a closed local port, so the purchase post fails to connect. The
        // finally block restores the server URL even if the wait throws, so later tests still
        // reach the server.
        try {
            a.onPaymentSuccess("pay_off");
            await(() -> dialog() instanceof PaymentFailedDialog && dialog().isShowing());
        } finally {
            System.setProperty("api.base.url", server.url());
        }
        assertTrue(dialog() instanceof PaymentFailedDialog && dialog().isShowing());
        assertTrue(prefs().getString("LAST_PURCHASE_MODEL", "").contains("pay_off"));
    }

    // Job 3: back pops detail, then home course, then leaves; request-demo number checks; deep link opens by id
    @Test
    public void exampurBackPopupDeepLink() {
        ExampurStyleCourseActivity a = open(ExampurStyleCourseActivity.class, null);
        click(row(list(a), 0));
        await(() -> shows(a, "Numbers, fractions"));
        // The first back press closes the open course detail. The second stays on the home course
        // view without finishing, and only the third finishes the activity.
        a.onBackPressed();
        await(() -> !shows(a, "Numbers, fractions"));
        assertFalse(shows(a, "Numbers, fractions"));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());

        // Row 0 holds the string resources that OpenPopup toasts, and row 1 the fixed English
        // texts of openRequestDemoDialog. Column n is the toast expected for the nth number.
        String[][] messages = {{app.getString(R.string.enter_phone_number), app.getString(R.string.enter_10_digits), app.getString(R.string.request_success)},
                {"Please Enter your phone number to continue", "Please Enter 10 digit number", "Your Request is successfully Submitted"}};
        for (int k = 0; k < 2; k++) {
            // OpenPopup takes a View, and null is accepted here.
            if (k == 0) a.OpenPopup(null);
            else a.openRequestDemoDialog();
            Dialog d = dialog();
            // The three inputs are empty, nine digits and ten digits. The first two are rejected
            // and leave the dialog open, and ten digits succeeds and closes it, which is the n < 2
            // check below.
            String[] numbers = {"", "987654321", "9876543210"};
            for (int n = 0; n < 3; n++) {
                ((EditText) d.findViewById(R.id.number)).setText(numbers[n]);
                click(d.findViewById(R.id.submit_request));
                assertEquals(messages[k][n], toast());
                assertEquals(n < 2, d.isShowing());
            }
        }

        // The deep link is passed through a separate IS_DEEP_LINK preferences file, holding course
        // id 104 as a string, together with a boolean isdeeplink extra. The activity opens that
        // course's detail directly.
        app.getSharedPreferences("IS_DEEP_LINK", Context.MODE_PRIVATE).edit().putString("course", "104").putString("isdeeplink", "true").commit();
        ExampurStyleCourseActivity deep = open(ExampurStyleCourseActivity.class, new Intent().putExtra("isdeeplink", true));
        await(() -> shows(deep, "Tenses, voice and narration."));
        assertTrue(shows(deep, "Tenses, voice and narration."));
    }

    // Job 4: nextActivity -> MyCourseActivity with the tabs
    @Test
    public void purchasedCourse() {
        ExampurStyleCourseActivity a = open(ExampurStyleCourseActivity.class, null);
        // The test reads the started intent instead of letting Robolectric launch it. It then
        // builds MyCourseActivity from that intent itself.
        a.nextActivity("101", "", "1");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MyCourseActivity.class.getName(), next.getComponent().getClassName());
        MyCourseActivity m = open(MyCourseActivity.class, next);
        // The purchased course screen shows its Live and Subjects tabs once its data loads.
        await(() -> shows(m, "Live") && shows(m, "Subjects"));
        assertTrue(shows(m, "Live") && shows(m, "Subjects"));
    }

    // Job 5: categories -> a category's courses (its exam category or sub-category id)
    @Test
    public void categorizedCourses() {
        CategorizedCourseActivity a = open(CategorizedCourseActivity.class, null);
        ListView categories = a.findViewById(R.id.list);
        // Waits for both the category adapter and the cached course list before clicking a
        // category.
        await(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0 && prefs().contains("ALL_COURSE_LIST"));
        assertEquals("Mathematics", categories.getAdapter().getItem(0));
        // Clicking Mathematics shows a recycler of four courses, which includes a class 8 maths
        // course but no science course.
        shadowOf(categories).performItemClick(0);
        RecyclerView[] rv = new RecyclerView[1];
        // The recycler only exists after the click, so the lookup sits inside the wait. The
        // one-element array lets the lambda pass the view out.
        await(() -> (rv[0] = a.findViewById(R.id.recycler)) != null && count(rv[0]) > 0);
        assertEquals(4, count(rv[0]));
        assertTrue(shows(a, "Class 8 Maths Olympiad") && !shows(a, "Class 7 Science Foundation"));
    }

    // Job 6: the slider course with extra id
    @Test
    public void sliderCourse() {
        // The id extra is a string course id, and 105 opens that course's detail.
        SliderCourseActivity s = open(SliderCourseActivity.class, new Intent().putExtra("id", "105"));
        await(() -> shows(s, "Full board syllabus with sample papers."));
        assertTrue(shows(s, "Class 10 Science Board Prep"));
    }

    // Job 7: share asks for storage permission, then shares the link with the logo; plain-text share
    @Test
    public void shareCourse() throws Exception {
        CourseActivity a = open(CourseActivity.class, null);
        View row = row(list(a), 0);
        // Without storage permission, the share button only requests WRITE_EXTERNAL_STORAGE.
        click(row.findViewById(R.id.share_link));
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // After the grant, the same button starts a chooser. The real share intent is its
        // EXTRA_INTENT, carrying the title and link as text and the logo as a content URI under
        // the app's provider authority.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(row.findViewById(R.id.share_link));
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Get the course \"Class 6 Maths Foundation\" from\nhttps://"));
        assertEquals("com.tornevo.core.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        // the save folder can't be made: the logo isn't written, the link is still shared
        File saved = new File(app.getFilesDir(), "saved");
        // Relies on the first share having made the saved folder, since listFiles would return
        // null without it. Emptying the folder lets delete succeed, and a plain file of the same
        // name then blocks the folder from being made again.
        for (File f : saved.listFiles()) f.delete();
        assertTrue(saved.delete() && saved.createNewFile());
        click(row.findViewById(R.id.share_link));
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertNotNull(shadowOf(app).getNextStartedActivity());
        // The text-only share needs no permission. Its chooser is read from the activity's started
        // intents.
        click(row.findViewById(R.id.share_text));
        Intent text = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).startsWith("Get the course \"Class 6 Maths Foundation\" from"));
    }
}
