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
@kotlin.annotation.MustBeDocumented
@kotlin.annotation.Retention( kotlin.annotation.AnnotationRetention.SOURCE )
@kotlin.annotation.Target( allowedTargets = { kotlin.annotation.AnnotationTarget.CLASS, kotlin.annotation.AnnotationTarget.PROPERTY } )
public @interface ClassPropertyMarker{

}
