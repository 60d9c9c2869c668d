// Stand-in for the etlunit runner's FeatureModule annotation (org.bitbucket.ralbefen.etlunit):
// marks a class as a feature the host can load.
package org.bitbucket.ralbefen.etlunit.feature;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FeatureModule {
}
