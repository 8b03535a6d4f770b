/*
 * Runs a regex match or find on a shared worker pool, and waits only for a set time. matches and
 * find both call checkPattern. checkPattern compiles the pattern in the caller's thread, submits a
 * Helper task, and waits up to the timeout for the answer. On a timeout or any other failure it
 * logs the pattern and value and throws a plain Exception.
 */
package com.adventnet.workengine.regex;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class MatcherUtil {

  public static final Logger LOGGER = Logger.getLogger(MatcherUtil.class.getName());

  /**
   * Five threads are shared by every caller, so at most five matches run at once and later tasks
   * queue.
   */
  public static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(5);

  private enum Operation {
    FIND, MATCHES
  }

  /**
   * Single instance, made in the static block; the constructor is private, so getInstance is the
   * only way to get it.
   */
  private static final MatcherUtil MATCHER_UTIL;

  static {
    MATCHER_UTIL = new MatcherUtil();
  }

  private MatcherUtil() {
	 return;
  }

  public static MatcherUtil getInstance() {
    return MATCHER_UTIL;
  }

  public boolean matches(final String regex, String value, int timeOutInMillis) throws Exception {
    return checkPattern(regex, value, Operation.MATCHES, timeOutInMillis);
  }

  public boolean find(final String regex, String value, int timeOutInMillis) throws Exception {
    return checkPattern(regex, value, Operation.FIND, timeOutInMillis);
  }

  public boolean checkPattern(final String regex, String value, Operation operation, int timeOutInMillis)
      throws Exception {

    Pattern p = Pattern.compile(regex);

    // The input goes in a StringBuffer rather than a String so that this thread can empty it while
    // the worker still holds it.
    StringBuffer strBuff = new StringBuffer(value);

    try {

      FutureTask<Boolean> future = new FutureTask<Boolean>(new Helper(p, strBuff, operation));

      EXECUTOR.execute(future);

      // Waits at most timeOutInMillis. An exception thrown inside Helper comes back wrapped, and
      // the general catch below handles it.
      return future.get(timeOutInMillis, TimeUnit.MILLISECONDS);

    } catch (TimeoutException ex) {
      // LOGS THE PATTERN AND VALUE ALONG WITH THE TIME OUT
      String errorMessage = "WORKENGINE INFINITE LOOPING TIMED OUT PATTERN : " + p + " - VALUE : " + value + " - OPERATION : " + operation;

      LOGGER.log(Level.SEVERE, errorMessage, ex);

      throw new Exception(errorMessage);

    } catch (Exception ex) {
      // LOG THE EXCEPTION DETAILS
      String errorMessage = "PATTERN MATCHER EXCEPTION : " + ex.getMessage() + " - PATTERN:" + p + " - VALUE : " + value + " - OPERATION : " + operation;

      LOGGER.log(Level.SEVERE, errorMessage, ex);

      throw new Exception(errorMessage);
    } finally {
      // Runs after a result, a timeout or an error, and empties the buffer the worker's matcher
      // reads from.
      strBuff.delete(0, strBuff.length());
    }

  }

  private static class Helper implements Callable<Boolean> {

    private StringBuffer strBuff;

    private Pattern pattern;

    private Operation operation;

    Helper(Pattern pattern, StringBuffer strBuff, Operation operation) {
      this.strBuff = strBuff;
      this.pattern = pattern;
      this.operation = operation;
    }

    @Override
    public Boolean call() {
      switch (operation) {
        case MATCHES:
          return pattern.matcher(strBuff).matches();
        case FIND:
          return pattern.matcher(strBuff).find();
        default:
          throw new RuntimeException("INVALID_OPEARATION");
      }
    }

  }

}
