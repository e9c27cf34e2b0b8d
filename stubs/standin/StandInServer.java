/*
 * Stand-in server (not part of the app): one small local HTTP server on 127.0.0.1 that stands in
 * for the app's remote services, with values chosen here at start (nothing original):
 *  - GET  /data/asset.zip                      the data zip (ZipCrypto, password NATIVELIB_ZIP_PASS),
 *                                              holding horse_rider_data/ with generated placeholders
 *  - GET  /api/horse_with_man/<folder>/<file>  mirror of horse_rider_data/photos/<folder>/<file>
 *  - PUT/GET/DELETE /<bucket>/<key>            S3-compatible store, path style (S3_ENDPOINT)
 *  - POST /faceswap/image/run, /faceswap/image/result/   face-swap API (header x-magicapi-key);
 *                                              the result pastes the face onto the target's marker
 *  - GET  /results/<id>.jpg                    result images
 * Image URLs sent to the API are resolved here by path, never fetched: this server's own URLs
 * directly, any other host as a virtual-hosted bucket of the store (bucket = first host label).
 * Run: java -cp <classes>:zip4j.jar standin.StandInServer [port]; it prints KEY=value settings.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

public class StandInServer {

    /** Marker colour of the face-detection stand-in: each region of it is one face. */
    public static final int FACE_MARKER = 0xFFFF00FF;
    static final String FONT_DIR = "/usr/share/fonts/truetype/dejavu";
    static final String[] FONTS = {"DejaVuSans.ttf", "DejaVuSans-Bold.ttf", "DejaVuSansMono.ttf",
            "DejaVuSansMono-Bold.ttf", "DejaVuSerif.ttf", "DejaVuSerif-Bold.ttf"};
    static final String[] CATEGORIES = {"01_Classic", "02_Desert", "03_Forest", "04_Beach",
            "05_Snow", "06_Race", "07_Farm", "08_Mountain", "09_Parade", "10_Sunset", "11_River",
            "12_Castle"};
    /** Folder, file prefix, count (the minimum of MediaUtils.validateHorseData), extension. */
    static final Object[][] FOLDERS = {{"backgrounds", "bg", 26, "jpg"},
            {"horsewithman_suit", "suit", 21, "png"}, {"hats", "hat", 18, "png"},
            {"flags", "flag", 25, "png"}, {"goggles", "goggle", 25, "png"},
            {"other", "other", 37, "png"}, {"sticker", "sticker", 14, "png"}};
    static final int FONT_COUNT = 37, PHOTOS_PER_CATEGORY = 3;

    private final HttpServer server;
    private final Path dir;
    private final File zip;
    private final Map<String, String> settings = new LinkedHashMap<>();
    private final Map<String, String> previous = new HashMap<>();
    private final Map<String, byte[]> store = new HashMap<>();       // "bucket/key" -> body
    private final Map<String, String> storeTypes = new ConcurrentHashMap<>();
    private final Map<String, String[]> jobs = new ConcurrentHashMap<>(); // id -> target, swap URL
    private final Map<String, byte[]> results = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private volatile int zipStatus = 200;

    private StandInServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        String zipPass = setting("NATIVELIB_ZIP_PASS");
        dir = Files.createTempDirectory("standin");
        zip = buildZip(dir, zipPass);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/data/", this::serveZip);
        server.createContext("/api/", this::serveMirror);
        server.createContext("/faceswap/", this::serveFaceSwap);
        server.createContext("/results/", this::serveResult);
        server.createContext("/", this::serveStore);
        server.start();
        String base = "http://127.0.0.1:" + port();
        settings.put("NATIVELIB_ZIP_URL", base + "/data/asset.zip");
        settings.put("NATIVELIB_ZIP_PASS", zipPass);
        settings.put("NATIVELIB_ACCESS_KEY", setting("NATIVELIB_ACCESS_KEY"));
        settings.put("NATIVELIB_SECRET_KEY", setting("NATIVELIB_SECRET_KEY"));
        settings.put("NATIVELIB_API_KEY", setting("NATIVELIB_API_KEY"));
        settings.put("NATIVELIB_FACE_SWAP_URL", base + "/faceswap");
        settings.put("NATIVELIB_API_URL", base + "/api/");
        settings.put("S3_ENDPOINT", base);
    }

    /** Starts a server (port 0 = any free port) and points the settings' system properties at it. */
    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer(port);
            for (Map.Entry<String, String> e : s.settings.entrySet()) {
                s.previous.put(e.getKey(), System.getProperty(e.getKey()));
                System.setProperty(e.getKey(), e.getValue());
            }
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Makes GET /data/asset.zip answer this HTTP status (200 = serve the zip). */
    public void setZipStatus(int status) {
        zipStatus = status;
    }

    /** Stops the server, restores the previous system properties and removes the temp files. */
    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
        for (Map.Entry<String, String> e : previous.entrySet()) {
            if (e.getValue() == null) System.clearProperty(e.getKey());
            else System.setProperty(e.getKey(), e.getValue());
        }
        try (Stream<Path> paths = Files.walk(dir)) {
            paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.getInteger("standin.port", 0);
        StandInServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        s.settings.forEach((k, v) -> System.out.println(k + "=" + v));
        System.out.flush();
        new CountDownLatch(1).await();
    }

    /** A secret: the system property or environment variable if set, else a new random value. */
    private String setting(String key) {
        String v = System.getProperty(key, System.getenv(key));
        if (v != null && !v.isEmpty()) return v;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 24; i++) sb.append("abcdefghijkmnpqrstuvwxyz23456789".charAt(random.nextInt(32)));
        return sb.toString();
    }

    // ---- data zip -------------------------------------------------------------------------

    private static File buildZip(Path dir, String password) throws IOException {
        Path data = dir.resolve("horse_rider_data");
        int n = 0;
        for (String category : CATEGORIES) {
            Path folder = Files.createDirectories(data.resolve("photos").resolve(category));
            for (int i = 1; i <= PHOTOS_PER_CATEGORY; i++) {
                write(targetPhoto(color(n++)), "png", folder.resolve("photo" + i + ".png"));
            }
        }
        for (Object[] f : FOLDERS) {
            Path folder = Files.createDirectories(data.resolve((String) f[0]));
            for (int i = 1; i <= (Integer) f[2]; i++) {
                String name = String.format("%s%02d.%s", f[1], i, f[3]);
                BufferedImage image = f[0].equals("backgrounds") ? filled(color(n++), 360, 480)
                        : f[0].equals("horsewithman_suit") ? suit(color(n++)) : sticker(color(n++), i);
                write(image, (String) f[3], folder.resolve(name));
            }
        }
        List<Path> fonts = new ArrayList<>();
        for (String name : FONTS) {
            Path p = Path.of(FONT_DIR, name);
            if (Files.isRegularFile(p)) fonts.add(p);
        }
        if (fonts.isEmpty()) {
            throw new IllegalStateException("Stand-in server: no DejaVu font in " + FONT_DIR
                    + " for horse_rider_data/font (install the package fonts-dejavu-core)");
        }
        Path fontDir = Files.createDirectories(data.resolve("font"));
        for (int i = 1; i <= FONT_COUNT; i++) {
            Files.copy(fonts.get((i - 1) % fonts.size()), fontDir.resolve(String.format("font%02d.ttf", i)),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        File zipFile = dir.resolve("asset.zip").toFile();
        ZipParameters params = new ZipParameters();
        params.setEncryptFiles(true);
        params.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
        params.setCompressionLevel(CompressionLevel.FASTEST); // the fonts make most of its size
        try (ZipFile z = new ZipFile(zipFile, password.toCharArray())) {
            z.addFolder(data.toFile(), params);
        }
        return zipFile;
    }

    /** Distinct, saturated colours (never the face marker). */
    private static Color color(int i) {
        return Color.getHSBColor((i * 0.618034f) % 1f, 0.7f, 0.9f);
    }

    private static BufferedImage filled(Color c, int w, int h) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.dispose();
        return image;
    }

    /** A target photo: a coloured background with one face-marker oval. */
    private static BufferedImage targetPhoto(Color c) {
        BufferedImage image = filled(c, 360, 480);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(FACE_MARKER, true));
        g.fillOval(130, 90, 100, 130);
        g.dispose();
        return image;
    }

    /** A suit: one solid shape on transparency, with a transparent face opening at the top. */
    private static BufferedImage suit(Color c) {
        BufferedImage image = new BufferedImage(360, 480, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(c);
        g.fillRoundRect(40, 60, 280, 420, 80, 80);
        g.setComposite(AlphaComposite.Clear);
        g.fillOval(130, 90, 100, 130);
        g.dispose();
        return image;
    }

    /** A sticker: one solid shape (circle, square or triangle) on transparency. */
    private static BufferedImage sticker(Color c, int i) {
        BufferedImage image = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(c);
        if (i % 3 == 0) g.fillOval(14, 14, 100, 100);
        else if (i % 3 == 1) g.fillRect(20, 20, 88, 88);
        else g.fillPolygon(new int[]{64, 114, 14}, new int[]{14, 114, 114}, 3);
        g.dispose();
        return image;
    }

    private static void write(BufferedImage image, String format, Path file) throws IOException {
        if (!ImageIO.write(image, format, file.toFile())) throw new IOException("no writer: " + format);
    }

    private static byte[] encode(BufferedImage image, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    // ---- handlers -------------------------------------------------------------------------

    private void serveZip(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/data/asset.zip")) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (zipStatus != 200) {
            send(ex, zipStatus, "text/plain", ("status " + zipStatus).getBytes(StandardCharsets.UTF_8));
        } else {
            ex.getResponseHeaders().set("Content-Type", "application/zip");
            ex.sendResponseHeaders(200, zip.length());
            try (OutputStream out = ex.getResponseBody()) {
                Files.copy(zip.toPath(), out);
            }
        }
    }

    private void serveMirror(HttpExchange ex) throws IOException {
        byte[] body = photo(ex.getRequestURI().getPath());
        if (body == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type(ex.getRequestURI().getPath()), body);
    }

    /** The bytes of photos/<folder>/<file> for the path /api/horse_with_man/<folder>/<file>. */
    private byte[] photo(String path) throws IOException {
        String prefix = "/api/horse_with_man/";
        if (!path.startsWith(prefix)) return null;
        Path photos = dir.resolve("horse_rider_data/photos").normalize();
        Path file = photos.resolve(path.substring(prefix.length())).normalize();
        return file.startsWith(photos) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    private void serveResult(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = results.get(path.substring("/results/".length()));
        if (body == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "image/jpeg", body);
    }

    /** Path-style S3: /<bucket>/<key> (the query, e.g. an ACL, is ignored). */
    /** The AWS SDK's aws-chunked body: "<hex size>;chunk-signature=...\r\n<data>\r\n", ending with size 0. */
    static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < body.length) {
            int eol = pos;
            while (eol + 1 < body.length && !(body[eol] == '\r' && body[eol + 1] == '\n')) eol++;
            String header = new String(body, pos, eol - pos, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";", 2)[0].trim(), 16);
            if (size == 0) break;
            out.write(body, eol + 2, size);
            pos = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private void serveStore(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring(1);
        String method = ex.getRequestMethod();
        // A path with no key after the bucket, or a key ending in '/', gets NoSuchKey for every
        // method. S3 would list a bucket on GET, store a key ending in '/' as an object, and
        // answer NoSuchBucket for a bucket that was never created; here any bucket name is
        // accepted.
        if (key.indexOf('/') <= 0 || key.endsWith("/")) {
            send(ex, 404, "application/xml", s3Error("NoSuchKey"));
        } else if (method.equals("PUT")) {
            // No request signature is checked, so any or no credentials are accepted; S3 rejects a
            // bad Signature Version 4 with 403.
            byte[] body = ex.getRequestBody().readAllBytes();
            String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
            // Each chunk's signature is dropped unchecked, where S3 verifies every chunk
            // signature.
            if (sha != null && sha.startsWith("STREAMING-")) body = unchunk(body);
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            // With no Content-Type header, the type is guessed from the key's extension; S3 stores
            // a generic binary type and does not guess.
            storeTypes.put(key, contentType != null ? contentType : type(key));
            synchronized (store) {
                store.put(key, body);
                store.notifyAll();
            }
            // A Content-MD5 request header is never compared with this digest, whereas S3 rejects
            // a mismatch with BadDigest.
            ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            send(ex, 200, null, new byte[0]);
        } else if (method.equals("GET")) {
            byte[] body;
            synchronized (store) {
                body = store.get(key);
            }
            if (body == null) send(ex, 404, "application/xml", s3Error("NoSuchKey"));
            else send(ex, 200, storeTypes.get(key), body);
        } else if (method.equals("DELETE")) {
            synchronized (store) {
                store.remove(key);
            }
            storeTypes.remove(key);
            send(ex, 204, null, null);
        } else {
            // HEAD also lands here and gets 405; S3 answers HEAD on an object with its headers and
            // no body.
            send(ex, 405, "application/xml", s3Error("MethodNotAllowed"));
        }
    }

    private static String md5(byte[] body) {
        try {
            return String.format("%032x", new java.math.BigInteger(1,
                    java.security.MessageDigest.getInstance("MD5").digest(body)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * S3 error bodies also carry Message, RequestId and HostId elements; this one has only Code.
     */
    private static byte[] s3Error(String code) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code></Error>")
                .getBytes(StandardCharsets.UTF_8);
    }

    /**
     * POST /faceswap/image/run  (form target_url=..&swap_url=..) ->
     *   {"image_process_response":{"status":"OK","request_id":"<id>"}}
     * POST /faceswap/image/result/  (form request_id=..) ->
     *   {"image_process_response":{"status":"OK","request_id":"<id>","result_url":"<url>"}}
     * Errors answer status "ERROR" with a "description"; a wrong or missing key answers 401.
     */
    private void serveFaceSwap(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!ex.getRequestMethod().equals("POST")) {
            send(ex, 405, "application/json", json("ERROR", null, "POST only", null));
            return;
        }
        if (!settings.get("NATIVELIB_API_KEY").equals(ex.getRequestHeaders().getFirst("x-magicapi-key"))) {
            send(ex, 401, "application/json", "{\"message\":\"Unauthorized\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (path.equals("/faceswap/image/run")) {
            String target = form.get("target_url"), swap = form.get("swap_url");
            if (target == null || swap == null) {
                send(ex, 400, "application/json", json("ERROR", null, "target_url and swap_url are required", null));
                return;
            }
            String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            jobs.put(id, new String[]{target, swap});
            send(ex, 200, "application/json", json("OK", id, null, null));
        } else if (path.equals("/faceswap/image/result/") || path.equals("/faceswap/image/result")) {
            String id = form.get("request_id");
            String[] job = id != null ? jobs.get(id) : null;
            if (job == null) {
                send(ex, 200, "application/json", json("ERROR", id, "unknown request_id", null));
                return;
            }
            // The app sends the job once its upload has ended; a missing image is still waited for a while.
            byte[] target = resolve(job[0], 10_000), face = resolve(job[1], 10_000);
            BufferedImage targetImage = target != null ? ImageIO.read(new ByteArrayInputStream(target)) : null;
            BufferedImage faceImage = face != null ? ImageIO.read(new ByteArrayInputStream(face)) : null;
            if (targetImage == null || faceImage == null) {
                send(ex, 200, "application/json", json("ERROR", id,
                        (targetImage == null ? "target_url" : "swap_url") + " is not a readable image", null));
                return;
            }
            if (!results.containsKey(id + ".jpg")) results.put(id + ".jpg", encode(swap(targetImage, faceImage), "jpg"));
            String url = "http://127.0.0.1:" + port() + "/results/" + id + ".jpg";
            send(ex, 200, "application/json", json("OK", id, null, url));
        } else {
            send(ex, 404, "application/json", json("ERROR", null, "not found", null));
        }
    }

    /** The form body as the app sends it (values joined raw; decoded only where escaped). */
    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), unescape(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String unescape(String s) {
        return s.contains("%") ? URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8) : s;
    }

    /**
     * The bytes behind an image URL, without any network fetch: this server's own mirror, result
     * and store paths, or any other host as virtual-hosted bucket "<bucket>.<host>/<key>".
     */
    private byte[] resolve(String url, long waitMillis) throws IOException {
        int scheme = url.indexOf("://");
        if (scheme < 0) return null;
        int slash = url.indexOf('/', scheme + 3);
        if (slash < 0) return null;
        String host = url.substring(scheme + 3, slash);
        String path = unescape(url.substring(slash).replaceFirst("[?#].*$", ""));
        String key;
        if (host.equals("127.0.0.1:" + port()) || host.equals("localhost:" + port())) {
            if (path.startsWith("/api/")) return photo(path);
            if (path.startsWith("/results/")) return results.get(path.substring("/results/".length()));
            key = path.substring(1);
        } else {
            int dot = host.indexOf('.');
            if (dot <= 0) return null;
            key = host.substring(0, dot) + path;
        }
        long end = System.currentTimeMillis() + waitMillis;
        synchronized (store) {
            while (!store.containsKey(key) && System.currentTimeMillis() < end) {
                try {
                    store.wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            return store.get(key);
        }
    }

    /**
     * The swap result: the face scaled into the bounding box of the target's face-marker pixels,
     * or into a box of a third of the target's size at its centre when it has none.
     */
    static BufferedImage swap(BufferedImage target, BufferedImage face) {
        int w = target.getWidth(), h = target.getHeight();
        int minX = w, minY = h, maxX = -1, maxY = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = target.getRGB(x, y);
                int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
                if (r > 200 && g < 60 && b > 200) {
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        if (maxX < 0) {
            minX = w / 3;
            minY = h / 3;
            maxX = minX + Math.max(1, w / 3) - 1;
            maxY = minY + Math.max(1, h / 3) - 1;
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.drawImage(target, 0, 0, null);
        g.drawImage(face, minX, minY, maxX - minX + 1, maxY - minY + 1, null);
        g.dispose();
        return out;
    }

    private static byte[] json(String status, String id, String description, String resultUrl) {
        StringBuilder sb = new StringBuilder("{\"image_process_response\":{\"status\":\"").append(status).append('"');
        if (id != null) sb.append(",\"request_id\":\"").append(quote(id)).append('"');
        if (description != null) sb.append(",\"description\":\"").append(quote(description)).append('"');
        if (resultUrl != null) sb.append(",\"result_url\":\"").append(quote(resultUrl)).append('"');
        return sb.append("}}").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String quote(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static String type(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : "application/octet-stream";
    }

    /** Sends a whole body with its Content-Length (null = no body, as for 204). */
    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body == null ? -1 : body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (body != null) out.write(body);
        }
    }
}
