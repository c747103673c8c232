/*
 * Runnable that gives an arrow the owner's ray handler and the maker's special, hands the same
 * special and the maker's arrow count to the owner's bow, and then makes the maker vanish.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.specific.ubjects.Arrow;
import com.talvovex.viper.specific.ubjects.ArrowSpecialMaker;

class ArrowSpecialSetupTask implements Runnable {
    final ArrowContactListener3 outer;

    private final Arrow arrow;
    private final ArrowSpecialMaker maker;

    ArrowSpecialSetupTask(ArrowContactListener3 outer, Arrow arrow,
            ArrowSpecialMaker maker) {
        super();
        this.outer = outer;
        this.arrow = arrow;
        this.maker = maker;
    }

    @Override
    public void run() {
        this.arrow.setLightRayHandler(this.outer.owner.rayHandler);
        this.arrow.setArrowSpecial(maker.getArrowSpecial());
        this.outer.owner.bow.setArrowSpecial(maker.getArrowSpecial(),
                this.maker.getNumArrows());
        // Vanish runs last, after the arrow and the bow have both read the special and the count
        // from the maker.
        this.maker.vanish();
    }
}
