/*
 * Stand-in for the app store on the desktop start: no billing service runs there, so every
 * purchase answers unpaid. Only a test's own call may set paid.
 */
package com.talvovex.freethebirds;

import com.talvovex.viper.common.PlatformSpecific;

public class DesktopPlatform extends PlatformSpecific {

	public boolean paid = false;

	public DesktopPlatform() {
		super(PlatformType.Android_Desktop);
	}

	@Override
	protected boolean iapIsAvailable() {
		return paid;
	}
}
