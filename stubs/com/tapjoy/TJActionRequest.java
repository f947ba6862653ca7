package com.tapjoy;

/*
 * Stand-in for the Tapjoy offer-wall SDK (com.tapjoy), which the Maven registry does not serve.
 * Written for this project from its calls; only those members. A purchase or reward request made
 * by shown content; the stand-in's content shows no offers, so none is ever made.
 */
public interface TJActionRequest {

    String getRequestId();
}
