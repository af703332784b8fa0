/*
 * Builds a Guice injector from the template and engine modules and registers the five tool
 * commands with the shared registry in Cmd. It then hands the raw arguments to Cmd.execute, which
 * picks and runs one command. Registration has to finish before execute, because execute looks
 * commands up by name in that registry.
 */
package welledor.tool;

import com.google.inject.Guice;
import com.google.inject.Injector;

import welledor.engine.WelledorEngineModule;
import welledor.template.WelledorTemplateModule;
import welledor.tool.cmd.Cmd;
import welledor.tool.cmd.generate.GenerateCommand;
import welledor.tool.cmd.init.InitCommand;
import welledor.tool.cmd.page.NewPageCommand;
import welledor.tool.cmd.post.NewPostCommand;
import welledor.tool.cmd.preview.PreviewCommand;

public class WelledorMain {

    public static void main(String... args) throws Exception {
        Injector injector = Guice
                .createInjector(new WelledorTemplateModule(), new WelledorEngineModule());
        registerCommands(injector);
        Cmd.execute(injector, args);
    }

    private static void registerCommands(Injector injector) {
        Cmd.register(injector.getInstance(NewPostCommand.class));
        Cmd.register(injector.getInstance(NewPageCommand.class));
        Cmd.register(injector.getInstance(PreviewCommand.class));
        Cmd.register(injector.getInstance(GenerateCommand.class));
        Cmd.register(injector.getInstance(InitCommand.class));
    }
}
