/*
 * Registers a MySQL back end with the database feature. It names itself "mysql-database" and lists
 * "database" as its prerequisite. On initialize it builds a MySQLDatabaseImplementation through
 * postCreate and hands it to the injected DatabaseFeatureModule. The setter injection must come
 * before initialize, and dispose needs initialize to have run, because it disposes the
 * implementation created there.
 */
package org.bitbucket.ralbefen.etlunit.feature.mysql_database;

import com.google.inject.Injector;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.bitbucket.ralbefen.etlunit.feature.AbstractFeature;
import org.bitbucket.ralbefen.etlunit.feature.FeatureModule;
import org.bitbucket.ralbefen.etlunit.feature.database.DatabaseFeatureModule;

@FeatureModule
public class MySQLDatabaseFeatureModule extends AbstractFeature {
    private static final List<String> prerequisites = Arrays.asList("database");

    @Override
    public String getFeatureName() {
        return "mysql-database";
    }

    @Inject
    public void setDatabaseFeatureModule(DatabaseFeatureModule databaseFeatureModule) {
        this.databaseFeatureModule = databaseFeatureModule;
    }

    private DatabaseFeatureModule databaseFeatureModule;
    private MySQLDatabaseImplementation mySQLDatabaseImplementation;

    @Override
    public void dispose() {
        mySQLDatabaseImplementation.dispose();
    }

    @Override
    public List<String> getPrerequisites() {
        return prerequisites;
    }

    @Override
    public void initialize(Injector injector) {
        mySQLDatabaseImplementation = postCreate(new MySQLDatabaseImplementation());
        databaseFeatureModule.addDatabaseImplementation(mySQLDatabaseImplementation);
    }
}
