/*
 * Checked exception carrying an ErrorDetails with a response code and message; every constructor
 * ends in the last one.
 */
package app.error;

public class ResponseException extends Exception {

    ErrorDetails error;

    public ResponseException(int responseCode, String message) {
        this(new ErrorDetails(responseCode, message));
    }

    public ResponseException(int responseCode, String message, Exception exception) {
        this(new ErrorDetails(responseCode, message), exception);
    }

    public ResponseException(ErrorDetails error) {
        this(error, null);
    }

    public ResponseException(ErrorDetails error, Exception exception) {
        // The message comes from the details' error text, and the cause may be null.
        super(error.getError(), exception);
        this.error = error;
    }

    public ErrorDetails getError() {
        return error;
    }
}
