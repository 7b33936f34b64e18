/*
 * An EditText with only the two-argument constructor, the one that layout inflation calls.
 */
package org.zalnero.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class TWEditText extends EditText {

    public TWEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
