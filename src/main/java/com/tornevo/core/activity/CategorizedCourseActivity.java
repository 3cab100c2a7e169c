/*
 * Lists course categories from a JSON array cached in app preferences; a tap hides the list and
 * shows that category's CourseSubCategoryFragment in the layout container. onCreate asks
 * CourseViewModel for all courses and for the categorized list, passing this activity as the
 * listener. setupAdapter, the CategorizedCourseListener callback, reads the list from the cache
 * rather than from a parameter.
 */
package com.tornevo.core.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tornevo.core.R;
import com.tornevo.core.fragment.CourseSubCategoryFragment;
import com.tornevo.core.listener.CategorizedCourseListener;
import com.tornevo.core.model.CourseCategoryItem;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.viewmodel.CourseViewModel;

import java.util.ArrayList;
import java.util.List;

// Course categories; a tap shows that category's courses (CourseSubCategoryFragment)
public class CategorizedCourseActivity extends PaymentActivity implements CategorizedCourseListener {
    private CourseViewModel courseViewModel;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        ((TextView) findViewById(R.id.list_header)).setText(R.string.course_categories);
        list = findViewById(R.id.list);
        courseViewModel = ViewModelProviders.of(this).get(CourseViewModel.class);
        courseViewModel.fetchAllCourses(null);
        courseViewModel.fetchCategorizedCourseList(this);
    }

    @Override
    public void setupAdapter() {
        // If the key is missing, the default "[]" parses to an empty list, so the ListView stays
        // empty and no clicks are possible.
        List<CourseCategoryItem> categories = new Gson().fromJson(AppUtil.getAppPreferences(this).getString("ALL_CATEGORIZED_COURSE_LIST", "[]"),
                new TypeToken<List<CourseCategoryItem>>() {
                }.getType());
        List<String> names = new ArrayList<>();
        for (CourseCategoryItem item : categories) {
            names.add(item.getExamCategory());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // position indexes categories directly, because names was built from it in the same order
        // with one entry per category.
        list.setOnItemClickListener((parent, view, position, id) -> {
            Bundle args = new Bundle();
            args.putString("category", categories.get(position).getExamCategory());
            // The category id travels under the key sub_category and the exam category name under
            // category.
            args.putString("sub_category", categories.get(position).getId());
            CourseSubCategoryFragment fragment = new CourseSubCategoryFragment();
            fragment.setArguments(args);
            list.setVisibility(ListView.GONE);
            findViewById(R.id.layout).setVisibility(ListView.VISIBLE);
            // addToBackStack(null) lets Back pop this fragment transaction.
            getSupportFragmentManager().beginTransaction().replace(R.id.layout, fragment).addToBackStack(null).commit();
        });
    }
}
