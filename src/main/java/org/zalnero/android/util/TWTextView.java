/*
 * A TextView with only the two-argument constructor, the one that layout inflation calls.
 */
package org.zalnero.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TWTextView extends TextView {

    public TWTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
