/*
 * Lists live classes as plain text rows. Tapping one starts YoutubePlayerActivity with the class
 * title and url; that activity loads the url and derives its video id from it.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.activity.YoutubePlayerActivity;
import com.tornevo.core.model.NavigationLiveClassDataModel;

import java.util.List;

public class NavigationLiveClassAdapter extends RecyclerView.Adapter<NavigationLiveClassAdapter.ViewHolder> {

    private final List<NavigationLiveClassDataModel> liveClasses;
    private final Context context;

    public NavigationLiveClassAdapter(List<NavigationLiveClassDataModel> liveClasses, Context context, boolean isHome) {
        this.liveClasses = liveClasses;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item_text layout's root must be a TextView, or this cast throws.
        return new ViewHolder((TextView) LayoutInflater.from(context).inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NavigationLiveClassDataModel liveClass = liveClasses.get(position);
        holder.text.setText(liveClass.getTitle());
        holder.text.setOnClickListener(v -> {
            Intent intent = new Intent(context, YoutubePlayerActivity.class);
            intent.putExtra("title", liveClass.getTitle());
            intent.putExtra("url", liveClass.getUrl());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return liveClasses.size();
    }

    /**
     * Holds the row's single TextView, which is both the displayed text and the tap target.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
