/*
 * Builds a tabbed screen: onCreateView inflates the layout and fills a list of tab titles from
 * string resources, then onViewCreated attaches a ViewPager to a TabLayout through an adapter
 * whose page count and titles come from that list. getFragment picks each page's fragment by
 * matching its title against string resources. The list and the cached Resources must be set in
 * onCreateView before onViewCreated reads them.
 */
package com.tornevo.core.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tornevo.core.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class CurrentAffairsFragment extends Fragment {

    ViewPager viewPager;
    TabLayout tabLayout;
    public TextView title;
    public Resources resources;
    public ArrayList<String> fragments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_current_affairs, container, false);

        // Cached so that getFragment can compare tab titles against resource strings when the
        // adapter asks for pages.
        resources = getActivity().getResources();
        fragments = new ArrayList<>();
        title = rootView.findViewById(R.id.textCurrentAffairs);

        populateFragmentList();

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabLayout = view.findViewById(R.id.ca_tabs);
        viewPager = view.findViewById(R.id.ca_tabs_viewPager);

        // With exactly one title, the tab strip is hidden and a fixed heading is shown instead.
        // populateFragmentList adds three titles, so this branch runs only if that list changes.
        if (fragments.size() == 1) {
            title.setText("Current Affairs");
            title.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
        }

        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);

        // Keeps every other page alive off screen, for example a count of 3 gives a limit of 2. A
        // count of 1 or 0 gives 1.
        int limit = (adapter.getCount() > 1 ? adapter.getCount() - 1 : 1);
        viewPager.setOffscreenPageLimit(limit);

        tabLayout.setupWithViewPager(viewPager);
        // These two listeners keep the selected tab and the current page in step in both
        // directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

    }

    private void populateFragmentList() {

        fragments.add(getContext().getResources().getString(R.string.videos));
        fragments.add(getContext().getResources().getString(R.string.daily));
        fragments.add(getContext().getResources().getString(R.string.monthly));

    }

    private class PagerAdapter extends FragmentPagerAdapter {

        PagerAdapter(FragmentManager fragmentManager) {
            // Only the page on screen is resumed. Pages kept off screen stay at most started.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment instance. The fragment manager keeps created pages,
            // so this runs only for pages it does not already hold.
            return getFragment(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public @Nullable
        CharSequence getPageTitle(int position) {
            return fragments.get(position);
        }
    }

    // Maps a tab title to the fragment shown for it; unknown titles fall back to the daily list.
    public Fragment getFragment(int position) {

        // Pages are chosen by title text, not by position. If two resource strings were equal, the
        // first matching branch would win.
        String tabTitle = fragments.get(position);

        if (tabTitle.equals(resources.getString(R.string.videos))) {
            return new ExamSpecialVideoFragment();
        }

        if (tabTitle.equals(resources.getString(R.string.daily))) {
            return new DailyFragment();
        }

        if (tabTitle.equals(resources.getString(R.string.monthly))) {
            return new MonthlyFragment();
        }

        if (tabTitle.equals(resources.getString(R.string.quiz))) {
            return new QuizListFragment("current affairs", null, R.id.cf_fragment_container);
        }

        if (tabTitle.equals(resources.getString(R.string.pdf))) {
            return new CurrentAffairsPDFFragment();
        }
        if (tabTitle.equals(resources.getString(R.string.bytes))) {
            return new CurrentAffairsByteFragment();
        }

        return new DailyFragment();
    }

    private void moveToFragment(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.cf_fragment_container, fragment).commit();
    }

}
