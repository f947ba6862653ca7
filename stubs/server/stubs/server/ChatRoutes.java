package stubs.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat (MessagingManager): a private or team conversation page by page (the app sends the id
 * as a query parameter to the literal "{user_id}" / "{team_id}" path), the messages after an id,
 * sending a message (which SocketServer announces on the conversation's channel) and marking
 * messages seen. All need an access token.
 */
final class ChatRoutes {

    static final int PAGE_SIZE = 20;
    static final int TEXT_MAX = 255;

    private ChatRoutes() {
    }

    static void register(Routes routes) {
        routes.add(Routes.API, "GET", "/messaging/conversations/user/{user_id}", true, ChatRoutes::privateConversation);
        routes.add(Routes.API, "GET", "/messaging/conversations/team/{team_id}", true, ChatRoutes::teamConversation);
        routes.add(Routes.API, "GET", "/messaging/new", true, ChatRoutes::newMessages);
        routes.add(Routes.API, "POST", "/messaging/send", true, ChatRoutes::send);
        routes.add(Routes.API, "POST", "/messaging/seen", true, ChatRoutes::seen);
    }

    /** GET ?user_id=[&last_id=] : the conversation with that member, opened on first use. */
    private static Reply privateConversation(Call call) {
        Social social = FriendRoutes.social();
        long me = call.userId();
        long other = FriendRoutes.number(call, "user_id", -1);
        Store.User user = BackendServer.STORE.user(other);
        if (user == null || other == me) {
            return new Reply.Invalid().add("user_id", "INVALID_EXISTS", "There is no such member.").reply();
        }
        Social.Conversation conversation = social.privateConversation(me, other, true);
        Map<String, Object> data = page(call, social, conversation, me);
        Map<String, Object> contact = new LinkedHashMap<>();
        contact.put("id", other);
        contact.put("name", social.fullName(other));
        contact.put("profile_picture", "");
        data.put("contact", contact);
        return Reply.ok(Map.of("data", data));
    }

    /** GET ?team_id=[&last_id=] : the team's conversation, for its members. */
    private static Reply teamConversation(Call call) {
        Social social = FriendRoutes.social();
        long me = call.userId();
        Social.Team team = social.teams.get(FriendRoutes.number(call, "team_id", -1));
        if (team == null || !team.members.contains(me)) {
            return new Reply.Invalid().add("team_id", "INVALID_EXISTS", "You are not in this team.").reply();
        }
        Map<String, Object> data = page(call, social, social.teamConversation(team.id, true), me);
        Map<String, Object> teamJson = new LinkedHashMap<>();
        teamJson.put("name", team.name);
        teamJson.put("picture", team.picture);
        data.put("team", teamJson);
        return Reply.ok(Map.of("data", data));
    }

    /**
     * The newest PAGE_SIZE messages before last_id (or the newest), oldest first. The member now
     * has the conversation open: its scheduled messages start once the member is connected.
     */
    private static Map<String, Object> page(Call call, Social social, Social.Conversation conversation, long me) {
        for (Social.ScheduledMessage message : social.schedule) {
            if (message.conversationId == conversation.id && message.whenOnline == me) {
                message.opened = true;
            }
        }
        SocketServer.sendDue(me);
        long before = FriendRoutes.number(call, "last_id", Long.MAX_VALUE);
        List<Social.Message> older = new ArrayList<>();
        for (Social.Message message : conversation.messages) {
            if (message.id < before) {
                older.add(message);
            }
        }
        List<Social.Message> page = older.subList(Math.max(0, older.size() - PAGE_SIZE), older.size());
        Map<String, Object> pageData = new LinkedHashMap<>();
        pageData.put("has_more", older.size() > page.size());
        pageData.put("last_id", page.isEmpty() ? 0 : page.get(0).id);
        Map<String, Object> data = conversationJson(social, conversation, page, me);
        data.put("page_data", pageData);
        return data;
    }

    private static Map<String, Object> conversationJson(Social social, Social.Conversation conversation,
                                                        List<Social.Message> messages, long me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Social.Message message : messages) {
            list.add(messageJson(social, message));
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", me);
        user.put("name", social.fullName(me));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("conversation_id", conversation.id);
        data.put("channel", conversation.channel);
        data.put("messages", list);
        data.put("user", user);
        return data;
    }

    static Map<String, Object> messageJson(Social social, Social.Message message) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", message.id);
        json.put("from", social.fullName(message.from));
        json.put("from_id", message.from);
        json.put("text", message.text);
        json.put("sent_at", message.sentAt);
        return json;
    }

    /** The conversation if the caller takes part in it, else null. */
    private static Social.Conversation joined(Social social, long conversationId, long me) {
        Social.Conversation conversation = social.conversations.get(conversationId);
        return conversation != null && social.participants(conversation).contains(me) ? conversation : null;
    }

    /** GET ?conversation_id=&last_message_id= : the messages after that id. */
    private static Reply newMessages(Call call) {
        Social social = FriendRoutes.social();
        long me = call.userId();
        Social.Conversation conversation = joined(social, FriendRoutes.number(call, "conversation_id", -1), me);
        if (conversation == null) {
            return new Reply.Invalid().add("conversation_id", "INVALID_EXISTS", "There is no such conversation.").reply();
        }
        long after = FriendRoutes.number(call, "last_message_id", 0);
        List<Social.Message> newer = new ArrayList<>();
        for (Social.Message message : conversation.messages) {
            if (message.id > after) {
                newer.add(message);
            }
        }
        return Reply.ok(Map.of("data", conversationJson(social, conversation, newer, me)));
    }

    /** POST conversation_id, text (URI-encoded by the app) : the stored message. */
    private static Reply send(Call call) {
        Social social = FriendRoutes.social();
        long me = call.userId();
        Social.Conversation conversation = joined(social, FriendRoutes.number(call, "conversation_id", -1), me);
        String text = URLDecoder.decode(call.text("text"), StandardCharsets.UTF_8).trim();
        Reply.Invalid invalid = new Reply.Invalid();
        if (conversation == null) {
            invalid.add("conversation_id", "INVALID_EXISTS", "There is no such conversation.");
        }
        if (text.isEmpty()) {
            invalid.add("text", "INVALID_FIELD_MANDATORY", "The message is empty.");
        } else if (text.length() > TEXT_MAX) {
            invalid.add("text", "INVALID_FIELD_MAX", "A message may have at most " + TEXT_MAX + " characters.");
        }
        if (invalid.any()) {
            return invalid.reply();
        }
        Social.Message message = social.post(conversation, me, text);
        SocketServer.chatMessage(conversation, message);
        return Reply.ok(Map.of("data", Map.of("message", messageJson(social, message))));
    }

    /** POST message_id : the caller has seen the conversation up to that message. */
    private static Reply seen(Call call) {
        Social social = FriendRoutes.social();
        long me = call.userId();
        long id = FriendRoutes.number(call, "message_id", -1);
        for (Social.Conversation conversation : social.conversations.values()) {
            for (Social.Message message : conversation.messages) {
                if (message.id == id && social.participants(conversation).contains(me)) {
                    conversation.seen.merge(me, id, Math::max);
                    return Reply.ok(Map.of("data", Map.of("message", "Messages marked as seen.")));
                }
            }
        }
        return new Reply.Invalid().add("message_id", "INVALID_EXISTS", "There is no such message.").reply();
    }
}
