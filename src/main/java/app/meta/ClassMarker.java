package app.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker annotation for classes, recorded in class files.
 *
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
@h.E0.e_2(h.E0.a_2.BINARY)
@h.E0.f_2(allowedTargets = h.E0.b_2.CLASS)
public @interface ClassMarker{
}
