package com.dalrario.kwik.selectcountry;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The country picker: every country with its calling code (libphonenumber's), by name; the one
 * tapped ends the screen with RESULT_OK and its code, with its "+", under "COUNTRY_CODE".
 */
public class SelectCountryActivity extends BaseActivity {
  public static final String EXTRA_COUNTRY_CODE = "COUNTRY_CODE";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PhoneNumberUtil numbers = PhoneNumberUtil.getInstance();
    List<String> countries = new ArrayList<>();
    for (String region : numbers.getSupportedRegions()) {
      countries.add(new Locale("", region).getDisplayCountry() + " +" + numbers.getCountryCodeForRegion(region));
    }
    Collections.sort(countries);
    ListView list = new ListView(this);
    list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, countries));
    list.setOnItemClickListener((parent, view, position, id) -> {
      String country = countries.get(position);
      setResult(RESULT_OK, new Intent().putExtra(EXTRA_COUNTRY_CODE, country.substring(country.lastIndexOf(' ') + 1)));
      finish();
    });
    setContentView(list);
  }

  @Override
  public String getPageName() {
    return "SELECT_COUNTRY";
  }
}
