/*
 * Checked exception carrying a plain message for site-level failures, such as a missing config,
 * layout or an existing file.
 */
package welledor.common;

public class WelledorException extends Exception {

    public WelledorException(String message) {
        super(message);
    }
}
