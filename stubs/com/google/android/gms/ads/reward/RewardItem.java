// Stand-in for the ads SDK's reward (no ad service is rebuilt here): nothing reads its members.
package com.google.android.gms.ads.reward;

/**
 * It has no getType or getAmount, unlike the SDK.
 */
public interface RewardItem {
}
