// Stand-in for the unavailable hadrumaths library: only the members this project calls.
package net.obnevex.scholar.hadrumaths;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class whose results are the same on every run.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DeterministicResult {
}
