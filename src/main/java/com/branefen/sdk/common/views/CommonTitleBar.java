/*
 * A horizontal LinearLayout built in code, usable from XML through the two-argument constructor: a
 * left text mark that callers make clickable for back or close, and a title taking the rest of the
 * width.
 */
package com.branefen.sdk.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A screen's title with a back (or close) control on its left.
 */
public class CommonTitleBar extends LinearLayout {
    private final TextView tvLeft;
    private final TextView tvTitle;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        tvLeft = new TextView(context);
        tvLeft.setText("\u2039");
        tvLeft.setTextSize(24);
        // setPadding takes pixels, so this gap looks narrower on denser screens.
        tvLeft.setPadding(24, 0, 24, 0);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(18);
        tvTitle.setGravity(Gravity.CENTER);
        addView(tvLeft);
        // Width 0 with weight 1 makes the title fill whatever the left mark leaves, so its centred
        // text is centred within that space, not across the whole bar.
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /** Shows a close mark instead of the back mark. */
    public void setLeftIconClose() {
        tvLeft.setText("\u00d7");
    }

    public void setLeftOnClickListener(View.OnClickListener listener) {
        tvLeft.setOnClickListener(listener);
    }
}
