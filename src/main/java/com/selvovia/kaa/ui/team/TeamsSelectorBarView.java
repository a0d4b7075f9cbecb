/*
 * Horizontal header bar holding a selector, a chat button, an upload button and a collapsible
 * search field, with a spacer on each side. The layout is set by weights: the selector has 0.5 and
 * the chat button and search container have 0.25 each. Expanding search animates the search
 * container to weight 1, the selector and chat button to 0 and the spacers to zero width;
 * collapsing animates back. Search activation, chat clicks and debounced query text are offered as
 * observables for an owning screen to consume. While attached, the bar listens for contrast-mode
 * changes and restyles its parts.
 */
package com.selvovia.kaa.ui.team;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvovia.kaa.R;
import com.selvovia.kaa.ui.channels.AccessibilityChannel;
import com.selvovia.kaa.ui.views.SelectorBarView;
import com.selvovia.kaa.util.LogUtil;
import com.selvovia.kaa.util.Utils;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class TeamsSelectorBarView extends LinearLayout {
    private static final float MIN_WEIGHT = 0f;
    private static final float MAX_WEIGHT = 1f;
    private static final int SPACER_NONE = 0;
    /**
     * 8dp gap that the spacers widen to when search collapses.
     */
    private static final int SPACER_WIDTH = (int) Utils.dpToPx(8);
    private static final int ANIMATION_DURATION = 250;
    /**
     * Resting weights of the selector, the chat button and the search container while search is
     * collapsed.
     */
    private static final float WEIGHT_SELECTOR = 0.5f;
    private static final float WEIGHT_CHAT = 0.25f;
    private static final float WEIGHT_SEARCH = 0.25f;
    @BindView(R.id.btn_chat) View btnChat;
    @BindView(R.id.btn_upload) View btnUpload;
    @BindView(R.id.lyt_search_container) View lytSearchContainer;
    @BindView(R.id.lyt_search_background) View lytSearchBackground;
    @BindView(R.id.selector_bar) SelectorBarView selectorBar;
    @BindView(R.id.txt_search_query) EditText txtQuery;
    @BindView(R.id.btn_search) View btnSearch;
    @BindView(R.id.btn_cancel_search) View btnCancelSearch;
    @BindView(R.id.spacer_left) View spacerLeft;
    @BindView(R.id.spacer_right) View spacerRight;
    @BindDimen(R.dimen.search_bar_height) int barHeight;
    @BindDimen(R.dimen.search_bar_padding_top) int paddingTop;
    @BindDimen(R.dimen.search_bar_padding_bottom) int paddingBottom;
    @BindDimen(R.dimen.search_bar_padding_left) int paddingLeft;
    @BindDimen(R.dimen.search_bar_padding_right) int paddingRight;
    @BindDimen(R.dimen.selector_right_margin) int rightMargin;
    private Context context;
    private boolean uploadButtonVisible = false;
    private boolean chatButtonVisible = false;
    /**
     * True from expandSearch until cancelSearch; it stops a second tap on the container from
     * restarting the expand animation.
     */
    private boolean searchActionActive = false;
    private boolean searchOptionVisible = false;
    private PublishSubject<View> uploadClicksSubject = PublishSubject.create();
    private PublishSubject<View> chatClicksSubject = PublishSubject.create();
    /**
     * Emits true on expand and false on cancel; as a PublishSubject it does not replay, so a
     * subscriber sees only changes made after it subscribes.
     */
    private PublishSubject<Boolean> searchActivationSubject = PublishSubject.create();
    private AnimatorSet expandSearchAnimatorSet;
    private AnimatorSet collapseSearchAnimatorSet;
    /**
     * Holds the contrast-mode subscription; it is cleared on detach or unsubscribe and filled
     * again on attach.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public TeamsSelectorBarView(Context context) {
        super(context);
        init(context);
    }

    public TeamsSelectorBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflates into this bar and then binds, so the bound dimensions are ready to size and pad
        // the bar below.
        inflate(context, R.layout.lyt_teams_selector_bar, this);
        ButterKnife.bind(this);

        // Full width, with the height taken from the search bar dimension resource.
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight);
        setLayoutParams(lp);
        setOrientation(HORIZONTAL);
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        setBackgroundResource(R.drawable.bg_header);

        // Built after binding because the width animators read each spacer's layout width when
        // they are created.
        initAnimators();
        // Subscribes once at construction; onAttachedToWindow subscribes again only when the
        // composite is empty, so the bar does not get two listeners.
        listenForContrastUpdates();
    }

    public SelectorBarView getSelectorBar() {
        return selectorBar;
    }

    public Observable<Boolean> getSearchActivationUpdates() {
        // asObservable hides the subject, so callers cannot emit into it.
        return searchActivationSubject.asObservable();
    }

    public Observable<CharSequence> getQueryUpdates() {
        // Emits the field's text once typing has paused for 350 ms, and only when the text has at
        // least 3 characters; emptying the field on cancel therefore emits nothing.
        return RxTextView
                .textChanges(txtQuery)
                .debounce(350, TimeUnit.MILLISECONDS)
                .filter(query -> query.length() > 2);
    }

    public CharSequence getCurrentQuery() {
        // Returns the field's live editable text.
        return txtQuery.getText();
    }

    public Observable<View> getChatClicks() {
        return chatClicksSubject.asObservable();
    }

    private void listenForContrastUpdates() {
        subscriptions.add(AccessibilityChannel
                .instance()
                .getContrastModeUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onContrastModeUpdate, LogUtil::logException));
    }

    private void onContrastModeUpdate(boolean isContrastActive) {
        // As with the contrast handler in the activity, the chat button tests the negated flag
        // with its branches swapped and ends on the same choice as the others.
        selectorBar.setBackgroundResource(isContrastActive ? R.drawable.shape_rect_hc_widget_dark_context :
                R.drawable.shape_rect_widget_dark_context);
        lytSearchBackground.setBackgroundResource(isContrastActive ? R.drawable.shape_rect_hc_widget_dark_context :
                R.drawable.shape_rect_widget_dark_context);
        btnChat.setBackgroundResource(!isContrastActive ? R.drawable.shape_rect_widget_dark_context :
                R.drawable.shape_rect_hc_widget_dark_context);
        btnSearch.setBackgroundResource(isContrastActive ? R.drawable.bg_hc_search_button :
                R.drawable.bg_search_button);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach the constructor's subscription is already present; after a detach
        // has cleared the composite, re-attaching subscribes again.
        if (!subscriptions.hasSubscriptions()) listenForContrastUpdates();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clear unsubscribes the contrast updates but leaves the composite reusable, so a
        // re-attached bar listens again.
        subscriptions.clear();
    }

    public void unsubscribe() {
        // Performs the same clear as detaching does, for an owner that needs to stop listening
        // before the view is detached.
        subscriptions.clear();
    }

    @OnClick(R.id.lyt_search_container)
    public void onSearchButtonClicked() {
        // Ignores taps while search is already expanded.
        if (searchActionActive) return;
        expandSearch();
    }

    private void expandSearch() {
        // Starts the animation, then swaps the search icon for the query field and cancel button
        // and focuses the field.
        expandSearchAnimatorSet.start();
        btnSearch.setVisibility(GONE);
        txtQuery.setVisibility(VISIBLE);
        txtQuery.requestFocus();
        btnCancelSearch.setVisibility(VISIBLE);
        lytSearchBackground.setVisibility(VISIBLE);
        searchActionActive = true;
        // Emitted last, after the visible state has been updated.
        searchActivationSubject.onNext(true);
    }

    @OnClick(R.id.btn_cancel_search)
    public void onCancelSearchClicked() {
        cancelSearch();
    }

    public void cancelSearch() {
        collapseSearchAnimatorSet.start();
        btnSearch.setVisibility(VISIBLE);
        txtQuery.setVisibility(GONE);
        btnCancelSearch.setVisibility(GONE);
        lytSearchBackground.setVisibility(GONE);
        // Clears the text; the query stream drops the empty result, so listeners learn of the
        // cancel only through the false activation event.
        txtQuery.setText("");
        searchActionActive = false;
        searchActivationSubject.onNext(false);
    }

    /**
     * Search and upload share the trailing slot: showing one hides the other, and the right spacer
     * follows the slot's visibility.
     */
    public void showSearchOption() {
        btnUpload.setVisibility(GONE);
        lytSearchContainer.setVisibility(VISIBLE);
        spacerRight.setVisibility(VISIBLE);
    }

    public void showPhotoUploadOption() {
        lytSearchContainer.setVisibility(GONE);
        btnUpload.setVisibility(VISIBLE);
        spacerRight.setVisibility(VISIBLE);
    }

    public void hideBothOptions() {
        lytSearchContainer.setVisibility(GONE);
        btnUpload.setVisibility(GONE);
        spacerRight.setVisibility(GONE);
    }

    @OnClick(R.id.btn_chat)
    public void onChatButtonClicked(View clickedView) {
        chatClicksSubject.onNext(clickedView);
    }

    private void initAnimators() {
        // Both sets use the same 250 ms duration, so expanding and collapsing take equal time.
        expandSearchAnimatorSet = new AnimatorSet().setDuration(ANIMATION_DURATION);
        collapseSearchAnimatorSet = new AnimatorSet().setDuration(ANIMATION_DURATION);
        expandSearchAnimatorSet.playTogether(
                getWeightAnimator(lytSearchContainer, WEIGHT_SEARCH, MAX_WEIGHT),
                getWeightAnimator(selectorBar, WEIGHT_SELECTOR, MIN_WEIGHT),
                getWeightAnimator(btnChat, WEIGHT_CHAT, MIN_WEIGHT),
                getWidthAnimator(spacerLeft, SPACER_NONE),
                getWidthAnimator(spacerRight, SPACER_NONE));
        // Collapse animates each weight from its expanded value back to its resting value and
        // moves the spacers toward SPACER_WIDTH.
        collapseSearchAnimatorSet.playTogether(
                getWeightAnimator(lytSearchContainer, MAX_WEIGHT, WEIGHT_SEARCH),
                getWeightAnimator(selectorBar, MIN_WEIGHT, WEIGHT_SELECTOR),
                getWeightAnimator(btnChat, MIN_WEIGHT, WEIGHT_CHAT),
                getWidthAnimator(spacerLeft, SPACER_WIDTH),
                getWidthAnimator(spacerRight, SPACER_WIDTH));
    }

    /**
     * On every frame, writes the animated weight into the view's current LinearLayout params and
     * requests layout; the view must be a child of a LinearLayout or the cast fails.
     */
    private ValueAnimator getWeightAnimator(View view, float startWeight, float endWeight) {
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(startWeight, endWeight);
        valueAnimator.addUpdateListener(animation -> {
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.weight = (float) animation.getAnimatedValue();
            view.requestLayout();
        });
        return valueAnimator;
    }

    private ValueAnimator getWidthAnimator(View view, int width) {
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The start width is read here, when the animator is built, not when it runs; each frame
        // writes the current value back and requests layout.
        final ValueAnimator intAnimator = ValueAnimator.ofInt(layoutParams.width, width);
        intAnimator.addUpdateListener(animation -> {
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.width = (int) animation.getAnimatedValue();
            view.requestLayout();
        });
        return intAnimator;
    }
}
