/*
 * Names four environment kinds, with NONE first, so NONE has ordinal 0.
 */
package com.talvovex.viper.specific;

public enum Environment {
    NONE, RAIN, CLOUDY, SHOOTING_STAR;
}
