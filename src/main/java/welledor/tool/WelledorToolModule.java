/*
 * A Guice module whose configure step calls init and then configureConstants, neither of which
 * binds anything; instances are built only through Builder.
 */
package welledor.tool;

import com.google.inject.AbstractModule;

public class WelledorToolModule extends AbstractModule {

    @Override
    protected void configure() {
        init();
        configureConstants();
    }


    private void init() {
    }


    private void configureConstants() {
    }

    /**
     * Private, so Builder.build is the only way to create the module.
     */
    private WelledorToolModule(Builder builder) {
    }

    public static class Builder {
        public WelledorToolModule build() {
            return new WelledorToolModule(this);
        }
    }
}
