/*
 * Lists courses from CourseViewModel in the shared all-course layout, with pull-to-refresh. It
 * shows the view model's current list at once, then asks for a fresh fetch on open and on each
 * swipe. The view model answers through the CourseListListener methods, and each one that reports
 * an outcome ends the refresh spinner. Empty and no-network states are separate overlay layouts
 * toggled by those callbacks.
 */
package com.tornevo.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tornevo.core.R;
import com.tornevo.core.adapter.CourseAdapter;
import com.tornevo.core.listener.CourseListListener;
import com.tornevo.core.model.CourseModel;
import com.tornevo.core.viewmodel.CourseViewModel;

import java.util.List;

// The user's purchased courses; a tap opens MyCourseActivity
public class MyCourseFragment extends Fragment implements CourseListListener {
    private View noNetworkLayout, noCourseLayout;
    private RecyclerView courseList;
    private SwipeRefreshLayout courseSwipeRefresh;
    private CourseViewModel courseViewModel;

    public MyCourseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_course, container, false);
        noNetworkLayout = view.findViewById(R.id.no_network_layout);
        noCourseLayout = view.findViewById(R.id.no_course_layout);
        courseList = view.findViewById(R.id.course_list);
        courseSwipeRefresh = view.findViewById(R.id.course_swipe_refresh);
        courseList.setLayoutManager(new LinearLayoutManager(getContext()));
        courseViewModel = ViewModelProviders.of(this).get(CourseViewModel.class);
        // getMyCourse must return a non-null list, since setCourses calls isEmpty on it before any
        // fetch returns.
        setCourses(courseViewModel.getMyCourse());
        courseViewModel.fetchMyCourses(this);
        courseSwipeRefresh.setOnRefreshListener(() -> courseViewModel.fetchMyCourses(this));
        return view;
    }

    @Override
    public void setCourses(List<CourseModel> courseModelList) {
        courseSwipeRefresh.setRefreshing(false);
        // A successful result hides a no-network overlay left by an earlier failed fetch.
        noNetworkLayout.setVisibility(View.GONE);
        noCourseLayout.setVisibility(courseModelList.isEmpty() ? View.VISIBLE : View.GONE);
        // Builds a new adapter for each result instead of updating the previous one, passing this
        // fragment along as listener.
        courseList.setAdapter(new CourseAdapter(getActivity(), this, courseModelList, true, true, null));
    }

    @Override
    public void setLayoutForNoConnection() {
        courseSwipeRefresh.setRefreshing(false);
        // The course list and empty overlay keep their previous state; only the no-network overlay
        // changes.
        noNetworkLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSelectedCourse(CourseModel course) {
        // Forwards the chosen course to the view model, which holds it for later screens.
        courseViewModel.setSelectedCourse(course);
    }

    @Override
    public void hideDialog() {
        courseSwipeRefresh.setRefreshing(false);
    }
}
