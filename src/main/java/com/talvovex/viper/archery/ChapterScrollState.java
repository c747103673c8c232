/*
 * Three scroll phases of the chapter screen: resting, finger drag, animated glide.
 */
package com.talvovex.viper.archery;

enum ChapterScrollState {
  STAND, DRAG, MOVING
};
