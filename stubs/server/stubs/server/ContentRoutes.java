package stubs.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * App-start content: GET /settings, GET /countries on the API host and the WordPress pages
 * (GET /wp-json/api/v1/pages?slug=...) on the content host. None needs a token.
 */
final class ContentRoutes {

    private static final String FLAGS = "https://s3.amazonaws.com/media.example/countries/flags/";

    /** The countries the stand-in knows; ids as in the app's bundled list (GetCountriesCallback). */
    static final List<Map<String, Object>> COUNTRIES = List.of(
            country(425, "United States", "US", "1", "flag_united_states_of_america.png"),
            country(424, "United Kingdom", "GB", "44", "flag_united_kingdom.png"),
            country(350, "Canada", "CA", "1", "flag_canada.png"),
            country(386, "Mexico", "MX", "52", "flag_mexico.png"),
            country(336, "Argentina", "AR", "54", "flag_argentina.png"),
            country(338, "Australia", "AU", "61", "flag_australia.png"),
            country(464, "Austria", "AT", "43", "flag_austria.png"),
            country(465, "Belgium", "BE", "32", "flag_belgium.png"));

    private static final Map<String, String> PAGES = Map.of(
            "privacy-policy", "<html><body><h1>Privacy policy</h1>"
                    + "<p>This is the privacy policy served by the local backend stand-in.</p></body></html>",
            "terms-of-use", "<html><body><h1>Terms of use</h1>"
                    + "<p>These are the terms of use served by the local backend stand-in.</p></body></html>");

    private ContentRoutes() {
    }

    static void register(Routes routes) {
        routes.add(Routes.API, "GET", "/settings", false, call -> Reply.ok(settings()));
        routes.add(Routes.API, "GET", "/countries", false, call -> Reply.ok(Map.of("data", COUNTRIES)));
        routes.add(Routes.WP, "GET", "/wp-json/api/v1/pages", false, ContentRoutes::page);
    }

    static boolean isCountry(long id) {
        for (Map<String, Object> country : COUNTRIES) {
            if (((Long) country.get("id")) == id) {
                return true;
            }
        }
        return false;
    }

    private static Reply page(Call call) {
        String html = PAGES.get(call.text("slug"));
        if (html == null) {
            return Reply.error(404, "NOT_FOUND", "No page with slug '" + call.text("slug") + "'.");
        }
        return Reply.ok(Map.of("data", Map.of("strings", Map.of("policy-html", html))));
    }

    private static Map<String, Object> settings() {
        Map<String, Object> settings = new LinkedHashMap<>();
        settings.put("android_version", BackendServer.STORE.androidVersion);
        settings.put("about", Map.of("content",
                "Members answer actions and surveys, earn points and redeem them."));
        settings.put("banking", Map.of(
                "content", "Connect a card to earn points for the purchases you already make.",
                "bullets", List.of(
                        Map.of("title", "Read only", "content", "Your card is linked read-only; no payment is made."),
                        Map.of("title", "Your choice", "content", "You can disconnect the card at any time."))));
        settings.put("banking_rewards", Map.of(
                "title", "Connect a rewards account",
                "content", "Link a loyalty account to earn points for its activity.",
                "button_title", "Connect"));
        settings.put("data_monetization", Map.of("content",
                "Share anonymous data with partners and earn extra points. You can turn this off in settings."));
        return settings;
    }

    private static Map<String, Object> country(long id, String name, String a2, String phoneCode, String flag) {
        Map<String, Object> country = new LinkedHashMap<>();
        country.put("id", id);
        country.put("name", name);
        country.put("a2", a2);
        country.put("phone_code", phoneCode);
        country.put("flag", FLAGS + flag);
        return country;
    }
}
