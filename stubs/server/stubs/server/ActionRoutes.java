package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The actions a member answers (data file "actions": each with its option_uuid, mechanic, reward
 * and content): an action's details, with a survey's answers saved so far; submitting one (its
 * reward is added to the member's points, once) and skipping one; a survey's progress saved
 * part-way. A question or survey is submitted as JSON {option_uuid, data_point_values:
 * [{data_point_key, values}]}, each value checked against its question; a photo or file action
 * with the path of the member's upload (POST /file), a file's type checked against the action's
 * file_type; a social network (data file "social_networks") with its sign-in token. Done and
 * skipped actions leave the dashboard.
 */
final class ActionRoutes {

    private ActionRoutes() {
    }

    static void register(Routes routes) {
        routes.add(Routes.API, "GET", "/actions", true, ActionRoutes::info);
        routes.add(Routes.API, "POST", "/actions/submit", true, ActionRoutes::submit);
        routes.add(Routes.API, "POST", "/actions/skip", true, ActionRoutes::skip);
        routes.add(Routes.API, "POST", "/actions/survey-progress", true, ActionRoutes::saveProgress);
    }

    /** The data file's action with this option_uuid, or null. */
    static JsonObject action(String optionUuid) {
        for (JsonElement action : DataFile.read().getAsJsonArray("actions")) {
            if (action.getAsJsonObject().get("option_uuid").getAsString().equals(optionUuid)) {
                return action.getAsJsonObject();
            }
        }
        return null;
    }

    /** The actions the dashboard lists for the member: those not done nor skipped. */
    static List<JsonObject> open(Store.User user) {
        List<JsonObject> open = new ArrayList<>();
        for (JsonElement element : DataFile.read().getAsJsonArray("actions")) {
            JsonObject action = element.getAsJsonObject();
            String uuid = action.get("option_uuid").getAsString();
            boolean listed = !action.has("dashboard") || action.get("dashboard").getAsBoolean();
            if (listed && !user.actionsDone.contains(uuid) && !user.actionsSkipped.contains(uuid)) {
                open.add(withSavedAnswers(user, action));
            }
        }
        return open;
    }

    /** A survey with the answers the member saved: each question's saved_answers, and the count. */
    private static JsonObject withSavedAnswers(Store.User user, JsonObject action) {
        int answered = 0;
        for (JsonObject question : questions(action)) {
            List<String> saved = user.dataPoints.get(question.get("data_point_key").getAsString());
            if (saved != null && "survey".equals(action.get("mechanic").getAsString())) {
                question.add("saved_answers", Reply.GSON.toJsonTree(saved));
                answered++;
            }
        }
        if (action.has("questions_answered")) {
            action.addProperty("questions_answered", answered);
        }
        return action;
    }

    /** The questions of an action: a survey's list, or a question action's content. */
    private static List<JsonObject> questions(JsonObject action) {
        List<JsonObject> questions = new ArrayList<>();
        JsonObject content = action.has("content") ? action.getAsJsonObject("content") : null;
        if (content != null && content.has("questions")) {
            for (JsonElement question : content.getAsJsonArray("questions")) {
                questions.add(question.getAsJsonObject());
            }
        } else if (content != null && content.has("data_point_key")) {
            questions.add(content);
        }
        return questions;
    }

    private static Reply unknown() {
        return new Reply.Invalid().add("option_uuid", "INVALID_EXISTS", "No action has this option_uuid.").reply();
    }

    private static Reply info(Call call) {
        JsonObject action = action(call.text("option_uuid"));
        return action == null ? unknown() : Reply.ok(Map.of("data", withSavedAnswers(user(call), action)));
    }

    private static Store.User user(Call call) {
        return BackendServer.STORE.user(call.userId());
    }

    private static Reply submit(Call call) {
        Store.User user = user(call);
        String uuid = call.text("option_uuid");
        JsonObject network = ConnectRoutes.socialNetwork(uuid);
        if (network != null) {
            return ConnectRoutes.connect(call, user, network);
        }
        JsonObject action = action(uuid);
        if (action == null) {
            return unknown();
        }
        String mechanic = action.get("mechanic").getAsString();
        double reward = action.get("reward").getAsDouble();
        if (mechanic.equals("location")) {
            // The member let the app use the device's location: no answer, the reward once.
            return Reply.ok(Map.of("reward_data", AccountRoutes.rewardData(done(user, uuid, reward))));
        } else if (mechanic.equals("photo") || mechanic.equals("upload")) {
            Reply invalid = checkUpload(user, action, call.text("path"));
            if (invalid != null) {
                return invalid;
            }
        } else {
            Reply.Invalid invalid = new Reply.Invalid();
            int answered = storeAnswers(call, user, action, invalid);
            if (invalid.any()) {
                return invalid.reply();
            }
            if (answered == 0) {
                return new Reply.Invalid().add("data_point_values", "INVALID_FIELD_MANDATORY", "No question was answered.").reply();
            }
            // A survey earns its reward in shares, one per question answered.
            reward = Math.round(reward * answered / questions(action).size());
        }
        return Reply.ok(Map.of("reward_data", AccountRoutes.rewardData(done(user, uuid, reward))));
    }

    /** Marks the action done; its reward is added once, and returned (0 when already done). */
    static double done(Store.User user, String uuid, double reward) {
        if (!user.actionsDone.add(uuid)) {
            return 0;
        }
        user.points += reward;
        return reward;
    }

    /** Why a photo or file action's path can't be accepted, or null. */
    private static Reply checkUpload(Store.User user, JsonObject action, String path) {
        FileRoutes.Upload upload = FileRoutes.uploaded(user, path, "action");
        if (upload == null) {
            return new Reply.Invalid().add("path", "INVALID_EXISTS", "No file was uploaded under this path.").reply();
        }
        JsonObject content = action.getAsJsonObject("content");
        if (action.get("mechanic").getAsString().equals("upload") && content != null && content.has("file_type")
                && !Reply.GSON.fromJson(content.get("file_type"), List.class).contains(upload.mimeType)) {
            return new Reply.Invalid().add("mime_type", "INVALID_MIME_TYPE", "This action takes no file of type " + upload.mimeType + ".").reply();
        }
        return null;
    }

    /**
     * Checks the JSON body's data_point_values against the action's questions and keeps the valid
     * ones as the member's answers; returns how many of the action's questions have an answer.
     */
    private static int storeAnswers(Call call, Store.User user, JsonObject action, Reply.Invalid invalid) {
        JsonElement values = call.json() == null ? null : call.json().get("data_point_values");
        if (values == null || !values.isJsonArray()) {
            invalid.add("data_point_values", "INVALID_FIELD_MANDATORY", "The data_point_values are required.");
            return 0;
        }
        Map<String, List<String>> given = new LinkedHashMap<>();
        for (JsonElement element : values.getAsJsonArray()) {
            JsonObject value = element.getAsJsonObject();
            String key = value.has("data_point_key") ? value.get("data_point_key").getAsString() : "";
            JsonObject question = null;
            for (JsonObject candidate : questions(action)) {
                if (candidate.get("data_point_key").getAsString().equals(key)) {
                    question = candidate;
                }
            }
            List<String> answers = new ArrayList<>();
            for (JsonElement answer : value.has("values") ? value.getAsJsonArray("values") : new JsonArray()) {
                answers.add(answer.isJsonNull() ? "" : answer.getAsString());
            }
            String problem = question == null ? "The action asks no question " + key + "." : invalidAnswer(question, answers);
            if (problem != null) {
                invalid.add("data_point_values", "INVALID", problem);
            }
            given.put(key, answers);
        }
        if (!invalid.any()) {
            user.dataPoints.putAll(given);
        }
        int answered = 0;
        for (JsonObject question : questions(action)) {
            answered += user.dataPoints.containsKey(question.get("data_point_key").getAsString()) ? 1 : 0;
        }
        return answered;
    }

    /** Why these values don't answer the question, or null when they do. */
    static String invalidAnswer(JsonObject question, List<String> values) {
        String type = question.get("answer_type").getAsString();
        Set<String> choices = new HashSet<>();
        boolean open = false;
        for (JsonElement element : question.has("answers") ? question.getAsJsonArray("answers") : new JsonArray()) {
            JsonObject answer = element.getAsJsonObject();
            choices.add(answer.get("data_point_value").getAsString());
            open |= answer.has("open") && answer.get("open").getAsBoolean();
        }
        String text = question.get("text").getAsString();
        if (values.isEmpty() || values.contains("")) {
            return "No answer to \"" + text + "\".";
        }
        switch (type) {
            case "open_ended":
                JsonObject input = question.has("input") ? question.getAsJsonObject("input") : new JsonObject();
                String answer = values.get(0);
                if (values.size() > 1) {
                    return "One answer is expected to \"" + text + "\".";
                } else if (input.has("format") && input.get("format").getAsString().equals("email")
                        && !answer.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return answer + " is not an e-mail address.";
                } else if (input.has("type") && input.get("type").getAsString().equals("date")) {
                    try {
                        LocalDate.parse(answer);
                    } catch (DateTimeParseException e) {
                        return answer + " is not a date.";
                    }
                } else if (input.has("type") && input.get("type").getAsString().equals("integer") && !answer.matches("-?\\d+")) {
                    return answer + " is not a number.";
                }
                return null;
            case "ranking":
                Set<String> ranked = new HashSet<>();
                for (String value : values) {
                    int colon = value.indexOf(':');
                    if (colon < 0 || !ranked.add(value.substring(0, colon)) || !choices.contains(value.substring(colon + 1))
                            || !ranked.add(value.substring(colon + 1))) {
                        return value + " is not a rank of \"" + text + "\".";
                    }
                }
                return values.size() == choices.size() ? null : "Every answer to \"" + text + "\" is to be ranked.";
            case "matrix":
                for (String value : values) {
                    int colon = value.indexOf(':');
                    if (colon < 0 || !choices.contains(value.substring(colon + 1))) {
                        return value + " is not a row of \"" + text + "\".";
                    }
                }
                return null;
            case "multiple_choice":
            case "image_multiple_choice":
                break;
            default:
                if (values.size() > 1) {
                    return "One answer is expected to \"" + text + "\".";
                }
        }
        for (String value : values) {
            // The open answer ("something else") is sent as the text the member typed.
            if (!choices.contains(value) && !open) {
                return value + " is not an answer to \"" + text + "\".";
            }
        }
        return null;
    }

    private static Reply saveProgress(Call call) {
        Store.User user = user(call);
        JsonObject action = action(call.text("option_uuid"));
        if (action == null) {
            return unknown();
        }
        Reply.Invalid invalid = new Reply.Invalid();
        int answered = storeAnswers(call, user, action, invalid);
        if (invalid.any()) {
            return invalid.reply();
        }
        // The survey can go on while a question is left unanswered.
        return Reply.ok(Map.of("data", Map.of("able_to_continue", answered < questions(action).size())));
    }

    private static Reply skip(Call call) {
        Store.User user = user(call);
        String uuid = call.text("option_uuid");
        if (action(uuid) == null) {
            return unknown();
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("option_uuid", uuid);
        data.put("skipped", !user.actionsDone.contains(uuid) && user.actionsSkipped.add(uuid));
        return Reply.ok(Map.of("data", data));
    }
}
