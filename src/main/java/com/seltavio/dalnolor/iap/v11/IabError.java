package com.seltavio.dalnolor.iap.v11;

/** An in-app billing failure: the billing response code and what it means. */
public class IabError {
    private final int response;
    private final String message;

    public IabError(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
