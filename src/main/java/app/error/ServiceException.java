/*
 * Checked exception with an optional message and no extra state.
 */
package app.error;

public class ServiceException extends Exception {
    private static final long serialVersionUID = 1L;

    public ServiceException() {
        super();
    }

    public ServiceException(String message) {
        super(message);
    }
}
