/*
 * Binds TeamFormationActivity's layout containers, name and motto inputs, two buttons, search bar,
 * header and photo to the views under a root, after the superclass has bound the toolbar's views.
 * The create and upload buttons call back into the activity through debouncing click listeners.
 * The binding also loads the no-team selector labels from resources into the activity. unbind may
 * run only once: it nulls the fields, detaches both listeners and then lets the superclass unbind.
 */
package com.selvovia.kaa.ui.team;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvovia.kaa.R;
import com.selvovia.kaa.ui.base.ToolbarActivity_ViewBinding;
import com.selvovia.kaa.ui.views.ClearableTextView;

/**
 * Binds TeamFormationActivity's views, click handlers and selector labels after the toolbar's.
 */
public class TeamFormationActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    private TeamFormationActivity target;

    /**
     * Kept so unbind can remove the click listeners after the target's fields are already cleared.
     */
    private View btnCreateTeamView;
    private View btnUploadPhotoView;

    /**
     * Looks views up in the activity's whole window, so the layout must already be set or every
     * required lookup fails.
     */
    public TeamFormationActivity_ViewBinding(TeamFormationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TeamFormationActivity_ViewBinding(final TeamFormationActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        target.childViewFrame = Utils.findRequiredViewAsType(source, R.id.lyt_child_frame, "field 'childViewFrame'", ViewGroup.class);
        target.lytNoTeam = Utils.findRequiredViewAsType(source, R.id.lyt_no_team, "field 'lytNoTeam'", ViewGroup.class);
        target.lytEnrollmentClosed = Utils.findRequiredViewAsType(source, R.id.lyt_enrollment_closed, "field 'lytEnrollmentClosed'", ViewGroup.class);
        target.txtTeamName = Utils.findRequiredViewAsType(source, R.id.txt_team_name, "field 'txtTeamName'", ClearableTextView.class);
        target.txtTeamMotto = Utils.findRequiredViewAsType(source, R.id.txt_team_motto, "field 'txtTeamMotto'", ClearableTextView.class);
        // The untyped view is kept so the same object can carry the click listener now and lose it
        // in unbind.
        view = Utils.findRequiredView(source, R.id.btn_create_team, "field 'btnCreateTeam' and method 'onCreateTeamButtonClicked'");
        target.btnCreateTeam = Utils.castView(view, R.id.btn_create_team, "field 'btnCreateTeam'", Button.class);
        btnCreateTeamView = view;
        // Butter Knife's debouncing listener ignores clicks on any debounced view until the main
        // looper runs its re-enable post, so a quick double tap calls onCreateTeamButtonClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCreateTeamButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_upload_team_photo, "field 'btnUploadPhoto' and method 'onUploadPhotoButtonClicked'");
        target.btnUploadPhoto = Utils.castView(view, R.id.btn_upload_team_photo, "field 'btnUploadPhoto'", Button.class);
        btnUploadPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUploadPhotoButtonClicked();
            }
        });
        target.searchBarView = Utils.findRequiredViewAsType(source, R.id.search_bar_view, "field 'searchBarView'", TeamsSelectorBarView.class);
        target.headerView = Utils.findRequiredView(source, R.id.lyt_create_team, "field 'headerView'");
        target.imgTeam = Utils.findRequiredViewAsType(source, R.id.img_team, "field 'imgTeam'", ImageView.class);

        // Read from resources at bind time, so the labels follow the context's configuration, such
        // as its locale.
        target.selectorItemsArray = source.getContext().getResources().getStringArray(R.array.no_team_selector_items);
    }

    @Override
    public void unbind() {
        TeamFormationActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.childViewFrame = null;
        target.lytNoTeam = null;
        target.lytEnrollmentClosed = null;
        target.txtTeamName = null;
        target.txtTeamMotto = null;
        target.btnCreateTeam = null;
        target.btnUploadPhoto = null;
        target.searchBarView = null;
        target.headerView = null;
        target.imgTeam = null;

        // The anonymous listeners capture the activity, so they are removed to let the buttons
        // stop referring to it.
        btnCreateTeamView.setOnClickListener(null);
        btnCreateTeamView = null;
        btnUploadPhotoView.setOnClickListener(null);
        btnUploadPhotoView = null;

        super.unbind();
    }
}
