/*
 * On first creation, HomeFragment fills main_container. Each onCreate fires the DashboardViewModel
 * loads: user, slider, configuration, payment, YouTube and categories. Categories come back
 * through setUserAppCategories as one button each; a tap posts that category's id, and
 * userCategoryUpdated confirms with a toast. Every onStop saves the current time in milliseconds
 * as USER_END_SESSION.
 */
package com.tornevo.core.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.tornevo.core.R;
import com.tornevo.core.fragment.HomeFragment;
import com.tornevo.core.listener.PreferenceCategoryListener;
import com.tornevo.core.model.AppCategoryDataModel;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.viewmodel.DashboardViewModel;

import java.util.List;

// Home screen: hosts HomeFragment; a row of app categories to choose from.
public class MainActivity extends CustomAppCompatActivity implements PreferenceCategoryListener {

    private DashboardViewModel dashboardViewModel;
    private LinearLayout categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        categories = findViewById(R.id.main_categories);
        dashboardViewModel = ViewModelProviders.of(this).get(DashboardViewModel.class);
        // Skipped on recreation so the restored HomeFragment is kept, not replaced.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new HomeFragment()).commit();
        dashboardViewModel.setFirebaseUser(this);
        dashboardViewModel.fetchSliderData(this, false);
        dashboardViewModel.configuration();
        dashboardViewModel.callPaymentApi();
        dashboardViewModel.getYoutubeApis();
        dashboardViewModel.getAppCategories(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stored as a decimal string of epoch milliseconds, and written with apply so onStop does
        // not wait on disk.
        AppUtil.getAppPreferences(this).edit().putString("USER_END_SESSION", String.valueOf(System.currentTimeMillis())).apply();
    }

    @Override
    public void setUserAppCategories(List<AppCategoryDataModel> list) {
        // Cleared first so a second delivery replaces the buttons instead of adding more; a null
        // list leaves the row empty.
        categories.removeAllViews();
        if (list == null)
            return;
        for (AppCategoryDataModel category : list) {
            Button button = new Button(this);
            button.setText(category.getName());
            // Each button captures its own category, so a tap posts the id of the button pressed.
            button.setOnClickListener(v -> dashboardViewModel.postUserCategory(this, category.getId()));
            categories.addView(button);
        }
    }

    @Override
    public void userCategoryUpdated() {
        Toast.makeText(this, getResources().getString(R.string.category_updated), Toast.LENGTH_SHORT).show();
    }
}
