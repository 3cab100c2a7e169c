/*
 * Callbacks that hand a view the list of app categories and tell it that the user's category
 * choice was updated.
 */
package com.tornevo.core.listener;

import java.util.List;
import com.tornevo.core.model.AppCategoryDataModel;

public interface PreferenceCategoryListener {
    void setUserAppCategories(List<AppCategoryDataModel> categories);
    void userCategoryUpdated();
}
