/*
 * Left-arrow handler that asks the owner screen to glide to the preceding chapter.
 */
package com.talvovex.viper.archery;

class PreviousChapterAction implements Runnable {

  final ChapterSelectScreen owner;

  PreviousChapterAction(ChapterSelectScreen owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.goToChapter(owner.chapter - 1);
  }

}
