/*
 * Supplies the MySQL details that the shared database base class needs: the MySQL JDBC driver
 * class, a jdbc:mysql URL built from the connection's server and phase database name, and the id
 * "mysql". The state check answers fail for every connection and phase, and operation handling
 * returns null for every operation type.
 */
package org.bitbucket.ralbefen.etlunit.feature.mysql_database;

import com.mysql.jdbc.Driver;

import org.bitbucket.ralbefen.etlunit.feature.database.BaseDatabaseImplemenation;
import org.bitbucket.ralbefen.etlunit.feature.database.DatabaseConnection;
import org.bitbucket.ralbefen.etlunit.feature.database.DatabaseImplementation;

public class MySQLDatabaseImplementation extends BaseDatabaseImplemenation {
	public MySQLDatabaseImplementation() {
	}

	@Override
	public DatabaseImplementation.database_state getDatabaseState(DatabaseConnection connection, String database_phase_id) {
		return DatabaseImplementation.database_state.fail;
	}

	@Override
	protected String getJdbcUrl(DatabaseConnection connection, String database_phase_id, int mode) {
		// For server "db1" and phase database "etl_test" this yields "jdbc:mysql://db1/etl_test".
		// The mode argument does not change the URL.
		return "jdbc:mysql://" + connection.getServerName() + "/" + connection.getDatabaseName(database_phase_id);
	}

	@Override
	protected Class getJdbcDriverClass() {
		return Driver.class;
	}

	/**
	 * In MySQL a schema and a database are the same thing, so the default schema is the database
	 * name the phase resolves to.
	 */
	@Override
	public String getDefaultSchema(DatabaseConnection connection, String phaseId) {
		return connection.getDatabaseName(phaseId);
	}

	@Override
	public String getImplementationId() {
		return "mysql";
	}

	@Override
	public Object processOperationSub(DatabaseImplementation.operation operation_type, DatabaseImplementation.OperationRequest parsed_operation) throws UnsupportedOperationException {
		return null;
	}
}
