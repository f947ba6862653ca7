package stubs.server;

import java.util.LinkedHashMap;
import java.util.Map;

/** The social area's routes: friends and notifications, chat, teams and stream. */
final class SocialRoutes {

    private SocialRoutes() {
    }

    static void register(Routes routes) {
        FriendRoutes.register(routes);
        ChatRoutes.register(routes);
        TeamRoutes.register(routes);
        StreamRoutes.register(routes);
    }

    /** The dashboard's part (has_friends, has_team, has_stream; has_notifications: how many). */
    static Map<String, Object> dashboard(long userId) {
        Social social = BackendServer.STORE.social;
        int notifications = 0;
        for (Social.Notification notification : social.notifications) {
            if (notification.to == userId) {
                notifications++;
            }
        }
        Map<String, Object> flags = new LinkedHashMap<>();
        flags.put("has_friends", !social.friendsOf(userId).isEmpty());
        flags.put("has_team", social.teamOf(userId) != null);
        flags.put("has_stream", !social.invitedBy(userId).isEmpty());
        flags.put("has_notifications", notifications);
        return flags;
    }
}
