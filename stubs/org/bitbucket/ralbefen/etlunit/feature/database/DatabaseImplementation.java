// Stand-in for the etlunit runner's DatabaseImplementation (org.bitbucket.ralbefen.etlunit): what a
// database plug-in gives the database feature.
package org.bitbucket.ralbefen.etlunit.feature.database;

public interface DatabaseImplementation {

    enum database_state {
        pass,
        fail
    }

    /** The operations the host may ask of an implementation (none is used by this stand-in's callers). */
    enum operation {
    }

    /** The host's parsed form of an operation (no content is used by this stand-in's callers). */
    class OperationRequest {
    }

    String getImplementationId();

    database_state getDatabaseState(DatabaseConnection connection, String database_phase_id);

    String getDefaultSchema(DatabaseConnection connection, String phaseId);

    void dispose();
}
