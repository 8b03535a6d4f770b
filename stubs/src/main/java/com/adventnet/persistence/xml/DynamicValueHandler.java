// Stands in for the persistence framework's handler of dynamic column values in its XML data,
// which the old scheduler's value handlers implement; nothing built calls it through this type.
package com.adventnet.persistence.xml;

public interface DynamicValueHandler {
}
