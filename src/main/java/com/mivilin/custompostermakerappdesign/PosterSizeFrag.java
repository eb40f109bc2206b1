/*
 * Shows the poster-size choices in a grid, with three columns on large screens and two otherwise.
 * The choices are fixed strings from getPosterSizes, handed to PosterSizeAdapter together with the
 * host cast to MainActivity. The fragment keeps no selection state itself.
 */
package com.mivilin.custompostermakerappdesign;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import postersize.PosterSizeAdapter;

@SuppressLint("ValidFragment")
public class PosterSizeFrag extends Fragment {
    RecyclerView recyclerView;

    private PosterSizeFrag.PosterSizeHost host;

    public PosterSizeFrag() {
    }

    /**
     * Creates the fragment without an arguments bundle, so getArguments is null and onCreate reads
     * nothing.
     */
    public static PosterSizeFrag newInstance() {
        PosterSizeFrag f = new PosterSizeFrag();
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PosterSizeFrag.PosterSizeHost) {
            host = (PosterSizeFrag.PosterSizeHost) context;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            String param1 = this.getArguments().getString("param1");
            String param2 = this.getArguments().getString("param2");
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poster_size, container, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.rv_postersize);
        String[] postersizelist = this.getPosterSizes();
        if (isLargeScreen(getActivity())) {
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.getActivity(), 3));
        } else {
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.getActivity(), 2));
        }
        // The host context is cast to MainActivity, so this fragment must live in MainActivity or
        // the cast throws.
        this.recyclerView.setAdapter(new PosterSizeAdapter((MainActivity) this.getContext(), postersizelist));
        return view;
    }

    public void onDetach() {
        super.onDetach();
    }

    /**
     * Each entry has four colon-separated fields: a display name, two numbers and a drawable name.
     * For example, "A3:1008:1344:resize_drawable_a3" splits into "A3", 1008, 1344 and
     * resize_drawable_a3. The "Custom" entry leaves both number fields empty.
     */
    public String[] getPosterSizes() {
        String[] posterSize = {"Letter:720:960:resize_drawable_letter", "Ledger Paper:959:1278:resize_drawable_ledger", "A3:1008:1344:resize_drawable_a3", "A4:720:1039:drawable/resize_drawable_a4", "B4:852:1136:resize_drawable_b4", "B5:564:752:resize_drawable_b5",  "1280 X 2560:640:1280:resize_drawable_1_2","2560 X 1280:1280:640:resize_drawable_2_1",  "1280 X 1706:640:853:resize_drawable_3_4", "1706 X 1280:853:640:resize_drawable_4_3", "Standees:640:1600:panaflex_standees", "Banner:1920:640:panaflex_banner", "Custom:::custom_img" };
        return posterSize;
    }

    /**
     * Masks the screen-size bits and compares them with LARGE, so large and xlarge screens pass. A
     * normal phone reports SIZE_NORMAL (2), which is below SIZE_LARGE (3), and gets two columns.
     */
    public boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Declares no methods; onAttach stores a host that implements it.
     */
    public interface PosterSizeHost {

    }
}
