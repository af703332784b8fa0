/*
 * The global flags, parsed before any command name: version, help, verbosity and silent. v, vv and
 * silent are package-visible so Cmd can pick the logging configuration and error handling from
 * them.
 */
package welledor.tool.cmd;

import welledor.common.WelledorConstants;
import welledor.tool.cmd.args.Argument;
import welledor.tool.cmd.args.Command;

@Command(name = "[<global-args>]")
class GlobalArgs extends Cmd {

    @Argument(description = "version")
    private boolean version;

    @Argument(description = "help")
    private boolean help;

    @Argument(description = "debug level verbose")
    boolean v;

    @Argument(description = "trace level verbose")
    boolean vv;

    @Argument(description = "disable logging")
    boolean silent;

    private String welledorVersion = WelledorConstants.WELLEDOR_VERSION;

    @Override
    public void executeCommand(String[] extras) throws Exception {
        // Version prints and returns; in every other case usage runs and exits the process.
        if (version) {
            System.out.println(welledorVersion);
            return;
        } else if (help) {
            usage(null);
            return;
        }
        usage(null);
    }

}
