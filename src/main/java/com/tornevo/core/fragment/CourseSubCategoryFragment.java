/*
 * Lists courses for one category and sub-category, using the course list already cached in the
 * activity-scoped CourseViewModel, and starts no fetch of its own. The category and sub-category
 * come from the fragment arguments and go to CourseAdapter2 together with the cached list. Sharing
 * uses a permission-deferred flow: arguments are parked in fields while storage permission is
 * requested, and the action resumes in onRequestPermissionsResult.
 */
package com.tornevo.core.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.activity.CategorizedCourseActivity;
import com.tornevo.core.activity.MainActivity;
import com.tornevo.core.adapter.CourseAdapter2;
import com.tornevo.core.listener.CourseListListener;
import com.tornevo.core.listener.DynamicLinkListener;
import com.tornevo.core.model.CourseCategoryItem;
import com.tornevo.core.model.CourseModel;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.viewmodel.CourseViewModel;
import com.tornevo.core.viewmodel.DynamicLinksViewModel;

import java.util.ArrayList;
import java.util.List;

public class CourseSubCategoryFragment extends Fragment implements CourseListListener, DynamicLinkListener {
    private List<String> categories = new ArrayList<>();
    private RecyclerView categoriesRV;
    private List<CourseCategoryItem> namesList = new ArrayList<>();
    private CourseViewModel courseViewModel;
    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    private Context context;
    private LinearLayout noNetworkLayout;
    /**
     * Category name from the arguments; observe sets it before the adapter is built.
     */
    private String cat = "";
    private DynamicLinksViewModel dynamicLinksViewModel;
    /**
     * Share arguments parked during a permission request; generateDynamicLink clears title and
     * shareWithoutLink sets it, which decides the path taken once permission is granted.
     */
    private String id, name, linkType, title;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public CourseSubCategoryFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.course_sub_category_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dynamicLinksViewModel = ViewModelProviders.of(this).get(DynamicLinksViewModel.class);
        categoriesRV = view.findViewById(R.id.recycler);
        // Scoped to the activity, so this fragment reads the course list that the host or sibling
        // fragments loaded into the same view model instance.
        courseViewModel = ViewModelProviders.of(requireActivity()).get(CourseViewModel.class);
        noNetworkLayout = view.findViewById(R.id.no_network_layout);
        observe();
    }

    private void observe() {
        // getArguments() must be non-null here, and whenever courses are cached, sub_category must
        // be present, since equalsIgnoreCase is called on it.
        String sub = getArguments().getString("sub_category");
        cat = getArguments().getString("category");
        List<CourseModel> courseModelList = courseViewModel.getAllCourse();
        // With no cached courses nothing is shown and nothing is fetched; the layout stays as it
        // was inflated.
        if(courseModelList != null && !courseModelList.isEmpty()){
            onSuccessGettingSubCategories(courseModelList, sub);
        }
    }

    private void onSuccessGettingSubCategories(List<CourseModel> courses, String sub_category) {
        categoriesRV.setVisibility(View.VISIBLE);
        noNetworkLayout.setVisibility(View.GONE);
        CourseAdapter2 adapter;
        // "All" means no sub-category filter
        sub_category = sub_category.equalsIgnoreCase("All") ? "" : sub_category;
        // The cast requires the host to be CategorizedCourseActivity, otherwise it throws
        // ClassCastException; this fragment is passed for two of the constructor's parameters.
        adapter = new CourseAdapter2((CategorizedCourseActivity) getActivity(), this, this, courses, false, cat, false, sub_category);
        categoriesRV.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        categoriesRV.setAdapter(adapter);
    }

    @Override
    public void setLayoutForNoConnection() {
        // Nothing in this fragment calls this; it swaps the list for the no-network layout when a
        // caller reports a lost connection.
        categoriesRV.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSelectedCourse(CourseModel course) {
        courseViewModel.setSelectedCourse(course);
    }

    @Override
    public void onDetach() {
        context = null;
        super.onDetach();
    }

    @Override
    public void setCourses(List<CourseModel> courseModelList) {

    }

    @Override
    public void generateDynamicLink(String id, String title, String linkType) {
        // Creates the link at once when storage permission is held; otherwise it parks the
        // arguments, clears title, and requests permission with code 9.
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
                    // A stored title or a missing link field sends the plain share text; otherwise
                    // the parked link is made. For example, after shareWithoutLink("Physics")
                    // title is "Physics", so text naming "Physics" is shared.
                    if (title != null || id == null || name == null || linkType == null) {
                        String shareText = getActivity().getResources().getString(R.string.course_get) + " " + "\"" + title + "\"" + " " + getActivity().getResources().getString(R.string.course_get_from) + "\n" + "  Download the Maple Classes app now: https://play.google.com/store/apps/details?id=com.tornevo.maple_classes";
                        AppUtil.share(getActivity(), shareText);
                    } else {
                        dynamicLinksViewModel.generateDynamicLink(id, name, linkType);
                    }
                } else {
                    Toast.makeText(getContext(), getActivity().getResources().getString(R.string.storage_premisison_req), Toast.LENGTH_SHORT).show();
                }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void shareWithoutLink(String title) {
        // Without permission, only title is stored, and since a non-null title takes priority, the
        // plain share resumes after the grant.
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
        // Only a MainActivity host has its wait dialog dismissed, so under
        // CategorizedCourseActivity, which the adapter cast requires, this call does nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).dismissPleaseWaitDialog();
        }
    }
}
