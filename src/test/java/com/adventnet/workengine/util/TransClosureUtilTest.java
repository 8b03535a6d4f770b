/*
 * Tests TransClosureUtil on t_Link rows loaded from /utils/links.txt, each a link FROM_ID to TO_ID
 * with a COST. Each test starts the engine, builds the model with fillValues and computes paths
 * with createTransClosure, then checks the path queries, the tree builders or updateTransClosure.
 * The expected trees imply links 1→2, 1→3, 2→3 and 3→4. The path weights imply costs under which
 * 1-3-4 weighs 12 and 1-2-3-4 weighs 8.
 */
package com.adventnet.workengine.util;

import static org.junit.Assert.assertEquals;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.EngineFixture;

import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class TransClosureUtilTest {

  /**
   * Fails unless Paths holds exactly one row, then returns that row's PATH_ID.
   */
  private static Long onlyPath(DataObject paths) throws Exception {
    assertEquals(1, paths.size("Paths"));
    return (Long) paths.getFirstRow("Paths").get("PATH_ID");
  }

  /** The tree as node(child,child...), following each node's children. */
  private static String shape(DefaultMutableTreeNode node) {
    String children = Collections.list(node.children()).stream()
        .map(c -> shape((DefaultMutableTreeNode) c)).collect(Collectors.joining(","));
    return node.getUserObject() + (children.isEmpty() ? "" : "(" + children + ")");
  }

  @Test
  public void theModelOfALinkTableAnswersPathQueries() throws Exception {
    EngineFixture.start("/utils/links.txt");
    // COST is the weight column, and AGG_SUM makes a path's weight the sum of its link costs.
    DataObject model = TransClosureUtil.fillValues("t_Link", "FROM_ID", "TO_ID", "COST", WorkEngineUtil.AGG_SUM);
    // Looks up the Relvars row whose name equals the view's name, so the next line can check that
    // Relvars_To_Views links to it.
    Row viewRelvar = model.getRow("Relvars",
        new Criteria(new Column("Relvars", "RELVAR_NAME"), model.getFirstRow("Views").get("VIEW_NAME"), QueryConstants.EQUAL));
    assertEquals(viewRelvar.get("RELVAR_ID"), model.getFirstRow("Relvars_To_Views").get("RELVAR_ID"));

    TransClosureUtil.createTransClosure();

    // Two paths lead from 1 to 4: 1-3-4 and 1-2-3-4.
    assertEquals(2, TransClosureUtil.getPaths(1L, 4L).size("Paths"));
    // Shortest counts links, so 1-3-4 wins with two links even though its weight of 12 is higher.
    Long shortest = onlyPath(TransClosureUtil.getShortestPath(1L, 4L));
    assertEquals(Arrays.asList(1L, 3L, 4L), TransClosureUtil.getPathNodes(shortest));
    assertEquals(12, TransClosureUtil.getPathWeight(shortest));
    // Lightest by summed cost: 1-2-3-4 weighs 8, against 12 for 1-3-4.
    Long lightest = onlyPath(TransClosureUtil.getShortestWeightPath(1L, 4L));
    assertEquals(Arrays.asList(1L, 2L, 3L, 4L), TransClosureUtil.getPathNodes(lightest));
    assertEquals(8, TransClosureUtil.getPathWeight(lightest));
    // Node 4, the only node with no link leaving it, is the only root returned.
    assertEquals(Arrays.asList(4L), TransClosureUtil.getAllRootNodes());
  }

  @Test
  public void withoutAWeightAttributeAPathWeighsItsLength() throws Exception {
    EngineFixture.start("/utils/links.txt");
    // With no weight column and aggregation 0, a path weighs its number of links, so 1-2-3-4
    // weighs 3.
    TransClosureUtil.fillValues("t_Link", "FROM_ID", "TO_ID", null, 0);
    TransClosureUtil.createTransClosure();

    Long longest = onlyPath(TransClosureUtil.getLongestPath(1L, 4L));
    assertEquals(3, TransClosureUtil.getPathWeight(longest));
  }

  @Test
  public void anAddedLinkJoinsThePathsBeforeAndAfterIt() throws Exception {
    EngineFixture.start("/utils/links.txt");
    TransClosureUtil.fillValues("t_Link", "FROM_ID", "TO_ID", "COST", WorkEngineUtil.AGG_SUM);
    TransClosureUtil.createTransClosure();
    DataObject added = PersistenceUtil.getPersistence().constructDataObject();
    // Adds links 6→5 and 5→2, each costing 1, which are new to the model.
    for (long[] link : new long[][] {{6, 5}, {5, 2}}) {
      Row row = new Row("t_Link");
      row.set("FROM_ID", link[0]);
      row.set("TO_ID", link[1]);
      row.set("COST", 1);
      added.addRow(row);
    }

    // The null second argument means no nodes are deleted; only the new links are added.
    TransClosureUtil.updateTransClosure(added, null);

    assertEquals(Arrays.asList(6L, 5L, 2L), TransClosureUtil.getPathNodes(onlyPath(TransClosureUtil.getPaths(6L, 2L))));
    Long through = onlyPath(TransClosureUtil.getPaths(6L, 4L));
    assertEquals(Arrays.asList(6L, 5L, 2L, 3L, 4L), TransClosureUtil.getPathNodes(through));
    // The weight is 5, which is 1 + 1 for the new links plus 3 for 2-3-4, the 8 of 1-2-3-4 less
    // the 5 of link 1→2.
    assertEquals(5, TransClosureUtil.getPathWeight(through));
  }

  @Test
  public void eachCallGivesATreeOfAncestorsUnderTheirChildren() throws Exception {
    EngineFixture.start("/utils/links.txt");
    TransClosureUtil.fillValues("t_Link", "FROM_ID", "TO_ID", null, 0);
    TransClosureUtil.createTransClosure();

    // Each node's subtree lists the nodes it links to. Node 4 appears under both 3s, because a
    // node reached two ways is repeated, not shared.
    assertEquals("1(2(3(4)),3(4))", shape(TransClosureUtil.getAncestors(1L)));
    assertEquals("3(4)", shape(TransClosureUtil.getAncestors(3L)));
  }

  @Test
  public void eachCallGivesATreeOfDescendentsUnderTheirParents() throws Exception {
    EngineFixture.start("/utils/links.txt");
    TransClosureUtil.fillValues("t_Link", "FROM_ID", "TO_ID", null, 0);
    TransClosureUtil.createTransClosure();

    // The reverse direction: each node's subtree lists the nodes that link to it, so 1 appears
    // both under 2 and directly under 3.
    assertEquals("4(3(2(1),1))", shape(TransClosureUtil.getDescendents(4L)));
    assertEquals("2(1)", shape(TransClosureUtil.getDescendents(2L)));
  }

  @Test
  public void creatingTheModelAgainReplacesItsPaths() throws Exception {
    EngineFixture.start("/utils/links.txt");
    TransClosureUtil.fillValues("t_Link", "FROM_ID", "TO_ID", "COST", WorkEngineUtil.AGG_SUM);
    TransClosureUtil.createTransClosure();

    // A second run replaces the paths instead of adding to them, so 1 to 4 still has two paths,
    // not four.
    TransClosureUtil.createTransClosure();

    assertEquals(2, TransClosureUtil.getPaths(1L, 4L).size("Paths"));
  }

  @Test
  public void theLinksOfADeletedNodeLeaveNoPaths() throws Exception {
    EngineFixture.start("/utils/links.txt");
    TransClosureUtil.fillValues("t_Link", "FROM_ID", "TO_ID", "COST", WorkEngineUtil.AGG_SUM);
    TransClosureUtil.createTransClosure();

    // Node 2 is given as a string id; its links are removed and the paths through it go with them.
    TransClosureUtil.updateTransClosure(null, new String[] {"2"});

    assertEquals(Arrays.asList(1L, 3L, 4L), TransClosureUtil.getPathNodes(onlyPath(TransClosureUtil.getPaths(1L, 4L))));
    // No path from 1 to 2 remains, and the Paths count then comes back as -1, not 0.
    assertEquals(-1, TransClosureUtil.getPaths(1L, 2L).size("Paths"));
  }
}
