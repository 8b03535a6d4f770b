/*
 * Names the Coll_Sort_Expr table and its four columns, pairing each column-name string with an int
 * giving its 1-based position, numbered 1 to 4 in declaration order.
 */
package com.adventnet.workengine;

public final class COLL_SORT_EXPR
{

        /**
         * Private so the class is never instantiated; it only carries constants.
         */
        private COLL_SORT_EXPR()
        {
        }
        public static final String TABLE="Coll_Sort_Expr";
        public static final String COLL_EXPRESSION_ID = "COLL_EXPRESSION_ID";
        public static final int COLL_EXPRESSION_ID_IDX = 1;
        public static final String SORT_COLL_EXPRESSION_ID = "SORT_COLL_EXPRESSION_ID";
        public static final int SORT_COLL_EXPRESSION_ID_IDX = 2;
        public static final String ATTRIBUTE_NAME = "ATTRIBUTE_NAME";
        public static final int ATTRIBUTE_NAME_IDX = 3;
        public static final String ISASCENDING = "ISASCENDING";
        public static final int ISASCENDING_IDX = 4;
}
