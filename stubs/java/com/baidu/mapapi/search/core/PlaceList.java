// Stand-in data for the Baidu search replacement: the places in places.txt (city|name|address|latitude|longitude).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PlaceList {

	private static List<String[]> rows;

	/** Places of the given city, or of every city when city is null. */
	public static synchronized List<PoiInfo> places(String city) {
		// Read once, on the first call; synchronized stops concurrent callers from loading it
		// twice.
		if (rows == null) {
			rows = load();
		}
		List<PoiInfo> places = new ArrayList<>();
		for (String[] row : rows) {
			if (city == null || row[0].equals(city)) {
				PoiInfo info = new PoiInfo();
				info.name = row[1];
				info.address = row[2];
				// Each row needs five fields with numeric coordinates, or this throws.
				info.location = new LatLng(Double.parseDouble(row[3]), Double.parseDouble(row[4]));
				places.add(info);
			}
		}
		return places;
	}

	private static List<String[]> load() {
		List<String[]> list = new ArrayList<>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				PlaceList.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (!line.trim().isEmpty()) {
					list.add(line.split("\\|"));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return list;
	}
}
