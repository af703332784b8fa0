/*
 * Regenerates the site whenever its inputs change, by polling once a second on a background
 * thread. It compares a sum of modification times over source and _config.yml with the last seen
 * sum, and runs the shared generator when they differ.
 */
package welledor.engine.generate;

import welledor.common.WelledorException;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WelledorWatcher {

    private static final Logger LOG = LoggerFactory.getLogger(WelledorWatcher.class);

    private final File dir;
    private final WelledorGenerator generator;

    WelledorWatcher(File dir, WelledorGenerator generator) {
        this.dir = dir;
        this.generator = generator;
    }

    public void watch() throws IOException, WelledorException {
        // The stamp is taken before the first build, so edits made while it runs trigger a rebuild
        // on the first poll.
        long stamp = stamp();
        generator.generate();
        Thread thread = new Thread(() -> poll(stamp), "watcher");
        // A daemon thread does not keep the JVM alive once the other threads end.
        thread.setDaemon(true);
        thread.start();
    }

    public File getTargetDir() {
        return new File(dir, "public");
    }

    public String getResolvedTargetPath() throws IOException, WelledorException {
        // Rereads the config on each call, so a changed root is seen; it is "/" when unset.
        return String.valueOf(generator.readConfig().get("root"));
    }

    private void poll(long last) {
        while (true) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            long stamp = stamp();
            if (stamp != last) {
                last = stamp;
                LOG.info("change detected, regenerating");
                try {
                    generator.generate();
                } catch (Exception e) {
                    LOG.error("regeneration failed", e);
                }
            }
        }
    }

    private long stamp() {
        return stamp(new File(dir, "source")) + stamp(new File(dir, "_config.yml"));
    }

    private static long stamp(File file) {
        // Adds the file's own time and, for directories, every descendant's; a missing file counts
        // 0, so adding or deleting a file changes the sum.
        long stamp = file.lastModified();
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                stamp += stamp(child);
            }
        }
        return stamp;
    }
}
