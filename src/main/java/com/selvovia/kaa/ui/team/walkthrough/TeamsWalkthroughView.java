/*
 * Inflates the walkthrough layout into itself, and on each showText call looks up its text view
 * again and sets the text.
 */
package com.selvovia.kaa.ui.team.walkthrough;

import android.content.Context;
import android.widget.TextView;

import com.selvovia.kaa.R;
import com.selvovia.kaa.ui.base.PresentableView;

public class TeamsWalkthroughView extends PresentableView<TeamsWalkthroughPresenter> {

    public TeamsWalkthroughView(Context context) {
        super(context);
        inflate(context, R.layout.lyt_teams_walkthrough, this);
    }

    public void showText(CharSequence text) {
        ((TextView) findViewById(R.id.txt_walkthrough)).setText(text);
    }
}
