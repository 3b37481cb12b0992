/*
 * Stand-in for CDT's org.eclipse.cdt.utils.spawner.EnvironmentReader (not in the re-released CDT
 * core jar): the environment of this program, which CDT's environment variables start from.
 */
package org.eclipse.cdt.utils.spawner;

import java.util.Properties;

public class EnvironmentReader {

	/** A copy of the environment variables. */
	public static Properties getEnvVars() {
		Properties properties = new Properties();
		properties.putAll(System.getenv());
		return properties;
	}

	/** The value of an environment variable, or null. */
	public static String getEnvVar(String key) {
		return System.getenv(key);
	}
}
