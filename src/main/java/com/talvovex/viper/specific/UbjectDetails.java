/*
 * Holds two behaviour flags for an object type; clone gives an independent copy.
 */
package com.talvovex.viper.specific;

public class UbjectDetails {
	public boolean canStickIn;
	public boolean canReflect;

	public UbjectDetails() {
	}

	public UbjectDetails(boolean canStickIn, boolean canReflect) {
		this.canStickIn = canStickIn;
		this.canReflect = canReflect;
	}

	@Override
	public UbjectDetails clone() {
		return new UbjectDetails(canStickIn, canReflect);
	}
	
	
}
