/*
 * Declares one no-argument callback, updateFollowers, which implementers run when notified.
 */
package com.cylatro.presentation.listeners;

public interface IListUsersListener {
    void updateFollowers();
}
