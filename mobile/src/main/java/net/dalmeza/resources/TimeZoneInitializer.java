/*
 * Installs a resource-backed time zone provider for Joda-Time once per process and registers a
 * receiver for system time zone change broadcasts.
 */
package net.dalmeza.resources;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.IOException;

import net.danlew.android.joda.ResourceZoneInfoProvider;
import net.danlew.android.joda.TimeZoneChangedReceiver;

import org.joda.time.DateTimeZone;

public final class TimeZoneInitializer {

	private static boolean initialized = false;

	/**
	 * Throwing also blocks instantiation through reflection.
	 */
	private TimeZoneInitializer() {
		throw new AssertionError();
	}

	public static void init(final Context context) {
		if (!initialized) {
			
			// The flag is set before loading, so after a failed load later calls do nothing.
			initialized = true;
			try {
				DateTimeZone.setProvider(new ResourceZoneInfoProvider(context));
			} catch (IOException e) {
				throw new RuntimeException("Could not read ZoneInfoMap");
			}
			
			// Registering on the application context ties the receiver to the application rather
			// than to the caller's context.
			context.getApplicationContext().registerReceiver(new TimeZoneChangedReceiver(), new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
		}
	}
}
