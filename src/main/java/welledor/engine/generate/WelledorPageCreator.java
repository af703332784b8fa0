/*
 * Creates a new page under source holding only a title header, taken from the last path segment
 * without its extension.
 */
package welledor.engine.generate;

import welledor.common.WelledorException;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

public class WelledorPageCreator {

    private final File dir;

    WelledorPageCreator(File dir) {
        this.dir = dir;
    }

    public void createPage(String path) throws IOException, WelledorException {
        File file = new File(dir, "source/" + path);
        // A last segment without a dot is treated as a directory: "about" becomes
        // source/about/index.markdown titled "about", while "docs/faq.md" keeps its name and is
        // titled "faq".
        if (!file.getName().contains(".")) {
            file = new File(file, "index.markdown");
        }
        String title = new File(path).getName().replaceAll("\\..*$", "");
        FrontMatter.create(file, Collections.singletonMap("title", title));
    }
}
