/*
 * Default platform layer: it records the platform type and offers hooks for ads, sharing, store
 * pages, messages and purchases, most of which do nothing here and are meant for a subclass to
 * override. Only iapRequest has logic: it asks iapIsAvailable and runs one of two callbacks, so in
 * this base class a purchase request runs its success callback at once.
 */
package com.talvovex.viper.common;

import com.badlogic.gdx.files.FileHandle;

public class PlatformSpecific {

    /**
     * Each platform carries its sound file extension, e.g. iOS.getSoundFileExtension() returns
     * "caf".
     */
    public static enum PlatformType {
        Android_Desktop("ogg"), 
        iOS("caf");
        
        private String soundFileExtension;
        private PlatformType(String soundFileExtension) {
            this.soundFileExtension = soundFileExtension;
        }
        public String getSoundFileExtension() {
            return soundFileExtension;
        }
    }

    /**
     * Each pack wraps a store item ID identical to the matching IAP_ITEM_ID_* string in Global.
     */
    public static enum IAPPack {
        DOUBLE_ARROWS("com.talvovex.freethebirds.doubblearrows"),
        DOUBLE_LIVE_TIME("com.talvovex.freethebirds.doubletime"),
        ADD_SKIP_LEVEL("com.talvovex.freethebirds.skiplevel"),
        UNLOCK_CHAPTER("com.talvovex.freethebirds.unlockchapter"),
        ADD_HINTS("com.talvovex.freethebirds.hints");
        
        private String itemID;
        private IAPPack(String itemID) {
            this.itemID = itemID;
        }
        public String getItemID() {
            return itemID;
        }
    };
    
    public final PlatformType platformType;

    public PlatformSpecific(PlatformType platformType) {
        this.platformType = platformType;
    }

    /**
     * Empty hooks; calling them on this base class has no effect.
     */
    public void init() {
    }

    public void gotoMoreGames() {
    }
    
    public void gotoVoteGame() {
    }

    public void showAds(int position, float ratioX, float ratioY, float ratioWidth, float ratioHeight) {
    }
    
    public void showPartnerAdsTopRight() {
    }
    
    public void showPartnerAdsPopup() {
    }
    
    public void showPopupAds() {
    }
    
    public void hideAds() {
    }
    
    public void hideAdsAll() {
    }
    
    public void shareImage(FileHandle file) {
    }
    
    public void saveNumSamplesIndex(int index) {
    }

    /**
     * Returns true here; a subclass returning false sends every iapRequest to the failure path.
     */
    protected boolean iapIsAvailable() {
        return true;
    }
    
    /**
     * Calls at most one callback, synchronously on the calling thread; a null callback is skipped,
     * so passing null for both does nothing.
     */
    public void iapRequest(IAPPack iapPack, Runnable runOnSucess, Runnable runOnFail) {
        if (!iapIsAvailable()) {
            if (runOnFail != null) runOnFail.run();
        } else {
            if (runOnSucess != null) runOnSucess.run();
        }
    }
    
    public void showBackgroundMessage(String msg) {
        
    }
    
    public void facebookPublish(String content, Runnable runOnCompleted) {
        
    }
    
    public void onExit() {
    	
    }
}
