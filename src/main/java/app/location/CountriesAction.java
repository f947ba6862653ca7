package app.location;

import com.cyrenix.network.models.CountriesRequest;

import io.realm.Realm;

public class CountriesAction implements Realm.Transaction {

    public final CountriesRequest countriesRequest;

    public CountriesAction(GetCountriesCallback cb, CountriesRequest countriesRequest){
        this.countriesRequest = countriesRequest;
    }

    /**
     * Runs as a Realm transaction and stores the request's countries through
     * insertOrUpdate.
     */
    @Override
    public void execute(Realm realm) {
        realm.insertOrUpdate(countriesRequest.getCountries());
    }
}
