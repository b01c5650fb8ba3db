package core.dao;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import core.AppContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Provinces, their cities and the cities' areas, read once from assets/city.json
 * (province → city → areas, in file order).
 */
public class CityDataHelper {
	private static LinkedHashMap<String, LinkedHashMap<String, List<String>>> data;

	private static synchronized Map<String, LinkedHashMap<String, List<String>>> getData() {
		if (data == null) {
			try {
				data = JSON.parseObject(AppContext.getInstance().getAssets().open("city.json"),
						new TypeReference<LinkedHashMap<String, LinkedHashMap<String, List<String>>>>() {
						}.getType());
			} catch (Exception e) {
				e.printStackTrace();
				return new LinkedHashMap<String, LinkedHashMap<String, List<String>>>();
			}
		}
		return data;
	}

	public static List<String> getAllProvince() {
		return new ArrayList<String>(getData().keySet());
	}

	public static List<String> getAllCity(String province) {
		Map<String, List<String>> cities = getData().get(province);
		return cities == null ? new ArrayList<String>() : new ArrayList<String>(cities.keySet());
	}

	/** The areas of a city, or an empty list for an unknown (or null) city. */
	public static List<String> getAllArea(String city) {
		for (Map<String, List<String>> cities : getData().values()) {
			if (cities.containsKey(city)) {
				return new ArrayList<String>(cities.get(city));
			}
		}
		return new ArrayList<String>();
	}
}
