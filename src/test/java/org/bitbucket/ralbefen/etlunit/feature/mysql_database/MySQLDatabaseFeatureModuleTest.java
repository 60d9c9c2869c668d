/*
 * Checks that the MySQL feature module registers a "mysql" implementation with the database
 * feature when it is initialized. The test then asks that implementation to build a JDBC URL from
 * a connection with host db1 and a mapping from "test" to etl_test. It parses that URL with
 * Connector/J's own parser and checks the default schema and driver class name. Finally it
 * disposes the feature.
 */
package org.bitbucket.ralbefen.etlunit.feature.mysql_database;

import static org.junit.Assert.assertEquals;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.mysql.cj.conf.ConnectionUrl;

import java.util.Collections;
import java.util.Properties;

import org.bitbucket.ralbefen.etlunit.feature.database.BaseDatabaseImplemenation;
import org.bitbucket.ralbefen.etlunit.feature.database.DatabaseConnection;
import org.bitbucket.ralbefen.etlunit.feature.database.DatabaseFeatureModule;
import org.junit.Test;

/** The feature registers the MySQL implementation, whose URL Connector/J reads right. */
public class MySQLDatabaseFeatureModuleTest {

    @Test
    public void initializeRegistersMySQLWithTheDatabaseFeature() {
        // No modules are passed, so every type here is built by Guice's just-in-time bindings.
        Injector injector = Guice.createInjector();
        MySQLDatabaseFeatureModule feature = injector.getInstance(MySQLDatabaseFeatureModule.class);
        feature.initialize(injector);
        assertEquals("mysql-database", feature.getFeatureName());
        assertEquals(Collections.singletonList("database"), feature.getPrerequisites());

        // The implementation is looked up only after initialize, since that call is what registers
        // it under "mysql".
        BaseDatabaseImplemenation mysql = (BaseDatabaseImplemenation)
                injector.getInstance(DatabaseFeatureModule.class).getDatabaseImplementation("mysql");
        // The map ties the name "test", which is passed below, to the database name etl_test.
        DatabaseConnection connection = new DatabaseConnection("db1", Collections.singletonMap("test", "etl_test"));
        String url = mysql.getUrl(connection, "test");
        assertEquals("jdbc:mysql://db1/etl_test", url);
        // Parsing with Connector/J checks that the driver itself reads db1 as host and etl_test as
        // database, not just that the text matches.
        ConnectionUrl parsed = ConnectionUrl.getConnectionUrlInstance(url, new Properties());
        assertEquals("db1", parsed.getMainHost().getHost());
        assertEquals("etl_test", parsed.getDatabase());
        assertEquals("etl_test", mysql.getDefaultSchema(connection, "test"));
        assertEquals("com.mysql.jdbc.Driver", mysql.getDriverClassName());
        feature.dispose();
    }
}
