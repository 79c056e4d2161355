/*
 * Builds a settings menu from a string array of alternating labels and activity class names, and
 * opens the activity named by a tapped row. The layout and nav bar come from the swipe-back base
 * class in super.onCreate, so the title and list are set up after it.
 */
package com.alsalin.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsalin.news.R;
import com.alsalin.news.bean.item.SettingsMenuItem;

import java.util.ArrayList;

public class SettingsActivity extends SwipeBackActivity {

    ArrayList<SettingsMenuItem> menuItems;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through the base class override, which writes into the nav bar title view bound
        // during super.onCreate.
        setTitle(R.string.settings);
        initMenu();
    }

    private AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String className = menuItems.get(position).getAction();
            try {
                // The action must be a fully qualified class name; if it cannot be loaded, the
                // stack trace is printed and no screen opens.
                Class menuItemClass = Class.forName(className);
                Intent intent = new Intent(view.getContext(), menuItemClass);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    };

    private void initMenu() {
        ListView menuList = (ListView) findViewById(R.id.settings_menu_list);
        String[] menuNamesAndClasses = resources.getStringArray(R.array.settings_Menu_Names_Actions);
        if (menuNamesAndClasses.length > 0) {
            menuItems = new ArrayList<SettingsMenuItem>();
            // Steps by two: even index i is a label and i + 1 is the class name of its action.
            for (int i = 0; i < menuNamesAndClasses.length; i += 2) {
                menuItems.add(new SettingsMenuItem(menuNamesAndClasses[i], menuNamesAndClasses[i + 1]));
            }
            if (menuItems.size() > 0) {
                SettingsMenuAdapter adapter = new SettingsMenuAdapter(this, this, R.layout.item_settings_menu);
                adapter.setItems(menuItems);
                menuList.setAdapter(adapter);
                menuList.setOnItemClickListener(menuItemClickListener);
            }
        }
    }

}
