/*
 * Guice module that supplies CommonMark's Markdown parser and HTML renderer with default settings;
 * the provider methods are unscoped, so each injection builds a fresh instance.
 */
package welledor.engine;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

public class WelledorEngineModule extends AbstractModule {

    @Provides
    Parser parser() {
        return Parser.builder().build();
    }

    @Provides
    HtmlRenderer renderer() {
        return HtmlRenderer.builder().build();
    }
}
