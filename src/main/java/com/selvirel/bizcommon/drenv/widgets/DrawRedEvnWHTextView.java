/*
 * A text view that measures itself square. It takes the height from a normal measure pass and uses
 * it as an exact width for a second pass.
 */
package com.selvirel.bizcommon.drenv.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

public class DrawRedEvnWHTextView extends AppCompatTextView {

    public DrawRedEvnWHTextView(Context context) {
        super(context);
    }

    public DrawRedEvnWHTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawRedEvnWHTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass is only used to learn the height. Its width result is thrown away by the
        // second pass, so each measure call measures twice.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // width is forced to the measured height
        int widthSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        // The original height spec is passed again. Example: text measured 40 px tall is
        // re-measured at exactly 40 px wide, whatever width the parent offered.
        super.onMeasure(widthSpec, heightMeasureSpec);
    }
}
