/*
 * Runnable that shows the top banner through AdManager when run.
 */
package com.talvovex.freethebirds;

class BannerTopTask implements Runnable {
    final AndroidPlatform owner;

    BannerTopTask(AndroidPlatform outer) {
        this.owner = outer;
    }

    public void run() {
        AdManager.showBannerTop();
    }
}
