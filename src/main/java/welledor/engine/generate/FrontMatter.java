/*
 * Splits a text file into an optional YAML header, fenced by lines of three dashes, and the body
 * after it, and writes new files that hold only such a header. The constructor reads and parses in
 * one step, while create refuses to overwrite an existing file.
 */
package welledor.engine.generate;

import welledor.common.WelledorException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

final class FrontMatter {

    private static final Logger LOG = LoggerFactory.getLogger(FrontMatter.class);
    /**
     * The whole text must start with a --- line; group 1 is the YAML up to the first line
     * beginning with ---, which may carry trailing blanks, and group 2 is everything after.
     * Example: "---\ntitle: Hi\n---\nBody" gives "title: Hi\n" and "Body".
     */
    private static final Pattern PATTERN = Pattern.compile("\\A---\\R(.*?)^---\\h*\\R?(.*)", Pattern.DOTALL | Pattern.MULTILINE);

    /**
     * Null when the file has no header, which lets callers tell plain files from ones with an
     * empty header.
     */
    final Map<String, Object> matter;
    final String body;

    FrontMatter(File file) throws IOException {
        String text = Files.readString(file.toPath());
        Matcher m = PATTERN.matcher(text);
        if (m.matches()) {
            Map<String, Object> loaded = new Yaml().load(m.group(1));
            // An empty header loads as null from YAML, so it becomes an empty, writable map rather
            // than null.
            matter = loaded == null ? new LinkedHashMap<>() : loaded;
            body = m.group(2);
        } else {
            matter = null;
            body = text;
        }
    }

    static void create(File file, Map<String, Object> matter) throws IOException, WelledorException {
        if (file.exists()) {
            throw new WelledorException("file already exists: " + file);
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.createDirectories(file.getParentFile().toPath());
        // Block style writes each key on its own line; the file ends after the closing --- with an
        // empty body.
        Files.writeString(file.toPath(), "---\n" + new Yaml(options).dump(matter) + "---\n");
        LOG.info("created '{}'", file);
    }
}
