/*
 * Single-method callback that reports the position of a clicked item.
 */
package com.cylatro.presentation.adapters.listener;

public interface OnItemClickListener {
    void clickItem(int position);
}
