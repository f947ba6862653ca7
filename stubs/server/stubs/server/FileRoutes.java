package stubs.server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * POST /file (UPLOAD_FILE): a multipart upload of one "file" part with its "type" (team_picture,
 * profile_picture, action, ...; a file action's upload also names its "mime_type" and
 * "option_uuid"). The stand-in keeps what was sent and answers the path under which it is stored;
 * a later call that names the path (PATCH /teams/me picture, an action's submit) checks it was
 * uploaded with the right type (and by that member). The upload needs an access token; GET /files?path= serves the file (the
 * pictures' URLs).
 */
final class FileRoutes {

    static final String FILES = "https://api.service-hub.example/files?path=";

    private FileRoutes() {
    }

    static void register(Routes routes) {
        routes.add(Routes.API, "POST", "/file", true, FileRoutes::upload);
        routes.add(Routes.API, "GET", "/files", false, FileRoutes::download);
    }

    static final class Upload {
        final String type;
        final byte[] content;
        long userId;
        String mimeType;
        String optionUuid;

        Upload(String type, byte[] content) {
            this.type = type;
            this.content = content;
        }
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
        String path = type + "/" + call.userId() + "-" + (files.size() + 1);
        Upload upload = new Upload(type, file);
        upload.userId = call.userId();
        upload.mimeType = call.text("mime_type");
        upload.optionUuid = call.text("option_uuid");
        files.put(path, upload);
        System.out.println("[stand-in] stored " + file.length + " bytes as " + path);
        return Reply.ok(Map.of("path", path));
    }

    private static Reply download(Call call) {
        Upload upload = BackendServer.STORE.files.get(call.text("path"));
        if (upload == null) {
            return Reply.error(404, "NOT_FOUND", "No such file.");
        }
        return Reply.json(200, upload.content).header("Content-Type", "application/octet-stream");
    }

    /** The type a path was uploaded with, or null. */
    static String typeOf(String path) {
        Upload upload = BackendServer.STORE.files.get(path);
        return upload == null ? null : upload.type;
    }

    /** The member's upload of that type stored under path, or null. */
    static Upload uploaded(Store.User user, String path, String type) {
        Upload upload = BackendServer.STORE.files.get(path);
        return upload != null && upload.userId == user.id && upload.type.equals(type) ? upload : null;
    }

    /** Where an uploaded file is published. */
    static String url(String path) {
        return FILES + URLEncoder.encode(path, StandardCharsets.UTF_8);
    }
}
