/*
 * Shows three linked pickers for country, province and city, and reports the chosen names to an
 * AddressSelectListener on confirm. The constructor takes the starting lists and a province
 * name-to-id map. The country and province select listeners reload the lists below them from
 * either the Chinese or the English area repository. Which repository is used is fixed once, from
 * the application's useChineseName flag. Province and city lists shorter than five entries are
 * padded with "---", and a "---" province yields no cities, which hides the city picker.
 * setupPickers runs from onCreate and uses the views that bindViews assigns in createContentView.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zalriro.actofit.R;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.views.AddrePickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 地址选择框，默认使用中文地址数据，非中文时使用英文地址数据
 * 
 */
public class AddressDialog extends BasePopupDialog {
	private AddrePickerView countryPicker;
	private AddrePickerView provincePicker;
	private AddrePickerView cityPicker;
	private List<String> countries;
	private List<String> provinces;
	private List<String> cities;
	private AddressSelectListener listener;
	private String selectedCountry;
	private String selectedProvince;
	private String selectedCity;
	private AreaRepository chinaAreas;
	private EnglishAreaRepository foreignAreas;
	/**
	 * Position of the selected country, which also serves as its id string for the repositories.
	 * For example, index 3 is queried as "3".
	 */
	int countryIndex = 0;
	int provinceIndex = 0;
	private boolean isChinese = true;
	/**
	 * Maps province names to ids for the current country. It is replaced on every country change
	 * and read by lookupId.
	 */
	private HashMap<String, Integer> provinceIds;
	private String defaultCity = "北京";
	/**
	 * Maps each country name to its list position. If a name appears twice, put keeps the later
	 * index.
	 */
	private HashMap<String, Integer> countryIds;
	private Context context6;

	public AddressDialog(Context context, List<String> countries,
			HashMap<String, Integer> provinces, List<String> cities,
			AddressSelectListener listener) {
		super(context);
		this.context6 = context;
		isChinese = MyApplication.getInstance().useChineseName;
		this.countries = countries;
		this.provinceIds = provinces;
		this.cities = cities;
		this.listener = listener;
		countryIds = new HashMap<String, Integer>();
		// 创建一个增加的hashmap，方便查找需要的id
		for (int i = 0; i < countries.size(); i++) {
			countryIds.put(countries.get(i), i);
		}
		// Province names follow the HashMap's iteration order, not any sorted order.
		this.provinces = new ArrayList<String>();
		for (Map.Entry<String, Integer> province : provinces.entrySet()) {
			this.provinces.add(province.getKey());
		}
		// 非中文时默认城市使用英文名，并将默认城市换到列表首位
		if (!isChinese) {
			defaultCity = "Beijing";
		}

		// Swapping keeps the list length unchanged: [A, 北京, B] becomes [北京, A, B]. The default
		// name must be one of the map's keys for indexOf to find it.
		String firstProvince = this.provinces.get(0);
		int defaultIndex = this.provinces.indexOf(defaultCity);
		this.provinces.set(0, defaultCity);
		this.provinces.set(defaultIndex, firstProvince);

		// Each initial selection is the first entry of its list, matching the positions the
		// pickers start at in setupPickers.
		selectedCountry = countries.get(0);
		selectedProvince = this.provinces.get(0);
		selectedCity = cities.get(0);
		chinaAreas = new AreaRepository(context);
		foreignAreas = new EnglishAreaRepository(context);
	}

	private void bindViews(View contentView) {
		countryPicker = (AddrePickerView) contentView
				.findViewById(R.id.pv_country);
		provincePicker = (AddrePickerView) contentView
				.findViewById(R.id.pv_province);
		cityPicker = (AddrePickerView) contentView.findViewById(R.id.pv_city);
		titleView.setText(R.string.dialog_address);
	}

	/**
	 * Appends "---" until the list holds five entries; for example, two provinces get three
	 * placeholders. A list of five or more gets nothing, because missing is then zero or negative.
	 */
	private void padWithPlaceholders(List<String> list) {
		int missing = 5 - list.size();
		for (int i = 0; i < missing; i++) {
			list.add("---");
		}
	}

	/**
	 * Placeholder names map to -1 so callers skip the repository lookup. The placeholder test
	 * ignores case.
	 */
	private int lookupId(String placeName) {
		return "---".equalsIgnoreCase(placeName) ? -1 : provinceIds
				.get(placeName);
	}

	private void setupPickers() {
		// 设置地址数据
		countryPicker.setData(countries);
		provincePicker.setData(provinces);
		cityPicker.setData(cities);

		// 设置初始化元素
		countryPicker.setSelected(countryIndex);
		provincePicker.setSelected(0);
		cityPicker.setSelected(0);

		countryPicker.setOnSelectListener(new AddrePickerView.OnSelectListener() {

			@Override
			public void onSelect(String text) {
				selectedCountry = text;
				// The country's position becomes the id for the province query, and the province
				// list is then rebuilt from the new map's keys.
				countryIndex = countryIds.get(selectedCountry);// 获取ID
				if (isChinese) {
					provinceIds = chinaAreas.getProvinceIdMap(countryIndex + "");
				} else {
					provinceIds = foreignAreas.getProvinceIdMap(countryIndex
							+ "");
				}

				provinces = new ArrayList<String>();

				for (Map.Entry<String, Integer> entry : provinceIds.entrySet()) {
					provinces.add(entry.getKey());
				}

				if (provinces.size() < 5) {
					padWithPlaceholders(provinces);
				}

				// After each country change the first province is selected, even when it is a
				// placeholder.
				selectedProvince = provinces.get(0);

				provincePicker.setData(provinces);
				provincePicker.setSelected(0);
				provincePicker.invalidate();

				// A placeholder first province leaves the city list empty.
				provinceIndex = lookupId(selectedProvince);

				if (provinceIndex != -1) {
					if (isChinese) {
						cities = chinaAreas.getCityNames(String
								.valueOf(provinceIndex));
					} else {
						cities = foreignAreas.getCityNames(String
								.valueOf(provinceIndex));
					}
				} else {
					cities = new ArrayList<String>();
				}

				updateCities();
			}
		});

		provincePicker.setOnSelectListener(new AddrePickerView.OnSelectListener() {

			@Override
			public void onSelect(String text) {
				selectedProvince = text;
				// Reloads cities the same way as the country listener, but leaves the province
				// list as it is.
				provinceIndex = lookupId(selectedProvince);
				if (provinceIndex != -1) {
					if (isChinese) {
						cities = chinaAreas.getCityNames(String
								.valueOf(provinceIndex));
					} else {
						cities = foreignAreas.getCityNames(String
								.valueOf(provinceIndex));
					}
				} else {
					cities = new ArrayList<String>();
				}
				updateCities();
			}
		});

		cityPicker.setOnSelectListener(new AddrePickerView.OnSelectListener() {

			@Override
			public void onSelect(String text) {
				selectedCity = text;
			}
		});

	}

	private void updateCities() {
		// 市刷新
		if (cities.size() == 0) {
			selectedCity = "---";
			cityPicker.setVisibility(View.GONE);
		} else {
			if (cities.size() < 5) {
				padWithPlaceholders(cities);
			}
			cityPicker.setVisibility(View.VISIBLE);
			cityPicker.setData(cities);
			selectedCity = cities.get(0);
			cityPicker.setSelected(0);
			cityPicker.invalidate();
		}

	}

	@Override
	public View createContentView() {
		View contentView = View.inflate(context6,
				R.layout.dialog_select_address, null);
		bindViews(contentView);
		return contentView;
	}

	@Override
	public void onConfirm() {
		// The listener is cleared after one call, so a second confirm reports nothing. dismiss
		// runs either way.
		if (listener != null) {
			listener.onAddressSelected(selectedCountry, selectedProvince,
					selectedCity);
			listener = null;
		}
		dismiss();
	}

	@Override
	public void onCancel() {
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupPickers();
	}

	public interface AddressSelectListener {
		void onAddressSelected(String countryResult, String provinceResult,
				String cityResult);
	}
}
