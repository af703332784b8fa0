/*
 * Guice module supplying the Mustache compiler, set so missing or null variables render as empty
 * text.
 */
package welledor.template;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.samskivert.mustache.Mustache;

public class WelledorTemplateModule extends AbstractModule {

    @Provides
    Mustache.Compiler compiler() {
        return Mustache.compiler().defaultValue("");
    }
}
