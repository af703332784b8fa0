/*
 * Builds the engine's workers for one site directory, handing the Guice-injected Mustache
 * compiler, Markdown parser and HTML renderer to each generator it makes.
 */
package welledor.engine.generate;

import com.google.inject.Inject;
import com.samskivert.mustache.Mustache;

import java.io.File;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

public class GeneratorFactory {

    @Inject
    private Mustache.Compiler compiler;

    @Inject
    private Parser parser;

    @Inject
    private HtmlRenderer renderer;

    public WelledorGenerator getGenerator(File dir, boolean debug) {
        return new WelledorGenerator(dir, compiler, parser, renderer);
    }

    public WelledorWatcher getWatcher(File dir, boolean debug) {
        // Each call makes a new generator, and the watcher gets its own one for the same directory
        // and regenerates through it.
        return new WelledorWatcher(dir, getGenerator(dir, debug));
    }

    /**
     * The creators only write new files, so they need none of the injected parts.
     */
    public WelledorBlogPostCreator getBlogPostCreator(File dir) {
        return new WelledorBlogPostCreator(dir);
    }

    public WelledorPageCreator getPageCreator(File dir) {
        return new WelledorPageCreator(dir);
    }
}
