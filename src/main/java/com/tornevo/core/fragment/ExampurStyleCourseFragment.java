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
import com.tornevo.core.adapter.ExampurStyleCourseAdapter;
import com.tornevo.core.listener.CourseListListener;
import com.tornevo.core.listener.DynamicLinkListener;
import com.tornevo.core.model.CourseModel;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.viewmodel.CourseViewModel;
import com.tornevo.core.viewmodel.DynamicLinksViewModel;

import java.util.List;

// Course list of ExampurStyleCourseActivity, which passes its extras as arguments
public class ExampurStyleCourseFragment extends Fragment implements CourseListListener, DynamicLinkListener {
    private View noNetworkLayout, noCourseLayout;
    private RecyclerView courseList;
    private SwipeRefreshLayout courseSwipeRefresh;
    private CourseViewModel courseViewModel;
    private DynamicLinksViewModel dynamicLinksViewModel;

    public ExampurStyleCourseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_course, container, false);
        noNetworkLayout = view.findViewById(R.id.no_network_layout);
        noCourseLayout = view.findViewById(R.id.no_course_layout);
        courseList = view.findViewById(R.id.course_list);
        courseSwipeRefresh = view.findViewById(R.id.course_swipe_refresh);
        courseList.setLayoutManager(new LinearLayoutManager(getContext()));
        courseViewModel = ViewModelProviders.of(requireActivity()).get(CourseViewModel.class);
        dynamicLinksViewModel = ViewModelProviders.of(this).get(DynamicLinksViewModel.class);
        setCourses(courseViewModel.getAllCourse());
        courseViewModel.fetchAllCourses(this);
        courseSwipeRefresh.setOnRefreshListener(() -> courseViewModel.fetchAllCourses(this));
        return view;
    }

    public void switchToHomeCourse() {
        courseList.scrollToPosition(0);
    }

    @Override
    public void setCourses(List<CourseModel> courseModelList) {
        courseSwipeRefresh.setRefreshing(false);
        noNetworkLayout.setVisibility(View.GONE);
        noCourseLayout.setVisibility(courseModelList.isEmpty() ? View.VISIBLE : View.GONE);
        courseList.setAdapter(new ExampurStyleCourseAdapter(getActivity(), this, courseModelList, this));
    }

    @Override
    public void setLayoutForNoConnection() {
        courseSwipeRefresh.setRefreshing(false);
        noNetworkLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSelectedCourse(CourseModel course) {
        courseViewModel.setSelectedCourse(course);
    }

    @Override
    public void hideDialog() {
        courseSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void generateDynamicLink(String id, String title, String linkType) {
        dynamicLinksViewModel.generateDynamicLink(id, title, linkType);
    }

    @Override
    public void shareWithoutLink(String title) {
        AppUtil.share(getActivity(), getString(R.string.course_get) + " \"" + title + "\" " + getString(R.string.course_get_from));
    }
}
