package com.talvovex.freethebirds;

/**
 * Runs on the UI thread to show the bottom banner.
 */
class BannerBottomTask implements Runnable {
    final AndroidPlatform owner;

    /**
     * Holds the platform this task was created for.
     */
    BannerBottomTask(AndroidPlatform outer) {
        this.owner = outer;
    }

    public void run() {
        AdManager.showBannerBottom();
    }
}
