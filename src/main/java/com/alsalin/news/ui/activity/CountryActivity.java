/*
 * Lets the user pick a country from the list that AssetsDao loads. Tapping a row only previews it:
 * the header flag and name change and the adapter marks the row. Every way out (the finish label,
 * the title bar image and the back key) goes through scrollToFinishActivity. That method saves the
 * pick with AppPrefs and returns it as a result only when its display name differs from the one
 * saved when the screen opened.
 */
package com.alsalin.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsalin.news.R;
import com.alsalin.news.bean.Country;
import com.alsalin.news.dao.AssetsDao;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.logic.TopicsLogic;

import java.util.List;

public class CountryActivity extends CommonTitleActivity {

    private ListView countryListView;

    ImageView myCountryFlag;

    TextView myCountryText;

    Country selectedCountry;

    List<Country> countries;

    CountryAdapter countryAdapter;

    /**
     * Captured in onCreate; the comparison is by display name, not by code.
     */
    private String originalCountryName;

    private void initTitleBar() {
        titleBar.setTitle(R.string.country);
        titleBar.setImageResource(R.drawable.nav_back_btn);
        titleBar.setImageClickListener(finishClickListener);
    }

    private void initViews() {
        countryListView = (ListView) findViewById(R.id.lv_countries);
        myCountryFlag = (ImageView) findViewById(R.id.iv_my_country);
        myCountryText = (TextView) findViewById(R.id.tv_my_country);
        TextView finishText = (TextView) findViewById(R.id.tv_country_finish);
        finishText.setOnClickListener(finishClickListener);

        loadCountries();
    }

    private void loadCountries() {
        countryAdapter = new CountryAdapter(this, this, R.layout.item_country_countries);
        countries = AssetsDao.getInstance().getCountries();
        // With a null list the adapter is never attached and no item listener is set, so nothing
        // can be picked and finishing just closes the screen.
        if (countries != null) {
            countryAdapter.setItems(countries);
            countryListView.setAdapter(countryAdapter);
            countryListView.setOnItemClickListener(itemClickListener);
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            selectedCountry = countries.get(position);
            myCountryFlag.setImageResource(selectedCountry.getResId());
            myCountryText.setText(TopicsLogic.getStringResource(selectedCountry.getCode()));
            // The adapter's selectedPosition is written directly, and notifyDataSetChanged redraws
            // the list so the mark moves to the new row.
            countryAdapter.selectedPosition = position;
            countryAdapter.notifyDataSetChanged();
        }
    };

    private View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both known ids end the screen the same way; a click from any other view is ignored.
            switch (view.getId()) {
                case R.id.tv_country_finish:
                    scrollToFinishActivity();
                    break;
                case R.id.iv_common_title:
                    scrollToFinishActivity();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void scrollToFinishActivity() {
        if (selectedCountry != null) {
            String newCountryName = TopicsLogic.getStringResource(selectedCountry.getCode());
            // Example: the screen opens with saved name A. Picking a row also named A saves
            // nothing and sets no result, while picking B saves B and returns it.
            if (!newCountryName.equals(originalCountryName)) {
                AppPrefs.applyCountry(selectedCountry);
                Intent data = new Intent();
                data.putExtra("changed_country", selectedCountry);
                // Result code 1 is Android's RESULT_FIRST_USER; when no result is set the caller
                // gets the default RESULT_CANCELED.
                setResult(1, data);
            }
        }
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path, so a pick is saved and returned just as with the finish label.
        scrollToFinishActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initViews();
        originalCountryName = AppPrefs.getCountryDisplayName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the AssetsDao that loadCountries read from.
        AssetsDao.close();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_country;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // update country info, unless a row picked here is shown
        if (selectedCountry == null) {
            myCountryText.setText(AppPrefs.getCountryDisplayName());
            myCountryFlag.setImageResource(AppPrefs.getCountryResId());
        }
    }
}
