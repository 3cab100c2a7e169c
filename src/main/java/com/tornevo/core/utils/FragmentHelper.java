/*
 * Adds a fragment to the activity's container and pushes the transaction on the back stack under
 * its tag, so Back removes it.
 */
package com.tornevo.core.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class FragmentHelper {
    public static void AddFragment(Context context, int containerId, Fragment fragment, String tag) {
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, tag).addToBackStack(tag).commit();
    }
}
