/*
 * Feeds an auto image slider with slides that show a title and, when tapped, open a screen chosen
 * by the slide's typeflag. Course and test series slides pass the item id that
 * SliderCourseActivity and SliderTestSeriesActivity fetch by. Video and web slides pass the url to
 * YoutubePlayerActivity or WebViewActivity.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smarteist.autoimageslider.SliderViewAdapter;
import com.tornevo.core.R;
import com.tornevo.core.activity.SliderCourseActivity;
import com.tornevo.core.activity.SliderTestSeriesActivity;
import com.tornevo.core.activity.WebViewActivity;
import com.tornevo.core.activity.YoutubePlayerActivity;
import com.tornevo.core.model.SliderModel;

import java.util.List;

public class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {
    private final Context context;
    private final List<SliderModel> sliders;

    public SliderAdapterExample(Context context, List<SliderModel> sliders) {
        this.context = context;
        this.sliders = sliders;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        return new SliderAdapterVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slider, parent, false));
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        SliderModel slider = sliders.get(position);
        viewHolder.title.setText(slider.getTitle());
        viewHolder.itemView.setOnClickListener(v -> open(slider));
    }

    // Opens the slide's target by its typeflag, as SplashActivity does for notifications
    private void open(SliderModel slider) {
        Intent intent;
        // typeflag must be numeric, or parseInt throws NumberFormatException. Values 1 to 4 choose
        // the target screen.
        switch (Integer.parseInt(slider.getTypeflag())) {
            case 1:
                intent = new Intent(context, SliderCourseActivity.class);
                intent.putExtra("type", slider.getTypeflag());
                // The id is passed as a string; SliderTestSeriesActivity parses it to an int
                // itself.
                intent.putExtra("id", slider.getItemid());
                intent.putExtra("url", slider.getUrl());
                break;
            case 2:
                intent = new Intent(context, SliderTestSeriesActivity.class);
                intent.putExtra("type", slider.getTypeflag());
                intent.putExtra("id", slider.getItemid());
                break;
            case 3:
                intent = new Intent(context, YoutubePlayerActivity.class);
                intent.putExtra("title", slider.getTitle());
                intent.putExtra("url", slider.getUrl());
                break;
            case 4:
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", slider.getUrl());
                break;
            default:
                // Any other flag, such as 5, leaves the tap without effect.
                return;
        }
        context.startActivity(intent);
    }

    @Override
    public int getCount() {
        return sliders.size();
    }

    /**
     * Caches the slide's title view.
     */
    static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        TextView title;

        SliderAdapterVH(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.slider_title);
        }
    }
}
