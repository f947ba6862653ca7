package com.tumblr.loglr.Interfaces;

/*
 * Stand-in for Loglr (com.tumblr:loglr), the Tumblr sign-in library, which the Maven registry does
 * not serve. Written for this project from its calls; only those members. There is no Tumblr
 * sign-in here, so starting it reports a failure to the exception handler.
 */
public interface LoginListener {
}
