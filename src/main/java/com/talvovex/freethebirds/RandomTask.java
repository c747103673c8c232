package com.talvovex.freethebirds;

import java.util.Random;

/**
 * Posted by showPartnerAdsPopup when ads are enabled; each run draws a number from 0 to 99 and
 * changes nothing else.
 */
class RandomTask implements Runnable {
    final AndroidPlatform owner;

    RandomTask(AndroidPlatform outer) {
        this.owner = outer;
    }

    public void run() {
        Random rnd = new Random();
        int i = rnd.nextInt(100);
    }
}
