/*
 * Runs login and registration requests through SessionManager and relays each outcome to the
 * AuthPresenter's view, checking hasView() before every call. A connection error while the network
 * is reported available resends the same request by calling login or register again from inside
 * its own callback. Any other error, or a connection error while offline, goes to the view as
 * text.
 */
package app.rewards.auth;

import com.cyrenix.managers.SessionManager;

import app.core.AppConstants;
import app.util.NetworkUtils;

public class AuthLoaderImpl  implements  AuthLoader,  AppConstants {


    /**
     * Owner whose view field receives results; the callbacks read it directly rather than through
     * the presenter's AuthView methods.
     */
    public AuthPresenter presenter;


    public AuthLoaderImpl(AuthPresenter presenter) {

        this.presenter = presenter;
    }

    @Override
    public void login(final String email, final String password) {


      SessionManager.attemptLogin(email, password, new SessionManager.LoginCallback() {
            @Override
            public void onCodeError(String message, String forbidden) {

                if (presenter.hasView()) {
                    presenter.view.onLoginError2("403 Forbidden");
                }
            }

            @Override
            public void onError2(String message) {


                // Null becomes an empty string so the equals check below cannot throw; that empty
                // string then reaches the view as the error.
                if (message == null) {
                    message = "";
                }

                // If no response try again
               if(message.equals("ERROR_CONNECTION")) {

                   // check if device is connected to network
                   if (NetworkUtils.isNetworkAvailable()) {

                       // try again
                       login(email, password);
                   } else {
                       if (presenter.hasView()) {
                           presenter.view.onLoginError2(message);
                       }
                   }
               }else {
                   if (presenter.hasView()) {
                       presenter.view.onLoginError2(message);
                   }
               }
            }

            @Override
            public void onSuccess() {
                if (presenter.hasView()) {
                    presenter.view.onLoginSuccess();
                }
            }
        });

    }

    @Override
    public void register(final String email, final String password) {

       // Registration is sent through resetPassword with the same email and password pair; its
       // error handling mirrors login.
       SessionManager.resetPassword(email, password, new SessionManager.ResetPasswordCallback() {
            @Override
            public void onSuccess() {
                if (presenter.hasView()) presenter.view.onRegisterSuccess();
            }

            @Override
            public void onError(String error) {
                if (error == null) {
                    error = "";
                }

                // If no response try again
               if(error.equals("ERROR_CONNECTION")) {

                   // check if device is connected to network
                   if (NetworkUtils.isNetworkAvailable()) {

                       // try again
                       register(email, password);
                   } else {
                       if (presenter.hasView()) {
                           presenter.view.onRegisterError(error);
                       }
                   }
               }else {

                   if (presenter.hasView()) {
                       presenter.view.onRegisterError(error);
                   }
               }
            }
        });
    }
}
