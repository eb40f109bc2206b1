/*
 * Base for edit fragments that caches the host EditImageActivity: onActivityCreated fills the
 * field, and getEditActivity fills it lazily for callers that reach it earlier.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;

public abstract  class BaseEditFragment extends Fragment {

    protected EditImageActivity activity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getEditActivity();
    }

    protected EditImageActivity getEditActivity() {

        if (activity == null) {
            activity = (EditImageActivity) getActivity();
        }
        return activity;
    }
}
