package com.adventnet.workengine.scheduler.internal;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
*_________________________________________________________________________________________ 
*
* A QuickSortedMap is a sorted map 
* There will not be any duplicate values in the sorted map.
* 
*_________________________________________________________________________________________ 
*/

public class QuickSortedMap
{
   /**
    * Two maps kept in step: keyMap holds key to value in sorted order, and valueMap holds value to
    * key so containsValue is a hash lookup. Every change must update both.
    */
   private TreeMap keyMap = new TreeMap();
   private HashMap valueMap = new HashMap();

   /**
    * Returns whether the sorted map is empty.
    * @return true if the map is empty.
    */
   public boolean isEmpty()
   {
      return keyMap.isEmpty();
   }


   /**
    * Clears the sorted map.
    */
   public void clear()
   {
      keyMap.clear();
      valueMap.clear();
   }


   /**
    * Returns the first key in the sorted map.
    * @return the first key, according to the order 
    */
   public Object firstKey()
   {
      return keyMap.firstKey(); 
   }


   /**
    * Removes an object from the map.
    * @see java.util.TreeMap#remove       
    */
   public Object remove(Object key)
   {
      // The value removed from keyMap is then used to drop the reverse entry. If the key is
      // absent, the value is null.
      Object value = keyMap.remove(key);
      valueMap.remove(value);
      return value;
   }


 /**
  * Returns true if the specified <code>value</code> exists in the map.
  * @see java.util.HashMap#containsValue
  */ 
   public boolean containsValue(Object value)
   {
      return valueMap.containsKey(value);
   }


 /**
  * Returns true if the specified <code>key</code> exists in the map.
  * @see java.util.TreeMap#containsKey
  */ 
   public boolean containsKey(Object key)
   {
      return keyMap.containsKey(key);
   }
               

 /**
  * Puts the specified <code>value</code> in the map with the 
  * given <code>key</code> as its key.
  */
   public void put(Object key, Object value)
   {
      // Both directions are written together. If the key is already present, its old value's
      // reverse entry is dropped. If a value is already present, its older key is not removed here.
      Object oldValue = keyMap.put(key, value);
      if (oldValue != null)
         valueMap.remove(oldValue);
      valueMap.put(value, key);
   }
               

 /**
  * Returns an iterator over all the values of the TreeMap.
  */
   public Iterator values()
   {
      // Yields values in ascending key order. Removing through this iterator keeps both maps in
      // step.
      return new ValueIterator(keyMap, this);
   }


 /**
  * A class used to iterate over the values of the TreeMap.
  */
   private static class ValueIterator implements Iterator
   {
      private Iterator iterator;
      private QuickSortedMap quickMap;
      /**
       * Last value returned by next(). remove() needs it to drop the reverse entry.
       */
      private Object next;
        
      ValueIterator(Map map, QuickSortedMap quickMap)
      {
         this.quickMap = quickMap;
         Collection collection = map.values();
         iterator = collection.iterator();
      }
               

      public Object next()
      {
         next = iterator.next();
         return next;
      }

   
      public boolean hasNext() 
      {
         return iterator.hasNext();
      }


      public void remove()
      {
         // Removes the entry from keyMap through its values view, then removes the matching
         // reverse entry.
         iterator.remove();
         quickMap.valueMap.remove(next);
      }
   }                
}
