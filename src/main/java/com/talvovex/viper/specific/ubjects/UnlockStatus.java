package com.talvovex.viper.specific.ubjects;

/**
 * Lifecycle of a lockable object, from normal through health, unlocked and die.
 */
enum UnlockStatus {
	NORMAL, HEALTH, UNLOCKED, DIE
}
