/*
 * Screen shown to a user without a team: once data loads it either forwards to the current-team
 * screen, shows a closed-enrollment layout, or shows a create-team form above a child view that
 * the selector bar switches. The two child presenters sit in a list indexed by the POSITION_
 * constants, and setChildView pairs the chosen one with a newly built view, links its scroll
 * updates to the collapsing header and presents it. The create form sends the name, the motto and
 * the URL of any photo returned by ImageUploader to TeamsManager as a TeamPayload. On success it
 * records the team id on currentUser and moves to CurrentTeamActivity. The uploaded image URL is
 * kept through the saved instance state.
 */
package com.selvovia.kaa.ui.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.selvovia.kaa.R;
import com.selvovia.kaa.data.images.Image;
import com.selvovia.kaa.data.images.ImageUploader;
import com.selvovia.kaa.data.teams.Team;
import com.selvovia.kaa.data.teams.TeamPayload;
import com.selvovia.kaa.data.teams.TeamsManager;
import com.selvovia.kaa.ui.base.DrawerActivity;
import com.selvovia.kaa.ui.base.PresentableView;
import com.selvovia.kaa.ui.base.interfaces.Presenter;
import com.selvovia.kaa.ui.selector.SelectorFragment;
import com.selvovia.kaa.ui.team.join.JoinTeamPresenter;
import com.selvovia.kaa.ui.team.join.JoinTeamView;
import com.selvovia.kaa.ui.team.walkthrough.TeamsWalkthroughPresenter;
import com.selvovia.kaa.ui.team.walkthrough.TeamsWalkthroughView;
import com.selvovia.kaa.ui.views.ClearableTextView;
import com.selvovia.kaa.util.LogUtil;
import com.selvovia.kaa.util.Utils;
import com.selvovia.kaa.util.transformations.CircleTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class TeamFormationActivity extends DrawerActivity implements ImageUploader.ImageUploadListener {
    private static final String IMAGE_URL_KEY = "image_url";
    /**
     * Computed once when the class loads and used as both the width and the height of the circular
     * team photo.
     */
    private static final int IMAGE_SIZE = (int) Utils.dpToPx(120f);
    private static final int POSITION_JOIN = 0;
    private static final int POSITION_WALKTHROUGH = 1;
    @BindArray(R.array.no_team_selector_items) String[] selectorItemsArray;
    @BindView(R.id.lyt_child_frame) ViewGroup childViewFrame;
    @BindView(R.id.lyt_no_team) ViewGroup lytNoTeam;
    @BindView(R.id.lyt_enrollment_closed) ViewGroup lytEnrollmentClosed;
    @BindView(R.id.txt_team_name) ClearableTextView txtTeamName;
    @BindView(R.id.txt_team_motto) ClearableTextView txtTeamMotto;
    @BindView(R.id.btn_create_team) Button btnCreateTeam;
    @BindView(R.id.btn_upload_team_photo) Button btnUploadPhoto;
    @BindView(R.id.search_bar_view) TeamsSelectorBarView searchBarView;
    @BindView(R.id.lyt_create_team) View headerView;
    @BindView(R.id.img_team) ImageView imgTeam;
    private TeamsManager teamsManager;
    /**
     * Starts with a null URL, so a create request made without a photo still has an Image to read
     * from; each successful upload or restored state replaces it.
     */
    private Image uploadedImage = new Image(null);
    private ImageUploader imageUploader;
    private ArrayList<String> selectorItems;
    private Subscription shouldScrollSubscription;
    /**
     * Indexed by POSITION_JOIN and POSITION_WALKTHROUGH, which must match the order of the
     * selector items array, because setChildView uses one index for the label, the view and the
     * presenter.
     */
    private List<Presenter<? extends PresentableView>> presenters;
    /**
     * True when the launching intent carried RESOURCE_EXTERNAL; it switches the toolbar to
     * back-stack navigation.
     */
    private boolean fromTile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place for any overridden hook, such
        // as initToolbar, that the base setup might call.
        fromTile = getIntent().getBooleanExtra("RESOURCE_EXTERNAL", false);
        super.onCreate(savedInstanceState);
        // Made here so that a photo picked while the screen was recreated finds it.
        imageUploader = new ImageUploader(this, this, true);
    }

    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();
        // A user who already has a team skips this screen: the team screen is started and this
        // activity is finished.
        if (currentUser.hasTeam()) {
            goToMyTeam();
            finish();
            return;
        }
        // With enrollment closed, teamsManager and presenters stay null and only
        // the closed layout is shown.
        if (checkEnrollment()) return;
        teamsManager = new TeamsManager();
        initPresenters();
        initSelector();
        setupInput();
        // Order matters here: the presenters and selectorItems must exist before setChildView
        // indexes into them.
        setChildView(POSITION_JOIN);
    }

    @Override
    protected void onContrastModeUpdate(boolean isContrastActive) {
        super.onContrastModeUpdate(isContrastActive);
        // Each widget switches to its high-contrast background when contrast is active; the motto
        // line tests the negated flag with its branches swapped, so it makes the same choice as
        // the name field.
        btnCreateTeam.setBackgroundResource(isContrastActive ? R.drawable.selector_btn_hc_primary_light_context :
                R.drawable.selector_btn_primary_light_context);
        btnUploadPhoto.setBackgroundResource(isContrastActive ? R.color.bg_hc_button_upload_photo :
                R.color.bg_button_upload_photo);
        txtTeamName.setBackgroundResource(isContrastActive ? R.drawable.shape_rect_hc_widget_dark_context :
                R.drawable.shape_rect_widget_dark_context);
        txtTeamMotto.setBackgroundResource(!isContrastActive ? R.drawable.shape_rect_widget_dark_context :
                R.drawable.shape_rect_hc_widget_dark_context);
    }

    private void enableHeaderScrolling(boolean scrolling) {
        final AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) headerView.getLayoutParams();
        // With scrolling on, the scroll, enter-always and enter-always-collapsed flags let the
        // header hide on scroll and come back; 0 pins the header in place.
        int scrollFlag = scrolling ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED : 0;
        layoutParams.setScrollFlags(scrollFlag);
        // The params are assigned back so the view lays itself out with the new flags.
        headerView.setLayoutParams(layoutParams);
    }

    private void setupInput() {
        txtTeamName.setHint(R.string.teams_hint_team_name);
        txtTeamMotto.setHint(R.string.teams_hint_team_motto);
        // The create button is enabled only while the name field reports text; the motto plays no
        // part in this.
        subscriptions.add(txtTeamName
                .hasText()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hasText -> btnCreateTeam.setEnabled(hasText), LogUtil::logException));
    }

    private void initPresenters() {
        presenters = new ArrayList<>();
        // The join presenter is given the search bar's activation and query streams, so it has to
        // be built after the bar is bound.
        presenters.add(POSITION_JOIN, new JoinTeamPresenter(this, searchBarView.getSearchActivationUpdates(),
                searchBarView.getQueryUpdates()));
        presenters.add(POSITION_WALKTHROUGH, new TeamsWalkthroughPresenter(this));
    }

    private void initSelector() {
        // Copied into a list so that indexOf can map a selected label back to its position.
        selectorItems = new ArrayList<>(Arrays.asList(selectorItemsArray));
        final SelectorFragment selectorFragment = initSelectorFragment(selectorItems);
        // POSITION_JOIN is the child onDataLoaded shows first.
        searchBarView.getSelectorBar().setLabel(selectorItemsArray[POSITION_JOIN]);
        searchBarView.getSelectorBar().setOnClickListener(clickedView -> showSelectorFragment(selectorFragment));
    }

    private boolean checkEnrollment() {
        // Returns true after showing the closed layout when the current competition has closed
        // enrollment; otherwise it shows the no-team layout and returns false.
        boolean noEnrollment = currentPromotion.getCurrentCompetition().hasEnrollmentClosed();
        if (noEnrollment) {
            lytEnrollmentClosed.setVisibility(View.VISIBLE);
            return true;
        }
        lytNoTeam.setVisibility(View.VISIBLE);
        return false;
    }


    @OnClick(R.id.btn_create_team)
    public void onCreateTeamButtonClicked() {
        // Both inputs are trimmed; the image URL is still null when no photo was uploaded.
        final String teamName = txtTeamName.getText().toString().trim();
        final String motto = txtTeamMotto.getText().toString().trim();
        final TeamPayload teamPayload = new TeamPayload(teamName, motto, uploadedImage.getUrl());
        // Loading is shown on subscribe and hidden after either success or failure; the
        // subscription joins the base class's subscriptions.
        subscriptions.add(teamsManager
                .createTeam(teamPayload)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(this::onTeamCreated, this::onTeamCreateFailed));
    }

    private void onTeamCreated(Team team) {
        // Stores the new team's id on the current user, then opens the team screen and closes this
        // one.
        currentUser.updateTeamId(team.getId());
        goToMyTeam();
        finish();
    }

    private void goToMyTeam() {
        startActivity(new Intent(this, CurrentTeamActivity.class));
    }

    private void onTeamCreateFailed(Throwable e) {
        LogUtil.logException(e);
        Utils.showSnackbar(btnCreateTeam, R.string.teams_create_team_failed, Snackbar.LENGTH_SHORT);
    }

    @OnClick(R.id.btn_upload_team_photo)
    public void onUploadPhotoButtonClicked() {
        // The picked image comes back through onActivityResult, which hands it to the uploader;
        // progress and outcome arrive through the ImageUploadListener callbacks below.
        imageUploader.startPickImageActivity();
    }

    @Override
    public void onUploadStarted() {
        showLoading();
    }

    @Override
    public void onUploadEnded() {
        hideLoading();
    }

    @Override
    public void onUploadSuccess(Image image) {
        // Replaces uploadedImage, so a later create request sends this image's URL.
        showUploadedImage(image);
    }

    @Override
    public void onUploadFailure(Throwable e) {
        Utils.showSnackbar(imgTeam, R.string.image_upload_failed, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onSelectorItemSelected(SelectorFragment selectorFragment, CharSequence selectedItem) {
        hideSelectorFragment(selectorFragment);
        // Maps the chosen label back to its index in selectorItems, which is also the presenter
        // index.
        int position = selectorItems.indexOf(selectedItem);
        setChildView(position);
    }

    private void setChildView(int pos) {
        searchBarView.getSelectorBar().setLabel(selectorItems.get(pos));
        // The frame holds one child view at a time; each switch builds a new view and binds the
        // kept presenter to it.
        childViewFrame.removeAllViews();
        final PresentableView childView = getChildContentView(pos);
        final Presenter presenter = presenters.get(pos);
        childView.setPresenter(presenter);
        childViewFrame.addView(childView);
        // Drops the previous child's scroll stream before subscribing to the new one, so the old
        // presenter can no longer toggle the header.
        if (shouldScrollSubscription != null && !shouldScrollSubscription.isUnsubscribed()) {
            shouldScrollSubscription.unsubscribe();
        }
        final Observable<Boolean> scrollUpdates = presenters.get(pos).viewScrolls();
        // A presenter may return null from viewScrolls; the header then keeps whatever scroll
        // flags it last had.
        if (scrollUpdates != null) {
            // distinctUntilChanged skips repeated values, so the header params are reset only when
            // the flag flips.
            shouldScrollSubscription = scrollUpdates
                    .distinctUntilChanged()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::enableHeaderScrolling, LogUtil::logException);
        }
        // Presenting happens after the view is attached and its scroll stream is connected.
        presenter.present();
        // Only the join view offers search.
        if (pos == POSITION_JOIN) {
            searchBarView.showSearchOption();
        } else {
            searchBarView.hideBothOptions();
        }
    }

    /**
     * Every position other than the walkthrough gets a join view.
     */
    private PresentableView getChildContentView(int pos) {
        switch (pos) {
            case POSITION_WALKTHROUGH:
                return new TeamsWalkthroughView(this);
            case POSITION_JOIN:
                return new JoinTeamView(this);
            default:
                return new JoinTeamView(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each activity result is passed to the uploader with its request code, result code and
        // data.
        imageUploader.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the URL is saved; the Image is rebuilt from it on restore.
        outState.putString(IMAGE_URL_KEY, uploadedImage.getUrl());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key gives a null URL, which is the same state as having no upload.
        final Image uploadedImage = new Image(savedInstanceState.getString(IMAGE_URL_KEY, null));
        showUploadedImage(uploadedImage);
    }

    private void showUploadedImage(Image uploadedImage) {
        // Stored as the image the next create request will use, and then loaded into the view.
        this.uploadedImage = uploadedImage;
        // Loads the full URL, resizes it to an IMAGE_SIZE square and crops it into a circle.
        Picasso.with(this)
                .load(uploadedImage.getFullUrl())
                .resize(IMAGE_SIZE, IMAGE_SIZE)
                .transform(new CircleTransformation())
                .into(imgTeam);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        if (fromTile) {
            // When launched from a tile, the toolbar uses back-stack navigation rather than its
            // default mode.
            setNavigationMode(NavigationModeEnum.BACKSTACK);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the search bar's contrast listener together with the activity.
        searchBarView.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_formation;
    }

    @Override
    protected int getMenuItemId() {
        return R.id.nav_team;
    }

    @Override
    protected int getTitleId() {
        return R.string.title_no_team;
    }

}
