// Part of the stand-in for the clearable edit texts (their library is not served): the clear
// control of a text field, an end-side icon shown while the field holds text; a tap on it
// empties the text.
package com.galtatix.clearableedittext;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.EditText;

final class ClearControl implements TextWatcher {

    private final EditText editText;
    private final Drawable icon;

    private ClearControl(EditText editText) {
        this.editText = editText;
        this.icon = ContextCompat.getDrawable(editText.getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        if (icon != null) {
            int size = (int) (editText.getTextSize() * 1.2f);
            icon.setBounds(0, 0, size, size);
        }
    }

    static ClearControl attach(EditText editText) {
        ClearControl control = new ClearControl(editText);
        editText.addTextChangedListener(control);
        control.update();
        return control;
    }

    /**
     * Handles a touch of the field; true when it was a tap on the clear control.
     */
    boolean onTouchEvent(MotionEvent event) {
        if (!isShown()) {
            return false;
        }
        int right = editText.getWidth() - editText.getPaddingRight();
        int left = right - icon.getBounds().width();
        boolean onIcon = event.getX() >= left && event.getX() <= right;
        if (onIcon && event.getAction() == MotionEvent.ACTION_UP) {
            editText.setText("");
        }
        return onIcon;
    }

    private boolean isShown() {
        return icon != null && editText.getCompoundDrawables()[2] == icon;
    }

    private void update() {
        if (icon == null) {
            return;
        }
        Drawable[] drawables = editText.getCompoundDrawables();
        boolean show = editText.getText() != null && editText.getText().length() > 0;
        editText.setCompoundDrawables(drawables[0], drawables[1], show ? icon : null, drawables[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        update();
    }
}
