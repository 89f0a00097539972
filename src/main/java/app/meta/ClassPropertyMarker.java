package app.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Documented marker annotation for classes and properties, kept only in source.
 *
 */
@Target({ ElementType.TYPE })
@Retention( RetentionPolicy.SOURCE )
@h.E0.d_2
@h.E0.e_2( h.E0.a_2.SOURCE )
@h.E0.f_2( allowedTargets = { h.E0.b_2.CLASS, h.E0.b_2.PROPERTY } )
public @interface ClassPropertyMarker{

}
