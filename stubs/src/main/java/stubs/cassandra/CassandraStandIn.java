/*
 * Stands in for a one-node database server behind the Thrift interface
 * org.apache.cassandra.thrift.Cassandra, as the Hector client speaks to it (framed transport, binary
 * protocol). It keeps its column families in memory and answers the calls Hector makes for this
 * program: set_keyspace, get_slice, batch_mutate (insertions, with TTL) and the describe_keyspaces
 * and describe_ring of Hector's host discovery. Other calls are refused.
 */
package stubs.cassandra;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import org.apache.cassandra.thrift.AuthenticationRequest;
import org.apache.cassandra.thrift.Cassandra;
import org.apache.cassandra.thrift.CfDef;
import org.apache.cassandra.thrift.Column;
import org.apache.cassandra.thrift.ColumnOrSuperColumn;
import org.apache.cassandra.thrift.ColumnParent;
import org.apache.cassandra.thrift.ColumnPath;
import org.apache.cassandra.thrift.Compression;
import org.apache.cassandra.thrift.ConsistencyLevel;
import org.apache.cassandra.thrift.CounterColumn;
import org.apache.cassandra.thrift.CqlResult;
import org.apache.cassandra.thrift.EndpointDetails;
import org.apache.cassandra.thrift.IndexClause;
import org.apache.cassandra.thrift.InvalidRequestException;
import org.apache.cassandra.thrift.KeyRange;
import org.apache.cassandra.thrift.KeySlice;
import org.apache.cassandra.thrift.KsDef;
import org.apache.cassandra.thrift.Mutation;
import org.apache.cassandra.thrift.NotFoundException;
import org.apache.cassandra.thrift.SlicePredicate;
import org.apache.cassandra.thrift.SliceRange;
import org.apache.cassandra.thrift.TokenRange;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;

/**
 * Keyspaces and column families come into being on first use. Column names sort by their bytes,
 * unsigned, which is the order of the UTF-8 names and the non-negative long names the program
 * writes. The server listens on the loopback address, one daemon thread per connection.
 * <p>
 * The program reads the Cassandra hosts once per JVM, so within one JVM the stand-in keeps to one
 * port and its data: a start while it runs returns its port, start(0) after a stop reopens the
 * port it had, and stop() closes the listening socket while connections already open go on being
 * served until their clients close them.
 */
public class CassandraStandIn implements Cassandra.Iface {

    private static final String DATA_CENTER = "datacenter1";

    private static final Comparator<ByteBuffer> ORDER = (a, b) -> Arrays.compareUnsigned(bytes(a), bytes(b));

    /** keyspace -> column family -> row key -> columns by name */
    private static final Map<String, Map<String, Map<ByteBuffer, TreeMap<ByteBuffer, Cell>>>> DATA = new HashMap<>();

    private static ServerSocket serverSocket;
    /** The thread accepting connections on serverSocket. */
    private static Thread acceptor;
    private static int lastPort;

    /** Each connection is served on its own thread, so this is the connection's keyspace. */
    private final ThreadLocal<String> keyspace = new ThreadLocal<>();

    /** A stored column and the time (ms) it expires at, or Long.MAX_VALUE. */
    private static class Cell {
        final Column column;
        final long expiresAt;

        Cell(Column column, long expiresAt) {
            this.column = column;
            this.expiresAt = expiresAt;
        }
    }

    public static synchronized int start(int port) throws IOException {
        if (serverSocket != null) {
            return serverSocket.getLocalPort();
        }
        ServerSocket listening = new ServerSocket(port == 0 ? lastPort : port, 50, InetAddress.getLoopbackAddress());
        serverSocket = listening;
        lastPort = listening.getLocalPort();
        acceptor = daemon(() -> accept(listening, new Cassandra.Processor(new CassandraStandIn())));
        return lastPort;
    }

    public static synchronized void stop() throws IOException {
        if (serverSocket != null) {
            serverSocket.close();
            serverSocket = null;
            // the port is free again only once the accepting thread has let go of the socket
            try {
                acceptor.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static Thread daemon(Runnable task) {
        Thread thread = new Thread(task, "cassandra-stand-in");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private static void accept(ServerSocket listening, TProcessor processor) {
        try {
            while (true) {
                TTransport transport = new TFramedTransport(new TSocket(listening.accept()));
                daemon(() -> serve(processor, transport));
            }
        } catch (IOException | TException e) {
            // the listening socket was closed by stop()
        }
    }

    private static void serve(TProcessor processor, TTransport transport) {
        TProtocol protocol = new TBinaryProtocol(transport);
        try {
            while (processor.process(protocol, protocol)) {
            }
        } catch (TException e) {
            // the client closed the connection
        } finally {
            transport.close();
        }
    }

    private static byte[] bytes(ByteBuffer buffer) {
        byte[] b = new byte[buffer.remaining()];
        buffer.duplicate().get(b);
        return b;
    }

    private String currentKeyspace() throws InvalidRequestException {
        if (keyspace.get() == null) {
            throw new InvalidRequestException("You have not set a keyspace for this session");
        }
        return keyspace.get();
    }

    private static Map<ByteBuffer, TreeMap<ByteBuffer, Cell>> columnFamily(String ks, String cf) {
        return DATA.computeIfAbsent(ks, k -> new HashMap<>()).computeIfAbsent(cf, c -> new HashMap<>());
    }

    private static String notSupported(String call) {
        return call + " is not supported by this stand-in";
    }

    private static InvalidRequestException unsupported(String call) {
        return new InvalidRequestException(notSupported(call));
    }

    @Override
    public void set_keyspace(String name) {
        synchronized (DATA) {
            DATA.computeIfAbsent(name, k -> new HashMap<>());
        }
        keyspace.set(name);
    }

    @Override
    public List<ColumnOrSuperColumn> get_slice(ByteBuffer key, ColumnParent parent, SlicePredicate predicate,
            ConsistencyLevel level) throws InvalidRequestException {
        if (parent.isSetSuper_column()) {
            throw unsupported("Super columns");
        }
        List<ColumnOrSuperColumn> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        synchronized (DATA) {
            NavigableMap<ByteBuffer, Cell> row = columnFamily(currentKeyspace(), parent.column_family).get(key);
            if (row == null) {
                return result;
            }
            List<Cell> cells = new ArrayList<>();
            int count = Integer.MAX_VALUE;
            if (predicate.isSetColumn_names()) {
                List<ByteBuffer> names = new ArrayList<>(predicate.column_names);
                Collections.sort(names, ORDER);
                for (ByteBuffer name : names) {
                    if (row.containsKey(name)) {
                        cells.add(row.get(name));
                    }
                }
            } else {
                SliceRange range = predicate.slice_range;
                NavigableMap<ByteBuffer, Cell> view = range.reversed ? row.descendingMap() : row;
                if (range.start.hasRemaining()) {
                    view = view.tailMap(range.start, true);
                }
                if (range.finish.hasRemaining()) {
                    view = view.headMap(range.finish, true);
                }
                cells.addAll(view.values());
                // A real server rejects a negative count with InvalidRequestException, but here
                // count is taken as given; a negative count never equals the result size below, so
                // the whole slice comes back.
                count = range.count;
            }
            for (Cell cell : cells) {
                if (result.size() == count) {
                    break;
                }
                // Expired columns are dropped only after the slice has been cut, so they do not
                // count toward range.count, just as a real server does not count them.
                if (cell.expiresAt > now) {
                    result.add(new ColumnOrSuperColumn().setColumn(cell.column.deepCopy()));
                }
            }
        }
        return result;
    }

    @Override
    public void batch_mutate(Map<ByteBuffer, Map<String, List<Mutation>>> mutations, ConsistencyLevel level)
            throws InvalidRequestException {
        long now = System.currentTimeMillis();
        synchronized (DATA) {
            String ks = currentKeyspace();
            for (Map.Entry<ByteBuffer, Map<String, List<Mutation>>> byKey : mutations.entrySet()) {
                for (Map.Entry<String, List<Mutation>> byCf : byKey.getValue().entrySet()) {
                    TreeMap<ByteBuffer, Cell> row = columnFamily(ks, byCf.getKey())
                            .computeIfAbsent(TBaseHelper.copyBinary(byKey.getKey()), k -> new TreeMap<>(ORDER));
                    for (Mutation mutation : byCf.getValue()) {
                        if (mutation.isSetDeletion() || !mutation.column_or_supercolumn.isSetColumn()) {
                            throw unsupported("Deletions, counters and super columns");
                        }
                        Column column = mutation.column_or_supercolumn.column.deepCopy();
                        // ttl is in seconds, so a ttl of 60 gives now + 60000 ms; a ttl of zero or
                        // below is stored and counts as expired at once, while a real server
                        // rejects it with InvalidRequestException.
                        long expiresAt = column.isSetTtl() ? now + column.ttl * 1000L : Long.MAX_VALUE;
                        // The later call always wins here, whatever the columns' timestamps,
                        // whereas a real server keeps the column with the higher timestamp; a
                        // column with no timestamp set is also stored, which a real server
                        // refuses.
                        row.put(column.name, new Cell(column, expiresAt));
                    }
                }
            }
        }
    }

    @Override
    public List<KsDef> describe_keyspaces() {
        List<KsDef> keyspaces = new ArrayList<>();
        synchronized (DATA) {
            for (Map.Entry<String, Map<String, Map<ByteBuffer, TreeMap<ByteBuffer, Cell>>>> ks : DATA.entrySet()) {
                List<CfDef> cfs = new ArrayList<>();
                for (String cf : ks.getValue().keySet()) {
                    cfs.add(new CfDef(ks.getKey(), cf));
                }
                keyspaces.add(new KsDef(ks.getKey(), "org.apache.cassandra.locator.SimpleStrategy", cfs)
                        .setStrategy_options(Collections.singletonMap("replication_factor", "1")));
            }
        }
        return keyspaces;
    }

    /** One node owning the whole ring. */
    @Override
    public List<TokenRange> describe_ring(String ks) {
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        TokenRange range = new TokenRange("0", "0", Collections.singletonList(host));
        range.setRpc_endpoints(Collections.singletonList(host));
        range.setEndpoint_details(Collections.singletonList(new EndpointDetails(host, DATA_CENTER)));
        return Collections.singletonList(range);
    }

    @Override
    public void login(AuthenticationRequest request) throws TException {
        throw new TException(notSupported("login"));
    }

    @Override
    public ColumnOrSuperColumn get(ByteBuffer key, ColumnPath path, ConsistencyLevel level)
            throws InvalidRequestException {
        throw unsupported("get");
    }

    @Override
    public int get_count(ByteBuffer key, ColumnParent parent, SlicePredicate predicate, ConsistencyLevel level)
            throws InvalidRequestException {
        throw unsupported("get_count");
    }

    @Override
    public Map<ByteBuffer, List<ColumnOrSuperColumn>> multiget_slice(List<ByteBuffer> keys, ColumnParent parent,
            SlicePredicate predicate, ConsistencyLevel level) throws InvalidRequestException {
        throw unsupported("multiget_slice");
    }

    @Override
    public Map<ByteBuffer, Integer> multiget_count(List<ByteBuffer> keys, ColumnParent parent,
            SlicePredicate predicate, ConsistencyLevel level) throws InvalidRequestException {
        throw unsupported("multiget_count");
    }

    @Override
    public List<KeySlice> get_range_slices(ColumnParent parent, SlicePredicate predicate, KeyRange range,
            ConsistencyLevel level) throws InvalidRequestException {
        throw unsupported("get_range_slices");
    }

    @Override
    public List<KeySlice> get_indexed_slices(ColumnParent parent, IndexClause clause, SlicePredicate predicate,
            ConsistencyLevel level) throws InvalidRequestException {
        throw unsupported("get_indexed_slices");
    }

    @Override
    public void insert(ByteBuffer key, ColumnParent parent, Column column, ConsistencyLevel level)
            throws InvalidRequestException {
        throw unsupported("insert");
    }

    @Override
    public void add(ByteBuffer key, ColumnParent parent, CounterColumn column, ConsistencyLevel level)
            throws InvalidRequestException {
        throw unsupported("add");
    }

    @Override
    public void remove(ByteBuffer key, ColumnPath path, long timestamp, ConsistencyLevel level)
            throws InvalidRequestException {
        throw unsupported("remove");
    }

    @Override
    public void remove_counter(ByteBuffer key, ColumnPath path, ConsistencyLevel level)
            throws InvalidRequestException {
        throw unsupported("remove_counter");
    }

    @Override
    public void truncate(String cf) throws InvalidRequestException {
        throw unsupported("truncate");
    }

    @Override
    public Map<String, List<String>> describe_schema_versions() throws InvalidRequestException {
        throw unsupported("describe_schema_versions");
    }

    @Override
    public String describe_version() throws TException {
        throw new TException(notSupported("describe_version"));
    }

    @Override
    public String describe_cluster_name() throws TException {
        throw new TException(notSupported("describe_cluster_name"));
    }

    @Override
    public String describe_partitioner() throws TException {
        throw new TException(notSupported("describe_partitioner"));
    }

    @Override
    public String describe_snitch() throws TException {
        throw new TException(notSupported("describe_snitch"));
    }

    @Override
    public KsDef describe_keyspace(String name) throws NotFoundException, InvalidRequestException {
        throw unsupported("describe_keyspace");
    }

    @Override
    public List<String> describe_splits(String cf, String start, String end, int keysPerSplit)
            throws InvalidRequestException {
        throw unsupported("describe_splits");
    }

    @Override
    public String system_add_column_family(CfDef def) throws InvalidRequestException {
        throw unsupported("system_add_column_family");
    }

    @Override
    public String system_drop_column_family(String cf) throws InvalidRequestException {
        throw unsupported("system_drop_column_family");
    }

    @Override
    public String system_add_keyspace(KsDef def) throws InvalidRequestException {
        throw unsupported("system_add_keyspace");
    }

    @Override
    public String system_drop_keyspace(String ks) throws InvalidRequestException {
        throw unsupported("system_drop_keyspace");
    }

    @Override
    public String system_update_keyspace(KsDef def) throws InvalidRequestException {
        throw unsupported("system_update_keyspace");
    }

    @Override
    public String system_update_column_family(CfDef def) throws InvalidRequestException {
        throw unsupported("system_update_column_family");
    }

    @Override
    public CqlResult execute_cql_query(ByteBuffer query, Compression compression) throws InvalidRequestException {
        throw unsupported("execute_cql_query");
    }
}
