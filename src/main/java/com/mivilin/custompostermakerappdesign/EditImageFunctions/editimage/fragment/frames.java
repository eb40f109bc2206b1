/*
 * Shows a three-column grid of frame drawables, five for each kind, and passes the name of a
 * tapped frame to EditImageActivity's applyFrame. Names are built from KINDS in order, so the grid
 * runs kind by kind.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;
import com.mivilin.custompostermakerappdesign.R;

import java.util.ArrayList;
import java.util.List;

import adapter.DrawableListAdapter;

/** The frame grid: five frames of each kind; a pick opens the frame with its mask. */
public class frames extends Fragment {
    /**
     * Each kind becomes the names f1_kind to f5_kind, so these 13 kinds give 65 cells.
     */
    static final String[] KINDS = {"mirror", "triangle", "flag", "batch", "fish", "door", "octagon", "think",
            "heart", "start", "spring", "window", "batchh"};
    private EditImageActivity activity;

    public frames() {
    }

    @SuppressLint("ValidFragment")
    public frames(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (activity == null) {
            // With the no-argument constructor the host activity is used instead, and the cast
            // needs an EditImageActivity host.
            activity = (EditImageActivity) getActivity();
        }
        List<String> names = new ArrayList<>();
        for (String kind : KINDS) {
            for (int i = 1; i <= 5; i++) {
                // For the kind heart and i = 2, this gives f2_heart, the drawable name
                // DrawableListAdapter looks up.
                names.add("f" + i + "_" + kind);
            }
        }
        View view = inflater.inflate(R.layout.fragment_grid, container, false);
        RecyclerView grid = view.findViewById(R.id.rv_grid);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        // An anonymous subclass lets the tap reach the activity without a separate adapter class.
        grid.setAdapter(new DrawableListAdapter(activity, names.toArray(new String[0])) {
            @Override
            protected void onPicked(String name) {
                activity.applyFrame(name);
            }
        });
        return view;
    }
}
