/*
 * Sets up a new site in a directory by copying a starter config, home page and default layout from
 * the classpath, then making an empty posts folder. It refuses a directory that already has a
 * _config.yml.
 */
package welledor.engine.repo;

import welledor.common.WelledorException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WelledorRepoInitializer {

    private static final Logger LOG = LoggerFactory.getLogger(WelledorRepoInitializer.class);
    private static final String[] FILES = {"_config.yml", "source/index.html", "source/_layouts/default.html"};

    public void init(File dir) throws IOException, WelledorException {
        if (new File(dir, "_config.yml").exists()) {
            throw new WelledorException("'" + dir + "' is already a welledor site");
        }
        for (String name : FILES) {
            Path target = dir.toPath().resolve(name);
            Files.createDirectories(target.getParent());
            // Relative names resolve against this class's package on the classpath; Files.copy
            // without options fails if the target already exists.
            try (InputStream in = getClass().getResourceAsStream(name)) {
                Files.copy(in, target);
            }
        }
        // Made separately because none of the bundled files lives under it.
        Files.createDirectories(dir.toPath().resolve("source/_posts"));
        LOG.info("initialized welledor site in '{}'", dir);
    }
}
