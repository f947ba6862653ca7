/*
 * Single action that begins the third-party access request.
 */
package app.presenter.thirdparty;

public interface ThirdPartyStep {
  void start();
}
