package com.letv.alliance.android.client.data.base;

/**
 * A failed call: either a server result with a non-success status, or a message.
 */
public class ApiException extends Exception {
    Result result;

    public ApiException(String message) {
        super(message);
    }

    public ApiException(Result result) {
        super(result.getMessage());
        this.result = result;
    }

    /**
     * Null when the exception was made from a message.
     */
    public Result getResult() {
        return result;
    }
}
