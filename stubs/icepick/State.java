// Stand-in for the Icepick runtime (not served by a registry here): marks a field whose value is
// saved and restored with the instance state; the value is the Bundler used for the field.
// The existing *$$Icepick classes do the work; this annotation only marks the fields.
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface State {
    Class<? extends Bundler> value() default Bundler.class;
}
