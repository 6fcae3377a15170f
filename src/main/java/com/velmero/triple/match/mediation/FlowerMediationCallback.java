package com.velmero.triple.match.mediation;

/**
 * 介入播放回调处理
 */
public interface FlowerMediationCallback {

    /** 广告开始播放 */
    void onMediationPlay();

    /** 广告播放失败 */
    void onMediationFail();

    /** 广告播放结束 */
    void onMediationOver();
}
