/*
 * Lists the Conversation property getters that the proxy class k0 implements against table
 * columns.
 */
package j.c;

public interface l0 {
    String realmGet$email();

    String realmGet$firstName();

    String realmGet$lastName();

    String realmGet$profilePicture();

    String realmGet$friendshipStatus();

    Long realmGet$userId();

    Integer realmGet$newMessages();

    Long realmGet$conversationId();

    String realmGet$lastMessageSent();

    String realmGet$channel();

    String realmGet$type();

    Long realmGet$teamId();

    Boolean realmGet$teamInvited();

    Boolean realmGet$inTeam();

    Boolean realmGet$inStream();

    String realmGet$teamName();

    String realmGet$teamProfile();

    /**
     * The only primitive return types here, so these two can never yield null, unlike the String
     * and boxed getters.
     */
    int realmGet$currentPage();

    int realmGet$filter();
}
