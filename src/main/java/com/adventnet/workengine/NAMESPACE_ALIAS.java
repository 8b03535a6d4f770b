package com.adventnet.workengine;

/**
 * Column names and 1-based positions for NameSpace_Alias.
 */
final public class NAMESPACE_ALIAS
{
    private NAMESPACE_ALIAS()
    {
    }

    /**
     * The table string is mixed case, "NameSpace_Alias", while the class name is all capitals.
     */
    public static final String TABLE = "NameSpace_Alias";


    /**
     * FIELD 1 <BR>
     * NAME          ALIAS_ID  <BR>
     * COLUMNNAME    ALIAS_ID <BR>
     */
    public static final String ALIAS_ID = "ALIAS_ID";
    public static final int ALIAS_ID_IDX = 1;

    /**
     * FIELD 2 <BR>
     * NAME          NAME  <BR>
     * COLUMNNAME    NAME <BR>
     */
    public static final String NAME = "NAME";
    public static final int NAME_IDX = 2;

    /**
     * FIELD 3 <BR>
     * NAME          PATH_ID  <BR>
     * COLUMNNAME    PATH_ID <BR>
     */
    public static final String PATH_ID = "PATH_ID";
    public static final int PATH_ID_IDX = 3;

}
