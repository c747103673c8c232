/*
 * Two constants, OUT_OF_ARROW and OUT_OF_TIME, naming why a level attempt failed.
 */
package com.talvovex.viper.archery;

public enum FailReason {
  OUT_OF_ARROW, OUT_OF_TIME
}
