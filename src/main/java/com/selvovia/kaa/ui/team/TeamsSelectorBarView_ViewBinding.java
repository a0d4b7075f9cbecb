/*
 * Connects TeamsSelectorBarView's annotated fields and click handlers to the views of its inflated
 * layout. Each required view is looked up by id and stored on the target, three of them also get
 * click listeners that call the bar's handler methods, and the dimension fields are filled from
 * resources in pixels. The single-argument constructor searches within the bar itself. unbind
 * nulls every bound view field and removes the listeners, and it may be called only once.
 */
package com.selvovia.kaa.ui.team;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvovia.kaa.R;
import com.selvovia.kaa.ui.views.SelectorBarView;

public class TeamsSelectorBarView_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a second unbind finds it null and throws.
     */
    private TeamsSelectorBarView target;
    /**
     * Views that were given click listeners are kept here, so unbind can still remove the
     * listeners after the target's fields are cleared.
     */
    private View lytSearchContainerView;
    private View btnCancelSearchView;
    private View btnChatView;

    public TeamsSelectorBarView_ViewBinding(TeamsSelectorBarView target) {
        this(target, target);
    }

    public TeamsSelectorBarView_ViewBinding(final TeamsSelectorBarView target, View source) {
        this.target = target;

        View view;
        // The required-view lookups fail with the quoted description when the id is missing or the
        // view has a different type, so a layout that lacks any of these ids cannot be bound.
        target.selectorBar = Utils.findRequiredViewAsType(source, R.id.selector_bar, "field 'selectorBar'", SelectorBarView.class);
        target.btnUpload = Utils.findRequiredView(source, R.id.btn_upload, "field 'btnUpload'");
        view = Utils.findRequiredView(source, R.id.btn_chat, "field 'btnChat' and method 'onChatButtonClicked'");
        target.btnChat = view;
        btnChatView = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap
        // reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view through; the bar forwards it to its chat click
                // subscribers.
                target.onChatButtonClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lyt_search_container, "field 'lytSearchContainer' and method 'onSearchButtonClicked'");
        target.lytSearchContainer = view;
        lytSearchContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Calls the bar's handler, which ignores the tap while search is expanded.
                target.onSearchButtonClicked();
            }
        });
        target.lytSearchBackground = Utils.findRequiredView(source, R.id.lyt_search_background, "field 'lytSearchBackground'");
        target.btnSearch = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch'");
        target.txtQuery = Utils.findRequiredViewAsType(source, R.id.txt_search_query, "field 'txtQuery'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel_search, "field 'btnCancelSearch' and method 'onCancelSearchClicked'");
        target.btnCancelSearch = view;
        btnCancelSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelSearchClicked();
            }
        });
        target.spacerLeft = Utils.findRequiredView(source, R.id.spacer_left, "field 'spacerLeft'");
        target.spacerRight = Utils.findRequiredView(source, R.id.spacer_right, "field 'spacerRight'");

        // getDimensionPixelSize converts each dimension to a whole number of pixels.
        Resources res = source.getContext().getResources();
        target.barHeight = res.getDimensionPixelSize(R.dimen.search_bar_height);
        target.paddingTop = res.getDimensionPixelSize(R.dimen.search_bar_padding_top);
        target.paddingBottom = res.getDimensionPixelSize(R.dimen.search_bar_padding_bottom);
        target.paddingLeft = res.getDimensionPixelSize(R.dimen.search_bar_padding_left);
        target.paddingRight = res.getDimensionPixelSize(R.dimen.search_bar_padding_right);
        target.rightMargin = res.getDimensionPixelSize(R.dimen.selector_right_margin);
    }

    @Override
    public void unbind() {
        TeamsSelectorBarView target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind call trips the guard.
        this.target = null;

        target.selectorBar = null;
        target.btnUpload = null;
        target.btnChat = null;
        target.lytSearchContainer = null;
        target.lytSearchBackground = null;
        target.btnSearch = null;
        target.txtQuery = null;
        target.btnCancelSearch = null;
        target.spacerLeft = null;
        target.spacerRight = null;

        // Listeners are removed last, through the kept references, since the target's fields have
        // just been nulled.
        btnChatView.setOnClickListener(null);
        btnChatView = null;
        lytSearchContainerView.setOnClickListener(null);
        lytSearchContainerView = null;
        btnCancelSearchView.setOnClickListener(null);
        btnCancelSearchView = null;
    }
}
