/*
 * Lists teams in a ListView whose rows show name and motto, and shows the no-teams text while the
 * list is empty. showTeams replaces the whole content, and a row tap hands the team at that
 * position to the presenter's onTeamClicked.
 */
package com.selvovia.kaa.ui.team.join;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovia.kaa.R;
import com.selvovia.kaa.data.teams.Team;
import com.selvovia.kaa.ui.base.PresentableView;

import java.util.List;

/**
 * The teams a user can join; a tap joins one.
 */
public class JoinTeamView extends PresentableView<JoinTeamPresenter> {
    private final ArrayAdapter<Team> adapter;

    public JoinTeamView(Context context) {
        super(context);
        inflate(context, R.layout.lyt_join_team, this);
        ListView listTeams = findViewById(R.id.list_teams);
        listTeams.setEmptyView(findViewById(R.id.txt_no_teams));
        adapter = new ArrayAdapter<Team>(context, R.layout.lyt_team_row) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row handed back by the list is reused, and only a missing row is inflated.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.lyt_team_row, parent, false);
                Team team = getItem(position);
                ((TextView) row.findViewById(R.id.txt_team_row_name)).setText(team.getName());
                ((TextView) row.findViewById(R.id.txt_team_row_motto)).setText(team.getMotto());
                return row;
            }
        };
        listTeams.setAdapter(adapter);
        // presenter comes from PresentableView and must be set before the first tap.
        listTeams.setOnItemClickListener((parent, view, position, id) -> presenter.onTeamClicked(adapter.getItem(position)));
    }

    public void showTeams(List<Team> teams) {
        // Clearing first means the new list replaces the old one; an empty list brings back the
        // empty view.
        adapter.clear();
        adapter.addAll(teams);
    }
}
