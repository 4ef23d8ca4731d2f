/*
 * Interface for objects that report their network type as a string.
 */
package app.init;

public interface Titled {

	String getNetworkType();
}
