// Stand-in for the etlunit runner's database feature (org.bitbucket.ralbefen.etlunit): one per
// injector; keeps the database implementations registered by other features, by implementation id.
package org.bitbucket.ralbefen.etlunit.feature.database;

import com.google.inject.Injector;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import org.bitbucket.ralbefen.etlunit.feature.AbstractFeature;

@Singleton
public class DatabaseFeatureModule extends AbstractFeature {
    private final Map<String, DatabaseImplementation> implementations = new LinkedHashMap<>();

    @Override
    public String getFeatureName() {
        return "database";
    }

    @Override
    public List<String> getPrerequisites() {
        return Collections.emptyList();
    }

    @Override
    public void initialize(Injector injector) {
    }

    /** The implementations belong to the features that registered them, which dispose them. */
    @Override
    public void dispose() {
    }

    public void addDatabaseImplementation(DatabaseImplementation implementation) {
        implementations.put(implementation.getImplementationId(), implementation);
    }

    /** The implementation registered under the id, or null. */
    public DatabaseImplementation getDatabaseImplementation(String implementationId) {
        return implementations.get(implementationId);
    }
}
