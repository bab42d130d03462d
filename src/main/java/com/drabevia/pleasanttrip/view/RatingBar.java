package com.drabevia.pleasanttrip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabevia.pleasanttrip.R;

/**
 * A row of five stars. A touch picks the star under the finger (1 to 5) and tells the listener;
 * setClickable(false) makes it read-only. It starts at 5.
 */
public class RatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;
    private ImageView[] stars = new ImageView[STAR_COUNT];
    private float starNum = STAR_COUNT;
    private OnRatingChangeListener onRatingChangeListener;

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClickable(true);
        for (int i = 0; i < STAR_COUNT; i++) {
            stars[i] = new ImageView(context);
            stars[i].setPadding(0, 0, 8, 0);
            addView(stars[i], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        setStar(starNum);
    }

    /**
     * Shows the first starNum stars full and the rest empty.
     */
    public void setStar(float starNum) {
        this.starNum = starNum;
        for (int i = 0; i < STAR_COUNT; i++) {
            stars[i].setImageResource(i + 1 <= starNum ? R.mipmap.star_full : R.mipmap.star_empty);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // The last star whose left edge is at or left of the finger; left of the first is 1.
            int num = 1;
            for (int i = 0; i < STAR_COUNT; i++) {
                if (event.getX() >= stars[i].getLeft()) {
                    num = i + 1;
                }
            }
            setStar(num);
            if (onRatingChangeListener != null) {
                onRatingChangeListener.onRatingChange(num);
            }
        }
        return true;
    }
}
