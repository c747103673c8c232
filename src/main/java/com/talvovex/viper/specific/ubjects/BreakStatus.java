/*
 * Package-private enum with three constants, NORMAL, BREAK and DONE, declared in that order.
 */
package com.talvovex.viper.specific.ubjects;

enum BreakStatus {
	NORMAL, BREAK, DONE
}
