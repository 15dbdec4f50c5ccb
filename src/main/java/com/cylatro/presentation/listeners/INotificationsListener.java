/*
 * Supplies a NotificationTab for a given position index when callers ask for one.
 */
package com.cylatro.presentation.listeners;

import com.cylatro.entity.NotificationTab;

public interface INotificationsListener {

    NotificationTab getTabData(int position);
}
