/*
 * Stand-in for the reward a MAX rewarded ad grants; the app reads nothing from it.
 */
package com.applovin.mediation;

public class MaxReward {
}
