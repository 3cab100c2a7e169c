/*
 * Robolectric tests for the test-series lists, test paper attempts and their attempt limit, the
 * quiz and free lists, slider entry by id, offline layouts, live-class paging and refresh, the
 * video player's Firebase-driven status and live quiz, and the web view. build and open start an
 * activity with string extras given as key, value pairs; see polls for text and then asserts; tap
 * clicks list rows whose item equals the given text. Data comes from the harness's server and from
 * writes to Firebase Realtime Database nodes that the screens listen to.
 */
package com.tornevo.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.database.*;
import com.tornevo.core.activity.*;
import com.tornevo.core.model.TestPaperModel;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.viewmodel.TestSeriesViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TestSeriesJobsTest extends AppHarness {
    static <T extends Activity> ActivityController<T> build(Class<T> c, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        // Extras are read in pairs, so ("type", "2", "id", "603") gives type=2 and id=603; an odd
        // count throws on the last key.
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(c, i).setup();
    }

    static <T extends Activity> T open(Class<T> c, String... extras) {
        return build(c, extras).get();
    }

    static android.content.SharedPreferences prefs(Activity a) {
        return AppUtil.getAppPreferences(a.getApplication());
    }

    static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static void see(Activity a, String text) {
        await(() -> shown(a).contains(text));
        assertTrue(shown(a), shown(a).contains(text));
    }

    /**
     * Rows match only when getItemAtPosition equals the text, including the two spaces and price,
     * as in "Class 10 Maths Mock Tests  ₹299"; every matching row is clicked, and no match clicks
     * nothing without failing.
     */
    static void tap(Activity a, String row) {
        ListView list = a.findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++)
            if (row.equals(list.getItemAtPosition(i))) shadowOf(list).performItemClick(i);
    }

    @Test
    public void paidSeriesTitlesBuyAndFirstAttempt() {
        Activity a = open(TestSeriesActivity.class);
        // Paid series show their price after the title, and no row shows ₹0, so free series are
        // not listed here.
        see(a, "Class 10 Maths Mock Tests  ₹299");
        assertTrue(shown(a).contains("Olympiad Practice Series  ₹199"));
        assertFalse(shown(a).contains("₹0"));
        tap(a, "Class 10 Maths Mock Tests  ₹299");
        see(a, "PDF: Mock Test 1 Solutions");
        assertTrue(shown(a).contains("Mock Test 2"));
        int leads = server.leads().size();
        a.findViewById(R.id.buy).performClick();
        await(() -> server.leads().size() > leads);
        // leads.get(leads) is the first lead added after the count, which must carry the gateway
        // error reason and item type 2.
        assertEquals("Payment Gateway Error|2", server.leads().get(leads).get("reason").getAsString() + "|" + server.leads().get(leads).get("item_type").getAsString());
        assertTrue(prefs(a).getString("RAZORPAY_ORDER_ID", "").startsWith("order_"));
        tap(a, "Mock Test 1");
        see(a, "Mode 1: Mock Test 1");
        // a series the server doesn't know: its error answer ends the wait with the no-connection layout
        prefs(a).edit().putString("SELECTED_TEST_SERIES", "{\"id\":\"999\",\"title\":\"Gone\",\"price\":\"1\"}").commit();
        ((TestSeriesActivity) a).moveToTestTitleFragment();
        see(a, a.getString(R.string.no_connection));
        // The progress dialog must be closed once the error answer arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // Practice Set 1 allows one attempt. A paper held only on the device finds no answer on the server.
    @Test
    public void attemptCountBranchesAndNullAnswer() {
        Activity a = open(TestSeriesActivity.class);
        see(a, "Olympiad");
        tap(a, "Olympiad Practice Series  ₹199");
        see(a, "Practice Set 1");
        // The view model is scoped to the activity, so this is the same instance the screen reads
        // and writes.
        TestSeriesViewModel vm = ViewModelProviders.of((TestSeriesActivity) a).get(TestSeriesViewModel.class);
        TestPaperModel local = new TestPaperModel();
        local.setId("705");
        local.setTitle("on this device");
        // A paper with id 705 and a title is saved before the tap, so the check below shows what
        // the attempt lookup left in the stored list.
        vm.saveTestPaper(local);
        tap(a, "Practice Set 1");
        see(a, "Mode 3: Practice Set 1");
        List<TestPaperModel> papers = vm.getTestPaperList();
        assertEquals(1, papers.size());
        assertEquals("705", papers.get(0).getId());
        // The one stored paper keeps id 705 but has no title after the lookup.
        assertNull(papers.get(0).getTitle());

        a.findViewById(R.id.reattempt).performClick();
        see(a, "Mode 1: Practice Set 1");
        // After a reattempt the screen is in mode 1 and the reattempt button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.reattempt).getVisibility());
        tap(a, "Practice Set 1");
        see(a, "Mode 3: Practice Set 1");
        // After a second tap the stored paper carries the server's title.
        assertEquals("Practice Set 1", vm.getTestPaperList().get(0).getTitle());

        a.findViewById(R.id.reattempt).performClick();
        String limit = a.getString(R.string.test_series_count_limit);
        // A second reattempt is refused with the limit toast, since this set allows one attempt.
        await(() -> limit.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(limit, ShadowToast.getTextOfLatestToast());

        // no paper on the device and the limit reached: the count fails and the server's attempt is shown
        prefs(a).edit().remove("TEST_PAPER_LIST").commit();
        assertTrue(vm.getTestPaperList().isEmpty());
        tap(a, "Practice Set 1");
        // The server's attempt is stored asynchronously, so the test waits for the list to reach
        // one entry.
        await(() -> vm.getTestPaperList().size() == 1);
        assertEquals("Practice Set 1", vm.getTestPaperList().get(0).getTitle());
    }

    @Test
    public void quizAndFreeListsUseTheSameScreen() {
        see(open(NewQuizTestSeriesActivity.class), "Maths Speed Quiz");
        Activity p = open(PreviousYearsPaperActivity.class);
        see(p, "Class 6 English Quiz Series  ₹0");
        tap(p, "Class 8 Science Weekly Tests  ₹0");
        see(p, "Long Answer Practice");
        assertTrue(shown(p).contains("Week 2: Force"));
        // Free series show ₹0 and hide the buy button.
        assertEquals(View.GONE, p.findViewById(R.id.buy).getVisibility());
    }

    @Test
    public void sliderShowsTheSeriesOfItsId() {
        Activity a = open(SliderTestSeriesActivity.class, "type", "2", "id", "603");
        see(a, "Olympiad Practice Series  ₹199");
        // Item type "2" with id "603" opens the Olympiad series, and its buy button is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.buy).getVisibility());
    }

    @Test
    public void offlineShowsNoConnection() {
        // A null active network makes both screens take their offline path when they start.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity a = open(TestSeriesActivity.class);
        assertTrue(shown(a).contains(a.getString(R.string.no_connection)));
        Activity l = open(NavigationLiveClassActivity.class);
        assertEquals(View.VISIBLE, l.findViewById(R.id.no_network_layout).getVisibility());
        assertEquals(View.GONE, l.findViewById(R.id.live_class_layout).getVisibility());
    }

    static int count(RecyclerView r) {
        // Returns 0 while no adapter is set, so await can poll before the first page arrives.
        return r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    @Test
    @Config(qualifiers = "h200dp")
    public void liveClassesPageByOffsetRefreshAndOpen() throws Exception {
        Activity a = open(NavigationLiveClassActivity.class);
        RecyclerView list = a.findViewById(R.id.live_class_list);
        // Waiting for a laid-out child as well as 5 items lets getChildAt(0) give a real row
        // height.
        await(() -> count(list) == 5 && list.getChildCount() > 0);
        assertEquals(5, count(list));
        int h = list.getChildAt(0).getHeight();
        // Scrolls so the viewport's bottom edge sits at the end of the third row; for example 60px
        // rows in a 150px list scroll by 30px. The next page then brings the total from 5 to 7.
        list.scrollBy(0, 3 * h - list.getHeight());
        await(() -> count(list) == 7);
        assertEquals(7, count(list));

        list.scrollToPosition(0);
        // a pull starts the refresh when the spinner's animation ends, which needs drawing Robolectric does not do
        SwipeRefreshLayout swipe = a.findViewById(R.id.live_class_swipe_refresh);
        // mListener is the private field that holds the listener given to setOnRefreshListener,
        // read by reflection so onRefresh can be called directly.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        // A refresh reloads from the first page, so the count drops back from 7 to 5.
        await(() -> count(list) == 5);
        assertEquals(5, count(list));

        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the first live class must start the player with that class's title and embed
        // url.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Fractions Live", next.getStringExtra("title"));
        assertEquals("https://www.youtube.com/embed/v1001", next.getStringExtra("url"));
    }

    static Object value(DatabaseReference ref) {
        // The one-element array lets the anonymous listener store the value; value returns
        // whatever the listener has written by the time addListenerForSingleValueEvent returns,
        // and null if nothing has been written, including after a cancel.
        Object[] out = {null};
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) {
                out[0] = s.getValue();
            }

            public void onCancelled(DatabaseError e) {
            }
        });
        return out[0];
    }

    @Test
    public void playerShowsStatusQualitiesAndLiveQuiz() {
        ActivityController<YoutubePlayerActivity> c = build(YoutubePlayerActivity.class, "title", "Fractions Live", "url", "https://www.youtube.com/embed/v1001");
        Activity a = c.get();
        // The player loads the url extra into its WebView and lists the available qualities.
        assertEquals("https://www.youtube.com/embed/v1001", shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
        see(a, "360p  720p");
        assertTrue(shown(a).contains("Fractions Live"));
        DatabaseReference db = FirebaseDatabase.getInstance("https://sample-academy-db.firebaseio.example/").getReference();
        // Writing "1" and then "0" to videoStatus for the video id switches the label between live
        // and not live.
        db.child("videoStatus/v1001").setValue("1");
        see(a, a.getString(R.string.ts_live));
        db.child("videoStatus/v1001").setValue("0");
        see(a, a.getString(R.string.ts_not_live));

        db.child("livequiz/v1001").setValue(Map.of("id", "q1", "question", "2 + 2 = ?", "options", List.of("3", "4")));
        see(a, "2 + 2 = ?");
        // The option views are children of R.id.options in option order, so index 1 holds "4".
        TextView four = (TextView) ((android.view.ViewGroup) a.findViewById(R.id.options)).getChildAt(1);
        assertEquals("4", four.getText().toString());
        four.performClick();
        // One click adds one attempt under the question id, and the question id and selected index
        // 1 are kept in preferences.
        assertEquals(1, ((Map<?, ?>) value(db.child("livequiz/v1001/attempts/q1"))).size());
        assertEquals("q1", prefs(a).getString("LIVE_QUIZ_LAST_QUESTION_ID", ""));
        assertEquals(1, prefs(a).getInt("LIVE_QUIZ_LAST_SELECTED_ANSWER", -1));
        db.child("livequiz/v1001").setValue(null);
        assertEquals(View.GONE, a.findViewById(R.id.quiz_layout).getVisibility());

        // After the activity is destroyed, later status and quiz writes must leave the screen as
        // it was: not live and no quiz shown.
        c.pause().stop().destroy();
        db.child("videoStatus/v1001").setValue("1");
        db.child("livequiz/v1001/question").setValue("after");
        assertTrue(shown(a).contains(a.getString(R.string.ts_not_live)));
        assertEquals(View.GONE, a.findViewById(R.id.quiz_layout).getVisibility());
    }

    @Test
    public void webViewLoadsItsUrl() {
        Activity a = open(WebViewActivity.class, "url", "https://example.com/page");
        // The WebView is the first child of the content view, which the activity fills with
        // nothing else.
        WebView web = (WebView) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/page", shadowOf(web).getLastLoadedUrl());
    }
}
