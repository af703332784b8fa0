/*
 * Initializes a repository in the absolute form of the process working directory via the injected
 * initializer.
 */
package welledor.tool.cmd.init;

import com.google.inject.Inject;

import welledor.engine.repo.WelledorRepoInitializer;
import welledor.tool.cmd.Cmd;
import welledor.tool.cmd.args.Command;

import java.io.File;

@Command(name = "init", description = "initialize a welledor repo")
public class InitCommand extends Cmd {

    @Inject
    private WelledorRepoInitializer initializer;

    @Override
    public void executeCommand(String[] extras) throws Exception {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        initializer.init(dir);
    }
}
