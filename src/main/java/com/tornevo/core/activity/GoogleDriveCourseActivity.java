/*
 * Lists Google Drive courses, then replaces the whole screen with one course's detail, where the
 * user can buy it or request a demo. onCreate shows the view model's current list at once and asks
 * for a fresh one. A tap selects a course and hands this activity to getSelectedGDCourse, and
 * setView swaps the layout. Buying goes through callPaymentApi with item type 6, and the checkout
 * then opens through PaymentActivity with the price times 100.
 */
package com.tornevo.core.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.tornevo.core.R;
import com.tornevo.core.fragment.CourseDetailFragment;
import com.tornevo.core.listener.GoogleDriveCourseDetailListener;
import com.tornevo.core.listener.GoogleDriveCourseListListener;
import com.tornevo.core.listener.GoogleDriveCourseListener;
import com.tornevo.core.model.GoogleDriveCourseModel;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.viewmodel.CourseViewModel;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

// Google Drive courses -> detail (buy as item type 6, request demo)
public class GoogleDriveCourseActivity extends PaymentActivity implements GoogleDriveCourseListListener, GoogleDriveCourseListener, GoogleDriveCourseDetailListener {
    private CourseViewModel courseViewModel;
    private TextView header;
    private ListView list;
    /**
     * Set by setView and read by startPayment, startPayTMTransaction and the OTP dialog, so those
     * calls need setView to have run first.
     */
    private GoogleDriveCourseModel course;
    /**
     * Kept so hideOTPDialog can dismiss it; it stays null until openOTPDialog runs.
     */
    private AlertDialog otpDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        header = findViewById(R.id.list_header);
        list = findViewById(R.id.list);
        header.setText(R.string.course_drive_courses);
        courseViewModel = ViewModelProviders.of(this).get(CourseViewModel.class);
        // Shows whatever list the view model already holds before the fetch returns;
        // setGoogleDriveCourses loops over it, so it must not be null.
        setGoogleDriveCourses(courseViewModel.getAllGDCourse());
        courseViewModel.fetchAllGDCourses(this);
    }

    @Override
    public void setGoogleDriveCourses(List<GoogleDriveCourseModel> courses) {
        List<String> titles = new ArrayList<>();
        for (GoogleDriveCourseModel c : courses) {
            titles.add(c.getTitle());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        // courses is captured, so position maps to the course whose title was added at that index.
        list.setOnItemClickListener((parent, view, position, id) -> {
            courseViewModel.setSelectedGDCourse(courses.get(position));
            courseViewModel.getSelectedGDCourse(this);
        });
    }

    @Override
    public void setLayoutForNoConnection() {
        // Only the header changes; any list already shown stays on screen.
        header.setText(R.string.no_connection);
    }

    @Override
    public void stopRefreshing() {
    }

    @Override
    public void setView(GoogleDriveCourseModel course) {
        this.course = course;
        // Replaces the whole content view, so the header and list from onCreate leave the screen
        // and findViewById now searches the detail layout.
        setContentView(R.layout.fragment_course_detail);
        CourseDetailFragment.showDetail(findViewById(android.R.id.content), course.getTitle(), course.getPrice(), course.getDescription());
        findViewById(R.id.request_emi).setVisibility(ListView.GONE);
        // course.getId() must be a numeric string, or parseInt throws on the tap; startPayment()
        // repeats the same item type 6.
        findViewById(R.id.buy).setOnClickListener(v -> courseViewModel.callPaymentApi((GoogleDriveCourseListener) this, Integer.parseInt(course.getId()), 6,
                course.getTitle(), courseViewModel.getTransactionPrice(course.getPrice()), this, 0));
        findViewById(R.id.request_demo).setOnClickListener(v -> courseViewModel.requestDemo(this, new LoginManager(this).getuserid(), course.getId()));
    }

    @Override
    public void startPayment(int itemId, int itemType, String title, String amount, Activity activity) {
        // amount is a decimal string that is multiplied by 100 and truncated to int; for example
        // "499.5" becomes 49950.
        startPayment(itemId, itemType, title, (int) (Double.parseDouble(amount) * 100));
    }

    @Override
    public void startPayment() {
        // Rebuilds the same arguments from the stored course and routes them through the
        // five-argument overload above.
        startPayment(Integer.parseInt(course.getId()), 6, course.getTitle(), courseViewModel.getTransactionPrice(course.getPrice()), this);
    }

    @Override
    public void startPayTMTransaction(int itemId, String amount, int purchaseId) {
        // Only logs the item id; no transaction starts here.
        Timber.e("startPayTMTransaction: %s", itemId);
    }

    @Override
    public void startPayTMTransaction() {
        Timber.e("startPayTMTransaction: %s", course.getId());
    }

    @Override
    public void openOTPDialog() {
        // Each code the user enters is sent for verification together with the current course's
        // id.
        otpDialog = CourseDetailFragment.codeDialog(this, code -> courseViewModel.requestDemoVerification(this, code, course.getId()));
    }

    @Override
    public void hideOTPDialog() {
        if (otpDialog != null) otpDialog.dismiss();
    }
}
