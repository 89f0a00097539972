package app.error;

/**
 * What went wrong with a request: its response code and the error message.
 */
public class ErrorDetails {

    private final int responseCode;
    private final String error;

    public ErrorDetails(int responseCode, String error) {
        this.responseCode = responseCode;
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
