/*
 * Wraps an ad network's interstitial video handler in the IInterstitialAd contract and reports its
 * events to the AdSDK singleton. loadAd builds a handler for the unit id in params, registers a
 * listener that forwards load, show, click and close events, starts loading, then reports adLoad.
 * show plays the ad, or reports failure when no handler exists. destroy only drops the handler.
 */
package com.ixtedor.sdk.huiliang;

import android.app.Activity;
import android.util.Log;

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.ixtedor.sdk.AdSDK;
import com.ixtedor.sdk.ad.IInterstitialAd;

import java.util.Map;

public class HuiLiangInterstitialVideoAd extends IInterstitialAd {
    /**
     * Replaced on every loadAd call; null before the first load and after destroy, which is the
     * state show checks.
     */
    private MTGInterstitialVideoHandler mInterstitialHandler;

    public HuiLiangInterstitialVideoAd(String pid, String spaceId) {
        super(pid, spaceId);
    }

    @Override
    public void loadAd(Activity activity, Map<String, String> params) {
        // The unit id comes from the "unitid" key, so a missing key passes null to the handler; a
        // null params map throws here.
        mInterstitialHandler = new MTGInterstitialVideoHandler(activity, params.get("unitid"));
        mInterstitialHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
            @Override
            public void onLoadSuccess(String adSourceId) {

            }

            @Override
            public void onVideoLoadSuccess(String adSourceId) {
                AdSDK.getInstance().adReady(HuiLiangInterstitialVideoAd.this);
            }

            @Override
            public void onVideoLoadFail(String nativeAdResponse) {
                AdSDK.getInstance().adFailed(HuiLiangInterstitialVideoAd.this, nativeAdResponse);
            }

            @Override
            public void onShowFail(String msg) {
                AdSDK.getInstance().adFailed(HuiLiangInterstitialVideoAd.this, msg);
            }

            @Override
            public void onAdShow() {
                AdSDK.getInstance().adShow(HuiLiangInterstitialVideoAd.this);
            }

            @Override
            public void onAdClose(boolean b) {
                // A close is reported to AdSDK as adReady, and the boolean argument is ignored.
                AdSDK.getInstance().adReady(HuiLiangInterstitialVideoAd.this);
            }

            @Override
            public void onVideoAdClicked(String adSourceId) {
                AdSDK.getInstance().adClicked(HuiLiangInterstitialVideoAd.this);
            }

            @Override
            public void onVideoComplete(String adSourceId) {
                Log.w("AD Sdk", "interstitial onVideoComplete");
            }

            @Override
            public void onEndcardShow(String adSourceId) {
                Log.w("AD Sdk", "interstitial onEndcardShow");
            }
        });

        // load ad
        mInterstitialHandler.load();

        // Reported right after load() starts the request; readiness arrives later through
        // onVideoLoadSuccess.
        AdSDK.getInstance().adLoad(this);
    }

    @Override
    public void show() {
        // Calling show before loadAd, or after destroy, reports a failure through AdSDK instead of
        // throwing.
        if (mInterstitialHandler == null) {
            AdSDK.getInstance().adFailed(HuiLiangInterstitialVideoAd.this, "not preload/init");
        }

       else  mInterstitialHandler.show();
    }

    @Override
    public void destroy() {
        if (mInterstitialHandler != null) {
            mInterstitialHandler = null;
        }
    }
}
