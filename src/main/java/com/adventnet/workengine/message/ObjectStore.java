/*
 * Named-object holder backed by a Hashtable, plus one slot for a task configuration object;
 * because Hashtable is used, a null name or value makes addObject throw.
 */
package com.adventnet.workengine.message;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class ObjectStore implements Cloneable, Serializable {

    private Hashtable objectStore = new Hashtable();
    private Object taskConfObject = null;

    public Object getObject(String name) {
        return objectStore.get(name);
    }

    public void addObject(String name, Object object) {
        objectStore.put(name, object);
    }

    public void removeObject(String name) {
        objectStore.remove(name);
    }

    public Enumeration getKeys() {
        return objectStore.keys();
    }

    public void clear() {
        objectStore.clear();
    }

    /**
     * Builds a new store holding the same key-to-object references, so stored objects are shared,
     * not copied; the task configuration object is not carried over and stays null in the clone.
     */
    public Object clone() throws CloneNotSupportedException {
        ObjectStore store = new ObjectStore();
        Enumeration en = objectStore.keys();
        while (en.hasMoreElements()) {
            String key = (String) en.nextElement();
            Object obj = objectStore.get(key);
            store.addObject(key, obj);
        }
        return store;
    }
    
    public void setTaskConfObject(Object tempTaskConfObject)
    {
    	this.taskConfObject = tempTaskConfObject;
    }
    
    public Object getTaskConfObject()
    {
    	return this.taskConfObject;
    }

}
