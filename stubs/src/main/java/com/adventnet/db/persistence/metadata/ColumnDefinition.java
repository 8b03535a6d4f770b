// Stand-in for the persistence framework's column definition (data dictionary).
package com.adventnet.db.persistence.metadata;

/**
 * Plain holder of one column's dictionary attributes: each setter only stores its value, nothing
 * is checked, and unset fields stay null or false.
 */
public class ColumnDefinition {

    private String tableName;
    private String columnName;
    private String dataType;
    private boolean unique;
    private boolean key;
    private String defaultValue;
    private UniqueValueGeneration uniqueValueGeneration;
    private AllowedValues allowedValues;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public boolean isUnique() {
        return unique;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    /** True for a column of the table's primary key. */
    public boolean isKey() {
        return key;
    }

    public void setKey(boolean key) {
        this.key = key;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public UniqueValueGeneration getUniqueValueGeneration() {
        return uniqueValueGeneration;
    }

    public void setUniqueValueGeneration(UniqueValueGeneration uniqueValueGeneration) {
        this.uniqueValueGeneration = uniqueValueGeneration;
    }

    public AllowedValues getAllowedValues() {
        return allowedValues;
    }

    public void setAllowedValues(AllowedValues allowedValues) {
        this.allowedValues = allowedValues;
    }
}
