// Stand-in for autoimageslider SliderView: shows the adapter's pages one at a time with dots, cycling them on a Handler.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SliderView extends FrameLayout {
    public static final int AUTO_CYCLE_DIRECTION_RIGHT = 0;
    public static final int AUTO_CYCLE_DIRECTION_LEFT = 1;
    public static final int AUTO_CYCLE_DIRECTION_BACK_AND_FORTH = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SliderViewAdapter<SliderViewAdapter.ViewHolder> adapter;
    private int position, step = 1, direction = AUTO_CYCLE_DIRECTION_RIGHT, scrollTimeInSec = 2;
    private int selectedColor = Color.WHITE, unselectedColor = Color.GRAY;
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            advance();
            handler.postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @SuppressWarnings("unchecked")
    public void setSliderAdapter(SliderViewAdapter adapter) {
        this.adapter = adapter;
        adapter.observer = this::show;
        position = 0;
        show();
    }

    // Pages switch without animation.
    public void setIndicatorAnimation(IndicatorAnimations animation) {
    }

    /**
     * Also ignored, while the library applies this transform between pages.
     */
    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    public void setAutoCycleDirection(int direction) {
        this.direction = direction;
    }

    public void setIndicatorSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setIndicatorUnselectedColor(int color) {
        unselectedColor = color;
        invalidate();
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
    }

    public void startAutoCycle() {
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, scrollTimeInSec * 1000L);
    }

    public void stopAutoCycle() {
        handler.removeCallbacks(cycle);
    }

    /**
     * Builds a fresh holder on every page change and handles no swipes, unlike the library's
     * pager, which recycles views and follows touch.
     */
    private void show() {
        removeAllViews();
        int n = adapter.getCount();
        if (n == 0) return;
        position = Math.max(0, Math.min(position, n - 1));
        SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(holder, position);
        addView(holder.itemView);
        invalidate();
    }

    private void advance() {
        int n = adapter == null ? 0 : adapter.getCount();
        if (n < 2) return;
        if (direction == AUTO_CYCLE_DIRECTION_BACK_AND_FORTH) {
            if (position + step < 0 || position + step >= n) step = -step;
            position += step;
        } else {
            position = (position + (direction == AUTO_CYCLE_DIRECTION_LEFT ? n - 1 : 1)) % n;
        }
        show();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int n = adapter == null ? 0 : adapter.getCount();
        // Dot size and spacing come only from the screen density, not from the library's indicator
        // options.
        float r = 4 * getResources().getDisplayMetrics().density, x = getWidth() / 2f - (n - 1) * 2 * r;
        for (int i = 0; i < n; i++) {
            paint.setColor(i == position ? selectedColor : unselectedColor);
            canvas.drawCircle(x + i * 4 * r, getHeight() - 3 * r, r, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoCycle();
        super.onDetachedFromWindow();
    }
}
