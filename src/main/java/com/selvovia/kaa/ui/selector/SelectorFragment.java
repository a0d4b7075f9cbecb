/*
 * Shows a dialog listing string labels passed in through the fragment arguments. Tapping a label
 * calls the host ToolbarActivity's onSelectorItemSelected with this fragment and that label.
 * newInstance stores the labels under one argument key, and onCreateDialog reads them back from
 * there.
 */
package com.selvovia.kaa.ui.selector;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selvovia.kaa.ui.base.ToolbarActivity;

import java.util.ArrayList;

/**
 * Lists the selector's labels; a pick goes back to the screen's onSelectorItemSelected.
 */
public class SelectorFragment extends DialogFragment {
    public static final String TAG = "selector";
    private static final String LABELS_KEY = "labels";

    public static SelectorFragment newInstance(ArrayList<String> labels) {
        SelectorFragment fragment = new SelectorFragment();
        Bundle arguments = new Bundle();
        arguments.putStringArrayList(LABELS_KEY, labels);
        fragment.setArguments(arguments);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must have been set through newInstance. The host must be a ToolbarActivity, or
        // a tap fails with a ClassCastException.
        String[] labels = requireArguments().getStringArrayList(LABELS_KEY).toArray(new String[0]);
        return new AlertDialog.Builder(requireContext())
                .setItems(labels, (dialog, which) ->
                        ((ToolbarActivity) requireActivity()).onSelectorItemSelected(this, labels[which]))
                .create();
    }
}
