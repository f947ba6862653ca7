package stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Friends and notifications (ConversationApi, NotificationsManager): the conversations list with
 * its friends, team and stream tabs, removing a friend, member search, friend requests and their
 * answers, and the notifications inbox. All need an access token. Replies are computed from the
 * social state (Social).
 */
final class FriendRoutes {

    static final int PAGE_SIZE = 10;

    private FriendRoutes() {
    }

    static void register(Routes routes) {
        routes.add(Routes.API, "GET", "/messaging/conversations", true, FriendRoutes::conversations);
        routes.add(Routes.API, "DELETE", "/friendship/kick", true, FriendRoutes::removeFriend);
        routes.add(Routes.API, "GET", "/users/search", true, FriendRoutes::search);
        routes.add(Routes.API, "POST", "/friendship/request", true, FriendRoutes::request);
        routes.add(Routes.API, "PATCH", "/friendship/accept", true, call -> answer(call, true));
        routes.add(Routes.API, "PATCH", "/friendship/decline", true, call -> answer(call, false));
        routes.add(Routes.API, "GET", "/users/notifications", true, FriendRoutes::notifications);
        routes.add(Routes.API, "POST", "/users/notifications/mark-seen", true, FriendRoutes::markSeen);
    }

    static Social social() {
        return BackendServer.STORE.social;
    }

    /** A number parameter, or fallback when absent or not a number. */
    static long number(Call call, String name, long fallback) {
        try {
            return Long.parseLong(call.text(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** GET /messaging/conversations?filter=friends|team|stream&page=n */
    private static Reply conversations(Call call) {
        Social social = social();
        long me = call.userId();
        String filter = call.text("filter");
        Social.Team myTeam = social.teamOf(me);
        List<Map<String, Object>> rows = new ArrayList<>();
        switch (filter) {
            case "team":
                if (myTeam != null) {
                    rows.add(teamRow(social.teamConversation(myTeam.id, true), myTeam, me));
                }
                break;
            case "stream":
                for (List<Long> level : social.streamLevels(me)) {
                    for (long member : level) {
                        rows.add(memberRow(me, member, myTeam));
                    }
                }
                break;
            case "friends":
                for (long friend : social.friendsOf(me)) {
                    rows.add(memberRow(me, friend, myTeam));
                }
                break;
            default:
                return new Reply.Invalid().add("filter", "INVALID", "The filter must be friends, team or stream.").reply();
        }
        // Newest conversation first; members never written to last.
        rows.sort(Comparator.comparing((Map<String, Object> row) -> (String) row.get("last_message_sent")).reversed());
        int page = (int) Math.max(1, number(call, "page", 1));
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(rows.size(), from + PAGE_SIZE);
        Map<String, Object> pageData = new LinkedHashMap<>();
        pageData.put("current_page", page);
        pageData.put("has_more", to < rows.size());
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("team_id", myTeam == null ? 0 : myTeam.id);
        user.put("team_name", myTeam == null ? "" : myTeam.name);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("conversations", rows.subList(from, to));
        data.put("page_data", pageData);
        data.put("user", user);
        return Reply.ok(Map.of("data", data));
    }

    private static Map<String, Object> memberRow(long me, long member, Social.Team myTeam) {
        Social social = social();
        Social.Conversation conversation = social.privateConversation(me, member, false);
        Map<String, Object> row = new LinkedHashMap<>(social.userJson(member));
        row.remove("id");
        row.put("type", "private");
        row.put("user_id", member);
        row.put("conversation_id", conversation == null ? null : conversation.id);
        row.put("channel", conversation == null ? "" : conversation.channel);
        row.put("last_message_sent", conversation == null ? "" : conversation.lastSent());
        row.put("new_messages", conversation == null ? 0 : conversation.unread(me));
        row.put("friendship_status", social.friendshipStatus(me, member));
        row.put("in_stream", social.inStream(me, member));
        row.put("in_team", myTeam != null && myTeam.members.contains(member));
        row.put("team_invited", myTeam != null && social.pendingInvite(myTeam.id, member) != null);
        return row;
    }

    private static Map<String, Object> teamRow(Social.Conversation conversation, Social.Team team, long me) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("type", "team");
        row.put("conversation_id", conversation.id);
        row.put("team_id", team.id);
        row.put("team_name", team.name);
        row.put("team_profile", team.picture);
        row.put("channel", conversation.channel);
        row.put("last_message_sent", conversation.lastSent());
        row.put("new_messages", conversation.unread(me));
        return row;
    }

    /** DELETE /friendship/kick user_id */
    private static Reply removeFriend(Call call) {
        Social social = social();
        long friend = number(call, "user_id", -1);
        Social.Friendship friendship = social.friendship(call.userId(), friend);
        if (friendship == null || !friendship.accepted) {
            return new Reply.Invalid().add("user_id", "INVALID_EXISTS", "This member is not your friend.").reply();
        }
        social.friendships.remove(friendship);
        return Reply.ok(Map.of());
    }

    /** GET /users/search?search_key=&page= : members whose name or e-mail holds the key. */
    private static Reply search(Call call) {
        Social social = social();
        String key = call.text("search_key").toLowerCase();
        if (key.length() < 3) {
            return new Reply.Invalid().add("search_key", "INVALID_MIN", "Type at least 3 characters.").reply();
        }
        long me = call.userId();
        List<Map<String, Object>> users = new ArrayList<>();
        for (Store.User user : BackendServer.STORE.users()) {
            String name = (user.firstName + " " + user.lastName).toLowerCase();
            if (user.id != me && user.active && (name.contains(key) || user.email.toLowerCase().contains(key))) {
                Map<String, Object> json = social.userJson(user.id);
                json.put("friendship_status", searchStatus(social.friendshipStatus(me, user.id)));
                users.add(json);
            }
        }
        int page = (int) Math.max(1, number(call, "page", 1));
        int from = Math.min(users.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(users.size(), from + PAGE_SIZE);
        Map<String, Object> pagination = new LinkedHashMap<>();
        pagination.put("current_page", page);
        pagination.put("has_more", to < users.size());
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("users", users.subList(from, to));
        body.put("pagination", pagination);
        return Reply.ok(body);
    }

    /** The search list's names of a friendship state (FriendSearchAdapter). */
    private static String searchStatus(String status) {
        switch (status) {
            case "FRIENDS":
                return "FRIEND";
            case "REQUEST_RECEIVED":
                return "PENDING_REQUEST";
            case "REQUEST_SENT":
                return "REQUEST_SENT";
            default:
                return "NOT_FRIEND";
        }
    }

    /** POST /friendship/request user_id : 200, or 208 when a request or friendship already exists. */
    private static Reply request(Call call) {
        Social social = social();
        long me = call.userId();
        long other = number(call, "user_id", -1);
        Store.User user = BackendServer.STORE.user(other);
        if (user == null || other == me) {
            return new Reply.Invalid().add("user_id", "INVALID_EXISTS", "There is no such member.").reply();
        }
        if (social.friendship(me, other) != null) {
            return Reply.json(208, Map.of());
        }
        social.askFriendship(me, other);
        return Reply.ok(Map.of());
    }

    /** PATCH /friendship/accept|decline user_id : the request user_id sent to the caller. */
    private static Reply answer(Call call, boolean accept) {
        Social social = social();
        long me = call.userId();
        long other = number(call, "user_id", -1);
        Social.Friendship friendship = social.friendship(me, other);
        if (friendship == null || (!friendship.accepted && friendship.to != me)) {
            return new Reply.Invalid().add("user_id", "INVALID_EXISTS", "There is no such friend request.").reply();
        }
        if (friendship.accepted) {
            return Reply.json(208, Map.of());
        }
        social.notifications.removeIf(n -> n.to == me && n.from == other && n.type.equals("FRIENDSHIP_REQUEST"));
        if (accept) {
            friendship.accepted = true;
            social.notifyNow(other, "FRIENDSHIP_ACCEPTED", me, 0);
        } else {
            social.friendships.remove(friendship);
        }
        return Reply.ok(Map.of());
    }

    /** GET /users/notifications[?last_id=] : the caller's notifications, newest first, after last_id. */
    private static Reply notifications(Call call) {
        Social social = social();
        long me = call.userId();
        String lastIdText = call.param("last_id");
        long lastId = Long.MAX_VALUE;
        if (lastIdText != null) {
            try {
                lastId = Long.parseLong(lastIdText.trim());
            } catch (NumberFormatException e) {
                return new Reply.Invalid().add("last_id", "INVALID_NUMERIC", "last_id must be a number.").reply();
            }
            if (lastId < 1) {
                return new Reply.Invalid().add("last_id", "INVALID_MIN", "last_id must be at least 1.").reply();
            }
        }
        List<Social.Notification> mine = new ArrayList<>();
        for (Social.Notification notification : social.notifications) {
            if (notification.to == me && notification.id < lastId) {
                mine.add(notification);
            }
        }
        mine.sort((a, b) -> Integer.compare(b.id, a.id));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Social.Notification notification : mine.subList(0, Math.min(PAGE_SIZE, mine.size()))) {
            items.add(notificationJson(notification));
        }
        Map<String, Object> pagination = new LinkedHashMap<>();
        pagination.put("has_more", mine.size() > PAGE_SIZE);
        pagination.put("last_id", items.isEmpty() ? 0 : mine.get(items.size() - 1).id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("items", items);
        data.put("pagination_data", pagination);
        return Reply.ok(Map.of("data", data));
    }

    private static Map<String, Object> notificationJson(Social.Notification notification) {
        Social social = social();
        Map<String, Object> metadata = new LinkedHashMap<>();
        Social.Team team = social.teams.get(notification.teamId);
        Map<String, Object> from = new LinkedHashMap<>();
        from.put("id", notification.from);
        from.put("name", social.fullName(notification.from));
        from.put("profile_picture", "");
        from.put("is_team_leader", team != null && team.leads(notification.from));
        metadata.put("from", from);
        if (team != null) {
            Map<String, Object> teamJson = new LinkedHashMap<>();
            teamJson.put("id", team.id);
            teamJson.put("name", team.name);
            teamJson.put("picture", team.picture);
            teamJson.put("type", team.type);
            metadata.put("team", teamJson);
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", notification.id);
        json.put("type", notification.type);
        json.put("created_at", notification.createdAt);
        json.put("metadata", metadata);
        return json;
    }

    /** POST /users/notifications/mark-seen notification_id : 204; the notification is dismissed. */
    private static Reply markSeen(Call call) {
        Social social = social();
        long me = call.userId();
        long id = number(call, "notification_id", -1);
        if (!social.notifications.removeIf(n -> n.id == id && n.to == me)) {
            return new Reply.Invalid().add("notification_id", "INVALID_EXISTS", "There is no such notification.").reply();
        }
        return Reply.noContent();
    }
}
