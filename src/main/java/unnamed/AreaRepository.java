/*
 * The JSON is parsed once into a static array shared by every instance. load is synchronized and
 * returns early once the array is set, and a read or parse failure leaves an empty array, so
 * lookups then return empty results. Names come from each entry's field named by nameKey, which
 * the public constructor sets to zh.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Countries, provinces and cities for the address picker, with Chinese names, read from
 * assets/areas.json. A country's id is its position in the list; provinces carry their own ids.
 */
public class AreaRepository {

	private static JSONArray countries;

	private final String nameKey;

	public AreaRepository(Context context) {
		this(context, "zh");
	}

	protected AreaRepository(Context context, String nameKey) {
		this.nameKey = nameKey;
		load(context);
	}

	private static synchronized void load(Context context) {
		if (countries != null) {
			return;
		}
		try {
			InputStream in = context.getAssets().open("areas.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads 4KB chunks until read returns no more bytes. The whole buffer is decoded as
			// UTF-8 only at the end, so multi-byte characters split across chunks stay intact.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			countries = new JSONObject(out.toString("UTF-8")).getJSONArray("countries");
		} catch (IOException | JSONException e) {
			Log.w("AreaRepository", e.toString());
			countries = new JSONArray();
		}
	}

	public List<String> getCountryNames() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < countries.length(); i++) {
			names.add(countries.optJSONObject(i).optString(nameKey));
		}
		return names;
	}

	/** Province name to province id; empty for an unknown country. */
	public HashMap<String, Integer> getProvinceIdMap(String countryId) {
		HashMap<String, Integer> provinces = new HashMap<String, Integer>();
		// The country id is an index into the list, so an out-of-range id gives a null entry and
		// an empty map. If two provinces share a name, the map keeps the later id.
		JSONObject country = countries.optJSONObject(ParseUtils.toInt(countryId));
		JSONArray list = country != null ? country.optJSONArray("provinces") : null;
		for (int i = 0; list != null && i < list.length(); i++) {
			provinces.put(list.optJSONObject(i).optString(nameKey), list.optJSONObject(i).optInt("id"));
		}
		return provinces;
	}

	/** The cities of a province; empty for an unknown province. */
	public List<String> getCityNames(String provinceId) {
		List<String> cities = new ArrayList<String>();
		int id = ParseUtils.toInt(provinceId);
		// Provinces are matched by id across every country; if several match, all their cities are
		// appended.
		for (int i = 0; i < countries.length(); i++) {
			JSONArray provinces = countries.optJSONObject(i).optJSONArray("provinces");
			for (int j = 0; j < provinces.length(); j++) {
				JSONObject province = provinces.optJSONObject(j);
				if (province.optInt("id") == id) {
					JSONArray list = province.optJSONArray("cities");
					for (int k = 0; k < list.length(); k++) {
						cities.add(list.optJSONObject(k).optString(nameKey));
					}
				}
			}
		}
		return cities;
	}
}
