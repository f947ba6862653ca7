/*
 * Lets the user pick a corrected country when the stored location is judged inaccurate.
 * newInstance supplies the shown name and a callback. The view is inflated once, with the field,
 * back, save and help listeners wired, and each view is null-checked before use. A picked country
 * arrives through setCountry as a Bundle, which clears the field error, shows the name, stores the
 * id and enables save. The SessionPresenter is created lazily and gets this view and a
 * SessionAuthenticator in onViewCreated. Its success arrives through onRewardClaimed and its
 * errors through showAuthError.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.base.BaseFragment;
import app.session.auth.SessionAuthenticator;
import app.session.auth.SessionPresenter;
import app.session.auth.SessionView;
import com.cyrenix.consumer.R;

import static app.util.Logger.LogLevel.E;
import static app.util.Logger.LogLevel.I;

public class LocationInaccurateFragment extends BaseFragment implements SessionView {

    /**
     * Callback to the host: onCountryUpdated is invoked from onRewardClaimed, and
     * onCountryCancelled is part of the contract.
     */
    public interface LocationCallback {

        void onCountryCancelled();

        void onCountryUpdated();
    }

    public Button saveButton;

    public TextInputLayout countryInputLayout;

    public TextInputEditText countryEdit;

    public LocationCallback listener;

    /**
     * Stays 0 until setCountry reads EXTRA_COUNTRY_ID. Bundle.getLong also gives 0 when that key
     * is absent.
     */
    public long countryId;

    public String countryName;

    public SessionPresenter presenter;

    /**
     * setCountry applies a result only while this is 0, its default value.
     */
    public int mode;

    /**
     * The name and callback are plain fields, so they have to be set before the fragment's view is
     * created in order to show up.
     */
    public static LocationInaccurateFragment newInstance(String countryName,
                                                         LocationCallback callback) {
        LocationInaccurateFragment fragment = new LocationInaccurateFragment();
        fragment.countryName = countryName;
        fragment.listener = callback;
        return fragment;
    }

    @Override
    public void onRewardClaimed() {
        logger.log(I, "onUpdateCountry()");
        // With no callback registered, a successful update is only logged.
        if (listener != null) {
            listener.onCountryUpdated();
        }
    }

    @Override
    public SessionPresenter getViewModel() {
        if (presenter == null) {
            presenter = new SessionPresenter(this);
        }
        return presenter;
    }
  
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the saved root, so the name and error set below reflect countryName
        // only as it was on the first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_location_inaccurate, container, false);
            logger.log(I, "initialize()");
            countryInputLayout = rootView.findViewById(R.id.countryInputLayout);
            countryEdit = rootView.findViewById(R.id.countryEdit);
            if (rootView.findViewById(R.id.imageViewBack) != null) {
                rootView.findViewById(R.id.imageViewBack).setOnClickListener(new BackClickListener4(this));
            }
            if (countryEdit != null) {
                countryEdit.setOnClickListener(new CountryEditClickListener2(this));
                countryEdit.setOnLongClickListener(new CountryEditLongClickListener2(this));
                // A name passed in is shown together with the inaccurate-location error. With
                // none, the error is cleared.
                if (countryName != null) {
                    countryEdit.setText(countryName);
                    countryInputLayout.setError(getString(R.string.location_inaccurate_error));
                } else {
                    countryInputLayout.setError(null);
                }
            }
            saveButton = rootView.findViewById(R.id.buttonSave);
            if (saveButton != null) {
                saveButton.setOnClickListener(new ResendClickListener(this));
            }
            Button helpButton = rootView.findViewById(R.id.buttonHelp);
            if (helpButton != null) {
                helpButton.setOnClickListener(new LocationHelpClickListener(this));
            }
        }
        return rootView;
    }

    public void setCountry(Bundle result) {
        logger.log(I, "setCountry() bundle: " + result.toString());
        // For any mode other than 0 the result is logged and then ignored.
        if (mode == 0) {
            if (countryInputLayout != null) {
                countryInputLayout.setError(null);
            }
            // Bundle.getString gives null when the key is absent, which leaves the field showing
            // empty text.
            countryName = result.getString("EXTRA_COUNTRY_NAME");
            if (countryEdit != null) {
                countryEdit.setText(countryName);
            }
            countryId = result.getLong("EXTRA_COUNTRY_ID");
            if (saveButton != null) {
                saveButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log(I, "onResume()");
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        SessionPresenter presenter = getViewModel();
        if (presenter.view == null) {
            presenter.view = this;
        }
        // Filled in only if missing, so repeated view creation keeps the same authenticator.
        if (presenter.authenticator == null) {
            presenter.authenticator = new SessionAuthenticator(presenter);
        }
    }

    @Override
    public void showAuthError(String errorCode) {
        logger.log(E, "onUpdateCountryError() errorCode: " + errorCode);
        // The error is logged and handed to the shared handleRequestError, and the listener is not
        // called.
        handleRequestError(errorCode);
    }
}
