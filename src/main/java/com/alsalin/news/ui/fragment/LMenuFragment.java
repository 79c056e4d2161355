/*
 * Builds a side menu from resource arrays and shows the current user's name and picture. Clicking
 * a menu row opens the activity named by that row's action string, and clicking the user line
 * opens the profile. onCreateView builds the views and the menu once. onResume refreshes the user
 * info on every return and, when the static userChanged flag is set and the main view is not being
 * entered for the first time, starts TopicsActivity with a "user_changed" extra.
 */
package com.alsalin.news.ui.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.widget.ProfilePictureView;
import com.alsalin.news.R;
import com.alsalin.news.bean.item.LMenuItem;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.logic.LoginHelper;
import com.alsalin.news.ui.activity.ProfileActivity;
import com.alsalin.news.ui.activity.TopicsActivity;

import java.util.ArrayList;

public class LMenuFragment extends BaseFragment {
    /**
     * Static, so a value set through setUserChanged is seen by every instance at its next
     * onResume.
     */
    private static boolean userChanged;
    /**
     * Stays null when the resource arrays fail the length check in setupMenu.
     */
    ArrayList<LMenuItem> menuItems;
    private TextView userNameView;
    private ProfilePictureView profilePictureView;
    private ListView menuListView;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long
                id) {
            // Each menu action holds the class name of the activity to open
            String action = menuItems.get(position).getAction();
            try {
                Class<?> actionClazz = Class.forName(action);
                Intent intent = new Intent(view.getContext(), actionClazz);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim
                        .profile_fade_out);
            } catch (ClassNotFoundException e) {
                // An action string that names no class prints the stack trace and opens nothing.
                e.printStackTrace();
            }
        }
    };
    private View.OnClickListener lineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                // Only the user line is handled; clicks from any other view fall through and do
                // nothing.
                case R.id.tv_lMenu_user_line:
                    openProfile();
                    break;
                default:
                    break;
            }
        }
    };

    private void initViews(View contentView) {
        userNameView = (TextView) contentView.findViewById(R.id.tv_lMenu_user);
        profilePictureView = (ProfilePictureView) contentView.findViewById(R.id.ppv_lMenu_user);
        menuListView = (ListView) contentView.findViewById(R.id.lv_lMenu_Menus);
        View openProfileView = contentView.findViewById(R.id.tv_lMenu_user_line);
        openProfileView.setOnClickListener(lineClickListener);
    }

    public static void setUserChanged(boolean changed) {
        LMenuFragment.userChanged = changed;
    }

    private void updateUserInfo() {
        if (LoginHelper.isLoggedIn(activity)) {

            String networkId = AppPrefs.getUserId();
            String name = AppPrefs.getUserFullName();
            // An empty stored id or name leaves that view as it was, so it may still show the
            // value from an earlier user.
            if (!TextUtils.isEmpty(networkId)) {
                profilePictureView.setProfileId(networkId);

            }
            if (!TextUtils.isEmpty(name)) {
                userNameView.setText(name);
            }
        } else {
            // Logged out, the picture is cleared with a null id and the default name from
            // resources is shown.
            profilePictureView.setProfileId(null);
            userNameView.setText(resources.getString(R.string.default_name));
        }
    }

    private void setupMenu() {

        String[] menuNames = resources.getStringArray(R.array.lMenu_Menu_Names);
        TypedArray typedArray = resources.obtainTypedArray(R.array.lMenu_Menu_Resources);
        String[] menuActions = resources.getStringArray(R.array.lMenu_Menu_Action);

        // The three arrays are parallel and must be non-empty and equal in length. For example, 3
        // names, 3 icons and 3 actions give 3 items, while 3 names with 2 actions build no menu at
        // all.
        if (!(menuNames.length > 0 && menuNames.length == typedArray.length() &&
                menuActions.length == menuNames.length)) {
            // The TypedArray is recycled on both the early return and the normal path, so it is
            // always released.
            typedArray.recycle();
            return;
        }
        menuItems = new ArrayList<>();

        for (int i = 0; i < menuNames.length; i++) {
            // getResourceId returns -1 for an entry that is not a resource reference.
            menuItems.add(new LMenuItem(menuNames[i], typedArray.getResourceId(i, -1),
                    menuActions[i]));
        }
        typedArray.recycle();

        if (menuItems.size() > 0) {
            LMenuAdapter menuAdapter = new LMenuAdapter(this, activity, R.layout.item_menu_left_menu);
            menuAdapter.setItems(menuItems);
            menuListView.setAdapter(menuAdapter);
            menuListView.setOnItemClickListener(itemClickListener);
        }
    }

    final void openProfile() {

        Intent intent = new Intent(activity, ProfileActivity.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.profile_fade_out);

    }

    /**
     * Left empty without calling super, so results are ignored, including the one from the
     * TopicsActivity started in onResume with request code 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout's root layout parameters are not applied
        // from any parent; the framework attaches the returned view.
        View contentView = inflater.inflate(R.layout.fragment_left_menu, null);
        initViews(contentView);
        setupMenu();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a login or logout done in another screen shows up when the menu
        // returns.
        updateUserInfo();
        if (userChanged && !AppPrefs.isFirstEnterMainView()) {
            Intent intent = new Intent(activity, TopicsActivity.class);
            intent.putExtra("user_changed", true);
            startActivityForResult(intent, 0);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
