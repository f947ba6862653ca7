package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The social area's state (friends, teams, chat, notifications, stream), loaded from the data
 * file's "friendships", "teams", "team_actions", "team_requirements", "conversations",
 * "chat_schedule", "notifications" and "stream", and the members' "invited_by", "invited_at",
 * "stream_amount" and "deactivated". Members are referred to by e-mail there. Callers hold the
 * Store's lock.
 */
final class Social {

    static final class Friendship {
        final long from;
        final long to;
        boolean accepted;

        Friendship(long from, long to) {
            this.from = from;
            this.to = to;
        }

        long other(long userId) {
            return from == userId ? to : from;
        }
    }

    static final class Team {
        final long id;
        String name;
        int type;
        String picture = "";
        long leader;
        final Set<Long> coLeaders = new LinkedHashSet<>();
        final List<Long> members = new ArrayList<>();
        int maxMembers;
        /** Each member's earnings in the team. */
        final Map<Long, Double> balances = new LinkedHashMap<>();
        /** Who nudged whom for the current action: nudged member -> nudgers. */
        final Map<Long, Set<Long>> nudges = new LinkedHashMap<>();

        Team(long id) {
            this.id = id;
        }

        String role(long userId) {
            return userId == leader ? "LEADER" : coLeaders.contains(userId) ? "CO-LEADER" : "MEMBER";
        }

        boolean leads(long userId) {
            return userId == leader || coLeaders.contains(userId);
        }

        boolean full() {
            return members.size() >= maxMembers;
        }
    }

    static final class TeamAction {
        long id;
        long teamId;
        String optionUuid;
        String mechanic;
        String title;
        long createdAt;
        int minutesLive;
        int questions;
        double reward;
        /** Questions each member answered. */
        final Map<Long, Integer> answered = new LinkedHashMap<>();
    }

    /** An invitation to a team, from one of its members. */
    static final class TeamInvite {
        final long teamId;
        final long from;
        final long to;

        TeamInvite(long teamId, long from, long to) {
            this.teamId = teamId;
            this.from = from;
            this.to = to;
        }
    }

    /** A request to join a team; waitList: the team was full and the member chose to wait. */
    static final class JoinRequest {
        final long teamId;
        final long userId;
        final boolean waitList;

        JoinRequest(long teamId, long userId, boolean waitList) {
            this.teamId = teamId;
            this.userId = userId;
            this.waitList = waitList;
        }
    }

    static final class Message {
        final long id;
        final long from;
        final String text;
        final String sentAt;

        Message(long id, long from, String text, String sentAt) {
            this.id = id;
            this.from = from;
            this.text = text;
            this.sentAt = sentAt;
        }
    }

    static final class Conversation {
        final long id;
        final String channel;
        /** 0 for a private conversation. */
        final long teamId;
        final List<Long> members = new ArrayList<>();
        final List<Message> messages = new ArrayList<>();
        /** The last message each member has seen. */
        final Map<Long, Long> seen = new LinkedHashMap<>();

        Conversation(long id, long teamId) {
            this.id = id;
            this.teamId = teamId;
            this.channel = (teamId > 0 ? "team-" : "private-") + id;
        }

        boolean isTeam() {
            return teamId > 0;
        }

        int unread(long userId) {
            long seenId = seen.getOrDefault(userId, 0L);
            int count = 0;
            for (Message message : messages) {
                if (message.id > seenId && message.from != userId) {
                    count++;
                }
            }
            return count;
        }

        String lastSent() {
            return messages.isEmpty() ? "" : messages.get(messages.size() - 1).sentAt;
        }
    }

    /**
     * A message another member sends afterMillis after the member named by whenOnline has the
     * conversation open: fetched it and connected to the chat.
     */
    static final class ScheduledMessage {
        long conversationId;
        long from;
        String text;
        long afterMillis;
        long whenOnline;
        boolean opened;
    }

    static final class Notification {
        final int id;
        final long to;
        final String type;
        final long from;
        final long teamId;
        final String createdAt;

        Notification(int id, long to, String type, long from, long teamId, String createdAt) {
            this.id = id;
            this.to = to;
            this.type = type;
            this.from = from;
            this.teamId = teamId;
            this.createdAt = createdAt;
        }
    }

    /** A member's place in the stream of the member who invited them. */
    static final class StreamEntry {
        long invitedBy;
        String invitedAt = "";
        double amount;
        boolean deactivated;
    }

    private final Store store;
    final List<Friendship> friendships = new ArrayList<>();
    final Map<Long, Team> teams = new LinkedHashMap<>();
    final List<TeamAction> teamActions = new ArrayList<>();
    final List<TeamInvite> teamInvites = new ArrayList<>();
    final List<JoinRequest> joinRequests = new ArrayList<>();
    final Map<Long, Conversation> conversations = new LinkedHashMap<>();
    final List<ScheduledMessage> schedule = new ArrayList<>();
    final List<Notification> notifications = new ArrayList<>();
    final Map<Long, StreamEntry> stream = new LinkedHashMap<>();
    /** When each member last looked at their stream (else streamNewSince); later members count as new. */
    final Map<Long, String> streamSeen = new LinkedHashMap<>();
    String streamNewSince;
    final JsonObject data;
    private long nextTeamId = 1;
    private long nextConversationId = 1;
    long nextMessageId = 1;
    private int nextNotificationId = 1;

    Social(Store store) {
        this.store = store;
        this.data = DataFile.read();
        load();
    }

    // ----- loading

    private void load() {
        for (JsonElement element : data.getAsJsonArray("members")) {
            JsonObject member = element.getAsJsonObject();
            if (member.has("invited_by")) {
                StreamEntry entry = new StreamEntry();
                entry.invitedBy = id(member.get("invited_by"));
                entry.invitedAt = member.get("invited_at").getAsString();
                entry.amount = member.get("stream_amount").getAsDouble();
                entry.deactivated = member.has("deactivated") && member.get("deactivated").getAsBoolean();
                stream.put(id(member.get("email")), entry);
            }
        }
        for (JsonElement element : data.getAsJsonArray("friendships")) {
            JsonObject item = element.getAsJsonObject();
            Friendship friendship = new Friendship(id(item.get("from")), id(item.get("to")));
            friendship.accepted = item.get("status").getAsString().equals("accepted");
            friendships.add(friendship);
            if (!friendship.accepted) {
                notify(friendship.to, "FRIENDSHIP_REQUEST", friendship.from, 0, item.get("created_at").getAsString());
            }
        }
        for (JsonElement element : data.getAsJsonArray("teams")) {
            JsonObject item = element.getAsJsonObject();
            Team team = new Team(item.get("id").getAsLong());
            nextTeamId = Math.max(nextTeamId, team.id + 1);
            team.name = item.get("name").getAsString();
            team.type = item.get("type").getAsInt();
            team.leader = id(item.get("leader"));
            team.maxMembers = item.get("max_members").getAsInt();
            for (JsonElement member : item.getAsJsonArray("members")) {
                team.members.add(id(member));
                team.balances.put(id(member), 0.0);
            }
            if (item.has("balances")) {
                for (Map.Entry<String, JsonElement> balance : item.getAsJsonObject("balances").entrySet()) {
                    team.balances.put(store.userByEmail(balance.getKey()).id, balance.getValue().getAsDouble());
                }
            }
            teams.put(team.id, team);
            if (item.has("invites")) {
                for (JsonElement invite : item.getAsJsonArray("invites")) {
                    JsonObject value = invite.getAsJsonObject();
                    invite(team, id(value.get("from")), id(value.get("to")), value.get("created_at").getAsString());
                }
            }
            if (item.has("join_requests")) {
                for (JsonElement request : item.getAsJsonArray("join_requests")) {
                    JsonObject value = request.getAsJsonObject();
                    requestToJoin(team, id(value.get("user")), false, value.get("created_at").getAsString());
                }
            }
        }
        for (JsonElement element : data.getAsJsonArray("team_actions")) {
            JsonObject item = element.getAsJsonObject();
            TeamAction action = new TeamAction();
            action.id = item.get("id").getAsLong();
            action.teamId = item.get("team").getAsLong();
            action.optionUuid = item.get("option_uuid").getAsString();
            action.mechanic = item.get("mechanic").getAsString();
            action.title = item.get("title").getAsString();
            action.createdAt = store.now() - item.get("started_minutes_ago").getAsLong() * 60_000L;
            action.minutesLive = item.get("minutes_live").getAsInt();
            action.questions = item.get("questions").getAsInt();
            action.reward = item.get("reward").getAsDouble();
            for (Map.Entry<String, JsonElement> done : item.getAsJsonObject("completed").entrySet()) {
                action.answered.put(store.userByEmail(done.getKey()).id, done.getValue().getAsInt());
            }
            teamActions.add(action);
        }
        for (JsonElement element : data.getAsJsonArray("conversations")) {
            JsonObject item = element.getAsJsonObject();
            long teamId = item.has("team") ? item.get("team").getAsLong() : 0;
            Conversation conversation = new Conversation(item.get("id").getAsLong(), teamId);
            nextConversationId = Math.max(nextConversationId, conversation.id + 1);
            if (teamId == 0) {
                for (JsonElement member : item.getAsJsonArray("members")) {
                    conversation.members.add(id(member));
                }
            }
            for (JsonElement message : item.getAsJsonArray("messages")) {
                JsonObject value = message.getAsJsonObject();
                Message stored = new Message(value.get("id").getAsLong(), id(value.get("from")),
                        value.get("text").getAsString(), value.get("sent_at").getAsString());
                conversation.messages.add(stored);
                nextMessageId = Math.max(nextMessageId, stored.id + 1);
            }
            for (Map.Entry<String, JsonElement> seen : item.getAsJsonObject("seen").entrySet()) {
                conversation.seen.put(store.userByEmail(seen.getKey()).id, seen.getValue().getAsLong());
            }
            conversations.put(conversation.id, conversation);
        }
        for (JsonElement element : data.getAsJsonArray("chat_schedule")) {
            JsonObject item = element.getAsJsonObject();
            ScheduledMessage message = new ScheduledMessage();
            message.conversationId = item.get("conversation").getAsLong();
            message.from = id(item.get("from"));
            message.text = item.get("text").getAsString();
            message.afterMillis = item.get("after_ms").getAsLong();
            message.whenOnline = id(item.get("when_online"));
            schedule.add(message);
        }
        for (JsonElement element : data.getAsJsonArray("notifications")) {
            JsonObject item = element.getAsJsonObject();
            notify(id(item.get("to")), item.get("type").getAsString(), id(item.get("from")),
                    item.has("team") ? item.get("team").getAsLong() : 0, item.get("created_at").getAsString());
        }
        streamNewSince = data.getAsJsonObject("stream").get("new_since").getAsString();
        // Ids follow the time the notifications were made, as the inbox pages by id.
        List<Notification> loaded = new ArrayList<>(notifications);
        loaded.sort((a, b) -> a.createdAt.compareTo(b.createdAt));
        notifications.clear();
        nextNotificationId = 1;
        for (Notification n : loaded) {
            notify(n.to, n.type, n.from, n.teamId, n.createdAt);
        }
    }

    private long id(JsonElement email) {
        return store.userByEmail(email.getAsString()).id;
    }

    // ----- friends

    Friendship friendship(long a, long b) {
        for (Friendship friendship : friendships) {
            if ((friendship.from == a && friendship.to == b) || (friendship.from == b && friendship.to == a)) {
                return friendship;
            }
        }
        return null;
    }

    boolean friends(long a, long b) {
        Friendship friendship = friendship(a, b);
        return friendship != null && friendship.accepted;
    }

    /** The app's friendship_status of other as seen by userId. */
    String friendshipStatus(long userId, long other) {
        Friendship friendship = friendship(userId, other);
        if (friendship == null) {
            return "NOT_FRIENDS";
        }
        if (friendship.accepted) {
            return "FRIENDS";
        }
        return friendship.from == userId ? "REQUEST_SENT" : "REQUEST_RECEIVED";
    }

    /** A new friend request, which the asked member finds among the notifications. */
    void askFriendship(long from, long to) {
        friendships.add(new Friendship(from, to));
        notifyNow(to, "FRIENDSHIP_REQUEST", from, 0);
    }

    List<Long> friendsOf(long userId) {
        List<Long> friends = new ArrayList<>();
        for (Friendship friendship : friendships) {
            if (friendship.accepted && (friendship.from == userId || friendship.to == userId)) {
                friends.add(friendship.other(userId));
            }
        }
        return friends;
    }

    // ----- teams

    Team teamOf(long userId) {
        for (Team team : teams.values()) {
            if (team.members.contains(userId)) {
                return team;
            }
        }
        return null;
    }

    Team newTeam(String name, int type, long leader) {
        Team team = new Team(nextTeamId++);
        team.name = name;
        team.type = type;
        team.leader = leader;
        team.maxMembers = 5;
        teams.put(team.id, team);
        join(team, leader);
        return team;
    }

    /** Moves the member into the team, out of any other; pending requests to join it are done. */
    void join(Team team, long userId) {
        Team old = teamOf(userId);
        if (old != null) {
            leave(old, userId);
        }
        team.members.add(userId);
        team.balances.putIfAbsent(userId, 0.0);
        joinRequests.removeIf(request -> request.userId == userId);
        teamInvites.removeIf(invite -> invite.to == userId && invite.teamId == team.id);
        notifications.removeIf(n -> n.to == userId && n.type.equals("TEAM_INVITE") && n.teamId == team.id);
        notifications.removeIf(n -> n.from == userId && n.type.equals("JOIN_TEAM_REQUEST"));
    }

    /** The member leaves; a leaving leader hands the team to a co-leader or the longest member; an empty team ends. */
    void leave(Team team, long userId) {
        team.members.remove(userId);
        team.coLeaders.remove(userId);
        team.nudges.remove(userId);
        if (team.members.isEmpty()) {
            teams.remove(team.id);
            teamInvites.removeIf(invite -> invite.teamId == team.id);
            joinRequests.removeIf(request -> request.teamId == team.id);
        } else if (team.leader == userId) {
            team.leader = team.coLeaders.isEmpty() ? team.members.get(0) : team.coLeaders.iterator().next();
            team.coLeaders.remove(team.leader);
        }
    }

    TeamInvite invite(Team team, long from, long to, String createdAt) {
        TeamInvite invite = new TeamInvite(team.id, from, to);
        teamInvites.add(invite);
        notify(to, "TEAM_INVITE", from, team.id, createdAt);
        return invite;
    }

    TeamInvite pendingInvite(long teamId, long to) {
        for (TeamInvite invite : teamInvites) {
            if (invite.teamId == teamId && invite.to == to) {
                return invite;
            }
        }
        return null;
    }

    JoinRequest requestToJoin(Team team, long userId, boolean waitList, String createdAt) {
        JoinRequest request = new JoinRequest(team.id, userId, waitList);
        joinRequests.add(request);
        if (!waitList) {
            notify(team.leader, "JOIN_TEAM_REQUEST", userId, team.id, createdAt);
        }
        return request;
    }

    JoinRequest joinRequest(long teamId, long userId) {
        for (JoinRequest request : joinRequests) {
            if (request.teamId == teamId && request.userId == userId) {
                return request;
            }
        }
        return null;
    }

    /** The team's actions, newest first. */
    List<TeamAction> actionsOf(long teamId) {
        List<TeamAction> actions = new ArrayList<>();
        for (TeamAction action : teamActions) {
            if (action.teamId == teamId) {
                actions.add(action);
            }
        }
        actions.sort((a, b) -> Long.compare(b.id, a.id));
        return actions;
    }

    /** The team's action that is still live (created_at plus minutes_live is ahead), or null. */
    TeamAction currentAction(long teamId) {
        for (TeamAction action : actionsOf(teamId)) {
            if (action.createdAt + action.minutesLive * 60_000L > store.now()) {
                return action;
            }
        }
        return null;
    }

    // ----- chat

    Conversation privateConversation(long a, long b, boolean create) {
        for (Conversation conversation : conversations.values()) {
            if (!conversation.isTeam() && conversation.members.contains(a) && conversation.members.contains(b)) {
                return conversation;
            }
        }
        if (!create) {
            return null;
        }
        Conversation conversation = new Conversation(nextConversationId++, 0);
        conversation.members.add(a);
        conversation.members.add(b);
        conversations.put(conversation.id, conversation);
        return conversation;
    }

    Conversation teamConversation(long teamId, boolean create) {
        for (Conversation conversation : conversations.values()) {
            if (conversation.teamId == teamId) {
                return conversation;
            }
        }
        if (!create) {
            return null;
        }
        Conversation conversation = new Conversation(nextConversationId++, teamId);
        conversations.put(conversation.id, conversation);
        return conversation;
    }

    /** Who takes part in a conversation: its two members, or the team's members. */
    List<Long> participants(Conversation conversation) {
        if (!conversation.isTeam()) {
            return conversation.members;
        }
        Team team = teams.get(conversation.teamId);
        return team == null ? List.of() : team.members;
    }

    Message post(Conversation conversation, long from, String text) {
        Message message = new Message(nextMessageId++, from, text, format(store.now()));
        conversation.messages.add(message);
        conversation.seen.put(from, message.id);
        return message;
    }

    // ----- notifications

    Notification notify(long to, String type, long from, long teamId, String createdAt) {
        Notification notification = new Notification(nextNotificationId++, to, type, from, teamId, createdAt);
        notifications.add(notification);
        return notification;
    }

    Notification notifyNow(long to, String type, long from, long teamId) {
        return notify(to, type, from, teamId, format(store.now()));
    }

    // ----- stream

    /** The members whose stream entry names the inviter. */
    List<Long> invitedBy(long inviter) {
        List<Long> invited = new ArrayList<>();
        for (Map.Entry<Long, StreamEntry> entry : stream.entrySet()) {
            if (entry.getValue().invitedBy == inviter) {
                invited.add(entry.getKey());
            }
        }
        return invited;
    }

    /** The members of userId's stream, level by level (1 = invited by the member). */
    List<List<Long>> streamLevels(long userId) {
        List<List<Long>> levels = new ArrayList<>();
        List<Long> level = invitedBy(userId);
        while (!level.isEmpty()) {
            levels.add(level);
            List<Long> next = new ArrayList<>();
            for (long member : level) {
                next.addAll(invitedBy(member));
            }
            level = next;
        }
        return levels;
    }

    boolean inStream(long userId, long other) {
        for (List<Long> level : streamLevels(userId)) {
            if (level.contains(other)) {
                return true;
            }
        }
        return false;
    }

    // ----- members

    String fullName(long userId) {
        Store.User user = store.user(userId);
        return (user.firstName + " " + user.lastName).trim();
    }

    /** The app's short user object (id, names, e-mail, picture). */
    Map<String, Object> userJson(long userId) {
        Store.User user = store.user(userId);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", user.id);
        json.put("first_name", user.firstName);
        json.put("last_name", user.lastName);
        json.put("email", user.email);
        json.put("profile_picture", "");
        return json;
    }

    static String format(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
