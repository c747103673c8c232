package com.talvovex.viper.archery;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.common.OverlayRenderer;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Helper.TextAlign;

/**
 * Draws the number and stars on a level button, but only while it is at full scale (fully faded in)
 * and the level is available.
 */
class LevelButtonDrawer extends OverlayRenderer {

  final ChapterSelectScreen owner;

  LevelButtonDrawer(ChapterSelectScreen owner) {
    this.owner = owner;
  }

  // Overlay drawn on top of every level button
  @Override
  public void draw(SpriteBatch batch, float x, float y, float scaleX, float scaleY, float rotation,
      Color color, Object data) {
    // Overlay data is one-based, so button 1 in chapter 2 gives level index 48.
    int actualLevelIndex = owner.chapter * 24 + (Integer) data - 1;
    if ((scaleX >= 1) && (AllAboutYouManager.getLevelAvailable(actualLevelIndex))) {
      // Level number
      Helper.drawTextR(batch, GameAssets.font30White, String.valueOf(data), TextAlign.CENTER,
          color, x + 45, y + 80, 1f, 1f);
      // Stars earned on this level
      Helper.drawR(batch, GameAssets.levelStars.get(AllAboutYouManager.getLevelStars(actualLevelIndex)),
          x + 48, y + 10);
    }

  }

}
