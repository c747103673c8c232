package com.talvovex.viper.archery;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.common.OverlayRenderer;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Helper.TextAlign;
import com.talvovex.viper.specific.LevelManager;

/**
 * Draws "collected/needed" stars on the lock overlay of a locked chapter.
 */
class ChapterStarsDrawer extends OverlayRenderer {

  final ChapterSelectScreen owner;

  ChapterStarsDrawer(ChapterSelectScreen owner) {
    this.owner = owner;
  }

  @Override
  public void draw(SpriteBatch batch, float x, float y, float scaleX, float scaleY, float rotation,
      Color color, Object data) {
    String text =
        String.format("%d/%d", owner.totalStars, LevelManager.getAmountStarsToUnlockChapter(owner.chapter));
    // Fades scale the button along with its alpha, so text is skipped until it is back at full
    // size and never shows semi-transparent.
    if (scaleX >= 1) {
      Helper.drawTextR(batch, GameAssets.font30White, text, TextAlign.CENTER,
          color, x + 136, y + 180, 1.2f, 1.2f);
    }
  }

}
