/*
 * Assigns CurrentTeamActivity's three view fields from the given root after the superclass binds
 * the toolbar's views; a missing id or wrong view type fails at once. unbind clears the fields
 * first and then lets the superclass unbind.
 */
package com.selvovia.kaa.ui.team;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selvovia.kaa.R;
import com.selvovia.kaa.ui.base.ToolbarActivity_ViewBinding;

public class CurrentTeamActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    private CurrentTeamActivity target;

    public CurrentTeamActivity_ViewBinding(CurrentTeamActivity target, View source) {
        super(target, source);
        this.target = target;

        target.imgTeam = Utils.findRequiredViewAsType(source, R.id.img_current_team, "field 'imgTeam'", ImageView.class);
        target.txtTeamName = Utils.findRequiredViewAsType(source, R.id.txt_current_team_name, "field 'txtTeamName'", TextView.class);
        target.txtTeamMotto = Utils.findRequiredViewAsType(source, R.id.txt_current_team_motto, "field 'txtTeamMotto'", TextView.class);
    }

    @Override
    public void unbind() {
        CurrentTeamActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgTeam = null;
        target.txtTeamName = null;
        target.txtTeamMotto = null;

        super.unbind();
    }
}
