package app.location;

import com.cyrenix.network.models.CountriesRequest;

import app.data.RealmSession;

public class CountriesAction implements RealmSession.Transaction {

    public final CountriesRequest countriesRequest;

    public CountriesAction(GetCountriesCallback cb, CountriesRequest countriesRequest){
        this.countriesRequest = countriesRequest;
    }

    /**
     * Runs as a RealmSession transaction and stores the request's countries through
     * insertOrUpdate.
     */
    @Override
    public void execute(RealmSession realm) {
        realm.insertOrUpdate(countriesRequest.getCountries());
    }
}
