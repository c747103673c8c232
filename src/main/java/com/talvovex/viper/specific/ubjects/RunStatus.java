/*
 * Package-private enum with three constants, NORMAL, RUN and DONE, declared in that order.
 */
package com.talvovex.viper.specific.ubjects;

enum RunStatus {
	NORMAL, RUN, DONE
}
