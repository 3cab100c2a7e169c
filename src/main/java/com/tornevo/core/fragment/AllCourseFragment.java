/*
 * Shows a course list that is either limited to one class, when the fragment is built with a class
 * number, or covers all courses. onCreateView wires views and view models, then asks
 * CourseViewModel to fetch, passing this fragment as the CourseListListener so results come back
 * through setCourses or setLayoutForNoConnection. Share actions go through generateDynamicLink or
 * shareWithoutLink; when storage permission is missing, their arguments are parked in fields and
 * the action resumes in onRequestPermissionsResult. A ProgressDialog covers the per-class fetch
 * and is dismissed by either callback.
 */
package com.tornevo.core.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tornevo.core.R;
import com.tornevo.core.activity.MainActivity;
import com.tornevo.core.adapter.CourseAdapter;
import com.tornevo.core.adapter.ExampurStyleCourseAdapter;
import com.tornevo.core.listener.CourseListListener;
import com.tornevo.core.listener.DynamicLinkListener;
import com.tornevo.core.model.CourseModel;
import com.tornevo.core.model.DemoRequestResponseDataModel;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.viewmodel.CourseViewModel;
import com.tornevo.core.viewmodel.DynamicLinksViewModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AllCourseFragment extends Fragment implements CourseListListener, DynamicLinkListener {
    public static final String TAG = "AllCourseFragment";
    private LinearLayout noNetworkLayout;
    private LinearLayout noCourseLayout;
    private RecyclerView courseList;
    private SwipeRefreshLayout courseSwipeRefresh;
    private CourseViewModel courseViewModel;
    private SharedPreferences sharedPreferences;
    private DynamicLinksViewModel dynamicLinksViewModel;
    /**
     * Arguments kept across a permission request: id, name and linkType come from
     * generateDynamicLink, and title from shareWithoutLink. generateDynamicLink clears title so
     * the permission result can tell which action to resume.
     */
    private String id, name, linkType, title;
    private CourseAdapter courseAdapter;
    private ExampurStyleCourseAdapter exampurStyleCourseAdapter;
    private List<DemoRequestResponseDataModel> demoCourses;
    private List<String> demoCourseIds = new ArrayList<>();
    /**
     * -1 means no class filter; any other value selects the per-class fetch.
     */
    private int classNumber = -1;
    private boolean isLiveBatch = false;
    private ProgressDialog progressDialog;
    private Type type;
    /**
     * Set to this in onCreateView and handed to the refresh lambdas and the adapter as the
     * listener.
     */
    private AllCourseFragment allCourseFragment;

    public AllCourseFragment() {

    }

    /**
     * The system recreates fragments through the no-argument constructor, so a recreated instance
     * has classNumber -1 and shows all courses.
     */
    public AllCourseFragment(int classNum) {
        this.classNumber = classNum;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_course, container, false);
        allCourseFragment = this;
        noNetworkLayout = view.findViewById(R.id.no_network_layout);
        noCourseLayout = view.findViewById(R.id.no_course_layout);
        courseList = view.findViewById(R.id.course_list);
        courseSwipeRefresh = view.findViewById(R.id.course_swipe_refresh);
        courseViewModel = ViewModelProviders.of(this).get(CourseViewModel.class);
        dynamicLinksViewModel = ViewModelProviders.of(this).get(DynamicLinksViewModel.class);
        sharedPreferences = AppUtil.getAppPreferences(getContext());

        try {
            // getArguments() is null when no bundle was set; the exception is caught and
            // isLiveBatch stays false.
            isLiveBatch = getArguments().getBoolean("filter", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        demoCourses = new ArrayList<>();

        // Per-class mode shows a blocking dialog until setCourses or setLayoutForNoConnection
        // dismisses it. All-courses mode first shows the view model's cached list, then fetches
        // without a dialog.
        if (classNumber != -1) {
            Timber.e("AllCourseFragment: Class Number. %s", classNumber);
            showDialog();
            courseViewModel.fetchAllCoursesByClass(classNumber, this);
            courseSwipeRefresh.setOnRefreshListener(() -> courseViewModel.fetchAllCoursesByClass(classNumber, allCourseFragment));
        } else  {
            setCourses(courseViewModel.getAllCourse());
            courseViewModel.fetchAllCourses(this);
            courseSwipeRefresh.setOnRefreshListener(() -> courseViewModel.fetchAllCourses(allCourseFragment));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only all-courses mode redraws from the view model cache on resume; per-class results
        // come only through the fetch callback.
        if (classNumber == -1) {
            setCourses(courseViewModel.getAllCourse());
        }
    }

    @Override
    public void setCourses(List<CourseModel> courseModelList) {
        courseSwipeRefresh.setRefreshing(false);
        if (courseModelList != null && !courseModelList.isEmpty()) {
            courseList.setVisibility(View.VISIBLE);
            noNetworkLayout.setVisibility(View.GONE);
            noCourseLayout.setVisibility(View.GONE);
            courseList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            courseAdapter = new CourseAdapter(getActivity(), allCourseFragment, courseModelList, false, true, this);
            courseList.setAdapter(courseAdapter);
            courseAdapter.notifyDataSetChanged();
            dismissDialog();
        } else {
            courseList.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.GONE);
            noCourseLayout.setVisibility(View.VISIBLE);
            dismissDialog();
        }
    }

    /**
     * Both loops test the category against an empty string, which every string contains, so a true
     * flag keeps each course and a false flag keeps none.
     */
    private List<CourseModel> filterCourseList(List<CourseModel> courseModelList, boolean flag) {
        List<CourseModel> filterCourseList = new ArrayList<>();
        if (flag) {
            for (CourseModel c : courseModelList) {
                if (c.getExamCategory().toUpperCase().contains("".toUpperCase())) {
                    filterCourseList.add(c);
                }
            }
        } else {
            for (CourseModel c : courseModelList) {
                if (!c.getExamCategory().toUpperCase().contains("".toUpperCase())) {
                    filterCourseList.add(c);
                }
            }
        }
        return filterCourseList;
    }

    @Override
    public void setLayoutForNoConnection() {
        courseSwipeRefresh.setRefreshing(false);
        courseList.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.VISIBLE);
        dismissDialog();
    }

    @Override
    public void setSelectedCourse(CourseModel course) {
        courseViewModel.setSelectedCourse(course);
    }

    @Override
    public void generateDynamicLink(String id, String title, String linkType) {
        // With storage permission granted, the link is made now. Otherwise the arguments are
        // saved, title is cleared to mark a link request, and request code 9 routes the answer to
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            dynamicLinksViewModel.generateDynamicLink(id, title, linkType);
        } else {
            this.id = id;
            this.name = title;
            this.linkType = linkType;
            this.title = null;
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 9:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A non-null title means shareWithoutLink asked for the permission, so plain
                    // text is shared; any missing link field also falls back to plain text. For
                    // example, after generateDynamicLink("12", "Algebra", "course") title is null
                    // and all three fields are set, so the link is generated.
                    if (title != null || id == null || name == null || linkType == null) {
                        String shareText = getActivity().getResources().getString(R.string.course_get) + " " + "\"" + title + "\"" + " " + getActivity().getResources().getString(R.string.course_get_from) + "\n" + "  Download the Maple Classes app now: https://play.google.com/store/apps/details?id=com.tornevo.maple_classes";
                        AppUtil.share(getActivity(), shareText);
                    } else {
                        dynamicLinksViewModel.generateDynamicLink(id, name, linkType);
                    }
                } else {
                    // When permission is denied, the parked arguments stay in the fields until the
                    // next share call overwrites them.
                    Toast.makeText(getContext(), getActivity().getResources().getString(R.string.storage_premisison_req), Toast.LENGTH_SHORT).show();
                }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void shareWithoutLink(String title) {
        // Shares text built from two string resources around the quoted title; without permission,
        // the title is stored so that a later grant resumes this path.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            String shareText = getActivity().getResources().getString(R.string.course_get) + " " + "\"" + title + "\"" + " " + getActivity().getResources().getString(R.string.course_get_from) + "\n" + "  Download the Maple Classes app now: https://play.google.com/store/apps/details?id=com.tornevo.maple_classes";
            AppUtil.share(getActivity(), shareText);
        } else {
            this.title = title;
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
        }
    }

    @Override
    public void hideDialog() {
        // Has an effect only when the host is MainActivity; under any other host the call does
        // nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).dismissPleaseWaitDialog();
        }
    }

    public void showDialog() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Covers a dialog that was never created, which is the case in all-courses mode, and one
     * already dismissed.
     */
    public void dismissDialog() {
       if(progressDialog != null){
           if(progressDialog.isShowing()){
               progressDialog.dismiss();
           }
       }
    }
}
