/*
 * Shows the fixed SHAPES drawables in a three-column grid and passes the drawable name of a tapped
 * shape to EditImageActivity's addShapeResource.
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

import adapter.DrawableListAdapter;

/** The shape grid; a pick adds the shape to the poster. */
public class newShape extends Fragment {
    /**
     * Drawable names resolved by DrawableListAdapter, shown on screen in this order.
     */
    static final String[] SHAPES = {"shape_circle", "shape_square", "shape_triangle", "shape_star", "shape_heart"};
    private EditImageActivity activity;

    public newShape() {
    }

    @SuppressLint("ValidFragment")
    public newShape(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the host activity when the no-argument constructor was used, and the cast
        // needs an EditImageActivity host.
        if (activity == null) {
            activity = (EditImageActivity) getActivity();
        }
        View view = inflater.inflate(R.layout.fragment_grid, container, false);
        RecyclerView grid = view.findViewById(R.id.rv_grid);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        // The adapter holds the static array itself, so every instance of this fragment shares it.
        grid.setAdapter(new DrawableListAdapter(activity, SHAPES) {
            @Override
            protected void onPicked(String name) {
                activity.addShapeResource(name);
            }
        });
        return view;
    }
}
