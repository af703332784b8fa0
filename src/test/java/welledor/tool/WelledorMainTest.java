package welledor.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import welledor.common.WelledorException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * End-to-end CLI tests run inside a fresh temporary site directory.
 */
public class WelledorMainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File site;

    @Before
    public void setUp() {
        site = tmp.getRoot();
        // Points user.dir at the temp folder so every command runs inside it.
        System.setProperty("user.dir", site.getPath());
    }

    @Test
    public void initMakesTheSkeletonOnce() throws Exception {
        run("init");
        assertTrue(new File(site, "source/_posts").isDirectory());
        assertTrue(read("source/_layouts/default.html").contains("{{{content}}}"));
        // A second init must fail on the existing _config.yml.
        assertThrows(WelledorException.class, () -> run("init"));
    }

    @Test
    public void newPostWritesFrontMatterOnce() throws Exception {
        run("new-post", "-title", "Second: the colon");
        String post = read("source/_posts/" + LocalDate.now() + "-second-the-colon.markdown");
        // The colon forces YAML quoting; title precedes date because the map keeps insertion
        // order.
        assertTrue(post.startsWith("---\ntitle: 'Second: the colon'\ndate: '" + LocalDate.now()));
        assertThrows(WelledorException.class, () -> run("new-post", "-title", "Second: the colon"));
    }

    @Test
    public void newPageMakesAFolderIndexOrTheNamedFile() throws Exception {
        run("new-page", "-path", "about");
        run("new-page", "-path", "contact.html");
        assertTrue(read("source/about/index.markdown").contains("title: about"));
        assertTrue(read("source/contact.html").contains("title: contact"));
    }

    @Test
    public void generateRendersPostsPagesAndCopiesTheRest() throws Exception {
        run("init");
        write("source/_posts/2026-01-02-newer.md", "---\ntitle: Newer\n---\nSome **bold**\n");
        // A post with an empty body must still render and be listed.
        write("source/_posts/2025-12-31-older.markdown", "---\ntitle: Older\n---\n");
        write("source/about.md", "# About\n");
        write("source/css/site.css", "body {}");
        // _drafts must be skipped like any underscore name.
        write("source/_drafts/draft.md", "draft");
        run("generate");
        // index.html lists posts newest first, with root-based URLs.
        assertTrue(read("public/index.html").matches("(?s).*\"/2026/01/02/newer/\">Newer.*\"/2025/12/31/older/\">Older.*"));
        assertTrue(read("public/2026/01/02/newer/index.html").contains("<p>Some <strong>bold</strong></p>"));
        assertTrue(read("public/about.html").contains("<h1>About</h1>"));
        assertEquals("body {}", read("public/css/site.css"));
        assertFalse(new File(site, "public/_drafts").exists());
    }

    @Test
    public void generateRefusesOutsideASiteAndAMissingLayout() throws Exception {
        // Without _config.yml generate must fail and write nothing.
        assertThrows(WelledorException.class, () -> run("generate"));
        assertFalse(new File(site, "public").exists());
        run("init");
        write("source/page.md", "---\nlayout: nosuch\n---\n");
        // The error names the missing layout file.
        assertTrue(assertThrows(WelledorException.class, () -> run("generate")).getMessage().contains("nosuch.html"));
    }

    @Test
    public void previewServesAndRegenerates() throws Exception {
        run("init");
        run("new-post", "-title", "Live one");
        // Preview must return with the server on port 4000 and the watcher running.
        run("preview");
        assertTrue(get("/").contains("Live one"));
        assertEquals(404, connect("/no/such").getResponseCode());
        // Paths containing '..' must not reach files outside public/.
        assertEquals(404, connect("/../_config.yml").getResponseCode());
        run("new-post", "-title", "Added later");
        // The watcher polls each second; regeneration gets up to 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!get("/").contains("Added later") && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        assertTrue(get("/").contains("Added later"));
    }

    private static void run(String... args) throws Exception {
        // Every command gets -silent prepended.
        String[] silent = new String[args.length + 1];
        silent[0] = "-silent";
        System.arraycopy(args, 0, silent, 1, args.length);
        WelledorMain.main(silent);
    }

    private String read(String path) throws IOException {
        return Files.readString(new File(site, path).toPath());
    }

    private void write(String path, String text) throws IOException {
        File file = new File(site, path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    private static HttpURLConnection connect(String path) throws IOException {
        return (HttpURLConnection) new URL("http://localhost:4000" + path).openConnection();
    }

    private static String get(String path) throws IOException {
        try (InputStream in = connect(path).getInputStream()) {
            return new String(in.readAllBytes());
        }
    }
}
