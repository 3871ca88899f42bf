/*
 * Holds the BigDBValue properties of one object or array and resolves dot-separated paths through
 * nested values. Subclasses supply toKey, which turns a path segment into the key type, and
 * getProperties, which lazily fills the cache map from a property list. getProperty splits an
 * expression and passes the segments to resolvePath, which recurses into each nested object or
 * array core until the last segment. writeTo and toString render the same map as indented text.
 */
package com.torsanex;

import androidx.activity.e_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

abstract class DatabaseCore<K extends Comparable<K>> {
   /**
    * When a list was given, the first getProperties call fills this from the list; the no-argument
    * subclass constructors set it to an empty map instead. It is never rebuilt, so later changes
    * to the list are not seen.
    */
   public LinkedHashMap cache = null;

   public DatabaseCore() {
   }

   public abstract K toKey(String text);

   /**
    * Intermediate segments must name an object or array, whose core continues at index + 1. A
    * missing segment at any depth returns null, and the last segment may be of any type.
    */
   public final BigDBValue resolvePath(String[] path, int index) throws TorsaNexError {
      K key = this.toKey(path[index]);
      boolean isLast;
      if (index == path.length - 1) {
         isLast = true;
      } else {
         isLast = false;
      }

      BigDBValueType arrayType = BigDBValueType.Array;
      BigDBValueType objectType = BigDBValueType.Obj;
      if (!isLast) {
         Map<K, BigDBValue> properties = this.getProperties();
         if (!properties.containsKey(key)) {
            return null;
         } else {
            BigDBValue value = properties.get(key);
            BigDBValueType valueType = value.valueType;
            if (valueType == objectType) {
               return value.asObject().core.resolvePath(path, index + 1);
            } else if (valueType == arrayType) {
               return value.asArray().core.resolvePath(path, index + 1);
            } else {
               // path up to the value that cannot hold properties
               String reachedPath = "";
               for (int i = 0; i != index + 1; ++i) {
                  StringBuilder part = e_2.i(reachedPath);
                  String separator;
                  if (i == 0) {
                     separator = "";
                  } else {
                     separator = ".";
                  }

                  part.append(separator);
                  part.append(path[i]);
                  reachedPath = part.toString();
               }

               // For path a.b.c with a string at a.b, the message reads Cannot access a.b.c
               // because a.b is not an object, but rather of type: followed by the type.
               StringBuilder message = new StringBuilder();
               message.append("Cannot access ");
               StringBuilder fullPath = new StringBuilder();

               for (int i = 0; i < path.length; ++i) {
                  if (i != 0) {
                     fullPath.append(".");
                  }

                  fullPath.append(path[i]);
               }

               message.append(fullPath.toString());
               message.append(" because ");
               message.append(reachedPath);
               message.append(" is not an object, but rather of type: ");
               message.append(value.valueType);
               throw new TorsaNexError(ErrorCode.GeneralError, message.toString());
            }
         }
      } else {
         Map<K, BigDBValue> properties = this.getProperties();
         return properties.containsKey(key) ? properties.get(key) : null;
      }
   }

   /**
    * Expressions starting or ending with a dot are rejected, and a missing property throws only
    * when mustExist is set. An empty expression becomes one empty segment, and a..b gives an empty
    * middle segment, which an array core maps to key -1.
    */
   public final BigDBValue getProperty(String expression, boolean mustExist) throws TorsaNexError {
      if (expression.endsWith(".") || expression.startsWith(".")) {
         throw new TorsaNexError(ErrorCode.GeneralError, "Malformed property expression: ".concat(expression));
      } else {
         String[] path = expression.split("\\.");
         if (path.length >= 0) {
            BigDBValue value = this.resolvePath(path, 0);
            if (value != null) {
               return value;
            } else if (mustExist) {
               throw new TorsaNexError(ErrorCode.GeneralError, "Property does not exist: ".concat(expression));
            } else {
               return null;
            }
         } else {
            throw new TorsaNexError(ErrorCode.GeneralError, "You didn't specify a property.");
         }
      }
   }

   public abstract Map<K, BigDBValue> getProperties();

   /**
    * Returns a new list, so sorting never touches the map; unsorted, it keeps the map's insertion
    * order.
    */
   public final ArrayList<K> getKeys(boolean sorted) {
      ArrayList keys = new ArrayList(this.getProperties().keySet());
      if (sorted) {
         Collections.sort(keys);
      }

      return keys;
   }

   /**
    * Objects print each entry in map order as key: value on its own indented line; an empty object
    * prints a brace, two line breaks and a brace.
    */
   public final void writeTo(String indent, StringBuilder out) {
      // object cores use string keys, array cores use integer keys
      boolean isObject = this.toKey("1") instanceof String;
      int index = 0;
      boolean wroteEntry = false;
      String closing;
      if (isObject) {
         out.append("{\n");

         for (Map.Entry<K, BigDBValue> entry : this.getProperties().entrySet()) {
            if (wroteEntry) {
               out.append(", \n");
            }

            out.append(indent);
            out.append("\t");
            out.append(entry.getKey());
            out.append(": ");
            entry.getValue().appendValue(e_2.g(indent, "\t"), out);
            wroteEntry = true;
         }

         out.append("\n");
         out.append(indent);
         closing = "}";
      } else {
         // Arrays print every index from 0 to the largest key, filling gaps, so keys 0 and 2 print
         // 0, then 1: <null>, then 2. Negative keys are never printed, and if all keys are
         // negative the brackets enclose nothing.
         ArrayList keys = this.getKeys(true);
         out.append("[\n");
         if (keys.size() > 0) {
            int lastIndex = (Integer)keys.get(keys.size() - 1);

            while(true) {
               if (index > lastIndex) {
                  break;
               }

               out.append(indent);
               out.append("\t");
               out.append(index);
               out.append(": ");
               if (keys.contains(index)) {
                  this.getProperties().get(index).appendValue(e_2.g(indent, "\t"), out);
               } else {
                  out.append("<null>");
               }

               if (index < lastIndex) {
                  out.append(", ");
               }

               out.append("\n");
               ++index;
            }
         }

         out.append(indent);
         closing = "]";
      }

      out.append(closing);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      this.writeTo("", builder);
      return builder.toString();
   }

   public static class ArrayDatabaseCore extends DatabaseCore<Integer> {
      public ArrayList<TorsaNexChannelGenerated.ArrayProperty> propertyList;

      public ArrayDatabaseCore() {
         super();
         this.cache = new LinkedHashMap();
      }

      public ArrayDatabaseCore(ArrayList<TorsaNexChannelGenerated.ArrayProperty> propertyList) {
         super();
         this.propertyList = propertyList;
         this.cache = null;
      }

      @Override
      public final Map<Integer, BigDBValue> getProperties() {
         // Built once, in list order; if two entries share an index, the later value wins but
         // keeps the earlier position.
         if (this.cache == null) {
            ArrayList<TorsaNexChannelGenerated.ArrayProperty> properties = this.propertyList;
            if (properties == null) {
               this.cache = new LinkedHashMap();
            } else {
               this.cache = new LinkedHashMap(properties.size());

               for (TorsaNexChannelGenerated.ArrayProperty property : properties) {
                  this.cache.put(property.index, BigDBValue.fromValueObject(property.value));
               }
            }
         }

         return this.cache;
      }

      // keys that are not numbers map to -1
      @Override
      public final Integer toKey(String text) {
         int key;
         try {
            // Integer.valueOf accepts a sign and leading zeros, so -2 gives -2 and 07 gives 7, but
            // a space makes it fail.
            key = Integer.valueOf(text);
         } catch (NumberFormatException e) {
            key = -1;
         }

         return key;
      }
   }

   public static class ObjectDatabaseCore extends DatabaseCore<String> {
      public ArrayList<TorsaNexChannelGenerated.ObjectProperty> propertyList;

      public ObjectDatabaseCore() {
         super();
         this.cache = new LinkedHashMap();
      }

      public ObjectDatabaseCore(ArrayList<TorsaNexChannelGenerated.ObjectProperty> propertyList) {
         super();
         this.propertyList = propertyList;
         this.cache = null;
      }

      @Override
      public final Map<String, BigDBValue> getProperties() {
         // Uses the same lazy build as the array core, keyed by property name; a repeated name
         // keeps its first position with the last value.
         if (this.cache == null) {
            if (this.propertyList == null) {
               this.cache = new LinkedHashMap();
            } else {
               this.cache = new LinkedHashMap(this.propertyList.size());

               for (TorsaNexChannelGenerated.ObjectProperty property : this.propertyList) {
                  this.cache.put(property.name, BigDBValue.fromValueObject(property.value));
               }
            }
         }

         return this.cache;
      }

      @Override
      public final String toKey(String text) {
         return text;
      }
   }

   public enum DeepAction {
      Get,
      Set,
      Remove
   }
}
