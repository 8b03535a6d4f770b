/*
 * Builds one shared Hector connection to a Cassandra cluster when the class loads, and hands out
 * keyspace handles bound to it. The cluster name and the comma-separated host list come from the
 * client service. buildHostConfigurator applies pool, timeout and auto-discovery settings before
 * the cluster is obtained. Both keyspace getters build the same keyspace on that cluster with the
 * caller's consistency policy, and getHostList resolves the same host string to addresses.
 */
package com.adventnet.workengine.newcassandracluster;

import com.adventnet.workengine.service.ClientServiceFactory;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.prettyprint.cassandra.connection.LeastActiveBalancingPolicy;
import me.prettyprint.cassandra.model.AllOneConsistencyLevelPolicy;
import me.prettyprint.cassandra.serializers.IntegerSerializer;
import me.prettyprint.cassandra.serializers.LongSerializer;
import me.prettyprint.cassandra.serializers.StringSerializer;
import me.prettyprint.cassandra.service.CassandraHostConfigurator;
import me.prettyprint.hector.api.Cluster;
import me.prettyprint.hector.api.ConsistencyLevelPolicy;
import me.prettyprint.hector.api.Keyspace;
import me.prettyprint.hector.api.factory.HFactory;

public class CassandraConnectionHandler {
    private static Logger logger = Logger.getLogger(CassandraConnectionHandler.class.getName());
    public static final LongSerializer LS = LongSerializer.get();
    public static final StringSerializer SS = StringSerializer.get();
    public static final IntegerSerializer IS = IntegerSerializer.get();
    public static final String TASK_EXE_LIMIT_CF = "Task_Exe_Limit";
    public static final String D_LOGS_CF = "DLogs";
    public static final String USAGE_PROP_CF = "ZCUsageInfo";
    /**
     * Static fields start in the order they are written, so these two must stay above CLUSTER,
     * which reads them. If getInstance returns null, the class fails to start.
     */
    public static final String CLUSTERNAME = ClientServiceFactory.getInstance().getCassandraClusterName();
    public static final String HOST = ClientServiceFactory.getInstance().getCassandraClusterIps();
    /**
     * getOrCreateCluster looks the cluster up by name, so every user of this class shares one pool
     * of connections.
     */
    public static final Cluster CLUSTER = HFactory.getOrCreateCluster(CLUSTERNAME, buildHostConfigurator(HOST));
    public static final String KS = "ZCreator";
    public static final String PORT = null;
    /**
     * Reads and writes both use consistency level ONE.
     */
    public static final ConsistencyLevelPolicy ONE_CONSISTENCY_LEVEL = new AllOneConsistencyLevelPolicy();

    /**
     * The hosts string is the comma-separated list from the client service. A caller waits at most
     * 2000 ms for a free connection when the pool is used up, and a socket read gives up after
     * 5000 ms. New requests go to the host with the fewest active ones. Host auto-discovery only
     * adds nodes from the data center the client service names.
     */
    public static CassandraHostConfigurator buildHostConfigurator(String hosts) {
        CassandraHostConfigurator chc = new CassandraHostConfigurator(hosts);
        chc.setMaxWaitTimeWhenExhausted(2000);
        chc.setLoadBalancingPolicy(new LeastActiveBalancingPolicy());
        chc.setCassandraThriftSocketTimeout(5000);
        chc.setAutoDiscoverHosts(true);
        chc.setAutoDiscoveryDataCenter(ClientServiceFactory.getInstance().getCassandraDCName());
        return chc;
    }

    /**
     * Gives the same result as getReadKeySpace; the consistency argument alone sets how reads and
     * writes behave.
     */
    public static Keyspace getWriteKeySpace(ConsistencyLevelPolicy consistencyLevel) {
        return HFactory.createKeyspace(KS, CLUSTER, consistencyLevel);
    }

    public static Keyspace getReadKeySpace(ConsistencyLevelPolicy consistencyLevel) {
        return HFactory.createKeyspace(KS, CLUSTER, consistencyLevel);
    }

    /**
     * Splits HOST on commas and resolves each piece. A name that cannot be resolved is logged and
     * skipped, so with "a,b" where b fails, the list has one address.
     */
    public static List<InetAddress> getHostList() {
        List<InetAddress> hosts = new ArrayList<>();
        String[] arrayHosts = HOST.split(",");
        for (String host : arrayHosts) {
            try {
                hosts.add(InetAddress.getByName(host));
            } catch (UnknownHostException e) {
                logger.log(Level.INFO, e.toString());
            }
        }
        return hosts;
    }
}
