/*
 * Runtime-retained type annotation giving a command its name and an optional description, which
 * Args reads by reflection.
 */
package welledor.tool.cmd.args;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(value = {ElementType.TYPE})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Command {

    String name();

    String description() default "";
}
