// Stand-in for the etlunit runner's DatabaseConnection (org.bitbucket.ralbefen.etlunit): a database
// server and the name of the database used in each phase.
package org.bitbucket.ralbefen.etlunit.feature.database;

import java.util.Map;

public class DatabaseConnection {
    private final String serverName;
    private final Map<String, String> databaseNames;

    /** databaseNames maps a phase id to the database used in that phase. */
    public DatabaseConnection(String serverName, Map<String, String> databaseNames) {
        this.serverName = serverName;
        this.databaseNames = databaseNames;
    }

    public String getServerName() {
        return serverName;
    }

    public String getDatabaseName(String phaseId) {
        return databaseNames.get(phaseId);
    }
}
