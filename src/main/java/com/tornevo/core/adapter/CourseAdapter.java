/*
 * Binds course models to rows that show a title and a formatted price, with a tap handler and
 * optional share actions. A tap first reports the course to the listener. It then either opens
 * MyCourseActivity with the course id and a purchased flag, or asks CourseActivity to show the
 * course detail. Share controls appear only when a link listener is given. Their taps ask it to
 * build a link or to share the title alone.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.activity.CourseActivity;
import com.tornevo.core.activity.MyCourseActivity;
import com.tornevo.core.listener.CourseListListener;
import com.tornevo.core.listener.DynamicLinkListener;
import com.tornevo.core.model.CourseModel;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {
    private final Context context;
    private final CourseListListener listener;
    /**
     * Held by reference. getItemCount reads its current size, so later changes need an adapter
     * notification.
     */
    private final List<CourseModel> courses;
    private final boolean isMyCourse;
    private final DynamicLinkListener linkListener;

    // isMyCourse: a tap opens the purchased course instead of its detail
    public CourseAdapter(Context context, CourseListListener listener, List<CourseModel> courses, boolean isMyCourse, boolean vertical, DynamicLinkListener linkListener) {
        this.context = context;
        this.listener = listener;
        this.courses = courses;
        this.isMyCourse = isMyCourse;
        this.linkListener = linkListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CourseModel course = courses.get(position);
        holder.title.setText(course.getTitle());
        // The price is inserted into the course_price string resource.
        holder.price.setText(context.getResources().getString(R.string.course_price, course.getPrice()));
        holder.itemView.setOnClickListener(v -> {
            // Reported before navigating, so the selection is set when the next screen opens.
            listener.setSelectedCourse(course);
            if (isMyCourse) {
                Intent intent = new Intent(context, MyCourseActivity.class);
                intent.putExtra("courseid", course.getId());
                // The purchased flag is passed as the string "1", not as a boolean.
                intent.putExtra("isPurchased", "1");
                context.startActivity(intent);
            } else {
                CourseActivity.showCourseDetail(context);
            }
        });
        // Hidden when there is no link listener. The share handlers below dereference
        // linkListener, so they can only be reached while this layout is shown.
        holder.shareLayout.setVisibility(linkListener == null ? View.GONE : View.VISIBLE);
        // Passes "courses" as the kind of item the link is for.
        holder.shareLink.setOnClickListener(v -> linkListener.generateDynamicLink(course.getId(), course.getTitle(), "courses"));
        holder.shareText.setOnClickListener(v -> linkListener.shareWithoutLink(course.getTitle()));
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * Caches the row's views so binding does not look them up again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, price;
        View shareLayout, shareLink, shareText;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.course_title);
            price = view.findViewById(R.id.course_price);
            shareLayout = view.findViewById(R.id.share_layout);
            shareLink = view.findViewById(R.id.share_link);
            shareText = view.findViewById(R.id.share_text);
        }
    }
}
