/*
 * Declares one no-argument callback, updateUI, which implementers run when called.
 */
package com.cylatro.presentation.listeners;

public interface IUpdateUIInterface {
    void updateUI();
}
