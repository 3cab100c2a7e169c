/*
 * Inflates fragment_plain and writes a title into it, taken from the class name unless a subclass
 * overrides getTitle.
 */
package com.tornevo.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tornevo.core.R;

// Shared base of the tab fragments that only show their title.
public class PlainFragment extends Fragment {

    protected String getTitle() {
        // Drops "Fragment" and puts a space between a lower-case letter and the next capital:
        // MonthlyFragment gives "Monthly", CurrentAffairsPDFFragment gives "Current Affairs PDF"
        // because capitals in a row stay joined.
        return getClass().getSimpleName().replace("Fragment", "").replaceAll("([a-z])([A-Z])", "$1 $2");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_plain, container, false);
        ((TextView) root.findViewById(R.id.fragment_plain_title)).setText(getTitle());
        return root;
    }
}
