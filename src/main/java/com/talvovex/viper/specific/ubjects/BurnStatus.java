/*
 * Package-private enum with three constants, NORMAL, BURN and DONE, declared in that order.
 */
package com.talvovex.viper.specific.ubjects;

enum BurnStatus {
	NORMAL, BURN, DONE
}
