/*
 * Checks whole-value and partial matching, and that a limit stops a pattern that would backtrack
 * too long.
 */
package com.adventnet.workengine.regex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class MatcherUtilTest {

  @Test
  public void matchesNeedsTheWholeValueFindAPart() throws Exception {
    MatcherUtil m = MatcherUtil.getInstance();
    assertTrue(m.matches("a+b", "aaab", 1000));
    assertFalse(m.matches("a+", "aaab", 1000));
    assertTrue(m.find("a+", "xaay", 1000));
  }

  @Test
  public void aRunawayPatternTimesOut() {
    StringBuilder v = new StringBuilder();
    for (int i = 0; i < 30; i++) {
      v.append('a');
    }
    // With no b in the value, the nested quantifiers try every split of the thirty a's before
    // failing.
    v.append('!');
    try {
      MatcherUtil.getInstance().matches("((a+)*)+b", v.toString(), 200);
      // fail throws an AssertionError, which the Exception handler below does not catch.
      fail("expected a timeout");
    } catch (Exception e) {
      assertTrue(e.getMessage(), e.getMessage().contains("TIMED OUT"));
    }
  }
}
