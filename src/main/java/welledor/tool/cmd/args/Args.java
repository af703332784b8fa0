/*
 * Fills fields of a command object from command-line words by reflection, using fields marked
 * @Argument and the class's @Command name. Each option is the annotation's prefix plus the field
 * name; boolean fields are flags, other fields take the next word. parse returns the words that
 * matched no option, and usage prints one line per option.
 */
package welledor.tool.cmd.args;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Args {

    public static String getCommandName(Object cmd) {
        return cmd.getClass().getAnnotation(Command.class).name();
    }

    public static String getCommandDescription(Object cmd) {
        return cmd.getClass().getAnnotation(Command.class).description();
    }

    public static List<String> parse(Object target, String[] args) {
        return parse(target, args, false);
    }

    /**
     * Trace from the test: -flag, a, -name, -b, c sets flag to true and name to "-b", since a
     * value option takes the next word whatever it is, and returns [a, c]; a repeated option keeps
     * its last value.
     */
    public static List<String> parse(Object target, String[] args, boolean allowUnknown) {
        List<String> extras = new ArrayList<>();
        Set<Field> given = new HashSet<>();
        for (int i = 0; i < args.length; i++) {
            Field field = find(target, args[i]);
            if (field == null) {
                // Unknown words starting with - are refused unless allowUnknown is set, in which
                // case they join the extras like plain words.
                if (args[i].startsWith("-") && !allowUnknown) {
                    throw new IllegalArgumentException("unknown argument '" + args[i] + "'");
                }
                extras.add(args[i]);
            } else if (isFlag(field)) {
                set(target, field, true);
            } else if (i + 1 < args.length) {
                set(target, field, args[++i]);
            } else {
                // An option that takes a value but ends the list is an error.
                throw new IllegalArgumentException("missing value for argument '" + args[i] + "'");
            }
            given.add(field);
        }
        // Required options are checked only after all words are read, so their position does not
        // matter.
        for (Field field : fields(target)) {
            if (field.getAnnotation(Argument.class).required() && !given.contains(field)) {
                throw new IllegalArgumentException("missing required argument '" + option(field) + "'");
            }
        }
        return extras;
    }

    public static void usage(Object target) {
        System.err.println("usage: welledor " + getCommandName(target));
        for (Field field : fields(target)) {
            // Options taking a value show <value>, padded to 16 characters, e.g. "-name <value>"
            // before its description.
            String option = option(field) + (isFlag(field) ? "" : " <value>");
            System.err.println(String.format("    %-16s  %s", option, field.getAnnotation(Argument.class).description()));
        }
    }

    /**
     * Only fields declared on the object's own class count, not inherited ones, and reflection
     * leaves their order unspecified; setAccessible lets private fields be set.
     */
    private static List<Field> fields(Object target) {
        List<Field> fields = new ArrayList<>();
        for (Field field : target.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(Argument.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Linear search that returns null when no option name equals the word exactly.
     */
    private static Field find(Object target, String arg) {
        for (Field field : fields(target)) {
            if (option(field).equals(arg)) {
                return field;
            }
        }
        return null;
    }

    private static String option(Field field) {
        return field.getAnnotation(Argument.class).prefix() + field.getName();
    }

    /**
     * Both primitive and boxed booleans are flags; set passes Boolean true, which reflection
     * unboxes for a primitive field.
     */
    private static boolean isFlag(Field field) {
        return field.getType() == boolean.class || field.getType() == Boolean.class;
    }

    /**
     * Value options are set to the raw String, so they suit String fields; an access failure
     * becomes an unchecked IllegalStateException.
     */
    private static void set(Object target, Field field, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
