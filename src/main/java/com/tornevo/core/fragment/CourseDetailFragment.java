/*
 * Shows one course's title, price and description and lets the user buy it, ask for a demo or ask
 * for EMI. CourseViewModel is handed this fragment as CourseDetailListener and EmiListener and
 * answers through those callbacks. When setView arrives, the course is stored and the layout
 * filled; every button and payment path then reads that stored course. Buying goes through
 * ExampurStyleCourseActivity's payment sheet when hosted there, otherwise through the view model's
 * payment API. The demo path opens a code dialog whose entry goes back for verification, and
 * hideOTPDialog closes it.
 */
package com.tornevo.core.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.tornevo.core.R;
import com.tornevo.core.activity.PaymentActivity;
import com.tornevo.core.activity.ExampurStyleCourseActivity;
import com.tornevo.core.listener.CourseDetailListener;
import com.tornevo.core.listener.EmiListener;
import com.tornevo.core.model.CourseModel;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.viewmodel.CourseViewModel;

import java.util.function.Consumer;

import timber.log.Timber;

public class CourseDetailFragment extends Fragment implements CourseDetailListener, EmiListener {
    private CourseViewModel courseViewModel;
    private LoginManager loginManager;
    /**
     * Null until setView runs; the button handlers and payment callbacks dereference it, so they
     * depend on setView having come first.
     */
    private CourseModel course;
    /**
     * Kept so setView, which arrives after onCreateView returns, can fill the same inflated
     * layout.
     */
    private View root;
    private AlertDialog otpDialog;

    public CourseDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_course_detail, container, false);
        courseViewModel = ViewModelProviders.of(this).get(CourseViewModel.class);
        loginManager = new LoginManager(getActivity());
        root.findViewById(R.id.buy).setOnClickListener(v -> buy());
        root.findViewById(R.id.request_demo).setOnClickListener(v -> courseViewModel.requestDemo(this, loginManager.getuserid(), course.getId()));
        root.findViewById(R.id.request_emi).setOnClickListener(v -> courseViewModel.requestEmi(this, course.getId(), loginManager.getname(), loginManager.getEmailid(), loginManager.getnumber()));
        // Requested only after the click listeners are in place.
        courseViewModel.getSelectedCourse(this);
        return root;
    }

    private void buy() {
        // The course id must be a decimal integer string here, or parseInt throws
        // NumberFormatException.
        if (getActivity() instanceof ExampurStyleCourseActivity) {
            ((ExampurStyleCourseActivity) getActivity()).showBottomPaymentDialog(Integer.parseInt(course.getId()), 1, course.getTitle(), course, getActivity());
        } else {
            courseViewModel.callPaymentApi(this, course, 0);
        }
    }

    @Override
    public void setView(CourseModel course) {
        this.course = course;
        showDetail(root, course.getTitle(), course.getPrice(), course.getDescription());
    }

    // Fills fragment_course_detail (also used by the teacher and Google Drive course screens)
    public static void showDetail(View view, String title, String price, String description) {
        ((TextView) view.findViewById(R.id.detail_title)).setText(title);
        ((TextView) view.findViewById(R.id.detail_price)).setText(view.getResources().getString(R.string.course_price, price));
        ((TextView) view.findViewById(R.id.detail_description)).setText(description);
    }

    @Override
    public void startPayment() {
        // Scales the price string to hundredths and truncates: "250.5" gives 25050.0 and then
        // 25050; the cast drops any fraction rather than rounding. The host must be a
        // PaymentActivity or the cast throws.
        int amount = (int) (Double.parseDouble(courseViewModel.getTransactionPrice(course.getPrice())) * 100);
        ((PaymentActivity) getActivity()).startPayment(Integer.parseInt(course.getId()), 1, course.getTitle(), amount);
    }

    @Override
    public void startPayTMTransaction() {
        Timber.e("startPayTMTransaction: %s", course.getId());
    }

    @Override
    public void openOTPDialog() {
        // Kept so hideOTPDialog can close it; a second call replaces the reference with the new
        // dialog.
        otpDialog = codeDialog(getContext(), code -> courseViewModel.requestDemoVerification(this, code, course.getId(), getActivity()));
    }

    // Asks for the demo code sent to the user
    public static AlertDialog codeDialog(Context context, Consumer<String> onCode) {
        EditText code = new EditText(context);
        code.setHint(R.string.course_demo_code);
        // The positive button gets a null listener here and its real one after show, because
        // getButton returns null before showing, and a listener set directly on the button keeps
        // the dialog open on tap so a wrong code can be retried.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.course_demo_code).setView(code)
                .setPositiveButton(android.R.string.ok, null).create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> onCode.accept(code.getText().toString()));
        return dialog;
    }

    @Override
    public void hideOTPDialog() {
        // The null check covers a verification result arriving before any dialog was opened.
        if (otpDialog != null) otpDialog.dismiss();
    }

    @Override
    public void showEMISuccessDialog() {
        new AlertDialog.Builder(getContext()).setMessage(R.string.course_emi_success).setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void showEMIFailureDialog() {
        new AlertDialog.Builder(getContext()).setMessage(R.string.course_emi_failure).setPositiveButton(android.R.string.ok, null).show();
    }
}
