/*
 * Converts between string HashMaps and lists of channel KeyValuePair objects, and adapts callbacks
 * through an abstract convert step.
 */
package com.torsanex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class Converter {
	public Converter() {
	}

	/**
	 * Null or empty input gives a fresh empty list; otherwise the list holds one pair per entry,
	 * in the map's unspecified iteration order.
	 */
	public static ArrayList<TorsaNexChannelGenerated.KeyValuePair> toArrayList(HashMap<String, String> hashMap) {
		if (hashMap == null || hashMap.size() == 0) {
			return new ArrayList<TorsaNexChannelGenerated.KeyValuePair>(0);
		}
		ArrayList<TorsaNexChannelGenerated.KeyValuePair> keyValuePairs = new ArrayList<TorsaNexChannelGenerated.KeyValuePair>(hashMap.size());
		Set<Map.Entry<String, String>> entrySet = hashMap.entrySet();

		for (Map.Entry<String, String> entry : entrySet) {
            TorsaNexChannelGenerated.KeyValuePair pair = new TorsaNexChannelGenerated.KeyValuePair();
            pair.key = entry.getKey();
            pair.value = entry.getValue();
			keyValuePairs.add(pair);
		}

		return keyValuePairs;
	}

	/**
	 * Null or empty input gives a fresh empty map. A repeated key keeps the value of its last
	 * pair, e.g. [a=1, a=2] becomes {a=2}.
	 */
	public static HashMap<String, String> toHashMap(ArrayList<TorsaNexChannelGenerated.KeyValuePair> keyValuePairs) {
		if (keyValuePairs == null || keyValuePairs.size() == 0) {
			return new HashMap<String, String>(0);
		}
		HashMap<String, String> hashMap = new HashMap<String, String>(keyValuePairs.size());
		for (TorsaNexChannelGenerated.KeyValuePair pair : keyValuePairs) {
			hashMap.put(pair.key, pair.value);
		}
		return hashMap;
	}

	/**
	 * onSuccess hands the result to convert and discards what convert returns, and onError ignores
	 * the error. Both are final, so subclasses supply only convert.
	 */
	public static abstract class Callback<I, O> extends com.torsanex.Callback<I> {

		public abstract O convert(I i);

		@Override
		public final void onError(TorsaNexError error) {
		}

		@Override
		public final void onSuccess(I o) {
			convert(o);
		}
	}
}
