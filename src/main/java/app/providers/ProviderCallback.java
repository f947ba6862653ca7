/*
 * Actions a provider presenter hands on: linking an account, refresh, enabling.
 */
package app.providers;

public interface ProviderCallback {
    void startLink(String providerId, String externalUid, String providerAccountName);

    void onRefreshed();

    void setAccountEnabled(long id, boolean enabled);

}
