/*
 * Generic callback that receives one item of type T through onSend, returning nothing.
 */
package com.cylatro.presentation.listeners;

public interface ItemSendListener<T> {
    void onSend(T item);
}
