package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Teams (TeamManager): the requirements to take part, search, join, create, the member's own team
 * (read and change), invitations and join requests with their answers, the team dashboard with its
 * action history, member details, nudges, removing members, co-leaders and leaving. All need an
 * access token. Team type 1 is private (joining asks the leader), 2 public.
 */
final class TeamRoutes {

    static final int NAME_MAX = 24;
    static final int MAX_CO_LEADERS = 2;
    static final int SEARCH_PAGE = 10;
    private static final Pattern NAME = Pattern.compile("^[a-zA-Z0-9]+$");

    private TeamRoutes() {
    }

    static void register(Routes routes) {
        routes.add(Routes.API, "GET", "/teams/user-requirements", true, TeamRoutes::requirements);
        routes.add(Routes.API, "GET", "/teams/search", true, TeamRoutes::search);
        routes.add(Routes.API, "POST", "/teams/join", true, TeamRoutes::join);
        routes.add(Routes.API, "POST", "/teams", true, TeamRoutes::create);
        routes.add(Routes.API, "GET", "/teams/me", true, TeamRoutes::myTeam);
        routes.add(Routes.API, "PATCH", "/teams/me", true, TeamRoutes::update);
        routes.add(Routes.API, "POST", "/teams/invite", true, TeamRoutes::invite);
        routes.add(Routes.API, "PATCH", "/teams/accept", true, call -> answerInvite(call, true));
        routes.add(Routes.API, "PATCH", "/teams/decline", true, call -> answerInvite(call, false));
        routes.add(Routes.API, "PATCH", "/teams/join/accept", true, call -> answerJoin(call, true));
        routes.add(Routes.API, "PATCH", "/teams/join/decline", true, call -> answerJoin(call, false));
        routes.add(Routes.API, "GET", "/teams/dashboard", true, TeamRoutes::dashboard);
        routes.add(Routes.API, "GET", "/teams/actions", true, TeamRoutes::actions);
        routes.add(Routes.API, "GET", "/teams/member", true, TeamRoutes::member);
        routes.add(Routes.API, "DELETE", "/teams/member", true, TeamRoutes::removeMember);
        routes.add(Routes.API, "POST", "/teams/nudge", true, TeamRoutes::nudge);
        routes.add(Routes.API, "PATCH", "/teams/coadmin", true, TeamRoutes::addCoLeader);
        routes.add(Routes.API, "DELETE", "/teams/coadmin", true, TeamRoutes::removeCoLeader);
        routes.add(Routes.API, "DELETE", "/teams/leave", true, TeamRoutes::leave);
    }

    private static Social social() {
        return FriendRoutes.social();
    }

    private static Reply invalid(String field, String code, String message) {
        return new Reply.Invalid().add(field, code, message).reply();
    }

    // ----- requirements, search, join, create

    /** The data file's "team_requirements", each found or not for the caller. */
    private static List<Map<String, Object>> requirementsOf(long userId) {
        Store.User user = BackendServer.STORE.user(userId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement element : social().data.getAsJsonArray("team_requirements")) {
            JsonObject item = element.getAsJsonObject();
            String needs = item.get("needs").getAsString();
            boolean found = needs.equals("email_verified") ? user.emailVerified
                    : needs.equals("phone_verified") ? user.phoneVerified : user.wizardDone.contains(needs);
            Map<String, Object> requirement = new LinkedHashMap<>();
            requirement.put("index", item.get("index").getAsString());
            requirement.put("text", item.get("text").getAsString());
            requirement.put("found", found);
            list.add(requirement);
        }
        return list;
    }

    private static boolean meetsRequirements(long userId) {
        for (Map<String, Object> requirement : requirementsOf(userId)) {
            if (!(Boolean) requirement.get("found")) {
                return false;
            }
        }
        return true;
    }

    private static Reply requirements(Call call) {
        return Reply.ok(Map.of("requirements", requirementsOf(call.userId())));
    }

    /** GET ?search_key=[&type=1|2][&last_id=] : teams by name (all when no key), by id, other than the caller's. */
    private static Reply search(Call call) {
        Social social = social();
        long me = call.userId();
        String key = call.text("search_key").toLowerCase();
        int type = (int) FriendRoutes.number(call, "type", 0);
        long lastId = FriendRoutes.number(call, "last_id", -1);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Social.Team team : social.teams.values()) {
            if (team.members.contains(me) || team.id <= lastId || (type > 0 && team.type != type)
                    || !team.name.toLowerCase().contains(key)) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("team_id", team.id);
            item.put("team_name", team.name);
            item.put("team_type", team.type);
            item.put("team_status", status(social, team, me));
            item.put("picture", team.picture);
            found.add(item);
        }
        List<Map<String, Object>> items = found.subList(0, Math.min(SEARCH_PAGE, found.size()));
        Map<String, Object> pagination = new LinkedHashMap<>();
        pagination.put("has_more", found.size() > items.size());
        pagination.put("last_id", items.isEmpty() ? lastId : items.get(items.size() - 1).get("team_id"));
        Map<String, Object> teams = new LinkedHashMap<>();
        teams.put("items", items);
        teams.put("pagination_data", pagination);
        return Reply.ok(Map.of("data", Map.of("teams", teams)));
    }

    /** The caller's standing with a team (TeamAdapter). */
    private static String status(Social social, Social.Team team, long me) {
        if (social.pendingInvite(team.id, me) != null) {
            return "INVITE_RECEIVED";
        }
        Social.JoinRequest request = social.joinRequest(team.id, me);
        if (request != null) {
            return request.waitList ? "WAITLIST" : "REQUEST_SENT";
        }
        return "NOT_IN_TEAM";
    }

    /**
     * POST team_id, confirm=1|0 : a public team takes the member at once (out of any other team);
     * a full one refuses unless confirm=1, which puts the member on its wait list; a private team
     * gets a request its leader answers.
     */
    private static Reply join(Call call) {
        Social social = social();
        long me = call.userId();
        Social.Team team = social.teams.get(FriendRoutes.number(call, "team_id", -1));
        if (team == null) {
            return invalid("team_id", "INVALID_EXISTS", "There is no such team.");
        }
        if (team.members.contains(me)) {
            return invalid("user", "INVALID_USER_HAS_TEAM", "You are already in this team.");
        }
        if (team.full()) {
            if (!call.text("confirm").equals("1")) {
                return invalid("team", "INVALID_FULL_TEAM", "This team is full.");
            }
            if (social.joinRequest(team.id, me) == null) {
                social.requestToJoin(team, me, true, Social.format(BackendServer.STORE.now()));
            }
        } else if (team.type == 1) {
            if (social.joinRequest(team.id, me) == null) {
                social.requestToJoin(team, me, false, Social.format(BackendServer.STORE.now()));
            }
        } else {
            social.join(team, me);
        }
        return Reply.ok(Map.of());
    }

    /** POST name, type : a new team led by the caller. */
    private static Reply create(Call call) {
        Social social = social();
        long me = call.userId();
        String name = call.text("name");
        int type = (int) FriendRoutes.number(call, "type", 0);
        Reply.Invalid invalid = new Reply.Invalid();
        checkName(social, name, invalid);
        if (type != 1 && type != 2) {
            invalid.add("type", "INVALID", "The type must be 1 (private) or 2 (public).");
        }
        if (social.teamOf(me) != null) {
            invalid.add("user", "INVALID_USER_HAS_TEAM", "You are already in a team.");
        }
        if (!meetsRequirements(me)) {
            invalid.add("team_requirements", "INVALID_TEAM_REQUIREMENTS", "You don't meet the requirements yet.");
        }
        if (invalid.any()) {
            return invalid.reply();
        }
        Social.Team team = social.newTeam(name, type, me);
        return Reply.ok(Map.of("team", teamJson(team, me)));
    }

    private static void checkName(Social social, String name, Reply.Invalid invalid) {
        if (name.isEmpty()) {
            invalid.add("name", "INVALID_FIELD_MANDATORY", "The name is required.");
        } else if (name.length() > NAME_MAX) {
            invalid.add("name", "INVALID_MAX", "A team name may have at most " + NAME_MAX + " characters.");
        } else if (!NAME.matcher(name).matches()) {
            invalid.add("name", "INVALID_FORMAT", "A team name has letters and digits only.");
        } else {
            for (Social.Team team : social.teams.values()) {
                if (team.name.equalsIgnoreCase(name)) {
                    invalid.add("name", "INVALID_UNIQUE", "This name is taken.");
                }
            }
        }
    }

    // ----- the caller's team

    private static Reply myTeam(Call call) {
        Social.Team team = social().teamOf(call.userId());
        if (team == null) {
            return invalid("team", "INVALID_TEAM_NOT_FOUND", "You are not in a team.");
        }
        return Reply.ok(Map.of("data", teamJson(team, call.userId())));
    }

    /** PATCH one of name, type, picture (a path UPLOAD_FILE gave) : leaders and co-leaders only. */
    private static Reply update(Call call) {
        Social social = social();
        long me = call.userId();
        Social.Team team = social.teamOf(me);
        if (team == null) {
            return invalid("team", "INVALID_TEAM_NOT_FOUND", "You are not in a team.");
        }
        if (!team.leads(me)) {
            return invalid("user", "INVALID_USER_TEAM_PRIVILEGES", "Only the leader and co-leaders can change the team.");
        }
        if (call.param("name") != null) {
            String name = call.text("name");
            Reply.Invalid invalid = new Reply.Invalid();
            if (!name.equalsIgnoreCase(team.name)) {
                checkName(social, name, invalid);
            }
            if (invalid.any()) {
                return invalid.reply();
            }
            team.name = name;
        } else if (call.param("type") != null) {
            int type = (int) FriendRoutes.number(call, "type", 0);
            if (type != 1 && type != 2) {
                return invalid("type", "INVALID", "The type must be 1 (private) or 2 (public).");
            }
            team.type = type;
        } else if (call.param("picture") != null) {
            String picture = call.text("picture");
            if (!"team_picture".equals(FileRoutes.typeOf(picture))) {
                return invalid("picture", "INVALID_URL", "Upload the picture first.");
            }
            team.picture = FileRoutes.url(picture);
        } else {
            return invalid("team", "INVALID", "Nothing to change.");
        }
        return Reply.ok(Map.of("data", teamJson(team, me)));
    }

    private static Map<String, Object> teamJson(Social.Team team, long me) {
        List<Map<String, Object>> members = new ArrayList<>();
        for (long member : team.members) {
            members.add(memberJson(team, member));
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", team.id);
        json.put("name", team.name);
        json.put("picture", team.picture);
        json.put("type", team.type);
        json.put("team_role", team.role(me));
        json.put("members", members);
        return json;
    }

    private static Map<String, Object> memberJson(Social.Team team, long member) {
        Social social = social();
        Social.TeamAction current = social.currentAction(team.id);
        int completed = 0;
        List<Social.TeamAction> actions = social.actionsOf(team.id);
        for (Social.TeamAction action : actions) {
            if (action.answered.getOrDefault(member, 0) >= action.questions) {
                completed++;
            }
        }
        boolean currentDone = current != null && current.answered.getOrDefault(member, 0) >= current.questions;
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", member);
        json.put("name", BackendServer.STORE.user(member).firstName);
        json.put("full_name", social.fullName(member));
        json.put("picture", "");
        json.put("role", team.role(member));
        json.put("actions_completed", completed);
        json.put("total_actions", actions.size());
        json.put("current_completed", currentDone);
        json.put("current_finished", currentDone);
        json.put("nudge_sent", !team.nudges.getOrDefault(member, Set.of()).isEmpty());
        json.put("user_team_balance", team.balances.getOrDefault(member, 0.0));
        return json;
    }

    // ----- invitations and join requests

    /** POST user_id, team_id : 200; 208 when already invited; 422 team_id INVALID when not the caller's team. */
    private static Reply invite(Call call) {
        Social social = social();
        long me = call.userId();
        long friend = FriendRoutes.number(call, "user_id", -1);
        Social.Team team = social.teams.get(FriendRoutes.number(call, "team_id", -1));
        if (team == null || !team.members.contains(me)) {
            return invalid("team_id", "INVALID", "This is not your team.");
        }
        if (BackendServer.STORE.user(friend) == null || team.members.contains(friend)) {
            return invalid("user_id", "INVALID_EXISTS", "This member can't be invited.");
        }
        if (social.pendingInvite(team.id, friend) != null) {
            return Reply.json(208, Map.of());
        }
        social.invite(team, me, friend, Social.format(BackendServer.STORE.now()));
        return Reply.ok(Map.of());
    }

    /**
     * PATCH user_id (who invited the caller)[, confirm=true] : accepting joins the team, out of any
     * other; a full team refuses unless confirmed (then the wait list); a member's (not a leader's)
     * invitation to a private team becomes a request its leader answers.
     */
    private static Reply answerInvite(Call call, boolean accept) {
        Social social = social();
        long me = call.userId();
        long from = FriendRoutes.number(call, "user_id", -1);
        Social.TeamInvite invite = null;
        for (Social.TeamInvite pending : social.teamInvites) {
            if (pending.to == me && pending.from == from) {
                invite = pending;
            }
        }
        Social.Team team = invite == null ? null : social.teams.get(invite.teamId);
        if (team == null) {
            return invalid("team_invite", "INVALID_EXISTS", "There is no such invitation.");
        }
        if (accept && team.full() && !call.text("confirm").equals("true")) {
            return invalid("team", "INVALID_FULL_TEAM", "This team is full.");
        }
        social.teamInvites.remove(invite);
        long teamId = team.id;
        social.notifications.removeIf(n -> n.to == me && n.type.equals("TEAM_INVITE") && n.teamId == teamId);
        if (!accept) {
            return Reply.ok(Map.of());
        }
        if (team.full()) {
            social.requestToJoin(team, me, true, Social.format(BackendServer.STORE.now()));
        } else if (team.type == 1 && !team.leads(from)) {
            social.requestToJoin(team, me, false, Social.format(BackendServer.STORE.now()));
        } else {
            social.join(team, me);
            social.notifyNow(from, "TEAM_INVITATION_ACCEPTED", me, team.id);
        }
        return Reply.ok(Map.of());
    }

    /** PATCH team_id, user_id[, confirm=true] : the leader (or a co-leader) answers a request to join. */
    private static Reply answerJoin(Call call, boolean accept) {
        Social social = social();
        long me = call.userId();
        Social.Team team = social.teams.get(FriendRoutes.number(call, "team_id", -1));
        long userId = FriendRoutes.number(call, "user_id", -1);
        if (team == null) {
            return invalid("team_id", "INVALID_EXISTS", "There is no such team.");
        }
        if (BackendServer.STORE.user(userId) == null) {
            return invalid("user_id", "INVALID_EXISTS", "There is no such member.");
        }
        if (!team.leads(me)) {
            return invalid("user", "INVALID_USER_TEAM_PRIVILEGES", "Only the leader and co-leaders answer requests.");
        }
        Social.JoinRequest request = social.joinRequest(team.id, userId);
        if (request == null) {
            return invalid("team_invite", "INVALID_EXISTS", "There is no such request.");
        }
        if (accept && team.full()) {
            return invalid("team", "INVALID_FULL_TEAM", "This team is full.");
        }
        social.joinRequests.remove(request);
        social.notifications.removeIf(n -> n.from == userId && n.type.equals("JOIN_TEAM_REQUEST") && n.teamId == team.id);
        if (accept) {
            social.join(team, userId);
            social.notifyNow(userId, "JOIN_TEAM_APPROVED", me, team.id);
        }
        return Reply.ok(Map.of());
    }

    // ----- dashboard

    private static Reply dashboard(Call call) {
        Social social = social();
        long me = call.userId();
        Social.Team team = social.teamOf(me);
        if (team == null) {
            return invalid("team", "INVALID_TEAM_NOT_FOUND", "You are not in a team.");
        }
        List<Map<String, Object>> members = new ArrayList<>();
        double bucket = 0;
        for (long member : team.members) {
            members.add(memberJson(team, member));
            bucket += team.balances.getOrDefault(member, 0.0);
        }
        List<Map<String, Object>> nudges = new ArrayList<>();
        for (long from : team.nudges.getOrDefault(me, Set.of())) {
            nudges.add(Map.of("id", from, "first_name", BackendServer.STORE.user(from).firstName));
        }
        Social.TeamAction current = social.currentAction(team.id);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("my_id", me);
        body.put("current_hour", Social.format(BackendServer.STORE.now()));
        body.put("bucket_reward", bucket);
        body.put("team", teamJson(team, me));
        body.put("members", members);
        body.put("current_action", current == null ? null : actionJson(team, current, me));
        body.put("new_nudges", nudges);
        return Reply.ok(body);
    }

    private static Map<String, Object> actionJson(Social.Team team, Social.TeamAction action, long me) {
        int done = 0;
        for (long member : team.members) {
            if (action.answered.getOrDefault(member, 0) >= action.questions) {
                done++;
            }
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", action.id);
        json.put("option_uuid", action.optionUuid);
        json.put("mechanic", action.mechanic);
        json.put("title", action.title);
        json.put("created_at", Social.format(action.createdAt));
        json.put("minutes_live", action.minutesLive);
        json.put("questions", action.questions);
        json.put("questions_answered", action.answered.getOrDefault(me, 0));
        json.put("reward", action.reward);
        json.put("total_members", team.members.size());
        json.put("total_members_completed", done);
        return json;
    }

    /** GET [last_id] : the team's past actions (not the live one), newest first, older than last_id. */
    private static Reply actions(Call call) {
        Social social = social();
        long me = call.userId();
        Social.Team team = social.teamOf(me);
        if (team == null) {
            return invalid("team", "INVALID_TEAM_NOT_FOUND", "You are not in a team.");
        }
        long lastId = FriendRoutes.number(call, "last_id", 0);
        Social.TeamAction current = social.currentAction(team.id);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Social.TeamAction action : social.actionsOf(team.id)) {
            if (action != current && (lastId <= 0 || action.id < lastId)) {
                items.add(actionJson(team, action, me));
            }
        }
        List<Map<String, Object>> page = items.subList(0, Math.min(SEARCH_PAGE, items.size()));
        Map<String, Object> pagination = new LinkedHashMap<>();
        pagination.put("has_more", items.size() > page.size());
        pagination.put("last_id", page.isEmpty() ? 0 : page.get(page.size() - 1).get("id"));
        Map<String, Object> actions = new LinkedHashMap<>();
        actions.put("items", page);
        actions.put("pagination_data", pagination);
        return Reply.ok(Map.of("data", Map.of("actions", actions)));
    }

    /** GET member_id : one member of the caller's team. */
    private static Reply member(Call call) {
        Social.Team team = social().teamOf(call.userId());
        long member = FriendRoutes.number(call, "member_id", -1);
        if (team == null || !team.members.contains(member)) {
            return invalid("member_id", "INVALID_EXISTS", "This member is not in your team.");
        }
        return Reply.ok(memberJson(team, member));
    }

    /** DELETE user_id : a leader removes anyone, a co-leader plain members. */
    private static Reply removeMember(Call call) {
        Social social = social();
        long me = call.userId();
        Social.Team team = social.teamOf(me);
        long member = FriendRoutes.number(call, "user_id", -1);
        if (team == null) {
            return invalid("team", "INVALID_TEAM_NOT_FOUND", "You are not in a team.");
        }
        if (!team.members.contains(member)) {
            return invalid("user_id", "INVALID_EXISTS", "This member is not in your team.");
        }
        if (member == me || !team.leads(me) || member == team.leader || (me != team.leader && team.coLeaders.contains(member))) {
            return invalid("user", "INVALID_USER_TEAM_PRIVILEGES", "You can't remove this member.");
        }
        social.leave(team, member);
        return Reply.ok(Map.of());
    }

    /** POST to (a member id) : nudges a member who has not done the live action; once per action. */
    private static Reply nudge(Call call) {
        Social social = social();
        long me = call.userId();
        Social.Team team = social.teamOf(me);
        long member = FriendRoutes.number(call, "to", -1);
        if (team == null || !team.members.contains(member) || member == me) {
            return invalid("to", "INVALID_EXISTS", "This member is not in your team.");
        }
        Social.TeamAction current = social.currentAction(team.id);
        if (current == null || current.answered.getOrDefault(member, 0) >= current.questions) {
            return invalid("team", "INVALID", "There is nothing to nudge about.");
        }
        if (!team.nudges.computeIfAbsent(member, key -> new LinkedHashSet<>()).add(me)) {
            return Reply.error(429, "TOO_MANY_REQUESTS", "You already nudged this member.");
        }
        return Reply.ok(Map.of());
    }

    /** PATCH user_id : the leader makes a member co-leader. */
    private static Reply addCoLeader(Call call) {
        Social.Team team = social().teamOf(call.userId());
        long member = FriendRoutes.number(call, "user_id", -1);
        if (team == null) {
            return invalid("team", "INVALID_TEAM_NOT_FOUND", "You are not in a team.");
        }
        if (team.leader != call.userId()) {
            return invalid("user", "INVALID_USER_TEAM_PRIVILEGES", "Only the leader names co-leaders.");
        }
        if (!team.members.contains(member)) {
            return invalid("user_id", "INVALID_EXISTS", "This member is not in your team.");
        }
        if (member == team.leader || team.coLeaders.contains(member)) {
            return invalid("user_id", "ALREADY_LEADER_REGISTERED", "This member already leads the team.");
        }
        if (team.coLeaders.size() >= MAX_CO_LEADERS) {
            return invalid("team", "INVALID_FULL_COLEADER_MEMBERS", "The team has " + MAX_CO_LEADERS + " co-leaders.");
        }
        team.coLeaders.add(member);
        return Reply.ok(Map.of());
    }

    /** DELETE user_id : the leader makes a co-leader a plain member again. */
    private static Reply removeCoLeader(Call call) {
        Social.Team team = social().teamOf(call.userId());
        long member = FriendRoutes.number(call, "user_id", -1);
        if (team == null) {
            return invalid("team", "INVALID_TEAM_NOT_FOUND", "You are not in a team.");
        }
        if (team.leader != call.userId()) {
            return invalid("user", "INVALID_USER_TEAM_PRIVILEGES", "Only the leader names co-leaders.");
        }
        if (!team.members.contains(member)) {
            return invalid("user_id", "INVALID_EXISTS", "This member is not in your team.");
        }
        if (!team.coLeaders.remove(member)) {
            return invalid("team", "INVALID_COLEADER_TEAM_USER", "This member is not a co-leader.");
        }
        return Reply.ok(Map.of());
    }

    private static Reply leave(Call call) {
        Social social = social();
        Social.Team team = social.teamOf(call.userId());
        if (team == null) {
            return invalid("team", "INVALID_TEAM_NOT_FOUND", "You are not in a team.");
        }
        social.leave(team, call.userId());
        return Reply.ok(Map.of());
    }
}
