/*
 * Tests the command-line layer: that -version prints the version constant, and how Args parses
 * flags, values, and unknown and missing options.
 */
package welledor.tool.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import welledor.common.WelledorConstants;
import welledor.tool.WelledorMain;
import welledor.tool.cmd.args.Args;
import welledor.tool.cmd.args.Argument;
import welledor.tool.cmd.args.Command;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.Test;

public class CmdTest {

    @Command(name = "test")
    static class Target {
        @Argument(required = true)
        String name;

        @Argument
        boolean flag;
    }

    @Test
    public void versionPrintsTheConstant() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer));
        // System.out is swapped for a buffer and restored in finally, even if main throws, so
        // later tests print normally.
        try {
            WelledorMain.main("-version");
        } finally {
            System.setOut(out);
        }
        assertEquals(WelledorConstants.WELLEDOR_VERSION, buffer.toString().trim());
    }

    @Test
    public void flagTakesNoValueAndOptionTakesTheNextWord() {
        Target target = new Target();
        // -name takes -b as its value even though it starts with a dash, and a and c are left
        // over.
        assertEquals(List.of("a", "c"), Args.parse(target, new String[]{"-flag", "a", "-name", "-b", "c"}));
        assertTrue(target.flag);
        assertEquals("-b", target.name);
    }

    @Test
    public void missingRequiredAndUnknownAreRefused() {
        assertEquals("missing required argument '-name'", assertThrows(IllegalArgumentException.class,
                () -> Args.parse(new Target(), new String[]{"-flag"})).getMessage());
        String[] unknown = {"-bogus", "-name", "x"};
        assertThrows(IllegalArgumentException.class, () -> Args.parse(new Target(), unknown));
        // With allowUnknown, -bogus is returned as an extra and the rest still parses.
        assertEquals(List.of("-bogus"), Args.parse(new Target(), unknown, true));
    }

    @Test
    public void globalOptionAfterTheCommand() {
        GlobalArgs global = new GlobalArgs();
        // Unknown words are allowed, so the command name comes back as an extra while -v after it
        // is still read.
        assertEquals(List.of("generate"), Args.parse(global, new String[]{"generate", "-v"}, true));
        assertTrue(global.v);
    }
}
