/*
 * Image view that keeps a width-to-height ratio while measuring. The ratio comes from a styled
 * attribute looked up by name, or from setRatio, and onMeasure turns the exact side into an exact
 * spec for the other side before ImageView measures.
 */
package com.ch.sys.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ch.sys.sdk.utils.ResourceUtils;

/***
 * 按宽高比测量   ratio=宽高比
 */
public class RatioImageView extends ImageView {
    /**
     * Width divided by height; 0 means no ratio is enforced and the measure specs pass through
     * unchanged.
     */
    private float ratio = 0.f;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Styleable ids are resolved by name at runtime; if the array is not found, no attribute
        // is read and ratio stays 0.
        int[] ids = ResourceUtils.getStyleableArrayId(context, "RatioRelativeLayout");
        if (ids != null) {
            TypedArray a =  context.obtainStyledAttributes(attrs, ids);
            if(a.hasValue(ResourceUtils.getStyleableId(context, "RatioRelativeLayout_ratio"))) {
                ratio = a.getFloat( ResourceUtils.getStyleableId(context, "RatioRelativeLayout_ratio"), 0.f);
            }
            a.recycle();
        }
    }

    /**
     * Only stores the value, which is used at the next measure pass; this method does not request
     * one.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode_w = MeasureSpec.getMode(widthMeasureSpec);
        int mode_h = MeasureSpec.getMode(heightMeasureSpec);
        int preWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int preHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        // Example: an exact width of 300 with padding 10 on each side gives preWidth 280; ratio 2
        // gives 140.5, truncated to 140, so the height spec is exactly 160.
        if (mode_w == MeasureSpec.EXACTLY && mode_h != MeasureSpec.EXACTLY && ratio != 0.f) {
            int height = (int) (preWidth / ratio + 0.5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getPaddingTop() + height + getPaddingBottom(), MeasureSpec.EXACTLY);
        } else if (mode_w != MeasureSpec.EXACTLY && mode_h == MeasureSpec.EXACTLY && ratio != 0.f) {
            int width = (int) (preHeight * ratio + 0.5f);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(getPaddingLeft() + width + getPaddingRight(), MeasureSpec.EXACTLY);
        } else if (mode_w == MeasureSpec.EXACTLY && mode_h == MeasureSpec.EXACTLY && ratio != 0.f) {
            // When both sides are exact, the width wins and the given height is replaced by one
            // derived from it.
            int height = (int) (preWidth / ratio + 0.5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getPaddingTop() + height + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
