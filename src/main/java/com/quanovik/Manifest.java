/*
 * Declares the app-specific permission name used for cloud-to-device messaging.
 */
package com.quanovik;

public final class Manifest
{
	public final static class permission
	{
		public static final String C2D_MESSAGE = "com.littleplanet.permission.C2D_MESSAGE";
	}

}
