package com.jh.common.app.application;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the maker's library: service addresses from the settings file
 * assets/address.properties. A system property "address.KEY" is read first, so the start and the
 * tests can point a key at the service replacement on a free port.
 */
public class AddressConfig {
	private static final AddressConfig INSTANCE = new AddressConfig();
	private Properties settings;

	public static AddressConfig getInstance() {
		return INSTANCE;
	}

	public String getAddress(String key) {
		String value = System.getProperty("address." + key);
		return value != null ? value : load().getProperty(key, "");
	}

	public String getAPPAddress() {
		return getAddress("APPAddress");
	}

	public String getCBCAddress() {
		return getAddress("CBCAddress");
	}

	private synchronized Properties load() {
		if (settings == null) {
			settings = new Properties();
			try (InputStream in = AppSystem.getInstance().getContext().getAssets().open("address.properties")) {
				settings.load(in);
			} catch (IOException e) {
				throw new IllegalStateException("assets/address.properties unreadable", e);
			}
		}
		return settings;
	}
}
