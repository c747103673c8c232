/*
 * Three brick states: normal, exploding, and done.
 */
package com.talvovex.viper.specific.ubjects;

enum BrickState
{
    NORMAL, EXPLODE, DONE
}
