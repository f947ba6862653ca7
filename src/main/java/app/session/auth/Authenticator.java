/*
 * Single operation that starts authentication for a given country code.
 */
package app.session.auth;

public interface Authenticator {

    void authenticate(String countryCode);
}
