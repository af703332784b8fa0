/*
 * Creates a page at the required path argument, using a page creator that the factory builds for
 * the working directory.
 */
package welledor.tool.cmd.page;

import com.google.inject.Inject;

import welledor.engine.generate.GeneratorFactory;
import welledor.engine.generate.WelledorPageCreator;
import welledor.tool.cmd.Cmd;
import welledor.tool.cmd.args.Argument;
import welledor.tool.cmd.args.Command;

import java.io.File;

@Command(name = "new-page", description = "create a new page")
public class NewPageCommand extends Cmd{

    /**
     * required = true marks the option as mandatory for this command.
     */
    @Argument(required = true, description = "path of the page to be created")
    private String path;

    @Inject
    private GeneratorFactory generatorFactory;

    @Override
    public void executeCommand(String[] extras) throws Exception {
        File dir = new File(System.getProperty("user.dir"));
        WelledorPageCreator creator = generatorFactory.getPageCreator(dir);
        // path is passed through unchanged; interpreting it is left to the creator.
        creator.createPage(path);
    }

}
