/*
 * Declares one getter and setter pair per Conversation field, which Realm-managed proxies of that
 * model implement.
 */
package io.realm;

/*
 * Stand-in for the accessor interface that Realm's annotation processor generates for the
 * Conversation model (see io.realm.RealmObject in stubs/).
 */
public interface com_cyrenix_network_models_ConversationRealmProxyInterface {

    String realmGet$channel();

    void realmSet$channel(String value);

    Long realmGet$conversationId();

    void realmSet$conversationId(Long value);

    int realmGet$currentPage();

    void realmSet$currentPage(int value);

    String realmGet$email();

    void realmSet$email(String value);

    int realmGet$filter();

    void realmSet$filter(int value);

    String realmGet$firstName();

    void realmSet$firstName(String value);

    String realmGet$friendshipStatus();

    void realmSet$friendshipStatus(String value);

    Boolean realmGet$inStream();

    void realmSet$inStream(Boolean value);

    Boolean realmGet$inTeam();

    void realmSet$inTeam(Boolean value);

    String realmGet$lastMessageSent();

    void realmSet$lastMessageSent(String value);

    String realmGet$lastName();

    void realmSet$lastName(String value);

    Integer realmGet$newMessages();

    void realmSet$newMessages(Integer value);

    String realmGet$profilePicture();

    void realmSet$profilePicture(String value);

    Long realmGet$teamId();

    void realmSet$teamId(Long value);

    Boolean realmGet$teamInvited();

    void realmSet$teamInvited(Boolean value);

    String realmGet$teamName();

    void realmSet$teamName(String value);

    String realmGet$teamProfile();

    void realmSet$teamProfile(String value);

    String realmGet$type();

    void realmSet$type(String value);

    Long realmGet$userId();

    void realmSet$userId(Long value);
}
