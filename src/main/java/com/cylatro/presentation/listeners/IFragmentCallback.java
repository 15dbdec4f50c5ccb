/*
 * Callbacks for connection state with paired device name, a return side string, and showing
 * connect screen.
 */
package com.cylatro.presentation.listeners;

public interface IFragmentCallback {
    void setupConnection(boolean connected, boolean hasDevicePaired, String deviceName);
    void handleReturn(String side);
    void showConnectActivity();
}
