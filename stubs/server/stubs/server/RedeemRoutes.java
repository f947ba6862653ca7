package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Redeeming points (data file "redeem"): the redeem check, the catalog (cash, gift cards,
 * donations, offers; an item is available while the member has its points), a redemption (its
 * points leave the member's balance, raffle tickets are bought at the raffle's exchange value),
 * the share rewards that follow, the PayPal account that cash goes to, and the member's
 * third-party access: payment services and the bank accounts of the linked providers.
 */
final class RedeemRoutes {

    private RedeemRoutes() {
    }

    /** A member's redeem state; reset with the Store. */
    static final class State {
        int tickets;
        /** Redemptions: catalog, benefit, cost, request_at, status ("current" until processed). */
        final List<Map<String, Object>> redemptions = new ArrayList<>();
        /** Wallet history: action, amount, answered_at, type; newest last. */
        final List<Map<String, Object>> wallet = new ArrayList<>();
        final List<String> shared = new ArrayList<>();
        String payPalEmail;
        /** Bank account id -> active, where the member changed it. */
        final Map<Long, Boolean> accountsActive = new LinkedHashMap<>();
        int bonusDaysRewarded;
        String bonusClaimedOn;
    }

    static void load(State state, JsonObject member) {
        state.tickets = member.has("tickets") ? member.get("tickets").getAsInt() : 0;
        if (member.has("wallet")) {
            for (JsonElement entry : member.getAsJsonArray("wallet")) {
                state.wallet.add(Reply.GSON.fromJson(entry, Map.class));
            }
        }
    }

    static void register(Routes routes) {
        routes.add(Routes.API, "GET", "/redeem/verify", true, RedeemRoutes::verify);
        routes.add(Routes.API, "GET", "/redeem/options", true, RedeemRoutes::options);
        routes.add(Routes.API, "POST", "/redeem", true, RedeemRoutes::redeem);
        routes.add(Routes.API, "POST", "/redeem/share", true, RedeemRoutes::share);
        routes.add(Routes.API, "GET", "/users/third-party-connect", true, RedeemRoutes::paymentServices);
        routes.add(Routes.API, "POST", "/users/add-paypal-address", true, RedeemRoutes::addPayPal);
        routes.add(Routes.API, "DELETE", "/users/unlink-paypal-address", true, RedeemRoutes::unlinkPayPal);
        routes.add(Routes.API, "GET", "/users/third-party-access", true, RedeemRoutes::thirdPartyAccess);
        routes.add(Routes.API, "GET", "/yodlee/me/providers", true, call -> Reply.ok(Map.of("providers", providers(user(call)))));
        // The app puts the account id in the path.
        for (JsonElement provider : content().getAsJsonArray("providers")) {
            for (JsonElement account : provider.getAsJsonObject().getAsJsonArray("accounts")) {
                long id = account.getAsJsonObject().get("id").getAsLong();
                routes.add(Routes.API, "PATCH", "/yodlee/me/providers/-/accounts/" + id, true, call -> updateAccount(call, id));
            }
        }
    }

    private static JsonObject content() {
        return DataFile.read().getAsJsonObject("redeem");
    }

    private static Store.User user(Call call) {
        return BackendServer.STORE.user(call.userId());
    }

    /** Adds an entry to the member's wallet. */
    static void earn(Store.User user, String action, double amount, String type) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("action", action);
        entry.put("amount", amount);
        entry.put("answered_at", HomeRoutes.currentHour());
        entry.put("type", type);
        user.redeem.wallet.add(entry);
    }

    private static Reply verify(Call call) {
        Store.User user = user(call);
        JsonObject content = content();
        double ticketPoints = SeasonRoutes.raffle(user).get("exchange_value").getAsDouble();
        Map<String, Object> option = new LinkedHashMap<>();
        option.put("content", content.get("rules"));
        option.put("redeemable_points_dialog", content.get("points_dialog"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("package_id", content.get("raffle_package_id").getAsLong());
        data.put("can_redeem_tickets", user.raffleMember && user.points >= ticketPoints);
        boolean countryBlocked = true;
        for (JsonElement country : DataFile.read().getAsJsonObject("dashboard").getAsJsonArray("redeem_countries")) {
            countryBlocked &= country.getAsLong() != user.countryId;
        }
        data.put("country_blocked", countryBlocked);
        data.put("user_blocked", user.redeemBlocked);
        data.put("is_employee", user.employee);
        data.put("transactions", user.redeem.redemptions);
        data.put("choose_redeem_option", Map.of("action_points", option));
        return Reply.ok(Map.of("data", data));
    }

    /** A catalog company as the app reads it: its items with amounts, points and availability. */
    private static JsonObject company(JsonObject source, Store.User user) {
        JsonObject company = source.deepCopy();
        for (JsonElement element : company.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            double points = item.remove("points").getAsDouble();
            double amount = item.remove("amount").getAsDouble();
            item.add("points", Reply.GSON.toJsonTree(Map.of("total", points, "base", points)));
            item.add("amounts", Reply.GSON.toJsonTree(Map.of("total", amount, "base", amount)));
            item.addProperty("available", user.points >= points);
        }
        boolean cash = "PayPal".equals(company.get("name").getAsString());
        Map<String, Object> account = Map.of("added", cash && user.redeem.payPalEmail != null,
                "verified", cash && user.redeem.payPalEmail != null);
        company.add("user", Reply.GSON.toJsonTree(Map.of("payment_account", account,
                "has_donated", hasRedeemed(user, "donation", company.get("name").getAsString()))));
        if (company.has("service_terms")) {
            company.addProperty("redeemed_once", hasRedeemed(user, "service", company.get("name").getAsString()));
        }
        return company;
    }

    private static boolean hasRedeemed(Store.User user, String catalog, String company) {
        for (Map<String, Object> redemption : user.redeem.redemptions) {
            if (catalog.equals(redemption.get("catalog")) && company.equals(redemption.get("company"))) {
                return true;
            }
        }
        return false;
    }

    private static final String[] CATALOGS = {"cash", "gift_card", "donation", "service"};

    private static Reply options(Call call) {
        Store.User user = user(call);
        JsonObject content = content();
        Map<String, Object> catalog = new LinkedHashMap<>();
        for (String name : CATALOGS) {
            List<JsonObject> companies = new ArrayList<>();
            for (JsonElement company : content.getAsJsonArray(name)) {
                companies.add(company(company.getAsJsonObject(), user));
            }
            catalog.put(name, Map.of("available", !companies.isEmpty(), "items", companies));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("redeemable_points", user.points);
        data.put("options", catalog);
        return Reply.ok(Map.of("data", data));
    }

    private static Reply redeem(Call call) {
        Store.User user = user(call);
        JsonObject content = content();
        long packageId;
        try {
            packageId = Long.parseLong(call.text("package_id"));
        } catch (NumberFormatException e) {
            return new Reply.Invalid().add("package_id", "INVALID_NUMERIC", "The package id is not a number.").reply();
        }
        String catalog = null;
        String company = null;
        double cost = 0;
        double benefit = 0;
        int tickets = 0;
        if (packageId == content.get("raffle_package_id").getAsLong()) {
            try {
                tickets = Integer.parseInt(call.text("tickets"));
            } catch (NumberFormatException e) {
                tickets = 0;
            }
            if (tickets <= 0) {
                return new Reply.Invalid().add("tickets", "INVALID_MIN", "Choose at least one ticket.").reply();
            }
            JsonObject raffle = SeasonRoutes.raffle(user);
            catalog = "raffle";
            company = raffle.get("name").getAsString();
            cost = tickets * raffle.get("exchange_value").getAsDouble();
        } else {
            for (String name : CATALOGS) {
                for (JsonElement element : content.getAsJsonArray(name)) {
                    for (JsonElement item : element.getAsJsonObject().getAsJsonArray("items")) {
                        if (item.getAsJsonObject().get("id").getAsLong() == packageId) {
                            catalog = name;
                            company = element.getAsJsonObject().get("name").getAsString();
                            cost = item.getAsJsonObject().get("points").getAsDouble();
                            benefit = item.getAsJsonObject().get("amount").getAsDouble();
                        }
                    }
                }
            }
            if (catalog == null) {
                return new Reply.Invalid().add("package_id", "INVALID_EXISTS", "No package has this id.").reply();
            }
        }
        if (cost > user.points) {
            return new Reply.Invalid().add("points", "INVALID_INSUFFICIENT_POINTS", "Not enough points.").reply();
        }
        user.points -= cost;
        String title;
        String message;
        if (tickets > 0) {
            user.redeem.tickets += tickets;
            title = "You're in the raffle!";
            message = "You now hold " + user.redeem.tickets + " tickets in the " + company + ".";
        } else {
            Map<String, Object> redemption = new LinkedHashMap<>();
            redemption.put("benefit", benefit);
            redemption.put("cost", cost);
            redemption.put("request_at", HomeRoutes.currentHour());
            redemption.put("status", "current");
            redemption.put("catalog", catalog);
            redemption.put("company", company);
            user.redeem.redemptions.add(redemption);
            title = "Request received";
            message = catalog.equals("donation")
                    ? String.format("Your donation of $%.2f to %s (%,.0f points) is on its way.", benefit, company, cost)
                    : String.format("Your $%.2f from %s (%,.0f points) is on its way.", benefit, company, cost);
        }
        earn(user, tickets > 0 ? tickets + " raffle tickets" : company, -cost, "redeem");
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("content", Map.of("title", title, "content", message));
        body.put("social_share_message", content.get("share_message").getAsString());
        body.put("social_networks", networks(user));
        return Reply.ok(body);
    }

    private static List<Map<String, Object>> networks(Store.User user) {
        List<Map<String, Object>> networks = new ArrayList<>();
        for (JsonElement element : content().getAsJsonArray("share")) {
            JsonObject network = element.getAsJsonObject();
            String uuid = network.get("action_uuid").getAsString();
            networks.add(Map.of("action_uuid", uuid, "reward", network.get("reward").getAsDouble(),
                    "shared", user.redeem.shared.contains(uuid)));
        }
        return networks;
    }

    private static Reply share(Call call) {
        Store.User user = user(call);
        String uuid = call.text("action_uuid");
        for (JsonElement element : content().getAsJsonArray("share")) {
            JsonObject network = element.getAsJsonObject();
            if (network.get("action_uuid").getAsString().equals(uuid)) {
                double reward = 0;
                if (!user.redeem.shared.contains(uuid)) {
                    user.redeem.shared.add(uuid);
                    reward = network.get("reward").getAsDouble();
                    user.points += reward;
                    earn(user, "Shared a redemption", reward, "bonus");
                }
                return Reply.ok(Map.of("reward_data", AccountRoutes.rewardData(reward)));
            }
        }
        return new Reply.Invalid().add("action_uuid", "INVALID_EXISTS", "No share action has this uuid.").reply();
    }

    private static List<JsonObject> services(Store.User user) {
        List<JsonObject> services = new ArrayList<>();
        for (JsonElement element : content().getAsJsonArray("payment_services")) {
            JsonObject service = element.getAsJsonObject().deepCopy();
            boolean added = user.redeem.payPalEmail != null;
            service.addProperty("account", added ? user.redeem.payPalEmail : "");
            service.add("user", Reply.GSON.toJsonTree(Map.of("payment_account",
                    Map.of("added", added, "verified", added), "has_donated", false)));
            service.add("items", new com.google.gson.JsonArray());
            services.add(service);
        }
        return services;
    }

    private static Reply paymentServices(Call call) {
        return Reply.ok(Map.of("data", Map.of("items", services(user(call)))));
    }

    /**
     * PayPal's sign-in page hands the app a code, which the backend swaps with PayPal for the
     * account; PayPal can't be had here, so the account linked is the member's e-mail.
     */
    private static Reply addPayPal(Call call) {
        Store.User user = user(call);
        if (call.text("code").isEmpty()) {
            return new Reply.Invalid().add("code", "INVALID_FIELD_MANDATORY", "The code is required.").reply();
        }
        user.redeem.payPalEmail = user.email;
        return Reply.ok(Map.of("data", Map.of("account_attached", true, "email", user.email)));
    }

    private static Reply unlinkPayPal(Call call) {
        user(call).redeem.payPalEmail = null;
        return Reply.noContent();
    }

    private static List<JsonObject> providers(Store.User user) {
        List<JsonObject> providers = new ArrayList<>();
        for (JsonElement element : content().getAsJsonArray("providers")) {
            JsonObject provider = element.getAsJsonObject().deepCopy();
            for (JsonElement account : provider.getAsJsonArray("accounts")) {
                Boolean active = user.redeem.accountsActive.get(account.getAsJsonObject().get("id").getAsLong());
                if (active != null) {
                    account.getAsJsonObject().addProperty("active", active);
                }
            }
            providers.add(provider);
        }
        return providers;
    }

    private static Reply thirdPartyAccess(Call call) {
        Store.User user = user(call);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("allow_country", true);
        data.put("items", services(user));
        data.put("yodlee_providers", providers(user));
        return Reply.ok(Map.of("data", data));
    }

    private static Reply updateAccount(Call call, long id) {
        String active = call.text("active");
        if (!active.equals("1") && !active.equals("0")) {
            return new Reply.Invalid().add("active", "INVALID_BOOLEAN", "active is 1 or 0.").reply();
        }
        user(call).redeem.accountsActive.put(id, active.equals("1"));
        return Reply.noContent();
    }
}
