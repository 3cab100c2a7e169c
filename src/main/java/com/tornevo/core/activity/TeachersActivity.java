/*
 * Drives a single list through three levels: instructor names, then the chosen instructor's paid
 * courses, then the detail layout of one course with buy and demo buttons. Each level works the
 * same way: a tap stores the selection in CourseViewModel and asks it to report back through a
 * setView callback, and that callback loads the next level. The chosen course is kept in a field
 * because the payment and demo-verification callbacks arrive later and need its id, title and
 * prices.
 */
package com.tornevo.core.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.tornevo.core.R;
import com.tornevo.core.fragment.CourseDetailFragment;
import com.tornevo.core.listener.InstructorDetailListener;
import com.tornevo.core.listener.TeacherCourseDetailListener;
import com.tornevo.core.listener.TeacherCourseListListener;
import com.tornevo.core.listener.TeacherListener;
import com.tornevo.core.model.InstructorDataItem;
import com.tornevo.core.model.TeacherPaidCourseModel;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.viewmodel.CourseViewModel;
import com.tornevo.core.viewmodel.DashboardViewModel;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

// Instructors -> an instructor's paid courses -> course detail (buy, request demo)
public class TeachersActivity extends PaymentActivity implements TeacherListener, InstructorDetailListener, TeacherCourseListListener, TeacherCourseDetailListener {
    private CourseViewModel courseViewModel;
    private TextView header;
    private ListView list;
    private TeacherPaidCourseModel course;
    private AlertDialog otpDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        header = findViewById(R.id.list_header);
        list = findViewById(R.id.list);
        header.setText(R.string.course_teachers);
        courseViewModel = ViewModelProviders.of(this).get(CourseViewModel.class);
        // DashboardViewModel is used here only to ask for instructors. The answer comes back
        // through setInstructors.
        ViewModelProviders.of(this).get(DashboardViewModel.class).getInstructors(this);
    }

    @Override
    public void setInstructors(List<InstructorDataItem> instructors) {
        List<String> names = new ArrayList<>();
        for (InstructorDataItem instructor : instructors) {
            names.add(instructor.getName());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The tapped position indexes the same list the names were built from, in the same order,
        // so row 2 selects instructors.get(2).
        list.setOnItemClickListener((parent, view, position, id) -> {
            courseViewModel.setSelectedInstructor(instructors.get(position));
            courseViewModel.getSelectedInstructor(this);
        });
    }

    @Override
    public void setView(InstructorDataItem instructor) {
        header.setText(instructor.getName());
        // Clears the old instructor rows so none of them can be tapped while the courses load.
        list.setAdapter(null);
        courseViewModel.fetchAllCoursesByTeacherId(this, instructor.getId());
    }

    @Override
    public void setPaidCourses(List<TeacherPaidCourseModel> courses) {
        List<String> titles = new ArrayList<>();
        for (TeacherPaidCourseModel c : courses) {
            titles.add(c.getTitle());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            courseViewModel.setSelectedTeacherCourse(courses.get(position));
            courseViewModel.getSelectedTeacherCourse(this);
        });
    }

    @Override
    public void setLayoutForNoConnection() {
        header.setText(R.string.no_connection);
    }

    @Override
    public void setView(TeacherPaidCourseModel course) {
        this.course = course;
        // Swaps the whole list layout for the detail layout. showDetail fills the title, price and
        // description from the root content view.
        setContentView(R.layout.fragment_course_detail);
        CourseDetailFragment.showDetail(findViewById(android.R.id.content), course.getTitle(), course.getPrice(), course.getDescription());
        // The EMI request button is hidden for teacher courses.
        findViewById(R.id.request_emi).setVisibility(ListView.GONE);
        findViewById(R.id.buy).setOnClickListener(v -> courseViewModel.callPaymentApi(this, course, 0));
        findViewById(R.id.request_demo).setOnClickListener(v -> courseViewModel.requestDemo(this, new LoginManager(this).getuserid(), course.getId()));
    }

    @Override
    public void startPayment() {
        // The MRP is used when the view model holds a discount, otherwise the plain price.
        // getTransactionPrice turns the chosen value into the amount to charge.
        String price = courseViewModel.getDiscount() == null ? course.getPrice() : course.getMrp();
        // The amount is sent in hundredths, so "250.75" becomes 25075. Item type 1 is passed here,
        // where TestSeriesActivity passes 2.
        startPayment(Integer.parseInt(course.getId()), 1, course.getTitle(), (int) (Double.parseDouble(courseViewModel.getTransactionPrice(price)) * 100));
    }

    @Override
    public void startPayTMTransaction() {
        Timber.e("startPayTMTransaction: %s", course.getId());
    }

    @Override
    public void openOTPDialog() {
        // The dialog is kept so hideOTPDialog can close it. The entered code is verified against
        // this course's id.
        otpDialog = CourseDetailFragment.codeDialog(this, code -> courseViewModel.requestDemoVerification(this, code, course.getId()));
    }

    @Override
    public void hideOTPDialog() {
        // Guards against a hide that arrives before any dialog was opened.
        if (otpDialog != null) otpDialog.dismiss();
    }
}
