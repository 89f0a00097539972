package app.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker annotation for properties, kept only in source.
 *
 */
@Target({})
@Retention(RetentionPolicy.SOURCE)
@h.E0.e_2(h.E0.a_2.SOURCE)
@h.E0.f_2(allowedTargets = h.E0.b_2.PROPERTY)
public @interface SourceMarker{
}
