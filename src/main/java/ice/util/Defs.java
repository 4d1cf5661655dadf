/*
 * Returns the named system property, or null when it is unset.
 */
package ice.util;

public class Defs {

	public static String sysProperty(String name) {
		return System.getProperty(name);
	}
}
