package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The stand-in's data file (stubs/server/data.json, or -Dstubs.server.data): what the backend
 * holds when it starts or is reset. "members": e-mail, phone, password, verified or not, name,
 * country, points, raffle member or not, the wizard actions done, data-sharing consent (monetize)
 * and the analytics properties of each member; "wizard": the
 * onboarding wizard's actions and the season and raffle intro screens.
 */
final class DataFile {

    private DataFile() {
    }

    static JsonObject read() {
        Path path = Paths.get(System.getProperty("stubs.server.data", "stubs/server/data.json"));
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("The stand-in's data file can't be read: " + path.toAbsolutePath(), e);
        }
    }

    static void load(Store store) {
        JsonObject data = read();
        for (JsonElement element : data.getAsJsonArray("members")) {
            JsonObject member = element.getAsJsonObject();
            Store.User user = store.addUser();
            user.email = text(member, "email");
            user.phoneNumber = text(member, "phone");
            user.password = text(member, "password");
            user.emailVerified = member.has("email_verified") && member.get("email_verified").getAsBoolean();
            user.phoneVerified = member.has("phone_verified") && member.get("phone_verified").getAsBoolean();
            user.firstName = text(member, "first_name");
            user.lastName = text(member, "last_name");
            user.countryId = member.has("country_id") ? member.get("country_id").getAsLong() : 0;
            user.points = member.has("points") ? member.get("points").getAsDouble() : 0;
            user.raffleMember = member.has("raffle_member") && member.get("raffle_member").getAsBoolean();
            user.monetize = member.has("monetize") && member.get("monetize").getAsBoolean();
            if (member.has("properties")) {
                user.properties = member.getAsJsonObject("properties");
            }
            if (member.has("wizard_done")) {
                for (JsonElement done : member.getAsJsonArray("wizard_done")) {
                    user.wizardDone.add(done.getAsString());
                }
            }
        }
        SponsoredRoutes.load(store, data);
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
