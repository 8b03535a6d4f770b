/*
 * Checks that XMLCharReplace wraps element text holding & or < in CDATA, and that it writes a
 * JSONObject as XML under a given root tag.
 */
package com.adventnet.workengine.util;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class XMLCharReplaceTest {

  @Test
  public void textWithRestrictedCharactersBecomesCData() {
    XMLCharReplace replace = new XMLCharReplace("<a><b>x & y</b><c>ok</c> and 1<2</a>");
    assertEquals("<a><b><![CDATA[x & y]]></b><c>ok</c><![CDATA[and 1<2]]></a>", replace.getReplacedXMLString());
  }

  @Test
  public void jsonBecomesXmlWithArrayItemsUnderTheirKey() throws Exception {
    XMLCharReplace replace = new XMLCharReplace(null);
    // Each array item becomes its own element named by the key, and the boolean true under c
    // becomes the empty element <c/>.
    assertEquals("<r><b>1</b><b><![CDATA[x<y]]></b><c/></r>",
        replace.toString(new JSONObject("{\"b\":[1,\"x<y\"],\"c\":true}"), "r"));
  }
}
