package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stream (StreamManager): the members a member invited, and the members they invited, level
 * by level, with what each earned the member (the data file's "invited_by", "invited_at",
 * "stream_amount"); the stream sorted or filtered; one member's details. Members who joined since
 * the member last looked count as new; mark_seen=1 looks. All need an access token.
 */
final class StreamRoutes {

    private StreamRoutes() {
    }

    static void register(Routes routes) {
        routes.add(Routes.API, "GET", "/streams/me", true, StreamRoutes::myStream);
        routes.add(Routes.API, "GET", "/streams/me/users", true, StreamRoutes::filter);
        routes.add(Routes.API, "GET", "/streams/member/details", true, StreamRoutes::details);
    }

    private static Map<String, Object> streamUser(Social social, long member, int level) {
        Social.StreamEntry entry = social.stream.get(member);
        Map<String, Object> json = social.userJson(member);
        json.put("friendship_status", "");
        json.put("amount", entry.amount);
        json.put("level", String.valueOf(level));
        json.put("is_deactivated", entry.deactivated);
        json.put("super_inviter", social.invitedBy(member).size() >= 2);
        return json;
    }

    /** GET [mark_seen=1] */
    private static Reply myStream(Call call) {
        Social social = FriendRoutes.social();
        long me = call.userId();
        String seenAt = social.streamSeen.getOrDefault(me, social.streamNewSince);
        List<Map<String, Object>> groups = new ArrayList<>();
        double total = 0;
        int newCount = 0;
        double newAmount = 0;
        List<List<Long>> levels = social.streamLevels(me);
        for (int i = 0; i < levels.size(); i++) {
            List<Map<String, Object>> users = new ArrayList<>();
            double amount = 0;
            for (long member : levels.get(i)) {
                Social.StreamEntry entry = social.stream.get(member);
                users.add(streamUser(social, member, i + 1));
                amount += entry.amount;
                if (entry.invitedAt.compareTo(seenAt) > 0) {
                    newCount++;
                    newAmount += entry.amount;
                }
            }
            total += amount;
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("level", i + 1);
            group.put("amount", amount);
            group.put("users", Map.of("count", users.size(), "items", users));
            groups.add(group);
        }
        if (call.text("mark_seen").equals("1")) {
            social.streamSeen.put(me, Social.format(BackendServer.STORE.now()));
        }
        JsonObject content = social.data.getAsJsonObject("stream");
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("total_amount", total);
        body.put("profile_picture", "");
        body.put("video_tutorial", content.get("video_tutorial").getAsString());
        body.put("new", Map.of("count", newCount, "amount", newAmount));
        body.put("groups", groups);
        // The banner asks for the phone until the member verified it; the pop-up explains the stream.
        if (!BackendServer.STORE.user(me).phoneVerified) {
            body.put("banner_stream_conditions", content.get("banner_stream_conditions"));
        }
        body.put("pop_up_stream_conditions", content.get("pop_up_stream_conditions"));
        return Reply.ok(body);
    }

    /** GET type=best|worst|inactive : the whole stream by amount, or its deactivated members. */
    private static Reply filter(Call call) {
        Social social = FriendRoutes.social();
        String type = call.text("type");
        List<Map<String, Object>> users = new ArrayList<>();
        List<List<Long>> levels = social.streamLevels(call.userId());
        for (int i = 0; i < levels.size(); i++) {
            for (long member : levels.get(i)) {
                if (!type.equals("inactive") || social.stream.get(member).deactivated) {
                    users.add(streamUser(social, member, i + 1));
                }
            }
        }
        Comparator<Map<String, Object>> byAmount = Comparator.comparing(user -> (Double) user.get("amount"));
        switch (type) {
            case "best":
                users.sort(byAmount.reversed());
                break;
            case "worst":
            case "inactive":
                users.sort(byAmount);
                break;
            default:
                return new Reply.Invalid().add("type", "INVALID", "The type must be best, worst or inactive.").reply();
        }
        return Reply.ok(Map.of("users", users));
    }

    /** GET member_user_id : a member of the caller's stream, who invited them and when. */
    private static Reply details(Call call) {
        Social social = FriendRoutes.social();
        long member = FriendRoutes.number(call, "member_user_id", -1);
        List<List<Long>> levels = social.streamLevels(call.userId());
        for (int i = 0; i < levels.size(); i++) {
            if (levels.get(i).contains(member)) {
                Social.StreamEntry entry = social.stream.get(member);
                Map<String, Object> details = new LinkedHashMap<>();
                details.put("user", social.fullName(member));
                details.put("user_profile_picture", "");
                details.put("amount", entry.amount);
                details.put("group", "Level " + (i + 1));
                details.put("invited_by", social.fullName(entry.invitedBy));
                details.put("invited_by_picture", "");
                details.put("invited_date", entry.invitedAt);
                return Reply.ok(Map.of("stream_details", details));
            }
        }
        return new Reply.Invalid().add("member_user_id", "INVALID_EXISTS", "This member is not in your stream.").reply();
    }
}
