package com.talvovex.viper.archery;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.common.OverlayRenderer;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Helper.TextAlign;

/**
 * Draws the "Purchase" label on a button, with its scale taken from 0.6 of the button scale passed
 * in.
 */
class PurchaseHintDrawer extends OverlayRenderer {

	@Override
	public void draw(SpriteBatch batch, float x, float y, float scaleX, float scaleY,
			float rotation, Color color, Object data) {
		Helper.drawTextR(batch, GameAssets.font30WhiteNoStroke, "Purchase", TextAlign.CENTER,
				Color.RED, x + 56, y + 100, 0.6f * scaleX, 0.6f * scaleY);
	}
}
