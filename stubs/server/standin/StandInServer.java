package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hwpf.extractor.WordExtractor;
import org.apache.poi.sl.extractor.SlideShowExtractor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

/**
 * Stand-in for the app's servers (the placeholder hosts in its Retrofit clients), served on this machine:
 * the converter (device auth, office files to PDF, PDF to DOCX, image conversions, result download, the
 * template catalogue and its files), the cloud storage (accounts and files, kept in a folder here) and the
 * AI services. No language model is served here: a summary is the document's first sentences, a chat answer
 * is the document's sentence sharing most words with the question, a translation gives the text back as it
 * came, a spell check finds nothing. An image's text (image to Word or table, an image's summary) is read by
 * Tesseract, as the app's text recognition stand-in reads it.
 * The hosts point here through stubs/server/hosts (jdk.net.hosts.file); the certificate is stubs/server/standin.p12.
 */
public final class StandInServer {
    private static final String HOME = System.getProperty("standin.home", "stubs/server");
    private static final File DATA = new File(System.getProperty("standin.data", "target/stand-in-server"));
    private static final String CONVERTER = "https://converter.example";
    private static final String CDN = "https://cdn.templates.example";
    private static final String STORAGE = "https://storage.example";
    private static final Pattern SENTENCE = Pattern.compile("[^.!?\\n]+[.!?]?");
    private static HttpsServer server;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final ExecutorService work = Executors.newCachedThreadPool(daemon());
    private final AtomicInteger ids = new AtomicInteger(1);
    private final Map<Integer, JsonObject> queue = new ConcurrentHashMap<>();
    private final Map<String, String> documents = new ConcurrentHashMap<>();
    private final Map<String, String[]> users = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> resetCodes = new ConcurrentHashMap<>();
    private final Map<String, File> presigned = new ConcurrentHashMap<>();
    private final byte[] secret = new byte[32];

    private StandInServer() {
        random.nextBytes(secret);
    }

    /** Starts the stand-in on port 443 of this machine once per JVM; true when it serves. */
    public static synchronized boolean start() {
        if (server != null) return true;
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(HOME, "standin.p12"))) {
                keys.load(in, "standin".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "standin".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(kmf.getKeyManagers(), null, null);
            // The JDK's TLS sets up its named groups once, through the first security provider: under Robolectric that
            // is Conscrypt, which lacks some of them, so they are set up with the JDK's own providers first.
            List<java.security.Provider> before = new ArrayList<>();
            for (java.security.Provider p : java.security.Security.getProviders()) {
                if (p.getName().startsWith("Sun")) break;
                before.add(p);
                java.security.Security.removeProvider(p.getName());
            }
            try {
                tls.createSSLEngine();
            } finally {
                for (int i = 0; i < before.size(); i++) java.security.Security.insertProviderAt(before.get(i), i + 1);
            }
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(tls));
            StandInServer handler = new StandInServer();
            s.createContext("/", handler::handle);
            s.setExecutor(Executors.newCachedThreadPool(daemon()));
            s.start();
            server = s;
            DATA.mkdirs();
            System.out.println("[stand-in server] serving the app's hosts on https://127.0.0.1:443, files in " + DATA);
            try {
                String where = java.net.InetAddress.getByName("converter.example").getHostAddress();
                if (!where.startsWith("127.")) System.out.println("[stand-in server] converter.example is at " + where + ", not here: the hosts setting (jdk.net.hosts.file) is not in force");
            } catch (IOException e) {
                System.out.println("[stand-in server] converter.example does not resolve: the hosts setting (jdk.net.hosts.file) is not in force");
            }
            return true;
        } catch (Exception e) {
            System.out.println("[stand-in server] not started: " + e);
            return false;
        }
    }

    private static java.util.concurrent.ThreadFactory daemon() {
        return r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        };
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            String path = ex.getRequestURI().getPath().replaceFirst("^/api/v1/", "/");
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String auth = ex.getRequestHeaders().getFirst("AuthorizationApi");
            System.out.println("[stand-in server] " + method + " " + host + ex.getRequestURI().getPath());
            if (path.startsWith("/files/") && host.startsWith("cdn.")) template(ex, path);
            else if (path.startsWith("/thumbs/")) template(ex, path);
            else if (path.startsWith("/results/")) sendFile(ex, new File(DATA, "results/" + path.substring(9)));
            else if (path.startsWith("/storage/")) sendFile(ex, presigned.get(path.substring(9)));
            else if (path.equals("/templates")) json(ex, 200, templates());
            else if (path.equals("/auth/device") || path.equals("/auth/add-device")) json(ex, 200, data(deviceToken()));
            else if (path.startsWith("/converter/convert-")) json(ex, 200, data(idOf(convert(path.substring(19), multipart(type, body)))));
            else if (path.startsWith("/queues")) queued(ex, path);
            else if (path.startsWith("/users/")) users(ex, path.substring(7), form(body));
            else if (path.startsWith("/files/")) files(ex, method, path.substring(7), auth, type, body);
            else if (path.equals("/chatpdf/put-file")) json(ex, 200, data(idOf(putFile(multipart(type, body)))));
            else if (path.equals("/chatpdf/chat")) json(ex, 200, data(idOf(chat(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject()))));
            else if (path.equals("/openai/summarize-with-image")) json(ex, 200, data(idOf(summarizeImage(multipart(type, body).get("image")))));
            else if (path.equals("/converter/translate-document") || path.equals("/documents/translate") || path.equals("/documents/spellcheck")) json(ex, 200, data(idOf(untranslated(path, multipart(type, body)))));
            else if (path.equals("/gemini/chat")) json(ex, 200, data(gemini(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject())));
            else if (path.equals("/documents/summary") || path.equals("/documents/chat")) officeStream(ex, path, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            else json(ex, 404, message("no such endpoint here: " + method + " " + path));
        } catch (Exception e) {
            e.printStackTrace();
            json(ex, 500, message(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    /** The text that Tesseract reads in an uploaded image, as the app's text recognition stand-in reads it (TesseractOcr). */
    static String imageText(Part image) throws IOException {
        File file = File.createTempFile("ocr", ".png");
        try {
            Files.write(file.toPath(), image.bytes);
            String text = com.google.mlkit.vision.text.TesseractOcr.text(file, "eng");
            if (text.trim().isEmpty()) throw new IllegalStateException("no text could be read in " + image.filename);
            return text;
        } finally {
            file.delete();
        }
    }

    // ---- queue: a task id, then queues/{id} or queues-convert/{id} until status 2 (done) or 3 (failed)

    private int enqueue(Supplier<JsonObject> task) {
        int id = ids.getAndIncrement();
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("status", 1);
        queue.put(id, entry);
        work.submit(() -> {
            try {
                JsonObject done = task.get();
                for (String key : done.keySet()) entry.add(key, done.get(key));
                entry.addProperty("status", 2);
            } catch (Throwable t) {
                entry.addProperty("error", t.getMessage() == null ? t.toString() : t.getMessage());
                entry.addProperty("status", 3);
            }
        });
        return id;
    }

    private void queued(HttpExchange ex, String path) throws IOException {
        JsonObject entry = queue.get(Integer.parseInt(path.substring(path.lastIndexOf('/') + 1)));
        if (entry == null) json(ex, 404, message("no such task"));
        else {
            JsonObject answer = data(entry);
            for (String key : new String[] {"status", "url", "file"}) if (entry.has(key)) answer.add(key, entry.get(key));
            json(ex, 200, answer);
        }
    }

    private static JsonObject idOf(int id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("queue_id", id);
        o.addProperty("status", 1);
        return o;
    }

    /** A finished task's file: its URL under result, value, file and url, as the app's callers read it. */
    private JsonObject result(String name, byte[] bytes) throws IOException {
        String key = UUID.randomUUID() + "/" + name;
        File out = new File(DATA, "results/" + key);
        out.getParentFile().mkdirs();
        Files.write(out.toPath(), bytes);
        String url = CONVERTER + "/api/v1/results/" + key.replace(" ", "%20");
        JsonObject link = new JsonObject();
        link.addProperty("url", url);
        JsonObject done = new JsonObject();
        done.add("result", link);
        done.add("value", link.deepCopy());
        done.add("file", link.deepCopy());
        done.addProperty("url", url);
        return done;
    }

    // ---- converter

    private int convert(String kind, Map<String, Part> parts) {
        Part file = parts.containsKey("file") ? parts.get("file") : parts.get("image");
        if (file == null) throw new IllegalArgumentException("no file part");
        String base = file.filename.replaceFirst("\\.[^.]*$", "");
        return enqueue(() -> {
            try {
                switch (kind) {
                    case "to-pdf": return result(base + ".pdf", textToPdf(text(file.filename, file.bytes)));
                    case "pdf-to-docx": return result(base + ".docx", textToDocx(text(file.filename, file.bytes)));
                    case "image-to-docx": return result(base + ".docx", textToDocx(imageText(file)));
                    case "image-to-table": return result(base + ".xlsx", textToXlsx(imageText(file)));
                    default: throw new IllegalArgumentException("no such conversion: " + kind);
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file.filename + ": " + e.getMessage(), e);
            }
        });
    }

    /** The text of a DOC, DOCX, XLS, XLSX, PPT, PPTX, PDF or plain text file. */
    static String text(String name, byte[] bytes) throws IOException {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        InputStream in = new ByteArrayInputStream(bytes);
        switch (ext) {
            case "docx": try (XWPFWordExtractor x = new XWPFWordExtractor(new XWPFDocument(in))) { return x.getText(); }
            case "doc": try (WordExtractor x = new WordExtractor(in)) { return x.getText(); }
            case "pptx": try (SlideShowExtractor<?, ?> x = new SlideShowExtractor<>(new XMLSlideShow(in))) { return x.getText(); }
            case "ppt": try (SlideShowExtractor<?, ?> x = new SlideShowExtractor<>(new HSLFSlideShow(in))) { return x.getText(); }
            case "xls": case "xlsx": return sheetText(in);
            case "pdf": try (PDDocument d = PDDocument.load(bytes)) { return new PDFTextStripper().getText(d); }
            default: return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    private static String sheetText(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        DataFormatter format = new DataFormatter();
        try (Workbook book = WorkbookFactory.create(in)) {
            for (Sheet sheet : book) {
                sb.append(sheet.getSheetName()).append('\n');
                for (Row row : sheet) {
                    List<String> cells = new ArrayList<>();
                    for (Cell cell : row) cells.add(format.formatCellValue(cell));
                    sb.append(String.join("    ", cells)).append('\n');
                }
                sb.append('\n');
            }
        }
        return sb.toString();
    }

    /** The text laid out on A4 pages, wrapped to the page's width. */
    static byte[] textToPdf(String text) throws IOException {
        PDFont font = PDType1Font.HELVETICA;
        float size = 11, leading = 15, margin = 56, width = PDRectangle.A4.getWidth() - 2 * margin;
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            List<String> lines = new ArrayList<>();
            for (String paragraph : text.replace("\r", "").replace("\t", "    ").split("\n", -1)) {
                String line = "";
                for (String word : printable(font, paragraph).split(" ", -1)) {
                    String next = line.isEmpty() ? word : line + " " + word;
                    if (!line.isEmpty() && font.getStringWidth(next) / 1000 * size > width) {
                        lines.add(line);
                        line = word;
                    } else line = next;
                }
                lines.add(line);
            }
            int perPage = (int) ((PDRectangle.A4.getHeight() - 2 * margin) / leading);
            for (int i = 0; i < Math.max(lines.size(), 1); i += perPage) {
                PDPage page = new PDPage(PDRectangle.A4);
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(font, size);
                    cs.setLeading(leading);
                    cs.newLineAtOffset(margin, PDRectangle.A4.getHeight() - margin);
                    for (String line : lines.subList(i, Math.min(lines.size(), i + perPage))) {
                        cs.showText(line);
                        cs.newLine();
                    }
                    cs.endText();
                }
            }
            doc.save(out);
            return out.toByteArray();
        }
    }

    private static String printable(PDFont font, String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); ) {
            int c = s.codePointAt(i);
            String ch = new String(Character.toChars(c));
            try {
                font.encode(ch);
                sb.append(ch);
            } catch (Exception e) {
                sb.append('?');
            }
            i += Character.charCount(c);
        }
        return sb.toString();
    }

    static byte[] textToDocx(String text) throws IOException {
        try (XWPFDocument doc = new XWPFDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (String line : text.replace("\r", "").split("\n")) doc.createParagraph().createRun().setText(line);
            doc.write(out);
            return out.toByteArray();
        }
    }

    /** A table of the text: a row a line, a cell a word. */
    static byte[] textToXlsx(String text) throws IOException {
        try (org.apache.poi.xssf.usermodel.XSSFWorkbook book = new org.apache.poi.xssf.usermodel.XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = book.createSheet("Table");
            for (String line : text.replace("\r", "").split("\n+")) {
                Row row = sheet.createRow(sheet.getPhysicalNumberOfRows());
                for (String word : line.trim().split("\\s+")) row.createCell(Math.max(row.getLastCellNum(), 0)).setCellValue(word);
            }
            book.write(out);
            return out.toByteArray();
        }
    }

    private static JsonObject deviceToken() {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", UUID.randomUUID().toString());
        o.add("device", new JsonObject());
        return o;
    }

    // ---- templates: each stubs/server/templates/<category>/<title>.txt, served as a PDF with a thumbnail

    private List<File> templateFiles() {
        List<File> found = new ArrayList<>();
        File[] categories = new File(HOME, "templates").listFiles(File::isDirectory);
        if (categories != null) {
            Arrays.sort(categories);
            for (File category : categories) {
                File[] files = category.listFiles((d, n) -> n.endsWith(".txt"));
                if (files != null) { Arrays.sort(files); found.addAll(Arrays.asList(files)); }
            }
        }
        return found;
    }

    private JsonObject templates() {
        JsonObject o = new JsonObject();
        o.addProperty("url", CDN);
        JsonArray list = new JsonArray();
        List<File> files = templateFiles();
        for (int i = 0; i < files.size(); i++) {
            JsonObject t = new JsonObject();
            t.addProperty("id", i + 1);
            t.addProperty("category", files.get(i).getParentFile().getName());
            t.addProperty("title", files.get(i).getName().replaceFirst("\\.txt$", ""));
            t.addProperty("thumb", "thumbs/" + (i + 1) + ".png");
            t.addProperty("path", "files/" + (i + 1) + ".pdf");
            list.add(t);
        }
        o.add("data", list);
        return o;
    }

    private void template(HttpExchange ex, String path) throws IOException {
        Matcher m = Pattern.compile("/(files|thumbs)/(\\d+)\\.(pdf|png)").matcher(path);
        List<File> files = templateFiles();
        int n = m.matches() ? Integer.parseInt(m.group(2)) : 0;
        if (n < 1 || n > files.size()) { json(ex, 404, message("no such template")); return; }
        byte[] pdf = textToPdf(new String(Files.readAllBytes(files.get(n - 1).toPath()), StandardCharsets.UTF_8));
        if (m.group(1).equals("files")) { send(ex, "application/pdf", pdf); return; }
        try (PDDocument doc = PDDocument.load(pdf); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            BufferedImage image = new PDFRenderer(doc).renderImageWithDPI(0, 36);
            ImageIO.write(image, "png", out);
            send(ex, "image/png", out.toByteArray());
        }
    }

    // ---- cloud: accounts in memory, files in target/stand-in-server/cloud/<user>/<id>/<name>

    private void users(HttpExchange ex, String action, Map<String, String> f) throws IOException {
        String user = f.getOrDefault("username", f.get("email"));
        switch (action) {
            case "register":
                if (user == null || user.isEmpty() || f.getOrDefault("password", "").length() < 6) json(ex, 422, message("A user name and a password of at least 6 characters are needed."));
                else if (!f.get("password").equals(f.get("password_confirmation"))) json(ex, 422, message("The password confirmation does not match."));
                else if (users.putIfAbsent(user, new String[] {f.get("password")}) != null) json(ex, 422, message("This user name is already registered."));
                else json(ex, 200, message("Registered. You can sign in now."));
                return;
            case "login":
                String[] known = user == null ? null : users.get(user);
                if (known == null || !known[0].equals(f.get("password"))) { json(ex, 401, message("Wrong user name or password.")); return; }
                JsonObject login = new JsonObject();
                login.add("tokens", newTokens(user));
                login.add("photo_url", null);
                login.addProperty("username", user);
                json(ex, 200, data(login));
                return;
            case "send-mail":
                if (user == null || !users.containsKey(user)) { json(ex, 422, message("No account with this e-mail.")); return; }
                String code = String.format("%06d", random.nextInt(1000000));
                resetCodes.put(user, code);
                System.out.println("[stand-in server] password reset code for " + user + ": " + code + " (no mail is sent here)");
                json(ex, 200, message("The code was sent."));
                return;
            case "verify-code":
            case "reset-password":
                if (user == null || f.get("code") == null || !f.get("code").equals(resetCodes.get(user))) { json(ex, 422, message("The code is wrong.")); return; }
                if (action.equals("reset-password")) {
                    if (f.getOrDefault("new_password", "").length() < 6) { json(ex, 422, message("The password needs at least 6 characters.")); return; }
                    users.get(user)[0] = f.get("new_password");
                    resetCodes.remove(user);
                }
                json(ex, 200, message(action.equals("verify-code") ? "The code is right." : "The password was reset."));
                return;
            case "access-token":
                String owner = tokens.remove("refresh:" + f.get("refresh_token"));
                if (owner == null) json(ex, 401, message("The refresh token is not valid."));
                else json(ex, 200, data(newTokens(owner)));
                return;
            default:
                json(ex, 404, message("no such endpoint here"));
        }
    }

    private JsonObject newTokens(String user) {
        JsonObject t = new JsonObject();
        // Signed tokens with an expiry, as the app reads them (JWT): an hour to use, thirty days to refresh.
        com.auth0.jwt.algorithms.Algorithm key = com.auth0.jwt.algorithms.Algorithm.HMAC256(secret);
        long now = System.currentTimeMillis();
        String access = com.auth0.jwt.JWT.create().withSubject(user).withJWTId(UUID.randomUUID().toString()).withExpiresAt(new java.util.Date(now + 3_600_000L)).sign(key);
        String refresh = com.auth0.jwt.JWT.create().withSubject(user).withJWTId(UUID.randomUUID().toString()).withExpiresAt(new java.util.Date(now + 30L * 86_400_000L)).sign(key);
        tokens.put(access, user);
        tokens.put("refresh:" + refresh, user);
        t.addProperty("access_token", access);
        t.addProperty("refresh_token", refresh);
        return t;
    }

    private void files(HttpExchange ex, String method, String action, String auth, String type, byte[] body) throws IOException {
        String user = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
        if (user == null) { json(ex, 401, message("Unauthenticated.")); return; }
        File home = new File(DATA, "cloud/" + user.replaceAll("[^A-Za-z0-9@._-]", "_"));
        home.mkdirs();
        if (action.equals("list")) {
            String query = String.valueOf(ex.getRequestURI().getQuery());
            int page = query.matches(".*page=\\d+.*") ? Integer.parseInt(query.replaceAll(".*page=(\\d+).*", "$1")) : 1;
            List<File> all = stored(home);
            JsonArray list = new JsonArray();
            for (int i = (Math.max(page, 1) - 1) * 20; i < Math.min(all.size(), Math.max(page, 1) * 20); i++) list.add(cloudFile(all.get(i)));
            json(ex, 200, data(list));
        } else if (action.equals("upload")) {
            JsonArray list = new JsonArray();
            for (Part part : multipartAll(type, body)) {
                if (part.filename == null) continue;
                File dir = new File(home, String.valueOf(System.currentTimeMillis() * 100 + ids.getAndIncrement() % 100));
                dir.mkdirs();
                File f = new File(dir, new File(part.filename).getName());
                Files.write(f.toPath(), part.bytes);
                list.add(cloudFile(f));
            }
            json(ex, 200, data(list));
        } else if (action.startsWith("presignurl/")) {
            File f = storedById(home, action.substring(11));
            if (f == null) { json(ex, 404, message("No such file.")); return; }
            String key = UUID.randomUUID() + "/" + f.getName();
            presigned.put(key, f);
            JsonObject o = new JsonObject();
            o.addProperty("data", STORAGE + "/api/v1/storage/" + key.replace(" ", "%20"));
            json(ex, 200, o);
        } else if (action.startsWith("update/")) {
            File f = storedById(home, action.substring(7));
            if (f == null) { json(ex, 404, message("No such file.")); return; }
            JsonObject info = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            File marker = new File(f.getParentFile(), ".favorite");
            if (info.has("favorite") && info.get("favorite").getAsInt() == 1) marker.createNewFile();
            else marker.delete();
            String name = info.has("name") ? new File(info.get("name").getAsString()).getName() : "";
            if (!name.isEmpty() && !name.equals(f.getName())) {
                File renamed = new File(f.getParentFile(), name);
                if (!f.renameTo(renamed)) { json(ex, 422, message("Cannot rename.")); return; }
                f = renamed;
            }
            json(ex, 200, data(cloudFile(f)));
        } else if (action.equals("delete") && method.equals("DELETE")) {
            JsonObject info = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            int deleted = 0;
            for (JsonElement id : info.getAsJsonArray("ids")) {
                File f = storedById(home, id.getAsString());
                if (f == null) continue;
                for (File each : f.getParentFile().listFiles()) each.delete();
                deleted += f.getParentFile().delete() ? 1 : 0;
            }
            json(ex, 200, message(deleted + " file(s) deleted."));
        } else json(ex, 404, message("no such endpoint here"));
    }

    private static List<File> stored(File home) {
        List<File> all = new ArrayList<>();
        File[] dirs = home.listFiles(File::isDirectory);
        if (dirs != null) {
            Arrays.sort(dirs);
            for (File dir : dirs) {
                File[] files = dir.listFiles(f -> !f.getName().equals(".favorite"));
                if (files != null && files.length > 0) all.add(files[0]);
            }
        }
        return all;
    }

    private static File storedById(File home, String id) {
        for (File f : stored(home)) if (f.getParentFile().getName().equals(id)) return f;
        return null;
    }

    private static JsonObject cloudFile(File f) {
        JsonObject o = new JsonObject();
        o.addProperty("id", f.getParentFile().getName());
        o.addProperty("name", f.getName());
        o.addProperty("size", f.length());
        o.addProperty("date", f.lastModified());
        o.addProperty("favorite", new File(f.getParentFile(), ".favorite").exists() ? 1 : 0);
        JsonObject path = new JsonObject();
        path.addProperty("file_name", f.getName());
        o.add("path", path);
        return o;
    }

    // ---- AI, with no model: the answers are computed from the uploaded document's own sentences

    /** The summary of the text read in the image. */
    private int summarizeImage(Part image) {
        if (image == null) throw new IllegalArgumentException("no image part");
        return enqueue(() -> {
            try {
                return answer(summary(imageText(image)));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + image.filename + ": " + e.getMessage(), e);
            }
        });
    }

    private int putFile(Map<String, Part> parts) {
        Part file = parts.get("file");
        Part messages = parts.get("messages");
        return enqueue(() -> {
            String text;
            try {
                text = text(file.filename, file.bytes);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file.filename);
            }
            if (text.trim().isEmpty()) throw new IllegalStateException("the document has no text");
            String source = UUID.randomUUID().toString();
            documents.put(source, text);
            JsonObject done = answer(messages == null ? "" : summary(text));
            done.getAsJsonObject("value").addProperty("sourceId", source);
            return done;
        });
    }

    private int chat(JsonObject body) {
        String text = documents.get(body.has("source_id") ? body.get("source_id").getAsString() : "");
        JsonArray messages = body.getAsJsonArray("messages");
        String question = messages == null || messages.size() == 0 ? "" : messages.get(messages.size() - 1).getAsJsonObject().get("content").getAsString();
        return enqueue(() -> {
            if (text == null) throw new IllegalStateException("no such document here");
            return answer(closest(text, question));
        });
    }

    private JsonObject gemini(JsonObject body) {
        String message = body.has("message") ? body.get("message").getAsString() : "";
        JsonObject value = new JsonObject();
        value.addProperty("text", message);
        JsonObject done = new JsonObject();
        done.add("value", value);
        done.addProperty("note", "no language model here: the text is given back as it came, untranslated");
        int id = enqueue(() -> done);
        JsonObject o = idOf(id);
        return o;
    }

    private int untranslated(String path, Map<String, Part> parts) {
        Part file = parts.get("file");
        System.out.println("[stand-in server] " + path + ": no language model here, the document is given back as it came");
        return enqueue(() -> {
            try {
                JsonObject done = result(file.filename, file.bytes);
                done.addProperty("note", "no language model here: the document is given back as it came");
                if (path.endsWith("spellcheck")) done.add("errors", new JsonArray());
                return done;
            } catch (IOException e) {
                throw new IllegalStateException(e.getMessage());
            }
        });
    }

    private static JsonObject answer(String text) {
        JsonObject content = new JsonObject();
        content.addProperty("role", "assistant");
        content.addProperty("content", text);
        JsonObject value = new JsonObject();
        value.add("content", content);
        value.addProperty("text", text);
        JsonObject done = new JsonObject();
        done.add("value", value);
        done.addProperty("response", text);
        return done;
    }

    private static List<String> sentences(String text) {
        List<String> found = new ArrayList<>();
        Matcher m = SENTENCE.matcher(text.replaceAll("\\s*\\n\\s*\\n\\s*", ".\n").replaceAll("[ \\t]+", " "));
        while (m.find()) if (m.group().trim().split("\\s+").length > 1) found.add(m.group().trim());
        return found;
    }

    /** The document's first sentences, up to about 30 words. */
    static String summary(String text) {
        StringBuilder sb = new StringBuilder();
        int words = 0;
        for (String s : sentences(text)) {
            if (words >= 30) break;
            sb.append(sb.length() > 0 ? " " : "").append(s);
            words += s.split("\\s+").length;
        }
        return sb.length() > 0 ? sb.toString() : text.trim();
    }

    /** The document's sentence that shares most words with the question (the first of equals). */
    static String closest(String text, String question) {
        Set<String> asked = words(question);
        String best = null;
        int most = -1;
        for (String s : sentences(text)) {
            Set<String> shared = words(s);
            shared.retainAll(asked);
            if (shared.size() > most) { most = shared.size(); best = s; }
        }
        return best == null ? text.trim() : best;
    }

    private static Set<String> words(String s) {
        Set<String> set = new HashSet<>();
        for (String w : s.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) if (w.length() > 2) set.add(w);
        return set;
    }

    /** The office editor's summary and chat, as its server-sent events. */
    private void officeStream(HttpExchange ex, String path, JsonObject body) throws IOException {
        StringBuilder events = new StringBuilder();
        JsonObject event = new JsonObject();
        if (path.endsWith("summary")) {
            String text = body.has("text") ? body.get("text").getAsString() : "";
            String id = UUID.randomUUID().toString();
            documents.put(id, text);
            event.addProperty("summary", summary(text));
            JsonObject done = new JsonObject();
            done.addProperty("document_id", id);
            event.add("done", done);
        } else {
            StringBuilder text = new StringBuilder();
            JsonArray ids = new JsonArray();
            JsonElement given = body.get("document_ids");
            if (given != null && given.isJsonArray()) ids = given.getAsJsonArray();
            else if (given != null) ids.add(given.getAsString());
            for (JsonElement id : ids) text.append(documents.getOrDefault(id.getAsString(), "")).append('\n');
            event.addProperty("session_id", UUID.randomUUID().toString());
            event.add("document_ids", ids);
            event.addProperty("answer", closest(text.toString(), body.has("message") ? body.get("message").getAsString() : ""));
            event.add("sources", new JsonArray());
            event.add("suggestions", new JsonArray());
            event.addProperty("done", true);
        }
        events.append("data: ").append(gson.toJson(event)).append("\n\n");
        send(ex, "text/event-stream", events.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- HTTP helpers

    static final class Part {
        String name, filename;
        byte[] bytes;
    }

    private static Map<String, Part> multipart(String type, byte[] body) {
        Map<String, Part> parts = new LinkedHashMap<>();
        for (Part p : multipartAll(type, body)) parts.putIfAbsent(p.name, p);
        return parts;
    }

    private static List<Part> multipartAll(String type, byte[] body) {
        List<Part> parts = new ArrayList<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) return parts;
        byte[] mark = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, mark, 0);
        while (at >= 0) {
            int start = at + mark.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, mark, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            p.name = name.find() ? name.group(1) : "";
            p.filename = file.find() ? file.group(1) : null;
            p.bytes = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            parts.add(p);
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Map<String, String> form(byte[] body) {
        Map<String, String> f = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return f;
    }

    private static JsonObject data(JsonElement value) {
        JsonObject o = new JsonObject();
        o.add("data", value);
        return o;
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private void json(HttpExchange ex, int code, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private void sendFile(HttpExchange ex, File f) throws IOException {
        if (f == null || !f.isFile() || !f.getCanonicalPath().startsWith(DATA.getCanonicalPath())) json(ex, 404, message("no such file"));
        else send(ex, "application/octet-stream", Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
