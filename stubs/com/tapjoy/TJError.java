package com.tapjoy;

/*
 * Stand-in for the Tapjoy offer-wall SDK (com.tapjoy), which the Maven registry does not serve.
 * Written for this project from its calls; only those members. The error of a failed request.
 */
public class TJError {

    public final String message;

    public TJError(String message) {
        this.message = message;
    }
}
