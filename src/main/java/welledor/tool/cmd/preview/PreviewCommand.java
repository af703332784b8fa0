/*
 * Builds a watcher over the working directory and starts it. It then serves the watcher's target
 * directory over HTTP on port 4000 and logs the preview URL.
 */
package welledor.tool.cmd.preview;

import com.google.inject.Inject;

import welledor.engine.generate.GeneratorFactory;
import welledor.engine.generate.WelledorWatcher;
import welledor.tool.cmd.Cmd;
import welledor.tool.cmd.args.Command;
import welledor.tool.server.HttpFileServer;

import java.io.File;

@Command(name = "preview", description = "Watches, and mounts a webserver")
public class PreviewCommand extends Cmd{

    @Inject
    private HttpFileServer fileServer;

    @Inject
    private GeneratorFactory generatorFactory;

    private Boolean debug;

    @Override
    public void executeCommand(String[] extras) throws Exception {
        debug = debug == null ? false : debug;
        File workingDir = new File(System.getProperty("user.dir")).getAbsoluteFile();

        WelledorWatcher watcher = generatorFactory.getWatcher(workingDir, debug);
        // The watcher starts first, so its target directory is known before the server is pointed
        // at it.
        watcher.watch();
        try{
            // The watcher is passed to the server along with the fixed port and the target
            // directory.
            fileServer.start(4000, watcher.getTargetDir(), watcher);
            LOG.info("preview available at http://localhost:4000" + watcher.getResolvedTargetPath());
        } catch (Exception e){
            LOG.error("error occurred while previewing", e);
            System.exit(-1);
        }
    }
}
