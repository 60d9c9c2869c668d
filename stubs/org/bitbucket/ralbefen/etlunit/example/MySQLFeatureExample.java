// Plays the etlunit host's part for the MySQL plug-in (the runner itself is not served): Guice
// injects the feature, which is initialized, described, optionally connected, and disposed.
// Usage: MySQLFeatureExample <server> <database> [<user> <password>]
package org.bitbucket.ralbefen.etlunit.example;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;

import org.bitbucket.ralbefen.etlunit.feature.database.BaseDatabaseImplemenation;
import org.bitbucket.ralbefen.etlunit.feature.database.DatabaseConnection;
import org.bitbucket.ralbefen.etlunit.feature.database.DatabaseFeatureModule;
import org.bitbucket.ralbefen.etlunit.feature.mysql_database.MySQLDatabaseFeatureModule;

public class MySQLFeatureExample {
    private static final String PHASE = "test";

    public static void main(String[] args) throws Exception {
        if (args.length != 2 && args.length != 4) {
            System.err.println("Usage: MySQLFeatureExample <server> <database> [<user> <password>]");
            System.exit(2);
        }
        Injector injector = Guice.createInjector();
        MySQLDatabaseFeatureModule feature = injector.getInstance(MySQLDatabaseFeatureModule.class);
        feature.initialize(injector);
        try {
            BaseDatabaseImplemenation implementation = (BaseDatabaseImplemenation)
                    injector.getInstance(DatabaseFeatureModule.class).getDatabaseImplementation("mysql");
            DatabaseConnection connection = new DatabaseConnection(args[0], Collections.singletonMap(PHASE, args[1]));

            System.out.println("feature: " + feature.getFeatureName());
            System.out.println("prerequisites: " + feature.getPrerequisites());
            System.out.println("implementation: " + implementation.getImplementationId());
            System.out.println("JDBC URL: " + implementation.getUrl(connection, PHASE));
            System.out.println("driver: " + implementation.getDriverClassName());
            System.out.println("default schema: " + implementation.getDefaultSchema(connection, PHASE));

            if (args.length == 4) {
                Connection jdbc = implementation.getConnection(connection, PHASE, args[2], args[3]);
                try (Statement statement = jdbc.createStatement();
                     ResultSet result = statement.executeQuery("SELECT DATABASE()")) {
                    result.next();
                    System.out.println("connected database: " + result.getString(1));
                }
            }
        } finally {
            feature.dispose();
        }
    }
}
