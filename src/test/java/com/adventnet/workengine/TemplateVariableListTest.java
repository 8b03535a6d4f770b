/*
 * Checks that TemplateVariableList replaces only names already added: setting an added name swaps
 * in the new row, while setting an unknown name throws WorkEngineSystemException.
 */
package com.adventnet.workengine;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;

import org.junit.Test;

public class TemplateVariableListTest {

  @Test
  public void onlyAnAddedVariableCanBeSet() throws Exception {
    TemplateVariableList list = new TemplateVariableList();
    list.addTemplateVariable("x", new Row("Template_Data"));
    Row replacement = new Row("Template_Data");
    list.setTemplateVariable("x", replacement);
    assertSame(replacement, list.getTemplateVariable("x"));
    try {
      list.setTemplateVariable("y", replacement);
      fail("expected WorkEngineSystemException");
    } catch (WorkEngineSystemException expected) {
      // After the failed set, y is still absent, so the throw comes before anything is stored.
      assertNull(list.getTemplateVariable("y"));
    }
  }
}
