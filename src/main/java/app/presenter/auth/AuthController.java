package app.presenter.auth;

import app.core.AppConstants;
import app.location.WordPressManager;
import app.util.NetworkUtils;

public class AuthController implements AuthFlow, AppConstants {
  public AuthPresenter presenter;
  public AuthController(AuthPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void startLogin() {
    startLogin(false);
  }

  private void startLogin(final boolean retried) {

    // Login loads the terms of use and passes the HTML to onLoginSucceeded.
    WordPressManager.getTermsOfUse(new WordPressManager.TermsOfUseCallback() {
      @Override
      public void onTermsOfUseLoaded(String html) {
        if (presenter.hasView()) {
          presenter.onLoginSucceeded(html);
        }
      }

      @Override
      public void onTermsOfUseError(String error) {
        // Connection errors are retried once while the device is online
        if ("ERROR_CONNECTION".equals(error)) {
          if (NetworkUtils.isNetworkAvailable() && !retried) {
            // Reissues the whole request once while the network reports available.
            startLogin(true);
          } else {
            // Offline or repeated connection errors are reported the same way as every other error.
            if (presenter.hasView()) {
              presenter.onLoginFailed(error);
            }
          }
        } else {
          if (presenter.hasView()) {
            presenter.onLoginFailed(error);
          }
        }
      }
    });
  }

  @Override
  public void startRefresh() {
    startRefresh(false);
  }

  private void startRefresh(final boolean retried) {
    // Refresh loads the privacy policy and follows the login retry rules: connection errors retry
    // once while online, everything else fails.
    WordPressManager.getPrivacyPolicy(new WordPressManager.PrivacyPolicyCallback() {
      @Override
      public void onPrivacyPolicyLoaded(String html) {
        if (presenter.hasView()) {
          presenter.onRefreshed(html);
        }
      }

      @Override
      public void onPrivacyPolicyError(String error) {
        if ("ERROR_CONNECTION".equals(error)) {
          if (NetworkUtils.isNetworkAvailable() && !retried) {
            // Reissues the whole request once while the network reports available.
            startRefresh(true);
          } else {
            if (presenter.hasView()) {
              presenter.onRefreshFailed(error);
            }
          }
        } else {
          if (presenter.hasView()) {
            presenter.onRefreshFailed(error);
          }
        }
      }
    });
  }
}
