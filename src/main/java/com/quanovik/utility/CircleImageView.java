/*
 * Only hands each of the three view constructors' arguments to the library view, so layouts and
 * code can name the round image view under this package.
 */
package com.quanovik.utility;

import android.content.Context;
import android.util.AttributeSet;

/** The project's name for the round image view of de.hdodenhof.circleimageview. */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
