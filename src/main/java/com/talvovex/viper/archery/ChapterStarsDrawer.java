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
  public void draw(SpriteBatch batch, float x, float y, float alpha, float width, float height,
      Color color, Object args) {
    String text =
        String.format("%d/%d", owner.totalStars, LevelManager.getAmountStarsToUnlockChapter(owner.chapter));
    // Text is skipped during fades so it never shows semi-transparent.
    if (alpha >= 1) {
      Helper.drawTextR(batch, GameAssets.font30White, text, TextAlign.CENTER,
          color, x + 136, y + 180, 1.2f, 1.2f);
    }
  }

}
