// Stands in for the application framework's container-managed transactions: the container hands
// out a bean through its interface and demarcates a transaction around each call, as the bean's
// deployment settings say (join the caller's transaction, or always run in a new one).
package com.adventnet.mfw.bean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import com.adventnet.persistence.DataAccess;

public class TransactedBean
{
	/**
	 * Each call runs in the caller's transaction, or in a new one when the caller has none.
	 */
	public static <T> T required(Class<T> beanInterface, T bean)
	{
		return wrap(beanInterface, bean, false);
	}

	/**
	 * Each call runs in a new transaction; the caller's transaction, if any, is suspended
	 * meanwhile.
	 */
	public static <T> T requiresNew(Class<T> beanInterface, T bean)
	{
		return wrap(beanInterface, bean, true);
	}

	private static <T> T wrap(Class<T> beanInterface, T bean, boolean newTransaction)
	{
		return beanInterface.cast(Proxy.newProxyInstance(beanInterface.getClassLoader(), new Class<?>[]{beanInterface}, (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class)
			{
				return invoke(method, bean, args);
			}
			TransactionManager tm = DataAccess.getTransactionManager();
			Transaction callers = tm.getTransaction();
			if (callers != null && !newTransaction)
			{
				return invoke(method, bean, args);
			}
			if (callers != null)
			{
				tm.suspend();
			}
			try
			{
				tm.begin();
				Object result;
				try
				{
					result = invoke(method, bean, args);
				}
				catch (Throwable t)
				{
					tm.rollback();
					throw t;
				}
				tm.commit();
				return result;
			}
			finally
			{
				if (callers != null)
				{
					tm.resume(callers);
				}
			}
		}));
	}

	private static Object invoke(java.lang.reflect.Method method, Object bean, Object[] args) throws Throwable
	{
		try
		{
			return method.invoke(bean, args);
		}
		catch (InvocationTargetException e)
		{
			throw e.getCause();
		}
	}
}
