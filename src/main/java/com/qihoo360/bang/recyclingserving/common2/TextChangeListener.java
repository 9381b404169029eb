/*
 * A TextWatcher with all three callbacks empty, so a subclass can override just the one it needs
 * and the other two stay no-ops.
 */
package com.qihoo360.bang.recyclingserving.common2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * <p>只需要关心部分回调的TextWatcher, 子类按需覆盖
 */
public abstract class TextChangeListener implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
