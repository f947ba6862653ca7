package com.cyrenix.utils;

import com.cyrenix.network.models.Country;

import io.realm.annotations.RealmModule;

/**
 * Realm module limited to Country, so a configuration built from it holds only that class.
 */
@RealmModule(classes = {Country.class})
public class PersistedModules {
}
