// Stand-in for the persistence framework's foreign key definition (data dictionary): the slave
// table's local columns reference the master table's columns.
package com.adventnet.db.persistence.metadata;

import java.util.ArrayList;
import java.util.List;

public class ForeignKeyDefinition {

    private String name;
    private String slaveTableName;
    private String masterTableName;
    private final List foreignKeyColumns = new ArrayList();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlaveTableName() {
        return slaveTableName;
    }

    public void setSlaveTableName(String slaveTableName) {
        this.slaveTableName = slaveTableName;
    }

    public String getMasterTableName() {
        return masterTableName;
    }

    public void setMasterTableName(String masterTableName) {
        this.masterTableName = masterTableName;
    }

    public void addForeignKeyColumns(ForeignKeyColumnDefinition fkColumn) {
        foreignKeyColumns.add(fkColumn);
    }

    public List getForeignKeyColumns() {
        return foreignKeyColumns;
    }

    /** The local (slave) column names, in key order. */
    public List getFkColumns() throws MetaDataException {
        List names = new ArrayList();
        for (Object o : foreignKeyColumns) {
            names.add(((ForeignKeyColumnDefinition) o).getLocalColumnDefinition().getColumnName());
        }
        return names;
    }

    /** The referenced (master) column names, in key order. */
    public List getFkRefColumns() throws MetaDataException {
        List names = new ArrayList();
        for (Object o : foreignKeyColumns) {
            names.add(((ForeignKeyColumnDefinition) o).getReferencedColumnDefinition().getColumnName());
        }
        return names;
    }

    public String toString() {
        return name + "(" + slaveTableName + " -> " + masterTableName + ")";
    }
}
