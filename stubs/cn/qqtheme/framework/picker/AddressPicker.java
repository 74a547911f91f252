// Stand-in for AndroidPicker's cn.qqtheme.framework.picker.AddressPicker (not served): linked
// province, city and county wheels over the areas the caller hands in. Obfuscated member names as
// the app calls them; the area classes keep the field names the app's JSON is rewritten to.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

public class AddressPicker extends WheelPicker {

    public static class Area implements Serializable {
        String areaId;
        String areaName;

        public String getAreaId() {
            return areaId;
        }

        public String getAreaName() {
            return areaName;
        }
    }

    public static class Province extends Area {
        List<City> cities = new ArrayList<>();
    }

    public static class City extends Area {
        List<County> counties = new ArrayList<>();
    }

    public static class County extends Area {
    }

    public interface OnAddressPickListener {
        /** county is null when counties are hidden */
        void onAddressPicked(String province, String city, String county);

        void onAddressModelPicked(Province province, City city, County county);
    }

    private final ArrayList<Province> provinces;
    private boolean hideCounty;
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";
    private OnAddressPickListener listener;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView countyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    /** setHideCounty */
    public void b(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /** setSelectedItem by names; a name not found selects the first */
    public void a(String province, String city, String county) {
        selectedProvince = province;
        selectedCity = city;
        selectedCounty = county;
    }

    /** setOnAddressPickListener */
    public void a(OnAddressPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        provinceWheel = newWheel();
        cityWheel = newWheel();
        countyWheel = newWheel();
        provinceWheel.setItems(names(provinces), indexOf(provinces, selectedProvince));
        showCities(selectedCity, selectedCounty);
        provinceWheel.setListener(new WheelView.OnWheelListener() {
            @Override
            public void onSelected(int index) {
                showCities("", "");
            }
        });
        cityWheel.setListener(new WheelView.OnWheelListener() {
            @Override
            public void onSelected(int index) {
                showCounties("");
            }
        });
        layout.addView(provinceWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(cityWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (!hideCounty) {
            layout.addView(countyWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return layout;
    }

    private void showCities(String city, String county) {
        List<City> cities = cities(selected(provinces, provinceWheel));
        cityWheel.setItems(names(cities), indexOf(cities, city));
        showCounties(county);
    }

    private void showCounties(String county) {
        List<County> counties = counties(selected(cities(selected(provinces, provinceWheel)), cityWheel));
        countyWheel.setItems(names(counties), indexOf(counties, county));
    }

    @Override
    protected void onSubmit() {
        Province province = selected(provinces, provinceWheel);
        if (listener == null || province == null) {
            return;
        }
        City city = selected(cities(province), cityWheel);
        County county = hideCounty ? null : selected(counties(city), countyWheel);
        listener.onAddressPicked(province.areaName, city == null ? null : city.areaName, county == null ? null : county.areaName);
        listener.onAddressModelPicked(province, city, county);
    }

    private static List<City> cities(Province province) {
        return province == null || province.cities == null ? new ArrayList<City>() : province.cities;
    }

    private static List<County> counties(City city) {
        return city == null || city.counties == null ? new ArrayList<County>() : city.counties;
    }

    private static <T extends Area> T selected(List<T> areas, WheelView wheel) {
        return areas.isEmpty() ? null : areas.get(wheel.getSelectedIndex());
    }

    private static List<String> names(List<? extends Area> areas) {
        List<String> names = new ArrayList<>();
        for (Area area : areas) {
            names.add(area.areaName);
        }
        return names;
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).areaName != null && areas.get(i).areaName.equals(name)) {
                return i;
            }
        }
        return 0;
    }
}
