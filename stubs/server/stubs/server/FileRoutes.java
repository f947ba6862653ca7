package stubs.server;

import java.util.Map;

/**
 * POST /file (UPLOAD_FILE): a multipart upload of one "file" part with its "type" (action,
 * profile_picture, team_picture, ...) and, for a file action, its "mime_type" and "option_uuid".
 * The stand-in keeps what was sent and answers the path under which it is stored; a later call
 * that names the path (an action's submit) checks it was uploaded by that member with that type.
 * Needs an access token.
 */
final class FileRoutes {

    static final String FILES = "https://api.service-hub.example/files/";

    /** One stored upload. */
    static final class Upload {
        final long userId;
        final String type;
        final String mimeType;
        final String optionUuid;
        final int size;

        Upload(long userId, String type, String mimeType, String optionUuid, int size) {
            this.userId = userId;
            this.type = type;
            this.mimeType = mimeType;
            this.optionUuid = optionUuid;
            this.size = size;
        }
    }

    private FileRoutes() {
    }

    static void register(Routes routes) {
        routes.add(Routes.API, "POST", "/file", true, FileRoutes::upload);
    }

    private static Reply upload(Call call) {
        byte[] file = call.files.get("file");
        String type = call.text("type");
        Reply.Invalid invalid = new Reply.Invalid();
        if (file == null || file.length == 0) {
            invalid.add("file", "INVALID_FIELD_MANDATORY", "The file is required.");
        }
        if (type.isEmpty()) {
            invalid.add("type", "INVALID_FIELD_MANDATORY", "The type is required.");
        }
        if (invalid.any()) {
            return invalid.reply();
        }
        Map<String, Upload> files = BackendServer.STORE.files;
        String path = FILES + type + "/" + call.userId() + "-" + (files.size() + 1);
        files.put(path, new Upload(call.userId(), type, call.text("mime_type"), call.text("option_uuid"), file.length));
        System.out.println("[stand-in] stored " + file.length + " bytes as " + path);
        return Reply.ok(Map.of("path", path));
    }

    /** The member's upload of that type stored under path, or null. */
    static Upload uploaded(Store.User user, String path, String type) {
        Upload upload = BackendServer.STORE.files.get(path);
        return upload != null && upload.userId == user.id && upload.type.equals(type) ? upload : null;
    }
}
