/*
 * Base class and static dispatcher for the command-line tool. A single registry maps each command
 * name to its instance. execute parses the global flags first. It then selects a command by the
 * first leftover argument, sets up logback from the verbosity flags, and hands the remaining
 * arguments to that command's own parsing and executeCommand. usage prints help text and ends the
 * process.
 */
package welledor.tool.cmd;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

import com.google.inject.Injector;

import welledor.common.WelledorConstants;
import welledor.common.WelledorException;
import welledor.tool.cmd.args.Args;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.format.DateTimeFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Cmd {

    protected final Logger LOG = LoggerFactory.getLogger(getClass());
    /**
     * Static and insertion-ordered, so every registered command is shared across calls and usage
     * lists them in registration order; a second command with the same name replaces the first.
     */
    private static Map<String, Cmd> commands = new LinkedHashMap<>();
    protected String version = WelledorConstants.WELLEDOR_VERSION;

    public static void register(Cmd cmd) {
        commands.put(Args.getCommandName(cmd), cmd);
    }

    public static void execute(Injector injector, String[] args) throws Exception {
        GlobalArgs global = injector.getInstance(GlobalArgs.class);
        List<String> extras = Args.parse(global, args, true);
        // With no leftover words, GlobalArgs itself runs, which prints the version or the help
        // text.
        if (extras.isEmpty()) {
            global.executeCommand(new String[0]);
        } else {
            String name = extras.get(0);
            Cmd cmd = commands.get(name);
            if (cmd == null) {
                global.usage("unknown command/argument '" + name + "'");
            } else {
                // Logging is configured before the command parses its own arguments, so everything
                // it logs uses the level chosen by the global flags.
                cmd.configureLogging(global);
                // The command name is dropped so the command parses only its own arguments.
                extras.remove(0);
                args = extras.toArray(new String[0]);
                cmd.parseAndExecute(global, args);
            }
        }
    }

    private void configureLogging(GlobalArgs global) {
        // A logback-test.xml on the classpath takes precedence, and the tool's own configuration
        // is skipped.
        if (Cmd.class.getResourceAsStream("/logback-test.xml") != null) {
            return;
        }
        LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
        try {
            JoranConfigurator configurator = new JoranConfigurator();
            configurator.setContext(lc);
            // Clears any earlier configuration so only the selected file applies.
            lc.reset();
            String file = "/welledor/tool/logback-info.xml";
            // Precedence is silent, then vv, then v, otherwise info; for example, passing both -v
            // and -vv selects the trace file.
            if (global.silent) {
                file = "/welledor/tool/logback-off.xml";
            } else if (global.vv) {
                file = "/welledor/tool/logback-trace.xml";
            } else if (global.v) {
                file = "/welledor/tool/logback-debug.xml";
            }
            configurator.doConfigure(Cmd.class.getResourceAsStream(file));
        } catch (JoranException e) {
            // A bad configuration is printed to stderr and the command still runs.
            e.printStackTrace();
        }
    }

    private void parseAndExecute(GlobalArgs global, String[] args) throws Exception {
        List<String> extras;
        try {
            extras = Args.parse(this, args);
        } catch (IllegalArgumentException e) {
            // usage ends the process, so a parse error never reaches executeCommand.
            usage(e.getMessage());
            return;
        }
        validate();
        if (getClass() != GlobalArgs.class) {
            LOG.info("executing with arguments : {}", Arrays.toString(args));
        }
        try {
            executeCommand(extras.toArray(new String[0]));
        } catch (WelledorException e) {
            // In silent mode the failure is rethrown to the caller rather than logged, so it still
            // surfaces when logging is switched off.
            if (global.silent) {
                throw e;
            }
            LOG.error(e.getMessage(), e);
            LOG.error("fatal error occurred, aborting");
        } catch (Exception e) {
            if (global.silent) {
                throw e;
            }
            LOG.error("unhandled exception", e);
            LOG.error("fatal error occurred, aborting");
        }
    }

    protected void usage(String message) {
        if (message != null) {
            printError("error: " + message + "\n");
        }
        Args.usage(this);
        // Only the global form adds the command list, each name padded to 10 columns before its
        // description.
        if (getClass() == GlobalArgs.class) {
            printError("\nusage: welledor <command> [<args> | <global-args>]\n");
            printError("Available list of commands are:");
            for (Map.Entry<String, Cmd> e : commands.entrySet()) {
                printError(String.format("    %-10s  %s", e.getKey(), Args.getCommandDescription(e.getValue())));
            }
        }
        // Every call ends the JVM with status -1, help requests included.
        System.exit(-1);
    }

    public abstract void executeCommand(String[] extras) throws Exception;

    private static void printError(String msg) {
        System.err.println(msg);
    }

    private void validate() {
        if (getClass() == GlobalArgs.class) {
            return;
        }
        LOG.info("welledor version '{}'", version);
        // Pattern prints date, time to milliseconds, zone name and numeric offset.
        LOG.info("started at '{}'", DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss.SSS z Z").print(System.currentTimeMillis()));
    }
}
