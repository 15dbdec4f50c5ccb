/*
 * Turns the two earlier TextWatcher callbacks into no-ops; afterTextChanged stays abstract, so
 * every subclass must implement it.
 */
package com.cylatro.util;

import android.text.TextWatcher;

/**
 * A TextWatcher whose subclasses only override afterTextChanged.
 */
public abstract class AfterTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
