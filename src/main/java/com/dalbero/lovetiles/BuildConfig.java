package com.dalbero.lovetiles;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
