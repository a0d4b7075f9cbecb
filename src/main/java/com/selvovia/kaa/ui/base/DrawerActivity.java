/*
 * Places a screen's layout inside a navigation drawer and switches the toolbar's navigation button
 * between opening the drawer and going back. setContentView builds the drawer before
 * ToolbarActivity binds views and sets up the toolbar, so drawerLayout already exists when
 * setNavigationMode runs. Picking the team item opens either the current team screen or the team
 * formation screen, depending on the loaded user. Picking the log item opens the step converter
 * log.
 */
package com.selvovia.kaa.ui.base;

import android.content.Intent;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.selvovia.kaa.R;
import com.selvovia.kaa.ui.logging.converter.StepConverterLogActivity;
import com.selvovia.kaa.ui.team.CurrentTeamActivity;
import com.selvovia.kaa.ui.team.TeamFormationActivity;

/**
 * A screen inside the navigation drawer; the drawer's item of this screen is checked.
 */
public abstract class DrawerActivity extends ToolbarActivity {

    private DrawerLayout drawerLayout;

    @Override
    public void setContentView(int layoutResID) {
        drawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_drawer, null);
        // Attaching to drawer_content keeps the subclass layout inside the drawer, so its ids are
        // still found once the whole drawer becomes the content view.
        getLayoutInflater().inflate(layoutResID, (ViewGroup) drawerLayout.findViewById(R.id.drawer_content), true);
        super.setContentView(drawerLayout);
        NavigationView navigationView = drawerLayout.findViewById(R.id.navigation_view);
        navigationView.setCheckedItem(getMenuItemId());
        navigationView.setNavigationItemSelectedListener(this::onNavigationItemSelected);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setNavigationMode(NavigationModeEnum.DRAWER);
    }

    @Override
    protected void setNavigationMode(NavigationModeEnum mode) {
        super.setNavigationMode(mode);
        if (mode == NavigationModeEnum.DRAWER) {
            toolbar.setNavigationIcon(new DrawerArrowDrawable(toolbar.getContext()));
            toolbar.setNavigationContentDescription(R.string.open_drawer);
            toolbar.setNavigationOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        }
        // The base setup first calls this with BACKSTACK, which locks the drawer shut; the drawer
        // setup's later call with DRAWER then unlocks it.
        drawerLayout.setDrawerLockMode(mode == NavigationModeEnum.DRAWER ? DrawerLayout.LOCK_MODE_UNLOCKED
                : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private boolean onNavigationItemSelected(MenuItem item) {
        drawerLayout.closeDrawers();
        if (item.getItemId() == getMenuItemId()) {
            return true;
        }
        if (item.getItemId() == R.id.nav_team) {
            // Before the user has loaded, currentUser is null, and the team item leads to team
            // formation.
            boolean hasTeam = currentUser != null && currentUser.hasTeam();
            startActivity(new Intent(this, hasTeam ? CurrentTeamActivity.class : TeamFormationActivity.class));
        } else if (item.getItemId() == R.id.nav_log) {
            startActivity(new Intent(this, StepConverterLogActivity.class));
        }
        return true;
    }

    protected abstract int getMenuItemId();
}
