package com.cyrenix.utils;

import com.cyrenix.network.models.Conversation;

import io.realm.annotations.RealmModule;

/**
 * Realm module limited to Conversation, so a configuration built from it holds only that class.
 */
@RealmModule(classes = {Conversation.class})
public class MemoryModules {
}
