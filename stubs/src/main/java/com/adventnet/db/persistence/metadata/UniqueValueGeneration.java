// Stand-in for the persistence framework's unique value generation of a column (data dictionary).
package com.adventnet.db.persistence.metadata;

public class UniqueValueGeneration {

    private String generatorName;

    public void setGeneratorName(String generatorName) {
        this.generatorName = generatorName;
    }

    public String getGeneratorName() {
        return generatorName;
    }
}
