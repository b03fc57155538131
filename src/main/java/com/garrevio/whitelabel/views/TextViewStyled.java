/*
 * A plain TextView subclass with only the constructor that layout inflation calls.
 */
package com.garrevio.whitelabel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewStyled extends TextView {

    public TextViewStyled(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
