/*
 * Holds the name of the Coll_Expressions table and of its one column, with that column's 1-based
 * position.
 */
package com.adventnet.workengine;

public final class COLL_EXPRESSIONS
{

        private COLL_EXPRESSIONS()
        {
        }
        public static final String TABLE="Coll_Expressions";
        public static final String COLL_EXPRESSION_ID = "COLL_EXPRESSION_ID";
        public static final int COLL_EXPRESSION_ID_IDX = 1;
}
