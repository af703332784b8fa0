/*
 * Creates a new, empty blog post under source/_posts whose file name carries the current day and a
 * slug made from the title, with the title and timestamp as its header.
 */
package welledor.engine.generate;

import welledor.common.WelledorException;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.joda.time.DateTime;

public class WelledorBlogPostCreator {

    private final File dir;

    WelledorBlogPostCreator(File dir) {
        this.dir = dir;
    }

    public void createBlogPost(String title) throws IOException, WelledorException {
        // One timestamp feeds both the file name and the header date, so the two agree.
        DateTime now = DateTime.now();
        // Runs of anything but lowercase ASCII letters and digits become one dash, then one
        // leading and one trailing dash are dropped: "Hello, World!" becomes "hello-world".
        String slug = title.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
        File file = new File(dir, "source/_posts/" + now.toString("yyyy-MM-dd") + "-" + slug + ".markdown");
        Map<String, Object> matter = new LinkedHashMap<>();
        matter.put("title", title);
        matter.put("date", now.toString("yyyy-MM-dd HH:mm:ss"));
        FrontMatter.create(file, matter);
    }
}
