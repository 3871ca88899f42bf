/*
 * Holds a message type and an ordered list of values, each paired with a one-byte type code in a
 * parallel list. Values enter through the varargs constructor, which picks the code from the Java
 * type, or through add and addLong. get, getInt and getString read them back by position, and
 * toString lists each value with its code.
 */
package com.torsanex;

import java.util.ArrayList;

public class Message {
   public final String type;
   /**
    * values and valueTypes must stay the same length, with entry i of one describing entry i of
    * the other; within this class only add grows them.
    */
   public final ArrayList<Object> values = new ArrayList(10);
   public final ArrayList<Byte> valueTypes = new ArrayList(10);

   public Message(String type) {
      this.type = type;
   }

   /**
    * Codes follow the argument's class: String 6, Integer 0, Boolean 8, Float 5, Double 4, byte[]
    * 7, Long 2. Any other class throws a RuntimeException that names it. A null argument fails
    * every test and reaches getClass, which throws NullPointerException.
    */
   public Message(String type, Object... arguments) {
      this.type = type;
      int count = arguments.length;

      for(int i = 0; i < count; ++i) {
         Object item = arguments[i];
         byte valueType;
         if (item instanceof String) {
            valueType = 6;
         } else if (item instanceof Integer) {
            this.add(item, (byte)0);
            continue;
         } else if (item instanceof Boolean) {
            valueType = 8;
         } else if (item instanceof Float) {
            valueType = 5;
         } else if (item instanceof Double) {
            valueType = 4;
         } else if (item instanceof byte[]) {
            valueType = 7;
         } else {
            if (!(item instanceof Long)) {
               StringBuilder message = new StringBuilder("Message only supports objects of types: string, integer, boolean, byte[], float, double & long. Type '");
               message.append(item.getClass().getName());
               message.append("' is not supported.");
               throw new RuntimeException(message.toString());
            }

            valueType = 2;
         }

         this.add(item, valueType);
      }

   }

   public final void addLong(long value) {
      this.add(value, (byte)2);
   }

   public final void add(Object value, byte valueType) {
      this.values.add(value);
      this.valueTypes.add(valueType);
   }

   public final <T> T get(int index) {
      ArrayList valueList = this.values;
      ArrayList typeList = this.valueTypes;
      // Only the upper bound is checked here. For a message of type x with 2 entries, get(2)
      // reports this message (x) only has 2 entries.
      if (index < typeList.size()) {
         try {
            Object value = valueList.get(index);
            return (T) value;
         } catch (ClassCastException e) {
            StringBuilder message = new StringBuilder("Value at index:");
            message.append(index);
            message.append(" is a ");
            message.append(valueList.get(index).getClass().getName());
            message.append(". Value is: ");
            message.append(valueList.get(index));
            throw new ClassCastException(message.toString());
         }
      } else {
         StringBuilder message = new StringBuilder("this message (");
         message.append(this.type);
         message.append(") only has ");
         message.append(typeList.size());
         message.append(" entries.");
         throw new IndexOutOfBoundsException(message.toString());
      }
   }

   public final int getInt(int index) {
      // Any Number is accepted and narrowed, so a Double 3.9 gives 3 and a Long 4294967297 gives
      // 1.
      Number value = (Number)this.get(index);
      return value.intValue();
   }

   public final String getString(int index) {
      return (String)this.get(index);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("msg.Type = ");
      builder.append(this.type);
      builder.append("\n");

      for(int i = 0; i < this.values.size(); ++i) {
         builder.append("msg[");
         builder.append(i);
         builder.append("] = ");
         builder.append(this.values.get(i));
         builder.append(" (");
         builder.append(this.valueTypes.get(i));
         builder.append(")\n");
      }

      return builder.toString();
   }
}
