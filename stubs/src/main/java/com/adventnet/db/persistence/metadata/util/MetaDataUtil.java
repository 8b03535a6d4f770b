// Stand-in for the persistence framework's data dictionary access (reads /workengine-dd.txt).
package com.adventnet.db.persistence.metadata.util;

import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.persistence.internal.Dictionary;
import java.util.ArrayList;
import java.util.List;

public final class MetaDataUtil {

    private MetaDataUtil() {
    }

    /** The table's definition, null for a table the dictionary does not define. */
    public static TableDefinition getTableDefinitionByName(String tableName) throws MetaDataException {
        return Dictionary.get().table(tableName);
    }

    /** The module's dictionary, null for a module with no tables. */
    public static DataDictionary getDataDictionary(String moduleName) throws MetaDataException {
        return Dictionary.get().module(moduleName);
    }

    public static String getModuleNameOfTable(String tableName) throws MetaDataException {
        return Dictionary.get().moduleOf(tableName);
    }

    /** The foreign keys by which slaveTable references masterTable. */
    public static List getForeignKeys(String masterTable, String slaveTable) throws MetaDataException {
        List result = new ArrayList();
        for (ForeignKeyDefinition fk : Dictionary.get().foreignKeys()) {
            if (fk.getMasterTableName().equals(masterTable) && fk.getSlaveTableName().equals(slaveTable)) {
                result.add(fk);
            }
        }
        return result;
    }

    /** Which of the two tables the other references (null when neither does). */
    public static String getMasterTableName(String table1, String table2) throws MetaDataException {
        for (ForeignKeyDefinition fk : Dictionary.get().foreignKeysBetween(table1, table2)) {
            return fk.getMasterTableName();
        }
        return null;
    }
}
