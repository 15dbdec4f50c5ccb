/*
 * One callback receiving the selected ISendableSong, for implementers to present premium deals.
 */
package com.cylatro.presentation.listeners;

import com.cylatro.entity.ISendableSong;

public interface IPremiumDealsListener {
    void showPremiumDeals(ISendableSong songSelected);
}
