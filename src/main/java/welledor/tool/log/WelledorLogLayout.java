/*
 * Logback layout that renders each event as a single line. The line holds a fixed producer tag,
 * time, level padded to five characters, optional marker, shortened logger name, non-main thread
 * name and message. Any attached exception chain follows in a JVM-style stack trace.
 */
package welledor.tool.log;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.IThrowableProxy;
import ch.qos.logback.classic.spi.StackTraceElementProxy;
import ch.qos.logback.core.CoreConstants;
import ch.qos.logback.core.LayoutBase;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class WelledorLogLayout extends LayoutBase<ILoggingEvent> {

    private static final DateTimeFormatter TS_FORMAT = DateTimeFormat.forPattern("HH:mm:ss.SSS");

    @Override
    public String doLayout(ILoggingEvent event) {
        StringBuffer sbuf = new StringBuffer(128);
        sbuf.append("welledor: "); // producer
        sbuf.append(TS_FORMAT.print(event.getTimeStamp()))
                .append(" ");
        String level = event.getLevel().toString();
        sbuf.append(level);
        // INFO and WARN get an extra space so messages line up with ERROR, DEBUG and TRACE; for
        // example "INFO  " and "ERROR ".
        if (level.length() < 5) sbuf.append(" ");
        sbuf.append(" ");
        if (event.getMarker() != null) sbuf.append("[").append(event.getMarker().getName()).append("] ");
        String loggerName = event.getLoggerName();
        // Keeps only the last segment for welledor loggers, so "welledor.tool.cmd.Cmd" prints as
        // "Cmd"; other loggers keep their full name.
        if (loggerName.startsWith("welledor.")) { // shorten welledor logger name
            int idx = loggerName.lastIndexOf('.');
            loggerName = loggerName.substring(idx + 1);
        }
        sbuf.append(loggerName);
        // The thread name is shown only for threads other than main, for example "Cmd(worker) -
        // msg".
        if (!"main".equals(event.getThreadName())) sbuf.append("(").append(event.getThreadName()).append(")");
        sbuf.append(" - ");
        sbuf.append(event.getFormattedMessage());
        sbuf.append(CoreConstants.LINE_SEPARATOR);

        IThrowableProxy throwable = event.getThrowableProxy();
        if (throwable != null) { // print the throwable and its causes in stack trace style
            boolean first = true;
            // The header names the logging thread for the outermost throwable; each later one
            // starts with "Caused by: ".
            String msg = "Exception in thread \"" + event.getThreadName() + "\" ";
            while (throwable != null) {
                sbuf.append(msg);
                msg = "Caused by: ";
                sbuf.append(throwable.getClassName());
                if (throwable.getMessage() != null) {
                    sbuf.append(": ").append(throwable.getMessage());
                }
                sbuf.append(CoreConstants.LINE_SEPARATOR);
                // Full frames are printed for the outermost throwable and for the innermost cause.
                // Intermediate causes print only a frame count: for a chain A caused by B caused
                // by C, A and C show frames and B shows "... N more", where N is B's whole frame
                // count.
                if (first || throwable.getCause() == null) {
                    first = false;
                    for (StackTraceElementProxy s : throwable.getStackTraceElementProxyArray()) {
                        sbuf.append("    ").append(s).append(CoreConstants.LINE_SEPARATOR);
                    }
                } else {
                    sbuf.append( "    ... ")
                            .append(throwable.getStackTraceElementProxyArray().length)
                            .append(" more")
                            .append(CoreConstants.LINE_SEPARATOR);
                }
                throwable = throwable.getCause();
            }
        }
        return sbuf.toString();
    }

    @Override
    public String getPresentationHeader() {
        // null means no header is written before the first event.
        return null;
    }
}
