package com.talvovex.freethebirds;

/**
 * Posted by showPartnerAdsTopRight when ads are enabled; it asks AdManager for a top banner.
 */
class ShowAdsTask implements Runnable {
    final AndroidPlatform owner;

    ShowAdsTask(AndroidPlatform outer) {
        this.owner = outer;
    }

    public void run() {
        AdManager.showBannerTop();
    }
}
