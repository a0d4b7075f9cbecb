/*
 * Copies the required-answer message from the context's resources into a prompt view; it holds no
 * views, so unbind has nothing to release.
 */
package com.selvovia.kaa.ui.evaluations;

import android.content.Context;

import butterknife.Unbinder;

import com.selvovia.kaa.R;

public class PromptView_ViewBinding implements Unbinder
{
    public PromptView_ViewBinding(PromptView target, Context context)
    {
        target.requiredMessage = context.getResources().getString(R.string.eval_required);
    }

    @Override
    public void unbind()
    {
    }
}
