/*
 * Three teleport states: normal, teleported, and done.
 */
package com.talvovex.viper.specific.ubjects;

enum TeleportState
{
    NORMAL, TELEPORTED, DONE
}
