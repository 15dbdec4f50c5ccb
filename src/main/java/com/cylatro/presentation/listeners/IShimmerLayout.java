/*
 * Declares two no-argument callbacks, draw and animationFinished, with no return values.
 */
package com.cylatro.presentation.listeners;

public interface IShimmerLayout {

    void draw();
    void animationFinished();
}
