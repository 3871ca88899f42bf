/*
 * Exposes an object core's properties as an iterable of immutable key/value entries. The iterator
 * copies the key list once, in insertion order, and fetches each value by name through getProperty
 * on every next call. toString renders the core's text form.
 */
package com.torsanex;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public class DatabaseObject implements Iterable<Map.Entry<String, Object>> {
   public final DatabaseCore.ObjectDatabaseCore core;

   public DatabaseObject() {
      this.core = new DatabaseCore.ObjectDatabaseCore();
   }

   public DatabaseObject(ArrayList<TorsaNexChannelGenerated.ObjectProperty> properties) {
      this.core = new DatabaseCore.ObjectDatabaseCore(properties);
   }

   @Override
   public final Iterator<Map.Entry<String, Object>> iterator() {
      return new Iterator<Map.Entry<String, Object>>() {
         public final ArrayList<String> keys = DatabaseObject.this.core.getKeys(false);
         public int index = 0;

         @Override
         public final boolean hasNext() {
            return this.keys.size() > this.index;
         }

         @Override
         public final Map.Entry<String, Object> next() {
            if (this.hasNext()) {
               String key = this.keys.get(this.index);
               this.index = this.index + 1;

               AbstractMap.SimpleImmutableEntry<String, Object> entry;
               try {
                  // The key is read as a path, so a key containing a dot looks up a nested value.
                  // A key that starts or ends with a dot makes getProperty throw, and the catch
                  // turns that into a null value.
                  BigDBValue property = DatabaseObject.this.core.getProperty(key, false);
                  Object value;
                  if (property != null) {
                     value = property.getValue();
                  } else {
                     value = null;
                  }

                  entry = new AbstractMap.SimpleImmutableEntry<>(key, value);
               } catch (TorsaNexError e) {
                  entry = new AbstractMap.SimpleImmutableEntry<>(key, null);
               }

               return entry;
            } else {
               throw new NoSuchElementException();
            }
         }

         @Override
         public final void remove() {
            throw new UnsupportedOperationException();
         }
      };
   }

   @Override
   public final String toString() {
      return this.core.toString();
   }
}
