// Stand-in for the etlunit runner's BaseDatabaseImplemenation (org.bitbucket.ralbefen.etlunit; the
// name as the plug-in imports it): the base of a JDBC database plug-in. The plug-in gives the driver
// class and the URL; the base opens connections with them and closes them on dispose.
package org.bitbucket.ralbefen.etlunit.feature.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDatabaseImplemenation implements DatabaseImplementation {
    private final List<Connection> connections = new ArrayList<>();

    protected abstract String getJdbcUrl(DatabaseConnection connection, String database_phase_id, int mode);

    protected abstract Class getJdbcDriverClass();

    public abstract Object processOperationSub(operation operation_type, OperationRequest parsed_operation)
            throws UnsupportedOperationException;

    /** The JDBC URL of the connection's database in the phase. */
    public String getUrl(DatabaseConnection connection, String databasePhaseId) {
        return getJdbcUrl(connection, databasePhaseId, 0);
    }

    public String getDriverClassName() {
        return getJdbcDriverClass().getName();
    }

    /** Loads the driver class and opens a connection to the phase's database; dispose closes it. */
    public Connection getConnection(DatabaseConnection connection, String databasePhaseId, String user,
            String password) throws SQLException {
        try {
            Class.forName(getDriverClassName(), true, getJdbcDriverClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new SQLException(e);
        }
        Connection jdbc = DriverManager.getConnection(getUrl(connection, databasePhaseId), user, password);
        connections.add(jdbc);
        return jdbc;
    }

    @Override
    public void dispose() {
        for (Connection jdbc : connections) {
            try {
                jdbc.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        connections.clear();
    }
}
