// Stand-in for the clearable edit text of the same name (its library is not served): a
// design-library TextInputEditText with a clear control at its end, shown while it holds text;
// a tap on it empties the text.
package com.galtatix.clearableedittext;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ClearableTextInputEditText extends TextInputEditText {

    private ClearControl clearControl;

    public ClearableTextInputEditText(Context context) {
        super(context);
        clearControl = ClearControl.attach(this);
    }

    public ClearableTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearControl = ClearControl.attach(this);
    }

    public ClearableTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearControl = ClearControl.attach(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearControl != null && clearControl.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
