/*
 * Overlay renderer that draws a red, centered "Purchase" label over a button, but only when the
 * flag fixed at construction is true.
 */
package com.talvovex.viper.archery;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.common.OverlayRenderer;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Helper.TextAlign;

class ConditionalPurchaseDrawer extends OverlayRenderer {

	private final boolean canPurchase;

	ConditionalPurchaseDrawer(boolean canPurchase) {
		this.canPurchase = canPurchase;
	}

	@Override
	public void draw(SpriteBatch batch, float x, float y, float scaleX, float scaleY,
			float rotation, Color color, Object data) {
		// The incoming scale is ignored, so the label always uses a fixed 0.6 scale at offset
		// (+48, +110) from the overlay origin.
		if (canPurchase) {
			Helper.drawTextR(batch, GameAssets.font30WhiteNoStroke, "Purchase", TextAlign.CENTER,
					Color.RED, x + 48, y + 110, 0.6f, 0.6f);
		}
	}
}
