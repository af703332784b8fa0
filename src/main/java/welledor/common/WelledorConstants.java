/*
 * Holds the program's version string, which the test expects the -version command to print.
 */
package welledor.common;

public final class WelledorConstants {

    public static final String WELLEDOR_VERSION = "0.1.0";
}
