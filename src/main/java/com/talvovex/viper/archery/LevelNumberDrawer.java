/*
 * Overlay renderer that draws a fixed int as centered text in the 30-size white font with black
 * passed as its color. The position and size follow the origin and scale it is given.
 */
package com.talvovex.viper.archery;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.common.OverlayRenderer;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Helper.TextAlign;

class LevelNumberDrawer extends OverlayRenderer {

    final PlayScreen owner;

    private final int number;

    LevelNumberDrawer(PlayScreen owner, int number) {
        super();
        this.owner = owner;
        this.number = number;

    }

    @Override
    public void draw(SpriteBatch batch, float originX, float originY,
            float scaleX, float scaleY, float degreesRotate, Color color,
            Object data) {
        // At scale 1 the text sits at (originX + 40, originY + 71) at half size. Each unit of
        // extra scale moves it 10 in x and 20 in y, so a scale of 2 on both axes gives (originX +
        // 50, originY + 91) at full size.
        Helper.drawTextR(batch, GameAssets.font30WhiteNoStroke,
                String.valueOf(number),
                TextAlign.CENTER, Color.BLACK, 40 + originX + 10 * (scaleX - 1),
                71 + originY + 20 * (scaleY - 1), 0.5f * scaleX, 0.5f * scaleY);
    }
}
