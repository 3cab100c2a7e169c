/*
 * Home screen callbacks: a non-null category list, slider setup, and hiding the loading dialog.
 */
package com.tornevo.core.listener;

import androidx.annotation.NonNull;
import java.util.List;
import com.tornevo.core.model.CourseCategoryItem;

public interface HomeListener {
    void setCategories(@NonNull List<CourseCategoryItem> categoryItemList);
    void setSlider();
    void hideDialog();
}
