/*
 * Stands in for the application server's JNDI naming provider (JBoss's part), which the old
 * generation's services bind themselves in (004 service/ThreadPoolService.create() rebinds its
 * reference through org.jboss.naming.NonSerializableFactory). Chosen by the system property
 * java.naming.factory.initial (Context.INITIAL_CONTEXT_FACTORY) set to this class. It keeps the
 * bindings in memory for the JVM: rebind stores, lookup resolves the bound object (a Reference to
 * its object factory) as the server does; other calls do nothing.
 */
package stubs.naming;

import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;
import javax.naming.spi.NamingManager;

public class MapContextFactory implements InitialContextFactory {
    private static final Map<String, Object> BOUND = new ConcurrentHashMap<>();

    public Context getInitialContext(Hashtable<?, ?> env) {
        return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] {Context.class},
            (proxy, m, a) -> {
                switch (m.getName()) {
                    case "rebind": BOUND.put(a[0].toString(), a[1]); return null;
                    case "lookup": return NamingManager.getObjectInstance(BOUND.get(a[0].toString()), null, null, null);
                    default: return null;
                }
            });
    }
}
