/*
 * Creates a blog post from the required title argument, using a creator that the factory builds
 * for the working directory.
 */
package welledor.tool.cmd.post;

import com.google.inject.Inject;

import welledor.engine.generate.GeneratorFactory;
import welledor.engine.generate.WelledorBlogPostCreator;
import welledor.tool.cmd.Cmd;
import welledor.tool.cmd.args.Argument;
import welledor.tool.cmd.args.Command;

import java.io.File;

@Command(name = "new-post", description = "create a new post")
public class NewPostCommand extends Cmd{

    /**
     * Required, so parsing rejects a new-post call without a title.
     */
    @Argument(required = true, description = "title of your blog post")
    private String title;

    @Inject
    private GeneratorFactory generatorFactory;

    @Override
    public void executeCommand(String[] extras) throws Exception {
        File dir = new File(System.getProperty("user.dir"));
        WelledorBlogPostCreator creator = generatorFactory.getBlogPostCreator(dir);
        // The title goes to the creator as given; any naming derived from it is done there.
        creator.createBlogPost(title);
    }
}
