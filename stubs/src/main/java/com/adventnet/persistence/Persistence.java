// Stand-in for the persistence framework's persistence bean interface.
package com.adventnet.persistence;

public interface Persistence extends ReadOnlyPersistence {
}
