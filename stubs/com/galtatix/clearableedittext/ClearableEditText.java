// Stand-in for the clearable edit text of the same name (its library is not served): an EditText
// with a clear control at its end, shown while it holds text; a tap on it empties the text.
package com.galtatix.clearableedittext;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ClearableEditText extends AppCompatEditText {

    private ClearControl clearControl;

    public ClearableEditText(Context context) {
        super(context);
        clearControl = ClearControl.attach(this);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearControl = ClearControl.attach(this);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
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
