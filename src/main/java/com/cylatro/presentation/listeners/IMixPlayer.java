/*
 * Declares an empty interface with no methods, usable as a common marker type.
 */
package com.cylatro.presentation.listeners;

public interface IMixPlayer {

}
