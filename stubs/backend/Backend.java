package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Replacement for the app's server (jain_application/index.php?action=...), which cannot be had
 * here. It serves every action in com.wellara.utils.Constants, plus images/ and songs/, from its
 * own state: seeded from data.json in its folder and changed by the requests. Run by itself with
 * `mvn -q compile exec:java -Dexec.args="8080"`; tests start it in their JVM.
 */
public class Backend {
    private static final String ROOT = "/jain_application/";
    private static final String[] USER_FIELDS = {"username", "password", "email", "name", "dateofbirth", "address",
            "contactnumber", "business_occupation", "name_of_firm", "business_address", "business_contact_number",
            "business_email", "user_image"};

    private final File dir;
    private final JsonObject data;
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private HttpServer server;

    public Backend(File dir) throws IOException {
        this.dir = dir;
        this.data = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        int port = new Backend(new File(args.length > 1 ? args[1] : "stubs/backend"))
                .start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Serving on http://127.0.0.1:" + port + ROOT);
    }

    /** Listens on 127.0.0.1 at this port (0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(ROOT, this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(ROOT.length());
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("index.php")) {
                Map<String, String> params = new HashMap<String, String>();
                Map<String, byte[]> files = new HashMap<String, byte[]>();
                decodeForm(ex.getRequestURI().getRawQuery(), params);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/form-data")) {
                    decodeMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), params, files);
                } else {
                    decodeForm(new String(body, StandardCharsets.UTF_8), params);
                }
                JsonObject answer;
                synchronized (this) {
                    answer = answer(params, files);
                }
                send(ex, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("(images|songs)/[^/]+") && !path.contains("..")) {
                byte[] file = uploads.get(path);
                File onDisk = new File(dir, path);
                if (file == null && onDisk.isFile()) {
                    file = Files.readAllBytes(onDisk.toPath());
                }
                if (file == null) {
                    send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, path.endsWith(".wav") ? "audio/wav" : path.endsWith(".png") ? "image/png" : "image/jpeg", file);
                }
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    JsonObject answer(Map<String, String> p, Map<String, byte[]> files) {
        String action = String.valueOf(p.get("action"));
        switch (action) {
            case "userlogin": {
                JsonObject user = find("users", "username", p.get("username"));
                if (user == null || !user.get("password").getAsString().equals(p.get("password"))) {
                    return status("failed", "Invalid username or password");
                }
                user.addProperty("gcm_id", p.get("gcm_id"));
                return withUser(status("success", "Login successful"), user);
            }
            case "register": {
                if (blank(p.get("username")) || blank(p.get("password"))) {
                    return status("failed", "Username and password are required");
                }
                if (find("users", "username", p.get("username")) != null) {
                    return status("failed", "Username already exists");
                }
                JsonObject user = new JsonObject();
                user.addProperty("id", nextId("users"));
                for (String field : USER_FIELDS) {
                    user.addProperty(field, p.containsKey(field) ? p.get(field) : "");
                }
                user.addProperty("gcm_id", p.get("gcm_id"));
                data.getAsJsonArray("users").add(user);
                return withUser(status("success", "Registered successfully"), user);
            }
            case "editUserProfile": {
                JsonObject user = find("users", "id", p.get("userid"));
                if (user == null) {
                    return status("failed", "User not found");
                }
                for (String field : USER_FIELDS) {
                    if (p.containsKey(field)) {
                        user.addProperty(field, p.get(field));
                    }
                }
                if (files.containsKey("user_image")) {
                    String name = "user_" + user.get("id").getAsString() + "_" + System.currentTimeMillis() + ".jpg";
                    uploads.put("images/" + name, files.get("user_image"));
                    user.addProperty("user_image", name);
                }
                return withUser(status("success", "Profile updated"), user);
            }
            case "getJoinGroup":
            case "getUnJoinGroup": {
                boolean joined = action.equals("getJoinGroup");
                JsonArray groups = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("groups")) {
                    JsonObject group = e.getAsJsonObject();
                    JsonArray members = group.getAsJsonArray("members");
                    if (members.contains(new JsonPrimitive(String.valueOf(p.get("userid")))) == joined) {
                        JsonObject row = new JsonObject();
                        row.add("id", group.get("id"));
                        row.add("groupid", group.get("id"));
                        row.add("name", group.get("name"));
                        row.addProperty("count", "" + members.size());
                        row.add("date", group.get("date"));
                        groups.add(row);
                    }
                }
                JsonObject answer = status("success", groups.size() + " groups");
                answer.add("groups", groups);
                return answer;
            }
            case "removeMemberFromGroup":
            case "addMemberInGroup": {
                JsonObject group = find("groups", "id", p.get("groupid"));
                String memberIds = action.equals("addMemberInGroup") ? p.get("memberids") : p.get("memberid");
                if (group == null || blank(memberIds)) {
                    return status("failed", "Group or member not found");
                }
                boolean add = action.equals("addMemberInGroup");
                JsonArray members = group.getAsJsonArray("members");
                // Every id is checked before any is applied, so a refused request changes nothing.
                for (String id : memberIds.split(",")) {
                    if (find("users", "id", id.trim()) == null) {
                        return status("failed", "Group or member not found");
                    }
                    if (!add && !members.contains(new JsonPrimitive(id.trim()))) {
                        return status("failed", "Not a member of this group");
                    }
                }
                for (String id : memberIds.split(",")) {
                    JsonPrimitive member = new JsonPrimitive(id.trim());
                    members.remove(member);
                    if (add) {
                        members.add(member);
                    }
                }
                return status("success", add ? "Joined the group" : "Removed from the group");
            }
            case "geSongsData": {
                JsonObject answer = status("success", "Songs");
                answer.add("songs", data.getAsJsonArray("songs"));
                return answer;
            }
            case "getEvent": {
                if (blank(p.get("date"))) {
                    return status("failed", "Date is required");
                }
                JsonArray past = new JsonArray(), future = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("events")) {
                    JsonObject event = e.getAsJsonObject().deepCopy();
                    event.remove("images");
                    // "yyyy-MM-dd HH:mm:ss" texts sort as their dates do.
                    (event.get("date").getAsString().compareTo(p.get("date")) < 0 ? past : future).add(event);
                }
                JsonObject events = new JsonObject();
                events.add("pastevents", past);
                events.add("futureevents", future);
                JsonObject answer = status("success", "Events");
                answer.add("events", events);
                return answer;
            }
            case "getsingleevent": {
                JsonObject event = find("events", "id", p.get("id"));
                if (event == null) {
                    return status("failed", "Event not found");
                }
                event = event.deepCopy();
                JsonArray images = new JsonArray();
                for (JsonElement image : event.getAsJsonArray("images")) {
                    JsonObject row = new JsonObject();
                    row.add("imageurl", image);
                    images.add(row);
                }
                event.remove("images");
                event.add("eventimage", images);
                JsonArray events = new JsonArray();
                events.add(event);
                JsonObject answer = status("success", "Event");
                answer.add("events", events);
                return answer;
            }
            case "getUserData": {
                JsonArray users = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("users")) {
                    JsonObject user = e.getAsJsonObject().deepCopy();
                    user.remove("password");
                    user.remove("gcm_id");
                    users.add(user);
                }
                JsonObject answer = status("success", users.size() + " members");
                answer.add("user", users);
                return answer;
            }
            default:
                return status("failed", "Unknown action " + action);
        }
    }

    private JsonObject find(String table, String field, String value) {
        for (JsonElement e : data.getAsJsonArray(table)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String nextId(String table) {
        int max = 0;
        for (JsonElement e : data.getAsJsonArray(table)) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return "" + (max + 1);
    }

    private static JsonObject status(String status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject withUser(JsonObject answer, JsonObject user) {
        JsonArray users = new JsonArray();
        JsonObject copy = user.deepCopy();
        copy.remove("gcm_id");
        users.add(copy);
        answer.add("user", users);
        return answer;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static void decodeForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Splits a multipart/form-data body into its text fields and its file parts. */
    private static void decodeMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            int headersEnd = indexOf(body, headerEnd, partStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                files.put(name, content);
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
