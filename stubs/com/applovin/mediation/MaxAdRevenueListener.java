/*
 * Stand-in for MAX's revenue listener: told when a shown ad has paid.
 */
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
