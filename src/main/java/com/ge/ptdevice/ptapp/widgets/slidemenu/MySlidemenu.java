package com.ge.ptdevice.ptapp.widgets.slidemenu;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ge.ptdevice.ptapp.R;

/**
 * Slide-out menu from the left edge over the activity's page. initSlideMenu must run after the
 * activity's setContentView: it moves the page into a drawer layout whose drawer is the
 * slide_menu layout.
 */
public class MySlidemenu {

    private final Activity activity;
    private DrawerLayout drawerLayout;
    private View menuView;

    public MySlidemenu(Activity activity) {
        this.activity = activity;
    }

    public void initSlideMenu() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        drawerLayout = new DrawerLayout(activity);
        while (content.getChildCount() > 0) {
            View page = content.getChildAt(0);
            content.removeViewAt(0);
            drawerLayout.addView(page, new DrawerLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        menuView = LayoutInflater.from(activity).inflate(R.layout.slide_menu, drawerLayout, false);
        int width = menuView.getLayoutParams() != null && menuView.getLayoutParams().width > 0
                ? menuView.getLayoutParams().width
                : activity.getResources().getDisplayMetrics().widthPixels * 3 / 4;
        // The menu takes the touches over it, so nothing under it is clicked through.
        menuView.setClickable(true);
        drawerLayout.addView(menuView, new DrawerLayout.LayoutParams(width,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        content.addView(drawerLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showMenu() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(menuView);
        }
    }

    public void hideMenu() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(menuView);
        }
    }

    public View getMenuView() {
        return menuView;
    }
}
