/*
 * Callback interface like Runnable but taking one untyped Object argument.
 */
package com.talvovex.viper.common;

public interface Runnable1 {
	public void run(Object param);
}
