/*
 * Shows a vertically scrolling list of live classes supplied by NavigationLiveClassViewModel, with
 * pull-to-refresh and load-more paging. The fragment passes itself as the listener to
 * fetchNavigationLiveClasses, and the view model reports back through setLiveVideos,
 * setLayoutForNoConnection and loadingData. A refresh fetches from offset 0, while scrolling near
 * the end fetches from the size of the view model's current list. The isLoading flag is set before
 * a refresh or paged fetch and cleared in setLiveVideos, so scroll events cannot start a second
 * paged fetch while one is pending.
 */
package com.tornevo.core.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tornevo.core.R;
import com.tornevo.core.adapter.NavigationLiveClassAdapter;
import com.tornevo.core.listener.NavigationLiveClassListener;
import com.tornevo.core.model.NavigationLiveClassDataModel;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.viewmodel.NavigationLiveClassViewModel;

import java.util.List;
import java.util.Objects;

import timber.log.Timber;

public class NavigationLiveClassFragment extends Fragment implements NavigationLiveClassListener {
    /**
     * Self reference handed to the view model as the listener from inside the scroll listener,
     * where a bare this would name the anonymous class.
     */
    private NavigationLiveClassFragment liveClassesFragment;
    private LinearLayout layout, liveClassLayout, noNetworkLayout;
    /**
     * Running count of items received since the last refresh: reset to 0 on refresh and raised by
     * each list size passed to setLiveVideos.
     */
    private int startIndex = 0;
    private NavigationLiveClassAdapter liveClassAdapter;
    private RecyclerView liveClassRecycler;
    private NavigationLiveClassViewModel liveClassesViewModel;
    private RelativeLayout noLiveClassCourse;
    private  SwipeRefreshLayout liveClassSwipeRefresh;
    private TextView title;
    /**
     * True while a refresh or load-more fetch is pending; addData starts no new fetch until
     * setLiveVideos clears it.
     */
    private boolean isLoading = false;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_navigation_live_class, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        liveClassesFragment = this;
        layout = view.findViewById(R.id.layout);
        liveClassRecycler = view.findViewById(R.id.live_class_list);
        liveClassLayout = view.findViewById(R.id.live_class_layout);
        noNetworkLayout = view.findViewById(R.id.no_network_layout);
        title = view.findViewById(R.id.title);
        noLiveClassCourse = view.findViewById(R.id.no_live_class_layout);
        liveClassSwipeRefresh = view.findViewById(R.id.live_class_swipe_refresh);

        liveClassRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // The view model is scoped to this fragment, so its state lives as long as the fragment's
        // ViewModelStore.
        liveClassesViewModel = ViewModelProviders.of(this).get(NavigationLiveClassViewModel.class);

        if(AppUtil.isNullOrEmpty("Free Courses")) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText("Free Courses");
        }

        // First page at offset 0; isLoading stays false here, so a scroll before the reply can
        // still trigger addData.
        liveClassesViewModel.fetchNavigationLiveClasses(this, 0);

        // Refresh restarts paging: the count goes back to 0 and isLoading blocks load-more until
        // the reply arrives.
        liveClassSwipeRefresh.setOnRefreshListener(() -> {
            startIndex = 0;
            isLoading = true;
            liveClassesViewModel.fetchNavigationLiveClasses(liveClassesFragment, 0);
        });

        liveClassRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Checked on every scroll callback; addData itself drops calls while a fetch is
                // pending.
                if (isLastItem(recyclerView)){
                    addData();
                }
            }
        });
    }

    @Override
    public void setLiveVideos(List<NavigationLiveClassDataModel> data) {
        Timber.e("setLiveVideos : " + data.size());
        this.isLoading = false;
        // The reply can arrive after the fragment is detached, and returning here leaves the views
        // and adapter untouched; the log above still needs data to be non-null.
        if (getActivity() == null) return;
        noNetworkLayout.setVisibility(View.GONE);
        liveClassSwipeRefresh.setRefreshing(false);
        // The view model decides whether the list or the empty-state layout shows, not whether
        // data is empty.
        if( liveClassesViewModel.isLiveClassPresent()){
            liveClassLayout.setVisibility(View.VISIBLE);
            noLiveClassCourse.setVisibility(View.GONE);
            // Each call builds a fresh adapter over the given list and swaps it in, rather than
            // appending to the old one.
            this.liveClassAdapter = new NavigationLiveClassAdapter(data, getActivity(), false);
            startIndex +=data.size();
            liveClassRecycler.setAdapter(liveClassAdapter);
            liveClassAdapter.notifyDataSetChanged();
        }else {
            noLiveClassCourse.setVisibility(View.VISIBLE);
            liveClassLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLayoutForNoConnection() {
        liveClassSwipeRefresh.setRefreshing(false);
        liveClassLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadingData(boolean loading) {
        Timber.e("loadingData : " + loading);
        if (loading) {
            // Each true call creates and shows a new non-cancelable dialog; a false call dismisses
            // only the one most recently created.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getActivity().getResources().getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    private void addData(){
        if (!isLoading) {
            isLoading = true;
            // The next page's offset is the number of items the view model already holds; for
            // example, with 20 loaded the fetch starts at 20.
            liveClassesViewModel.fetchNavigationLiveClasses(liveClassesFragment, liveClassesViewModel.getLiveClassesList().size());
            liveClassAdapter.notifyDataSetChanged();
        }
    }

    /**
     * True only when the last fully visible row is exactly third from the end: with 10 items that
     * is position 7, so rows 8 and 9 coming into view do not match. NO_POSITION, when nothing is
     * fully visible, and an empty adapter both return false.
     */
    private boolean isLastItem(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).findLastCompletelyVisibleItemPosition();
            return lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 3;
        }
        return false;
    }
}
