// Part of the stand-in for the app's REST backend: the HTTP server on the loopback address and the protocol.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A small working replacement of the app's REST server, on 127.0.0.1, answering GET and POST alike.
 * <ul>
 * <li>/datahandler/PATH: the route registered for PATH; replies {"code":"6000","data":...} or a {@link Reply}'s code.
 * <li>/landingpage/PATH: the page registered for PATH (HTML); a page registered as "/PATH" is served at the host root
 * (e.g. "/news/html/details").
 * <li>/files/NAME: a file uploaded through file/upload, or the class-path resource /backend/files/NAME.
 * </ul>
 * Protocol: every param value arrives encoded by the app's IdEncoder and is decoded by {@link Call}. safe/code/get hands
 * out a vcode; any other datahandler request whose vcode this backend never handed out answers {"code":"7002"}, after
 * which the app's VcodeInterceptor fetches a new vcode and sends the request again. Unknown paths answer 404.
 */
public class Backend {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
    private final Map<String, Page> pages = new ConcurrentHashMap<String, Page>();
    private final Set<String> vcodes = ConcurrentHashMap.newKeySet();
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private final AtomicLong fileSeq = new AtomicLong();
    private volatile boolean verbose = Boolean.getBoolean("backend.log");

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + server.getAddress().getPort() + "/");

        route("safe/code/get", new Route() {
            @Override
            public Object handle(Call call) {
                String vcode = UUID.randomUUID().toString().replace("-", "");
                vcodes.add(vcode);
                return vcode;
            }
        });
        route("file/upload", new Route() {
            @Override
            public Object handle(Call call) {
                byte[] file = call.file("file");
                if (file == null) {
                    return Reply.code("7004");
                }
                return saveFile(file, ".jpg");
            }
        });

        HomeRoutes.register(this);
        AccountRoutes.register(this);
        SalonRoutes.register(this);
        DiscoverRoutes.register(this);
        MineRoutes.register(this);
        CardRoutes.register(this);
        PayRoutes.register(this);
        BookingRoutes.register(this);
        CommentRoutes.register(this);
        MessageRoutes.register(this);

        // one request at a time, so routes need no locking of the store
        executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    /**
     * Starts a backend on the port (0: a free loopback port).
     */
    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * "http://127.0.0.1:PORT/", the value of the app's changeDataHost setting.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public Store store() {
        return store;
    }

    /**
     * Serves PATH under datahandler/, e.g. route("customer/info", ...).
     */
    public void route(String path, Route route) {
        routes.put(trim(path), route);
    }

    /**
     * Serves PATH under landingpage/, or at the host root when PATH starts with "/".
     */
    public void page(String path, Page page) {
        pages.put(path.startsWith("/") ? "/" + trim(path) : trim(path), page);
    }

    /**
     * Adds a user row shaped as the app's UserInfoBean; its id is also its customerId (the app's ticket).
     */
    public JsonObject addUser(String phone, String passwordSha1) {
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("password", passwordSha1);
        user.addProperty("payPassword", "");
        user.addProperty("name", "");
        user.addProperty("nickName", "");
        user.addProperty("imgUrl", "");
        user.addProperty("sex", "");
        user.addProperty("birthDay", "");
        user.addProperty("userType", "0");
        user.addProperty("appUserRoleType", "0");
        user.addProperty("relationStaffAppUserId", "");
        user.addProperty("bundleStatus", "1");
        user.addProperty("status", "0");
        store.insert("users", user);
        user.addProperty("customerId", user.get("id").getAsString());
        return user;
    }

    /**
     * Keeps bytes to be served under files/; returns their full URL.
     */
    public String saveFile(byte[] data, String suffix) {
        String name = "upload" + fileSeq.incrementAndGet() + suffix;
        files.put(name, data);
        return baseUrl() + "files/" + name;
    }

    /**
     * Prints each request and its reply code to stderr (also on with -Dbackend.log=true).
     */
    public void verbose(boolean on) {
        verbose = on;
    }

    /**
     * Forgets every vcode handed out, as a restarted server would.
     */
    public void forgetVcodes() {
        vcodes.clear();
    }

    private static String trim(String path) {
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = trim(exchange.getRequestURI().getPath());
            if (path.startsWith("datahandler/")) {
                Route route = routes.get(path.substring(12));
                if (route == null) {
                    // no body, so the app's VcodeInterceptor reads no code and the call fails with HTTP 404
                    System.err.println("backend: 404, no route " + path);
                    send(exchange, 404, "text/plain", "");
                    return;
                }
                send(exchange, 200, "application/json", answer(route, new Call(this, path.substring(12), exchange)));
            } else if (path.startsWith("landingpage/") || pages.containsKey("/" + path)) {
                Page page = path.startsWith("landingpage/") ? pages.get(path.substring(12)) : pages.get("/" + path);
                if (page == null) {
                    System.err.println("backend: 404, no page " + path);
                    send(exchange, 404, "text/plain", "no page " + path);
                    return;
                }
                String text = page.handle(new Call(this, path, exchange));
                // a page answering the URL of a file served here (e.g. a picture it drew) sends that file
                if (text.startsWith(baseUrl() + "files/")) {
                    send(exchange, 200, text.endsWith(".png") ? "image/png" : "image/jpeg", file(text.substring(baseUrl().length() + 6)));
                    return;
                }
                // a page answering a JSON object (e.g. the Qiniu upload host at the root) is sent as JSON
                send(exchange, 200, text.startsWith("{") ? "application/json" : "text/html", text);
            } else if (path.startsWith("files/")) {
                byte[] file = file(path.substring(6));
                if (file == null) {
                    send(exchange, 404, "text/plain", "no file " + path);
                    return;
                }
                send(exchange, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", file);
            } else {
                System.err.println("backend: 404, no such path " + path);
                send(exchange, 404, "text/plain", "no such path " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private String answer(Route route, Call call) {
        JsonObject reply = new JsonObject();
        if (!call.path().equals("safe/code/get") && !vcodes.contains(String.valueOf(call.param("vcode")))) {
            reply.addProperty("code", "7002");
            if (verbose) {
                System.err.println("backend: datahandler/" + call.path() + " " + call.params() + " -> 7002");
            }
            return reply.toString();
        }
        Object result;
        try {
            result = route.handle(call);
        } catch (Exception e) {
            System.err.println("backend: datahandler/" + call.path() + " " + call.params() + " failed");
            e.printStackTrace();
            result = Reply.code("7003");
        }
        if (result instanceof Reply) {
            reply.addProperty("code", ((Reply) result).code);
            reply.add("data", GSON.toJsonTree(((Reply) result).data));
        } else {
            reply.addProperty("code", "6000");
            reply.add("data", GSON.toJsonTree(result));
        }
        if (verbose) {
            System.err.println("backend: datahandler/" + call.path() + " " + call.params() + " -> " + reply.get("code").getAsString());
        }
        return GSON.toJson(reply);
    }

    private byte[] file(String name) throws IOException {
        byte[] file = files.get(name);
        if (file == null) {
            InputStream in = Backend.class.getResourceAsStream("/backend/files/" + name);
            if (in != null) {
                file = in.readAllBytes();
                in.close();
            }
        }
        return file;
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    /**
     * Runs the backend alone: java backend.Backend [PORT] (8080 when not given).
     */
    public static void main(String[] args) throws InterruptedException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        backend.verbose(true);
        System.out.println("backend serving " + backend.baseUrl() + " (datahandler/, landingpage/); Ctrl-C stops it");
        Thread.currentThread().join();
    }
}
