/*
 * Field annotation describing one command-line option; it is kept at runtime so it can be read
 * reflectively from command fields.
 */
package welledor.tool.cmd.args;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(value = {ElementType.FIELD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Argument {

    String value() default "";

    boolean required() default false;

    // Options default to a single-dash prefix.
    String prefix() default "-";

    String alias() default "";

    String description() default "";

    // multi argument delimiter
    String delimiter() default ",";
}
