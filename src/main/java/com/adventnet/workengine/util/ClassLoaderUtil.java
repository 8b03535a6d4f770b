package com.adventnet.workengine.util;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Caches the class objects loaded by name, so that a class can still be
 * referred to through this cache. clearReferences() empties the cache.
 */
public class ClassLoaderUtil implements Serializable {

  private HashMap classReference = new HashMap ();

  public Class getClass (String fileName) throws ClassNotFoundException {
    Class c = null;
    HashMap refs = classReference;
    if (refs.containsKey (fileName)) {
      c = (Class) refs.get (fileName);
    }
    else {
      c = this.getClass ().getClassLoader ().loadClass (fileName);
      // This is copy-on-write: a clone is made with the new entry and then swapped in, so unlocked
      // readers never see a map mid-put. Two threads may load the same name; the last put wins.
      synchronized (classReference) {

        HashMap tempMap = (HashMap) classReference.clone ();
        tempMap.put (fileName , c);
        this.classReference = tempMap;
      }
    }
    return c;
  }

  public void clearReferences () {
      synchronized (classReference) {
        this.classReference = new HashMap ();
      }
  }
}
