// Stand-in for the persistence framework's checked exception for data dictionary errors.
package com.adventnet.db.persistence.metadata;

public class MetaDataException extends Exception {

    public MetaDataException(String message) {
        super(message);
    }
}
