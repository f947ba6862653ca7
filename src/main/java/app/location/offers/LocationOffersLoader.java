/*
 * Single entry point that starts a request for location offers.
 */
package app.location.offers;

public interface LocationOffersLoader {

    void loadLocationOffers();
}
