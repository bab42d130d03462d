package com.drabevia.pleasanttrip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that puts extra space between its letters.
 */
public class ChangeTextViewSpace extends TextView {

    public ChangeTextViewSpace(Context context) {
        super(context);
    }

    public ChangeTextViewSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param spacing extra space between letters in pixels, turned into ems of the current text
     *                size; it applies to the text set before and after.
     */
    public void setSpacing(float spacing) {
        setLetterSpacing(spacing / getTextSize());
    }
}
