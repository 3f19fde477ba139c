package com.seltavio.dalnolor.iap.v11;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IabException has an associated error object that you can use
 * to query the actual error condition.
 */
public class IabException extends Exception {
    IabError error;

    /**
     * Delegates with a null cause, so getCause() returns null for exceptions built this way.
     */
    public IabException(IabError error) {
        this(error, null);
    }

    public IabError getError() {
        return error;
    }

    public IabException(int errorCode, String message) {
        this(new IabError(errorCode, message));
    }

    public IabException(IabError error, Exception cause) {
        // The error's message becomes the exception message, so error must not be null or
        // construction throws a NullPointerException.
        super(error.getMessage(), cause);
        this.error = error;
    }

    public IabException(int errorCode, String message, Exception cause) {
        this(new IabError(errorCode, message), cause);
    }
}
