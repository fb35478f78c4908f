/*
 * Runs in two steps. doInBackground records the preselected names and parses the bundled list,
 * turning any failure into null. On the main thread, onPostExecute then reports failure through
 * Callback, or stores the list and shows AddressPicker. The picker's wheels read the provinces
 * field and the hide and selected fields set earlier, refill each other as selections change, and
 * onSubmit reports the current choice. Set the hide flags and the callback before calling execute,
 * since the picker reads them only when it is built.
 */
package com.lorrera.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import cn.qqtheme.framework.popup.ConfirmPopup;
import cn.qqtheme.framework.widget.WheelView;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the region list shipped in assets/city.json off the main thread, then shows a
 * province/city/county picker preselected with the names given to execute
 * (province, city, county). The names are short forms such as "广东", "深圳", "罗湖".
 */
public class AddressPickTask extends AsyncTask<String, Void, List<AddressPickTask.Province>> {
    /**
     * Parsed as a list of Province, each holding City entries that hold plain county name strings.
     */
    private static final String ADDRESS_FILE = "city.json";

    private Activity activity;
    private Callback callback;
    private List<Province> provinces;
    /**
     * Hidden wheels are only made GONE; they are still filled and still track a selection.
     */
    private boolean hideProvince = false;
    private boolean hideCounty = false;
    /**
     * The empty default matches no name, so indexOf returns -1 and the first entry is chosen.
     */
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    /**
     * With the county wheel hidden, onAddressPicked gets a null county.
     */
    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected List<Province> doInBackground(String... params) {
        if (params != null) {
            // Null or missing arguments keep the empty defaults. These fields are written on the
            // background thread and read later on the main thread when the picker is built.
            if (params.length > 0 && params[0] != null) selectedProvince = params[0];
            if (params.length > 1 && params[1] != null) selectedCity = params[1];
            if (params.length > 2 && params[2] != null) selectedCounty = params[2];
        }
        InputStream inputStream = null;
        try {
            inputStream = activity.getAssets().open(ADDRESS_FILE);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // Copies the asset in 4096-byte chunks until read returns -1 at end of stream.
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            // Decodes the bytes as UTF-8 so that non-ASCII region names come through intact.
            String json = new String(outputStream.toByteArray(), "UTF-8");
            return GsonUtils.fromJson(json, new TypeToken<List<Province>>() {
            }.getType());
        } catch (Exception e) {
            // A missing asset, a read error or bad JSON all end as null, which onPostExecute
            // reports as a failed load.
            return null;
        } finally {
            // Closing happens in finally on every path; a close error is ignored because the data
            // is either already read or the load has already failed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    // Ignored
                }
            }
        }
    }

    @Override
    protected void onPostExecute(List<Province> provinces) {
        // An empty list counts as a failure too, because makeCenterView calls provinces.get and
        // would throw on an empty list.
        if (provinces == null || provinces.isEmpty()) {
            if (callback != null) {
                callback.onAddressInitFailed();
            }
            return;
        }
        // No popup is shown on a closing activity; in that case neither callback method is called.
        if (activity.isFinishing()) {
            return;
        }
        // Must be set before show, since the picker's center view reads this field.
        this.provinces = provinces;
        new AddressPicker(activity).show();
    }

    /**
     * Gets the picked names, or tells that the region list could not be read.
     */
    public interface Callback {
        void onAddressInitFailed();

        /**
         * city is "" when the province has no cities. county is null when the county wheel is
         * hidden or the city has no counties.
         */
        void onAddressPicked(String province, String city, String county);
    }

    static class Province {
        String name;
        List<City> cities;
    }

    static class City {
        String name;
        List<String> counties;
    }

    /**
     * Three linked wheels: picking a province refills the cities, picking a city the counties.
     */
    private class AddressPicker extends ConfirmPopup<LinearLayout> {
        private WheelView provinceWheel;
        private WheelView cityWheel;
        private WheelView countyWheel;
        /**
         * currentProvince is never null once the view is built. currentCity is null when the
         * province has no cities.
         */
        private Province currentProvince;
        private City currentCity;

        AddressPicker(Activity activity) {
            super(activity);
        }

        @NonNull
        @Override
        protected LinearLayout makeCenterView() {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.HORIZONTAL);

            // The order of adding gives the wheels their left-to-right order: province, city,
            // county.
            provinceWheel = addWheel(layout);
            cityWheel = addWheel(layout);
            countyWheel = addWheel(layout);
            if (hideProvince) {
                provinceWheel.setVisibility(View.GONE);
            }
            if (hideCounty) {
                countyWheel.setVisibility(View.GONE);
            }

            List<String> provinceNames = new ArrayList<>();
            for (Province province : provinces) {
                provinceNames.add(province.name);
            }
            // For example, with provinces 北京 and 广东 and selectedProvince "广东", indexOf gives 1. An
            // unknown name gives -1, which Math.max turns into 0, the first province.
            currentProvince = provinces.get(Math.max(0, provinceNames.indexOf(selectedProvince)));
            provinceWheel.setItems(provinceNames);
            provinceWheel.setSelectedItem(currentProvince.name);
            // The preselected city and county apply only to this first fill. Later province
            // changes pass "" and so fall back to the first entries.
            showCities(selectedCity, selectedCounty);

            provinceWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                    Province province = findProvince(item);
                    // If the wheel reports the province already current, the city and county
                    // wheels are left as they are and the user's picks are kept.
                    if (province != null && province != currentProvince) {
                        currentProvince = province;
                        showCities("", "");
                    }
                }
            });
            cityWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                    City city = findCity(item);
                    if (city != null && city != currentCity) {
                        currentCity = city;
                        // Passing "" resets the county to the first one of the new city.
                        showCounties("");
                    }
                }
            });
            return layout;
        }

        @Override
        protected void onSubmit() {
            super.onSubmit();
            if (callback == null) {
                return;
            }
            String county = null;
            // The county is read only when its wheel is visible and has items; otherwise null is
            // reported.
            if (!hideCounty && currentCity != null && !CollectionUtil.isEmpty(currentCity.counties)) {
                county = countyWheel.getSelectedItem();
            }
            // currentProvince is non-null here because makeCenterView took it from a non-empty
            // list.
            callback.onAddressPicked(currentProvince.name, currentCity == null ? "" : currentCity.name, county);
        }

        private WheelView addWheel(LinearLayout layout) {
            WheelView wheelView = new WheelView(activity);
            wheelView.setLineVisible(false);
            wheelView.setTextSize(16);
            // Width 0 with weight 1 splits the row evenly among visible wheels. A GONE wheel takes
            // no space, so two visible wheels get half each.
            layout.addView(wheelView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            return wheelView;
        }

        /**
         * Fills the city wheel for currentProvince, selecting the named city or the first one.
         */
        private void showCities(String cityName, String countyName) {
            List<String> cityNames = new ArrayList<>();
            if (currentProvince.cities != null) {
                for (City city : currentProvince.cities) {
                    cityNames.add(city.name);
                }
            }
            // A non-empty cityNames means cities is non-null, so get is safe. An unmatched name
            // gives index -1, which becomes 0, the first city.
            currentCity = cityNames.isEmpty() ? null : currentProvince.cities.get(Math.max(0, cityNames.indexOf(cityName)));
            cityWheel.setItems(cityNames);
            if (currentCity != null) {
                cityWheel.setSelectedItem(currentCity.name);
            }
            // Runs after currentCity is set, so the counties always belong to the city now shown.
            showCounties(countyName);
        }

        private void showCounties(String countyName) {
            List<String> counties = new ArrayList<>();
            if (currentCity != null && currentCity.counties != null) {
                counties.addAll(currentCity.counties);
            }
            countyWheel.setItems(counties);
            if (!counties.isEmpty()) {
                // Falls back to the first county when the given name is not in the list, for
                // example "".
                countyWheel.setSelectedItem(counties.contains(countyName) ? countyName : counties.get(0));
            }
        }

        /**
         * Returns the first province whose name matches, or null if none does.
         */
        private Province findProvince(String name) {
            for (Province province : provinces) {
                if (province.name.equals(name)) {
                    return province;
                }
            }
            return null;
        }

        /**
         * Searches only the current province, so a city name that also appears in another province
         * resolves to the one shown.
         */
        private City findCity(String name) {
            if (currentProvince.cities != null) {
                for (City city : currentProvince.cities) {
                    if (city.name.equals(name)) {
                        return city;
                    }
                }
            }
            return null;
        }
    }
}
