/*
 * Shows grid tiles, each a title with its icon drawn above it, and forwards tile taps to a
 * listener that is set after construction. A tap reports the view, the item, the current adapter
 * position and the item's tile type, so the receiver can branch on the type rather than on the
 * position.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.model.GridModel;

import java.util.ArrayList;

public class HomeGridAdapter extends RecyclerView.Adapter<HomeGridAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<GridModel> items;
    /**
     * Optional. While it is null, tile taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, GridModel item, int position, int type);
    }

    public HomeGridAdapter(Context context, ArrayList<GridModel> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GridModel item = items.get(position);
        holder.title.setText(item.getTitle());
        // The icon is placed as the top drawable; 0 on the other sides means no drawable there.
        holder.title.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconRes(), 0, 0);
        holder.title.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at tap time so it reflects moves. It can be
                // RecyclerView.NO_POSITION if the item is being removed.
                onItemClickListener.onItemClick(v, item, holder.getAdapterPosition(), item.getTileType());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.grid_title);
        }
    }
}
