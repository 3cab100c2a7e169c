/*
 * Shows a purchased course as swipeable tabs, each tab a child fragment that receives the course's
 * courseid, testid and isPurchased arguments. onCreateView reads those three strings from the
 * fragment arguments into fields, and PagerAdapter.getItem copies them into every page it builds,
 * so the fields must be set before the pager asks for pages. TabLayout and ViewPager are linked in
 * both directions, so swipes and tab taps stay in step. A request-form button is wired to open
 * RequestFormFragment for the course but starts hidden.
 */
package com.tornevo.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tornevo.core.R;
import com.tornevo.core.databinding.PurchasedcoursefragmentBinding;
import com.tornevo.core.utils.FragmentHelper;
import com.google.android.material.tabs.TabLayout;

public class PurchasedCourseWOTestSeriesFragment extends Fragment {

    private PurchasedcoursefragmentBinding binding;

    private String courseid, testid, isPurchased;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = PurchasedcoursefragmentBinding.inflate(getLayoutInflater());
        
        // Arguments must be present; a missing key leaves the field null, and that null is passed
        // on to every page.
        this.courseid = getArguments().getString("courseid");
        this.testid = getArguments().getString("testid");
        this.isPurchased = getArguments().getString("isPurchased");

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.requestFormFAB.setVisibility(View.GONE);

        binding.requestFormFAB.setOnClickListener(v -> openRequestForm());

        PagerAdapter mSectionsPagerAdapter = new PagerAdapter(getChildFragmentManager());
        binding.youtubeTabsViewPager.setAdapter(mSectionsPagerAdapter);

        // Keeps every page except the current one alive offscreen: a count of 2 gives 1, 3 gives
        // 2, and 0 or 1 fall back to 1.
        int limit = (mSectionsPagerAdapter.getCount() > 1 ? mSectionsPagerAdapter.getCount() - 1 : 1);
        binding.youtubeTabsViewPager.setOffscreenPageLimit(limit);

        // setupWithViewPager builds the tab strip from getPageTitle; fixed mode with fill gravity
        // splits the width evenly among the tabs.
        binding.youtubeTabs.setupWithViewPager(binding.youtubeTabsViewPager);
        binding.youtubeTabs.setTabMode(TabLayout.MODE_FIXED);
        binding.youtubeTabs.setTabGravity(TabLayout.GRAVITY_FILL);
        binding.youtubeTabsViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.youtubeTabs));
        binding.youtubeTabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(binding.youtubeTabsViewPager));
    }

    private void openRequestForm(){
        // Only courseid is forwarded to the form, which is handed to FragmentHelper with the
        // fragment_container id and RequestFormFragment.TAG.
        Fragment fragment = new RequestFormFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseid", courseid);
        fragment.setArguments(bundle);
        FragmentHelper.AddFragment(getContext(), R.id.fragment_container, fragment, RequestFormFragment.TAG);
    }

    private class PagerAdapter extends FragmentPagerAdapter{

        PagerAdapter(FragmentManager mFragmentManager) {
            // With this behavior only the page on screen is resumed, while the other kept pages
            // stay started.
            super(mFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles for positions 0 and 1 are literals and position 2 comes from resources; any
            // other position has no title.
            switch (position) {
                case 0:
                    return "Live";
                case 1:
                    return "Subjects";
                case 2:
                    return getContext().getResources().getString(R.string.doubts);
            }
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            // A plain Fragment with no arguments is returned for positions outside 0 to 2.
            Fragment frag = new Fragment();
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    frag = new LiveUpcomingCourseFragment();
                    bundle.putString("courseid", courseid);
                    bundle.putString("testid", testid);
                    bundle.putString("isPurchased", isPurchased);
                    frag.setArguments(bundle);
                    break;
                case 1:
                    frag = new StudyMyCourseFragment();
                    bundle.putString("courseid", courseid);
                    bundle.putString("testid", testid);
                    bundle.putString("isPurchased", isPurchased);
                    frag.setArguments(bundle);
                    break;
                case 2:
                    frag = new TelegramFragment();
                    bundle.putString("courseid", courseid);
                    bundle.putString("testid", testid);
                    bundle.putString("isPurchased", isPurchased);
                    frag.setArguments(bundle);
                    break;
            }
            return frag;
        }

        @Override
        public int getCount() {
            // This count sets both the number of tabs and the offscreen limit computed in
            // onViewCreated.
            return 2;
        }
    }
}
