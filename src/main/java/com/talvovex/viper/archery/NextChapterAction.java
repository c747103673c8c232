/*
 * Right-arrow handler that asks the owner screen to glide to the following chapter.
 */
package com.talvovex.viper.archery;

class NextChapterAction implements Runnable {

  final ChapterSelectScreen owner;

  NextChapterAction(ChapterSelectScreen owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.goToChapter(owner.chapter + 1);
  }

}
