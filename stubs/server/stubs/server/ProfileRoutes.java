package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The member's profile and settings: GET /users/profile, PATCH /users/account (one field a call;
 * the first value of a field earns the data file's reward), GET (API version 2) and PATCH
 * /users/settings (a setting turned on for the first time earns its reward; location offers, once
 * on, stay on for their interval_days), POST /users/request-data-copy, POST /users/rate-app (201)
 * and the WordPress FAQs. Content comes from the data file ("profile"); each member's own fields
 * and settings are kept in Store.User.profileArea, filled on first use from the member's entry
 * under "profile"."members" (by e-mail: gender, birthday, address, city, zip_code, non_editable).
 */
final class ProfileRoutes {

    /** Profile fields the stand-in keeps besides names, country, referral and picture. */
    static final List<String> FIELDS = List.of("gender", "birthday", "address", "city", "zip_code");
    /** The fields PATCH /users/account takes, one a call. */
    static final List<String> EDITABLE = List.of("first_name", "last_name", "gender", "birthday", "referral_id",
            "address", "city", "country_id", "zip_code", "profile_picture");
    private static final Pattern REFERRAL_ID = Pattern.compile("^[A-Z0-9]{4,12}$");

    /** A member's profile fields, settings and insights. */
    static final class Member {
        final Map<String, String> fields = new HashMap<>();
        final List<JsonElement> nonEditable = new ArrayList<>();
        /** Fields and settings whose reward was given. */
        final Set<String> rewarded = new HashSet<>();
        /** When location offers were turned on (server time, ms); 0 when off. */
        long locationOffersOn;
        boolean dataCopyRequested;
        final List<String> feedback = new ArrayList<>();
        /** Insights (InsightsRoutes): the member's data points and segments by id. */
        final Map<Long, JsonObject> dataPoints = new LinkedHashMap<>();
        final Map<Long, JsonObject> segments = new LinkedHashMap<>();
    }

    private ProfileRoutes() {
    }

    static void register(Routes routes) {
        routes.add(Routes.API, "GET", "/users/profile", true, ProfileRoutes::profile);
        routes.add(Routes.API, "PATCH", "/users/account", true, ProfileRoutes::updateField);
        routes.add(Routes.API, "GET", "/users/settings", true, ProfileRoutes::settings);
        routes.add(Routes.API, "PATCH", "/users/settings", true, ProfileRoutes::updateSetting);
        routes.add(Routes.API, "POST", "/users/request-data-copy", true, ProfileRoutes::requestDataCopy);
        routes.add(Routes.API, "POST", "/users/rate-app", true, ProfileRoutes::rateApp);
        routes.add(Routes.WP, "GET", "/wp-json/api/v1/faqs", false,
                call -> Reply.ok(Map.of("data", Map.of("sections", content().get("faqs")))));
    }

    static JsonObject content() {
        return DataFile.read().getAsJsonObject("profile");
    }

    static Store.User user(Call call) {
        return BackendServer.STORE.user(call.userId());
    }

    /** The member's profile area, filled from the data file on first use. */
    static Member member(Store.User user) {
        if (user.profileArea != null) {
            return user.profileArea;
        }
        Member member = new Member();
        JsonObject entry = content().getAsJsonObject("members").getAsJsonObject(user.email == null ? "" : user.email.toLowerCase());
        for (String field : FIELDS) {
            if (entry != null && entry.has(field)) {
                member.fields.put(field, entry.get(field).getAsString());
            }
        }
        if (entry != null && entry.has("non_editable")) {
            entry.getAsJsonArray("non_editable").forEach(member.nonEditable::add);
        }
        JsonObject insights = DataFile.read().getAsJsonObject("insights");
        for (JsonElement point : insights.getAsJsonArray("my_data")) {
            member.dataPoints.put(point.getAsJsonObject().get("data_point_user_id").getAsLong(), point.getAsJsonObject());
        }
        for (JsonElement segment : insights.getAsJsonArray("segments")) {
            member.segments.put(segment.getAsJsonObject().get("segment_user_id").getAsLong(), segment.getAsJsonObject());
        }
        user.profileArea = member;
        return member;
    }

    /** Adds a reward to the member's points, once per key; the app's reward_data. */
    static Map<String, Object> reward(Store.User user, String key, double amount) {
        double given = amount > 0 && member(user).rewarded.add(key) ? amount : 0;
        user.points += given;
        return AccountRoutes.rewardData(given);
    }

    private static String countryName(long id) {
        for (Map<String, Object> country : ContentRoutes.COUNTRIES) {
            if (((Long) country.get("id")) == id) {
                return (String) country.get("name");
            }
        }
        return "";
    }

    private static Reply profile(Call call) {
        Store.User user = user(call);
        Member member = member(user);
        Store.User referrer = user.referredBy == null ? null : BackendServer.STORE.user(user.referredBy);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("big_id", user.referralId);
        data.put("first_name", user.firstName);
        data.put("last_name", user.lastName);
        data.put("email", user.email);
        data.put("phone_number", user.phoneVerified ? user.phoneNumber : "");
        for (String field : FIELDS) {
            data.put(field, member.fields.getOrDefault(field, ""));
        }
        data.put("referral_id", referrer == null ? "" : referrer.referralId);
        data.put("country", countryName(user.countryId));
        data.put("country_id", user.countryId);
        data.put("profile_picture", user.profilePicture);
        data.put("parameters", Map.of("gender", content().get("genders")));
        data.put("non_editable", member.nonEditable);
        return Reply.ok(Map.of("data", data));
    }

    private static Reply updateField(Call call) {
        Store.User user = user(call);
        String field = null;
        for (String name : EDITABLE) {
            if (call.param(name) != null) {
                field = name;
            }
        }
        if (field == null) {
            return new Reply.Invalid().add("field", "INVALID_FIELD_MANDATORY", "No field to update.").reply();
        }
        String value = call.text(field);
        Reply.Invalid invalid = check(user, field, value);
        if (invalid.any()) {
            return invalid.reply();
        }
        boolean filled;
        switch (field) {
            case "first_name":
                filled = !user.firstName.isEmpty();
                user.firstName = value;
                break;
            case "last_name":
                filled = !user.lastName.isEmpty();
                user.lastName = value;
                break;
            case "country_id":
                filled = true;
                user.countryId = Long.parseLong(value);
                break;
            case "referral_id":
                filled = false;
                user.referredBy = BackendServer.STORE.userByReferralId(value).id;
                break;
            case "profile_picture":
                filled = false;
                user.profilePicture = FileRoutes.url(value);
                break;
            default:
                filled = member(user).fields.containsKey(field);
                member(user).fields.put(field, value);
                break;
        }
        double amount = content().get(field.equals("profile_picture") ? "picture_reward" : "field_reward").getAsDouble();
        return Reply.ok(Map.of("reward_data", reward(user, "field:" + field, filled ? 0 : amount)));
    }

    /** The server's checks of one field's new value (the app's 422 codes). */
    private static Reply.Invalid check(Store.User user, String field, String value) {
        Reply.Invalid invalid = new Reply.Invalid();
        switch (field) {
            case "first_name":
            case "last_name":
            case "city":
                if (value.length() > 50) {
                    invalid.add(field, "INVALID_MAX", "The value is too long.");
                }
                break;
            case "address":
                if (value.length() > 100) {
                    invalid.add(field, "INVALID_MAX", "The address is too long.");
                }
                break;
            case "gender":
                boolean known = false;
                for (JsonElement gender : content().getAsJsonArray("genders")) {
                    known |= gender.getAsString().equals(value);
                }
                if (!known) {
                    invalid.add(field, "INVALID_UNKNOWN", "Unknown gender.");
                }
                break;
            case "birthday":
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                format.setLenient(false);
                try {
                    Date birthday = format.parse(value);
                    Calendar adult = Calendar.getInstance();
                    adult.setTimeInMillis(BackendServer.STORE.now());
                    adult.add(Calendar.YEAR, -18);
                    if (birthday.after(adult.getTime())) {
                        invalid.add(field, "INVALID_DATE_BEFORE_OR_EQUAL", "Members are 18 or older.");
                    }
                } catch (ParseException e) {
                    invalid.add(field, "INVALID_DATE_FORMAT", "The date is not yyyy-MM-dd.");
                }
                break;
            case "referral_id":
                Store.User referrer = BackendServer.STORE.userByReferralId(value);
                if (user.referredBy != null) {
                    invalid.add(field, "UNAVAILABLE_REFERRAL", "The inviter is already set.");
                } else if (value.length() > 12) {
                    invalid.add(field, "INVALID_MAX", "The code is too long.");
                } else if (!REFERRAL_ID.matcher(value).matches()) {
                    invalid.add(field, "INVALID_FORMAT", "The code is not valid.");
                } else if (referrer == null) {
                    invalid.add(field, "INVALID_EXISTS", "No member has this code.");
                } else if (referrer.id == user.id) {
                    invalid.add(field, "INVALID_REFERRAL", "This is your own code.");
                } else if (referrer.referredBy != null && referrer.referredBy == user.id) {
                    invalid.add(field, "INVALID_PARENT_REFERRAL", "This member was invited by you.");
                }
                break;
            case "country_id":
                if (!value.matches("\\d{1,9}") || !ContentRoutes.isCountry(Long.parseLong(value))) {
                    invalid.add(field, "INVALID_EXISTS", "Unknown country.");
                }
                break;
            case "zip_code":
                if (!value.matches("\\d{1,10}")) {
                    invalid.add(field, "INVALID_DIGITS", "The zip code takes digits only.");
                }
                break;
            case "profile_picture":
                if (FileRoutes.uploaded(user, value, "profile_picture") == null) {
                    invalid.add(field, "INVALID_URL", "The picture was not uploaded.");
                }
                break;
            default:
                break;
        }
        return invalid;
    }

    /** The data file's setting with that field, or null. */
    private static JsonObject setting(String field) {
        for (JsonElement setting : content().getAsJsonArray("settings")) {
            if (setting.getAsJsonObject().get("field").getAsString().equals(field)) {
                return setting.getAsJsonObject();
            }
        }
        return null;
    }

    /** The day location offers may be turned off, while they must stay on; else "". */
    private static String locationOffersUntil(Member member) {
        long until = member.locationOffersOn + setting("location_offers").get("interval_days").getAsLong() * 24 * 60 * 60 * 1000L;
        return member.locationOffersOn > 0 && BackendServer.STORE.now() < until
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(until)) : "";
    }

    private static Reply settings(Call call) {
        Store.User user = user(call);
        Member member = member(user);
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonElement element : content().getAsJsonArray("settings")) {
            JsonObject setting = element.getAsJsonObject();
            String field = setting.get("field").getAsString();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("field", field);
            item.put("value", field.equals("monetize") ? user.monetize : member.locationOffersOn > 0);
            item.put("reward", member.rewarded.contains("setting:" + field) ? 0 : setting.get("reward").getAsDouble());
            item.put("interval_days", setting.get("interval_days").getAsInt());
            item.put("available_on", field.equals("location_offers") ? locationOffersUntil(member) : "");
            data.add(item);
        }
        data.add(Map.of("field", "data_copy_request_available", "value", !member.dataCopyRequested));
        return Reply.ok(Map.of("data", data));
    }

    private static Reply updateSetting(Call call) {
        Store.User user = user(call);
        Member member = member(user);
        for (JsonElement element : content().getAsJsonArray("settings")) {
            JsonObject setting = element.getAsJsonObject();
            String field = setting.get("field").getAsString();
            String value = call.param(field);
            if (value == null) {
                continue;
            }
            boolean on = value.equals("1") || value.equalsIgnoreCase("true");
            if (field.equals("monetize")) {
                user.monetize = on;
            } else if (!on) {
                member.locationOffersOn = 0;
            } else if (locationOffersUntil(member).isEmpty()) {
                member.locationOffersOn = BackendServer.STORE.now();
            }
            return Reply.ok(Map.of("reward_data", reward(user, "setting:" + field, on ? setting.get("reward").getAsDouble() : 0)));
        }
        return new Reply.Invalid().add("setting", "INVALID_EXISTS", "No such setting.").reply();
    }

    private static Reply requestDataCopy(Call call) {
        Member member = member(user(call));
        if (member.dataCopyRequested) {
            return new Reply.Invalid().add("data_copy", "INVALID_UNIQUE", "A copy was already requested.").reply();
        }
        member.dataCopyRequested = true;
        System.out.println("[stand-in mail] to " + user(call).email + ": a copy of your data will follow");
        return Reply.ok(Map.of("data", Map.of("requested", true)));
    }

    private static Reply rateApp(Call call) {
        String comment = call.text("comment");
        if (comment.isEmpty()) {
            return new Reply.Invalid().add("comment", "INVALID_FIELD_MANDATORY", "The comment is required.").reply();
        }
        member(user(call)).feedback.add(comment);
        return Reply.json(201, Map.of("data", Map.of("comment", comment)));
    }
}
