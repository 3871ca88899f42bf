/*
 * Each constructor call parses a mapping string into a UrlMap and stores it under the game id in a
 * static map shared by all instances. It replaces any earlier map for that id.
 */
package com.torsanex;

import java.util.HashMap;

public class GameFS {
   public static final HashMap<String, UrlMap> urlMaps = new HashMap();

   public GameFS(String gameId, String mapping) {
      urlMaps.put(gameId, this.new UrlMap(mapping));
   }

   public class UrlMap {
      public HashMap<String, String> redirects = null;

      // mapping is a '|' separated list of key/value pairs
      public UrlMap(String mapping) {
         // A null or empty mapping leaves redirects null. For a|x|b|y, redirects becomes a to x
         // and b to y, and a repeated key keeps its last value.
         if (mapping != null && !mapping.equals("")) {
            String[] parts = mapping.split("\\|");
            this.redirects = new HashMap();

            // A last key without a value is skipped.
            for(int i = 0; i + 1 < parts.length; i += 2) {
               String key = parts[i];
               if (key.equals("alltoredirect") || key.equals("cdnmap")) {
                  String target = parts[i + 1];
               } else if (key.equals("alltoredirectsecure") || key.equals("cdnmapsecure")) {
                  String target = parts[i + 1];
               } else {
                  this.redirects.put(key, parts[i + 1]);
               }
            }
         }

      }
   }
}
