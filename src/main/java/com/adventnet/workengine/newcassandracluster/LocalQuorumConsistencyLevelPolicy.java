/*
 * Consistency policy that asks for LOCAL_QUORUM for every operation type and column family, for
 * use with the CassandraConnectionHandler keyspace getters.
 */
package com.adventnet.workengine.newcassandracluster;

import me.prettyprint.cassandra.service.OperationType;
import me.prettyprint.hector.api.ConsistencyLevelPolicy;
import me.prettyprint.hector.api.HConsistencyLevel;

public class LocalQuorumConsistencyLevelPolicy implements ConsistencyLevelPolicy {

	@Override
	public HConsistencyLevel get(OperationType operationtype) {
		return HConsistencyLevel.LOCAL_QUORUM;
	}

	@Override
	public HConsistencyLevel get(OperationType op, String cFName) {
		return HConsistencyLevel.LOCAL_QUORUM;
	}

}
