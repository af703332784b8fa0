/*
 * Builds the static site from a directory holding _config.yml and a source tree, writing output
 * under public. generate reads the config as the site map, renders each dated Markdown post under
 * _posts to its own URL, adds the post list to the site map, then walks the rest of source
 * converting Markdown, rendering .html pages that have a header through Mustache, and copying
 * other files. Every rendered page is wrapped in a layout from source/_layouts chosen by its
 * layout key.
 */
package welledor.engine.generate;

import com.samskivert.mustache.Mustache;

import welledor.common.WelledorException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.yaml.snakeyaml.Yaml;

public class WelledorGenerator {

    private static final Logger LOG = LoggerFactory.getLogger(WelledorGenerator.class);
    /**
     * Post file names need a four-two-two digit date prefix and a .md or .markdown suffix; the
     * groups give year, month, day and slug.
     */
    private static final Pattern POST = Pattern.compile("(\\d{4})-(\\d{2})-(\\d{2})-(.+)\\.(md|markdown)");
    private static final Pattern MARKDOWN = Pattern.compile("\\.(md|markdown)$");

    private final File dir;
    private final File source;
    private final Mustache.Compiler compiler;
    private final Parser parser;
    private final HtmlRenderer renderer;

    WelledorGenerator(File dir, Mustache.Compiler compiler, Parser parser, HtmlRenderer renderer) {
        this.dir = dir;
        this.source = new File(dir, "source");
        this.compiler = compiler;
        this.parser = parser;
        this.renderer = renderer;
    }

    public void generate() throws IOException, WelledorException {
        Map<String, Object> site = readConfig();
        File target = new File(dir, "public/" + site.get("root"));
        List<Map<String, Object>> posts = new ArrayList<>();
        File[] files = new File(source, "_posts").listFiles();
        if (files != null) {
            // Names start with the date, so reverse path order puts the newest post first; files
            // not matching POST are skipped.
            Arrays.sort(files, Collections.reverseOrder());
            for (File file : files) {
                Matcher m = POST.matcher(file.getName());
                if (m.matches()) {
                    Map<String, Object> post = markdown(file);
                    // Example: YYYY-MM-DD-hello.md under root "/" gets the url
                    // "/YYYY/MM/DD/hello/", and is written to that folder's index.html.
                    post.put("url", site.get("root") + m.group(1) + "/" + m.group(2) + "/" + m.group(3) + "/" + m.group(4) + "/");
                    posts.add(post);
                }
            }
        }
        // The list is stored before any page renders, so every post's and page's layout can loop
        // over all posts.
        site.put("posts", posts);
        for (Map<String, Object> post : posts) {
            write(new File(dir, "public/" + post.get("url") + "index.html"), layout(site, post));
        }
        walk(source, target, site);
        LOG.info("generated {} posts into '{}'", posts.size(), target);
    }

    /**
     * Fails if the directory holds no _config.yml; an empty file yields an empty map, and root
     * defaults to "/".
     */
    Map<String, Object> readConfig() throws IOException, WelledorException {
        File config = new File(dir, "_config.yml");
        if (!config.isFile()) {
            throw new WelledorException("not a welledor site, no _config.yml in '" + dir + "'");
        }
        Map<String, Object> site = new Yaml().load(Files.readString(config.toPath()));
        site = site == null ? new LinkedHashMap<>() : site;
        site.putIfAbsent("root", "/");
        return site;
    }

    /**
     * Mirrors source into target; names starting with _ or . are skipped, which keeps _posts and
     * _layouts out of the output.
     */
    private void walk(File from, File to, Map<String, Object> site) throws IOException, WelledorException {
        for (File file : from.listFiles()) {
            String name = file.getName();
            File out = new File(to, name);
            if (name.startsWith("_") || name.startsWith(".")) {
                continue;
            } else if (file.isDirectory()) {
                walk(file, out, site);
            } else if (MARKDOWN.matcher(name).find()) {
                // notes.md is written as notes.html in the same relative place.
                write(new File(to, MARKDOWN.matcher(name).replaceFirst(".html")), layout(site, markdown(file)));
            } else {
                // Only .html files are checked for a header; one without a header is copied as is.
                FrontMatter page = name.endsWith(".html") ? new FrontMatter(file) : null;
                if (page != null && page.matter != null) {
                    Map<String, Object> scope = Map.of("site", site, "page", page.matter);
                    // The page body is itself a Mustache template seeing site and page, and its
                    // output becomes the page's content before the layout wraps it.
                    page.matter.put("content", compiler.compile(page.body).execute(scope));
                    write(out, layout(site, page.matter));
                } else {
                    Files.createDirectories(to.toPath());
                    // REPLACE_EXISTING lets repeated runs overwrite earlier output.
                    Files.copy(file.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    LOG.trace("copied '{}'", out);
                }
            }
        }
    }

    private Map<String, Object> markdown(File file) throws IOException {
        FrontMatter page = new FrontMatter(file);
        // A file without a header still gets a fresh map; any content key from the header is
        // overwritten by the rendered HTML.
        Map<String, Object> matter = page.matter == null ? new LinkedHashMap<>() : page.matter;
        matter.put("content", renderer.render(parser.parse(page.body)));
        return matter;
    }

    private String layout(Map<String, Object> site, Map<String, Object> page) throws IOException, WelledorException {
        // The layout key picks source/_layouts/<name>.html, and default.html when the key is
        // absent.
        File file = new File(source, "_layouts/" + page.getOrDefault("layout", "default") + ".html");
        if (!file.isFile()) {
            throw new WelledorException("layout not found: '" + file + "'");
        }
        // content is exposed both at the top level and under page; the layout template is compiled
        // again on each call.
        Map<String, Object> scope = Map.of("site", site, "page", page, "content", page.get("content"));
        return compiler.compile(Files.readString(file.toPath())).execute(scope);
    }

    private static void write(File file, String text) throws IOException {
        Files.createDirectories(file.getParentFile().toPath());
        Files.writeString(file.toPath(), text);
        LOG.debug("wrote '{}'", file);
    }
}
