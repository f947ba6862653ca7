package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Seasons and raffles (data file "seasons", and the running raffle of "dashboard"): the seasons
 * by page, the member's wallet (filtered by type, paged by date), the running raffle with the
 * member's tickets, its rules, the raffles list and a raffle's winners, and the daily action bonus:
 * a streak of days, one claimed a day, whose amount goes to the member's points.
 */
final class SeasonRoutes {

    static final int SEASONS_PAGE = 5;
    static final int WALLET_PAGE = 5;

    private SeasonRoutes() {
    }

    static void register(Routes routes) {
        routes.add(Routes.API, "GET", "/seasons/main", true, SeasonRoutes::seasons);
        routes.add(Routes.API, "GET", "/users/wallet", true, SeasonRoutes::wallet);
        routes.add(Routes.API, "GET", "/raffles/current", true, SeasonRoutes::currentRaffle);
        routes.add(Routes.API, "GET", "/raffles/rules", true, call -> Reply.ok(content().get("raffle_rules")));
        routes.add(Routes.API, "GET", "/raffles", true, SeasonRoutes::raffles);
        routes.add(Routes.API, "GET", "/raffles/winners", true, SeasonRoutes::winners);
        routes.add(Routes.API, "GET", "/users/daily-bonus", true, SeasonRoutes::dailyBonus);
        routes.add(Routes.API, "POST", "/users/daily-bonus/claim", true, SeasonRoutes::claimDailyBonus);
    }

    private static JsonObject content() {
        return DataFile.read().getAsJsonObject("seasons");
    }

    private static Store.User user(Call call) {
        return BackendServer.STORE.user(call.userId());
    }

    /** The running raffle (the dashboard's), with the member's tickets and its prizes. */
    static JsonObject raffle(Store.User user) {
        JsonObject raffle = DataFile.read().getAsJsonObject("dashboard").getAsJsonObject("raffles").deepCopy();
        raffle.addProperty("tickets", user.redeem.tickets);
        raffle.add("prizes", content().get("prizes"));
        return raffle;
    }

    private static Reply seasons(Call call) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(call.text("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        // The current season first, then the past ones.
        List<JsonElement> past = new ArrayList<>();
        past.add(HomeRoutes.season(user(call)));
        content().getAsJsonArray("past").forEach(past::add);
        int from = Math.min(past.size(), (page - 1) * SEASONS_PAGE);
        int to = Math.min(past.size(), from + SEASONS_PAGE);
        Map<String, Object> pageData = new LinkedHashMap<>();
        pageData.put("current_page", page);
        pageData.put("has_more", to < past.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("seasons", past.subList(from, to));
        data.put("page_data", pageData);
        return Reply.ok(Map.of("data", data));
    }

    private static Reply wallet(Call call) {
        Store.User user = user(call);
        List<JsonElement> types = new ArrayList<>();
        content().getAsJsonArray("wallet_types").forEach(types::add);
        String filter = call.text("filter");
        if (!filter.isEmpty() && types.stream().noneMatch(type -> type.getAsString().equals(filter))) {
            return new Reply.Invalid().add("filter", "INVALID_INCLUSION", "Unknown filter.").reply();
        }
        String lastDate = call.text("last_date");
        List<Map<String, Object>> items = new ArrayList<>();
        List<Map<String, Object>> wallet = user.redeem.wallet;
        for (int i = wallet.size() - 1; i >= 0; i--) {
            Map<String, Object> entry = wallet.get(i);
            boolean older = lastDate.isEmpty() || String.valueOf(entry.get("answered_at")).compareTo(lastDate) < 0;
            if (older && (filter.isEmpty() || filter.equals("all") || filter.equals(entry.get("type")))) {
                Map<String, Object> item = new LinkedHashMap<>(entry);
                item.put("id", i + 1);
                item.put("status", "approved");
                items.add(item);
            }
        }
        boolean more = items.size() > WALLET_PAGE;
        items = new ArrayList<>(items.subList(0, Math.min(WALLET_PAGE, items.size())));
        Map<String, Object> pagination = new LinkedHashMap<>();
        pagination.put("has_more", more);
        pagination.put("last_date", items.isEmpty() ? "" : items.get(items.size() - 1).get("answered_at"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("transactions", Map.of("items", items, "pagination_data", pagination));
        data.put("transaction_types", types);
        data.put("exchange_ratio_history", DataFile.read().getAsJsonObject("dashboard").get("exchange_ratio_history"));
        return Reply.ok(Map.of("data", data));
    }

    private static Reply currentRaffle(Call call) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("current_hour", HomeRoutes.currentHour());
        data.put("raffle", raffle(user(call)));
        return Reply.ok(Map.of("data", data));
    }

    private static Reply raffles(Call call) {
        List<JsonElement> raffles = new ArrayList<>();
        raffles.add(raffle(user(call)));
        content().getAsJsonArray("raffles").forEach(raffles::add);
        return Reply.ok(Map.of("data", Map.of("raffles", raffles)));
    }

    /** The prizes of a raffle with their winners, as a JSON array; a running raffle has none yet. */
    private static Reply winners(Call call) {
        String id = call.text("raffle_id");
        for (JsonElement raffle : content().getAsJsonArray("raffles")) {
            if (raffle.getAsJsonObject().get("id").getAsString().equals(id)) {
                return Reply.ok(raffle.getAsJsonObject().get("prizes"));
            }
        }
        if (raffle(user(call)).get("id").getAsString().equals(id)) {
            return Reply.ok(List.of());
        }
        return new Reply.Invalid().add("raffle_id", "INVALID_EXISTS", "No raffle has this id.").reply();
    }

    /** The bonus day of the server's clock, shifted back by the reset hour. */
    private static String today(int resetHour) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .format(new Date(BackendServer.STORE.now() - resetHour * 3600_000L));
    }

    private static Reply dailyBonus(Call call) {
        Store.User user = user(call);
        JsonObject bonus = content().getAsJsonObject("daily_bonus");
        int resetHour = bonus.get("reset_hour").getAsInt();
        boolean claimedToday = today(resetHour).equals(user.redeem.bonusClaimedOn);
        int done = user.redeem.bonusDaysRewarded;
        int current = claimedToday ? done - 1 : done;
        List<Map<String, Object>> streak = new ArrayList<>();
        int index = 0;
        for (JsonElement element : bonus.getAsJsonArray("days")) {
            JsonObject day = element.getAsJsonObject();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", day.get("name").getAsString());
            item.put("icon", day.get("icon").getAsString());
            item.put("amount", day.get("amount").getAsDouble());
            item.put("current_day", index == current);
            item.put("status", index < done ? "rewarded" : index == current ? "pending" : "locked");
            streak.add(item);
            index++;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("current_hour", HomeRoutes.currentHour());
        data.put("reset_hour", resetHour);
        data.put("streak", streak);
        return Reply.ok(Map.of("data", data));
    }

    private static Reply claimDailyBonus(Call call) {
        Store.User user = user(call);
        JsonObject bonus = content().getAsJsonObject("daily_bonus");
        String today = today(bonus.get("reset_hour").getAsInt());
        if (today.equals(user.redeem.bonusClaimedOn)) {
            return new Reply.Invalid().add("daily_bonus", "INVALID_ALREADY_CLAIMED", "Today's bonus is claimed.").reply();
        }
        if (user.redeem.bonusDaysRewarded >= bonus.getAsJsonArray("days").size()) {
            return new Reply.Invalid().add("daily_bonus", "INVALID_STREAK_COMPLETED", "The streak is complete.").reply();
        }
        double amount = bonus.getAsJsonArray("days").get(user.redeem.bonusDaysRewarded).getAsJsonObject().get("amount").getAsDouble();
        user.redeem.bonusDaysRewarded++;
        user.redeem.bonusClaimedOn = today;
        user.points += amount;
        RedeemRoutes.earn(user, "Daily bonus", amount, "bonus");
        return Reply.ok(Map.of("reward_data", AccountRoutes.rewardData(amount)));
    }
}
