/*
 * Runs the engine's generator on the process working directory.
 */
package welledor.tool.cmd.generate;

import com.google.inject.Inject;

import welledor.engine.generate.GeneratorFactory;
import welledor.engine.generate.WelledorGenerator;
import welledor.tool.cmd.Cmd;
import welledor.tool.cmd.args.Command;

import java.io.File;

@Command(name = "generate", description = "Generates posts and pages into the public directory")
public class GenerateCommand extends Cmd {

    @Inject
    private GeneratorFactory generatorFactory;

    private Boolean debug;

    @Override
    public void executeCommand(String[] extras) throws Exception {
        // debug stays null unless something sets it, and is treated as false then.
        debug = debug == null ? false : debug;
        // The user.dir property is the directory the JVM was started in, so the command acts on
        // the current directory.
        File dir = new File(System.getProperty("user.dir"));
        WelledorGenerator generator = generatorFactory.getGenerator(dir, debug);
        generator.generate();

    }

}
