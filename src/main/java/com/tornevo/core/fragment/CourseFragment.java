/*
 * Hosts a tab bar over a ViewPager of course pages, starting with a single page titled for_all.
 * The adapter is held in a static field so code outside the fragment can append page titles after
 * the view is built; whatever the title, each page is a new AllCourseFragment.
 */
package com.tornevo.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tornevo.core.R;

import java.util.ArrayList;
import java.util.List;

// Course pager: one AllCourseFragment page per title (CourseViewModel.setCategories adds them)
public class CourseFragment extends Fragment {
    /**
     * Static and replaced on each onCreateView, so it points at the adapter of the most recently
     * created view.
     */
    public static CoursePagerAdapter mAdapter;

    public CourseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course, container, false);
        ViewPager pager = view.findViewById(R.id.course_pager);
        mAdapter = new CoursePagerAdapter(getChildFragmentManager());
        mAdapter.addPage(getString(R.string.for_all));
        pager.setAdapter(mAdapter);
        ((TabLayout) view.findViewById(R.id.course_tabs)).setupWithViewPager(pager);
        return view;
    }

    public static class CoursePagerAdapter extends FragmentPagerAdapter {
        private final List<String> titles = new ArrayList<>();

        CoursePagerAdapter(FragmentManager fragmentManager) {
            // Only the visible page reaches the resumed state; the others stop at started.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        /**
         * Appending a title does not notify the pager by itself; notifyDataSetChanged is needed
         * before the new tab shows.
         */
        public void addPage(String title) {
            titles.add(title);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // The position is ignored, so every page gets an identical fresh fragment; the pager
            // keeps it after first creation.
            return new AllCourseFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }
    }
}
