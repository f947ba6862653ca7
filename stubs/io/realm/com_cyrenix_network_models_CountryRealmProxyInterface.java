package io.realm;

/*
 * Stand-in for the accessor interface that Realm's annotation processor generates for the Country
 * model (see io.realm.RealmObject in stubs/).
 */
public interface com_cyrenix_network_models_CountryRealmProxyInterface {

    String realmGet$alphaCode();

    void realmSet$alphaCode(String value);

    String realmGet$flag();

    void realmSet$flag(String value);

    Long realmGet$id();

    void realmSet$id(Long value);

    String realmGet$name();

    void realmSet$name(String value);

    String realmGet$phoneCode();

    void realmSet$phoneCode(String value);
}
