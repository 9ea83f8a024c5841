// Stand-in for the app's backend (local replacement): a small HTTP server (JDK httpserver + Gson) on the
// loopback address that answers the app's /api/... paths from the in-memory Store. This file holds the
// entry points, the router and the request helpers (form fields, multipart uploads, JSON replies).
package zhaofang.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A request that cannot be served: answered with this HTTP status and {"status", "msg"}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store store;
    private HttpServer http;
    private ExecutorService pool;

    private LocalServer(Store store) {
        this.store = store;
        SaleApi.routes(this, store);
        RentApi.routes(this, store);
        CommunityApi.routes(this, store);
        UserApi.routes(this, store);
    }

    /** Starts the server on 127.0.0.1 at the given port (0 = a free one) with the seeded data. */
    public static LocalServer start(int port) throws IOException {
        LocalServer s = new LocalServer(Store.load());
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last log-in code sent to this phone (what its owner reads in the SMS), or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    /** Runs the step while every request waits for its answer, as on a slow network. */
    public void whileHeld(Runnable step) {
        synchronized (store) {
            step.run();
        }
    }

    public static void main(String[] args) throws Exception {
        LocalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Local backend listening on http://" + s.http.getAddress().getHostString() + ":" + s.port());
        new CountDownLatch(1).await();
    }

    void get(String path, Handler h) {
        route("GET", path, h);
    }

    void post(String path, Handler h) {
        route("POST", path, h);
    }

    private void route(String method, String path, Handler h) {
        routes.add(new Route(method, Pattern.compile(path.replaceAll("\\{\\w+}", "([^/]+)")), h));
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String json = null;
        try {
            String path = ex.getRequestURI().getPath();
            for (Route route : routes) {
                Matcher m = route.path.matcher(path);
                if (route.method.equals(ex.getRequestMethod()) && m.matches()) {
                    Req req = new Req(ex, m);
                    synchronized (store) {
                        json = GSON.toJson(route.handler.handle(req));
                    }
                    break;
                }
            }
            if (json == null) {
                throw new Fail(404, "no such path: " + ex.getRequestMethod() + " " + path);
            }
        } catch (Fail f) {
            status = f.status;
            json = GSON.toJson(obj("status", f.status, "msg", f.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            json = GSON.toJson(obj("status", 500, "msg", String.valueOf(e)));
        }
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A JSON object from key, value pairs, in order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok() {
        return obj("status", 200);
    }

    /** One request: its path parameters, form fields (url-encoded or multipart) and uploaded file. */
    static final class Req {
        final List<String> params = new ArrayList<>();
        final Map<String, String> form = new HashMap<>();
        String fileName;
        byte[] file;

        Req(HttpExchange ex, Matcher m) throws IOException {
            for (int i = 1; i <= m.groupCount(); i++) {
                params.add(decode(m.group(i)));
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/form-data") && b.find()) {
                multipart(body, b.group(1));
            } else {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    }
                }
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                throw new Fail(400, "编码错误: " + s);
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length + 2;            // past the boundary and its CRLF (or "--")
                int next = indexOf(body, delim, start);
                int headEnd = indexOf(body, blank, start);
                if (next < 0 || headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + blank.length, next - 2);
                String name = attr(head, "[;\\s]name"), fileName = attr(head, "filename");
                if (fileName != null) {
                    this.fileName = fileName;
                    this.file = content;
                } else if (name != null) {
                    form.put(name, new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            Matcher m = Pattern.compile("(?i)" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) {
                    if (a[i + j] != b[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        /** Path parameter i as an id. */
        int id(int i) {
            try {
                return Integer.parseInt(params.get(i));
            } catch (NumberFormatException e) {
                throw new Fail(400, "不是编号: " + params.get(i));
            }
        }

        /** A form field, trimmed; "" when absent. */
        String f(String key) {
            String v = form.get(key);
            return v == null ? "" : v.trim();
        }

        /** A number field; 0 when empty (or not a number), as the forms may leave it. */
        double dbl(String key) {
            try {
                return Double.parseDouble(f(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int num(String key) {
            return (int) Math.round(dbl(key));
        }

        /** Stores the uploaded file in memory and returns its relative path. */
        String save(Store d, String kind) {
            if (file == null || file.length == 0) {
                throw new Fail(400, "没有上传文件");
            }
            Matcher ext = Pattern.compile("\\.\\w{1,5}$").matcher(fileName);
            String path = "/upload/" + kind + "/" + (d.uploads.size() + 1) + (ext.find() ? ext.group() : "");
            d.uploads.put(path, file);
            return path;
        }
    }
}
