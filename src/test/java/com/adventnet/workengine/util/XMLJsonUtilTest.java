/*
 * Checks XMLJsonUtil both ways: a JSONObject turned into nested maps and lists or into XML, and
 * nodes from a namespaced DOM document written back as XML text.
 */
package com.adventnet.workengine.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.w3c.dom.Document;

public class XMLJsonUtilTest {

  @Test
  public void jsonBecomesNestedMapsAndListsOrXml() throws Exception {
    JSONObject json = new JSONObject("{\"a\":{\"b\":[1,{\"c\":\"x\"}]}}");
    assertEquals("{a={b=[1, {c=x}]}}", new XMLJsonUtil().constructMapFromJSON(json).toString());
    // The array under b becomes a single b element holding its items in sequence: 1, then
    // <c>x</c>.
    assertEquals("<a><b>1<c>x</c></b></a>", XMLJsonUtil.convertJSONObjectToXML(json));
  }

  @Test
  public void selectedNodesAreWrittenBackAsXml() throws Exception {
    String xml = "<r xmlns=\"urn:r\"><n id=\"1\">one</n><n><![CDATA[a<b]]></n></r>";
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    HashMap nsMap = new HashMap();
    nsMap.put("", "urn:r");
    // Each node carries its namespace, taken from the empty prefix in nsMap, as an xmlns
    // attribute, and its CDATA is kept; the nodes are joined by -|-.
    assertEquals("<n id = \"1\" xmlns=\"urn:r\">one</n>-|-<n xmlns=\"urn:r\"><![CDATA[a<b]]></n>",
        new XMLJsonUtil().getXMLNodeValueFromNodeList(doc.getElementsByTagNameNS("urn:r", "n"), nsMap));
  }
}
