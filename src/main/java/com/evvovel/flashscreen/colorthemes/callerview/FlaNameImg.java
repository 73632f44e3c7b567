/*
 * An ImageView that keeps the width its parent measures and sets the height to sixteen ninths of
 * it, giving a portrait frame whatever height the parent offers.
 */
package com.evvovel.flashscreen.colorthemes.callerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class FlaNameImg extends ImageView {
    public FlaNameImg(Context context) {
        super(context);
    }

    public FlaNameImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlaNameImg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();

        // Multiplying before dividing keeps precision, and the division truncates: a width of 900
        // gives 1600, while a width of 100 gives 177.
        int height = width * 16 / 9;
        setMeasuredDimension(width, height);
    }
}
