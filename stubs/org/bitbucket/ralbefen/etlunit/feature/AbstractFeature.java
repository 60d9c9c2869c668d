// Stand-in for the etlunit runner's AbstractFeature (org.bitbucket.ralbefen.etlunit): the base of a
// feature the host initializes with its Guice injector and disposes at the end.
package org.bitbucket.ralbefen.etlunit.feature;

import com.google.inject.Injector;

import java.util.List;

public abstract class AbstractFeature {

    public abstract String getFeatureName();

    /** Names of the features that must be set up before this one. */
    public abstract List<String> getPrerequisites();

    public abstract void initialize(Injector injector);

    public abstract void dispose();

    /** Hands back an object the feature has just made. */
    protected <T> T postCreate(T object) {
        return object;
    }
}
