/*
 * Sets up every screen in onCreate. It loads the accessibility settings, sets the layout, binds
 * views, builds the toolbar, follows contrast mode updates, and loads the current promotion and
 * user in parallel. Subclasses get onDataLoaded once both loads succeed, while a failure of either
 * load shows an indefinite snackbar. All subscriptions share one composite, which onDestroy
 * clears. The options menu holds the contrast switch, whose checked state follows the last
 * contrast update.
 */
package com.selvovia.kaa.ui.base;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.selvovia.kaa.R;
import com.selvovia.kaa.data.promotions.Promotion;
import com.selvovia.kaa.data.promotions.PromotionManager;
import com.selvovia.kaa.data.users.User;
import com.selvovia.kaa.data.users.UsersManager;
import com.selvovia.kaa.ui.channels.AccessibilityChannel;
import com.selvovia.kaa.ui.selector.SelectorFragment;
import com.selvovia.kaa.util.LogUtil;
import com.selvovia.kaa.util.Utils;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of every screen: content from getLayoutId, a toolbar titled getTitleId, the contrast mode
 * switch, and the current promotion and user loaded from the API before onDataLoaded.
 */
public abstract class ToolbarActivity extends AppCompatActivity {

    public enum NavigationModeEnum {
        DRAWER, BACKSTACK
    }

    @BindView(R.id.toolbar) protected Toolbar toolbar;
    @BindView(R.id.progress_loading) View progressLoading;
    protected final CompositeSubscription subscriptions = new CompositeSubscription();
    protected Promotion currentPromotion;
    protected User currentUser;
    private boolean highContrast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccessibilityChannel.instance().load(this);
        setContentView(getLayoutId());
        // Binding must follow setContentView, since the toolbar and progress views exist only once
        // the layout is set. It must also precede initToolbar, which uses toolbar.
        ButterKnife.bind(this);
        initToolbar();
        subscriptions.add(AccessibilityChannel.instance()
                .getContrastModeUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onContrastModeUpdate, LogUtil::logException));
        // zip waits for both loads, which run on the I/O scheduler, and assigns both fields before
        // onDataLoaded is called on the main thread. The managers also keep the results in their
        // static current fields.
        subscriptions.add(Observable.zip(PromotionManager.load(), UsersManager.load(), (promotion, user) -> {
                    currentPromotion = promotion;
                    currentUser = user;
                    return user;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(user -> onDataLoaded(), this::onDataLoadFailed));
    }

    protected void initToolbar() {
        setSupportActionBar(toolbar);
        setTitle(getTitleId());
        setNavigationMode(NavigationModeEnum.BACKSTACK);
    }

    protected void setNavigationMode(NavigationModeEnum mode) {
        if (mode == NavigationModeEnum.BACKSTACK) {
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationContentDescription(R.string.navigate_up);
            // Up navigation acts the same as the back button.
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    /**
     * Called once the current promotion and user are loaded.
     */
    protected void onDataLoaded() {
    }

    private void onDataLoadFailed(Throwable e) {
        LogUtil.logException(e);
        // android.R.id.content is the activity's content root, so the snackbar appears whatever
        // layout the subclass uses.
        Utils.showSnackbar(findViewById(android.R.id.content), R.string.data_load_failed, Snackbar.LENGTH_INDEFINITE);
    }

    protected void onContrastModeUpdate(boolean isContrastActive) {
        highContrast = isContrastActive;
        toolbar.setBackgroundResource(isContrastActive ? R.color.hc_bg_toolbar : R.color.bg_toolbar);
        // Rebuilding the menu makes onCreateOptionsMenu set the contrast item's check from
        // highContrast.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_base, menu);
        menu.findItem(R.id.action_high_contrast).setChecked(highContrast);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_high_contrast) {
            // The item is not toggled here; its checked state changes only when a contrast update
            // reaches onContrastModeUpdate.
            AccessibilityChannel.instance().setContrastMode(this, !item.isChecked());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showLoading() {
        progressLoading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        progressLoading.setVisibility(View.GONE);
    }

    protected SelectorFragment initSelectorFragment(ArrayList<String> labels) {
        return SelectorFragment.newInstance(labels);
    }

    protected void showSelectorFragment(SelectorFragment selectorFragment) {
        selectorFragment.show(getSupportFragmentManager(), SelectorFragment.TAG);
    }

    protected void hideSelectorFragment(SelectorFragment selectorFragment) {
        selectorFragment.dismiss();
    }

    /**
     * A label of the selector was picked.
     */
    public void onSelectorItemSelected(SelectorFragment selectorFragment, CharSequence selectedItem) {
    }

    @Override
    protected void onDestroy() {
        // Clearing before super.onDestroy unsubscribes, so no load or contrast callback touches
        // this activity's views after it is destroyed.
        subscriptions.clear();
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract int getTitleId();
}
