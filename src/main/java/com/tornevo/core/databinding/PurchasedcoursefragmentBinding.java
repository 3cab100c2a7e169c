// Generated-style view binding for res/layout/purchasedcoursefragment.xml
package com.tornevo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.tornevo.core.R;

/**
 * Holds the root RelativeLayout and three child views of purchasedcoursefragment, looked up once
 * in bind so callers reach them as final fields.
 */
public final class PurchasedcoursefragmentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton requestFormFAB;

  @NonNull
  public final TabLayout youtubeTabs;

  @NonNull
  public final ViewPager youtubeTabsViewPager;

  private PurchasedcoursefragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton requestFormFAB, @NonNull TabLayout youtubeTabs,
      @NonNull ViewPager youtubeTabsViewPager) {
    this.rootView = rootView;
    this.requestFormFAB = requestFormFAB;
    this.youtubeTabs = youtubeTabs;
    this.youtubeTabsViewPager = youtubeTabsViewPager;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchasedcoursefragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without letting the inflater attach, then adds the root by hand when attachToParent
   * is true; parent must be non-null in that case or addView throws a NullPointerException.
   */
  @NonNull
  public static PurchasedcoursefragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.purchasedcoursefragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchasedcoursefragmentBinding bind(@NonNull View rootView) {
    // id always holds the view being searched, so after a break out of the labelled block the
    // error names the first missing view; if youtube_tabs is absent, id is R.id.youtube_tabs when
    // the message is built.
    int id;
    missingId: {
      id = R.id.requestFormFAB;
      FloatingActionButton requestFormFAB = rootView.findViewById(id);
      if (requestFormFAB == null) {
        break missingId;
      }

      id = R.id.youtube_tabs;
      TabLayout youtubeTabs = rootView.findViewById(id);
      if (youtubeTabs == null) {
        break missingId;
      }

      id = R.id.youtube_tabs_view_pager;
      ViewPager youtubeTabsViewPager = rootView.findViewById(id);
      if (youtubeTabsViewPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new PurchasedcoursefragmentBinding((RelativeLayout) rootView, requestFormFAB,
          youtubeTabs, youtubeTabsViewPager);
    }
    // Reached only through a break; turns the numeric id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
