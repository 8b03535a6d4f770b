// Stand-in for the persistence framework's row range of a query: a 1-based start (0 is read as
// 1) and a count (0 for no limit).
package com.adventnet.ds.query;

import java.io.Serializable;

public class Range implements Serializable {

    private final int startIndex;
    private final int numberOfObjects;

    public Range(int startIndex, int numberOfObjects) {
        this.startIndex = startIndex;
        this.numberOfObjects = numberOfObjects;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getNumberOfObjects() {
        return numberOfObjects;
    }

    public String toString() {
        return "RANGE " + startIndex + "," + numberOfObjects;
    }
}
