// Part of the persistence framework stand-in: the JTA TransactionManager handed out by
// DataAccess.getTransactionManager(). Transactions are bound to the thread; rolling one back
// undoes the in-memory changes made on its thread while it was bound. Changes made outside a
// transaction apply at once.
package com.adventnet.persistence;

import java.util.ArrayList;
import java.util.List;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.transaction.xa.XAResource;

/**
 * Records changes in an in-memory undo log and does not coordinate XA resources: while a Local is
 * bound to the thread, Store hands it undo actions through onUndo. Commit discards the log,
 * rollback runs it newest first under the Store class lock, and both then unbind the Local if it
 * is current and call afterCompletion.
 */
final class Tx implements TransactionManager {

    static final Tx MANAGER = new Tx();
    private static final ThreadLocal<Local> CURRENT = new ThreadLocal<>();

    /** One transaction: the undo actions of its changes, newest last. */
    static final class Local implements Transaction {
        private final List<Runnable> undo = new ArrayList<>();
        private final List<Synchronization> synchronizations = new ArrayList<>();
        private int status = Status.STATUS_ACTIVE;

        public void commit() throws RollbackException, SystemException {
            if (status == Status.STATUS_MARKED_ROLLBACK) {
                rollback();
                throw new RollbackException("Transaction was marked for rollback");
            }
            check();
            for (Synchronization s : synchronizations) {
                s.beforeCompletion();
            }
            undo.clear();
            status = Status.STATUS_COMMITTED;
            after();
        }

        public void rollback() throws SystemException {
            if (status != Status.STATUS_ACTIVE && status != Status.STATUS_MARKED_ROLLBACK) {
                throw new IllegalStateException("Transaction is not active");
            }
            synchronized (Store.class) {
                for (int i = undo.size() - 1; i >= 0; i--) {
                    undo.get(i).run();
                }
            }
            undo.clear();
            status = Status.STATUS_ROLLEDBACK;
            after();
        }

        private void after() {
            if (CURRENT.get() == this) {
                CURRENT.remove();
            }
            for (Synchronization s : synchronizations) {
                s.afterCompletion(status);
            }
        }

        private void check() {
            if (status != Status.STATUS_ACTIVE) {
                throw new IllegalStateException("Transaction is not active");
            }
        }

        public void setRollbackOnly() {
            status = Status.STATUS_MARKED_ROLLBACK;
        }

        public int getStatus() {
            return status;
        }

        public void registerSynchronization(Synchronization s) {
            synchronizations.add(s);
        }

        /**
         * JTA enlistment hands the XAResource to the transaction, with true meaning success; this
         * stub ignores the resource and returns false.
         */
        public boolean enlistResource(XAResource r) {
            return false;
        }

        public boolean delistResource(XAResource r, int flag) {
            return false;
        }
    }

    private Tx() {
    }

    /** Records how to undo a change just made, if a transaction is bound to this thread. */
    static void onUndo(Runnable action) {
        Local t = CURRENT.get();
        if (t != null) {
            t.undo.add(action);
        }
    }

    public void begin() throws NotSupportedException {
        if (CURRENT.get() != null) {
            throw new NotSupportedException("A transaction is already bound to this thread");
        }
        CURRENT.set(new Local());
    }

    private Local current() {
        Local t = CURRENT.get();
        if (t == null) {
            throw new IllegalStateException("No transaction bound to this thread");
        }
        return t;
    }

    public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException,
            SystemException {
        current().commit();
    }

    public void rollback() throws SystemException {
        current().rollback();
    }

    public void setRollbackOnly() {
        current().setRollbackOnly();
    }

    public int getStatus() {
        Local t = CURRENT.get();
        return t == null ? Status.STATUS_NO_TRANSACTION : t.status;
    }

    public Transaction getTransaction() {
        return CURRENT.get();
    }

    public Transaction suspend() {
        Local t = CURRENT.get();
        CURRENT.remove();
        return t;
    }

    public void resume(Transaction t) throws InvalidTransactionException {
        if (!(t instanceof Local)) {
            throw new InvalidTransactionException("Not a transaction of this manager: " + t);
        }
        if (CURRENT.get() != null) {
            throw new IllegalStateException("A transaction is already bound to this thread");
        }
        CURRENT.set((Local) t);
    }

    /** Transactions of the stand-in are not timed out. */
    public void setTransactionTimeout(int seconds) {
    }
}
