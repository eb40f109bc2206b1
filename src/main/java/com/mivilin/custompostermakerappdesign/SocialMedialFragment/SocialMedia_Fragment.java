/*
 * Shows social media items in three two-column grids, one each for Facebook, Instagram and
 * Twitter, switched by three tab buttons. onCreateView inflates the layout and starts with the
 * Facebook grid visible and its tab styled active. Each tab click restyles the tabs, shows only
 * its own grid, and attaches a new GridLayoutManager and SocialMediaAdapter. The adapter is fed
 * the list that the host MainActivity's categoryMap holds under that platform's key. The host must
 * be a MainActivity, because getActivity() is cast to it throughout.
 */
package com.mivilin.custompostermakerappdesign.SocialMedialFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilin.custompostermakerappdesign.MainActivity;
import com.mivilin.custompostermakerappdesign.R;

import config.AppConstants;

import adapters.SocialMediaAdapter;

public class SocialMedia_Fragment extends Fragment {

    /**
     * Stays null unless the host implements SocialMediaCallback; onAttach is the only place that
     * sets it.
     */
    private SocialMediaCallback listener;

    RecyclerView facebookRecycler,instagramRecycler,twitterRecycler;

    TextView facebookButton,instagramButton,twitterButton;

    /**
     * Set in onCreateView, but the click handlers and adapter setup call getActivity() again
     * instead of using this field.
     */
    MainActivity mainActivity;

    /**
     * Takes no arguments and sets no Bundle, so every instance starts in the same state.
     */
    public static SocialMedia_Fragment newInstance() {
        SocialMedia_Fragment fragment = new SocialMedia_Fragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof SocialMediaCallback) {
            listener = (SocialMediaCallback) context;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.social_media_fragment, container, false);
        // Assigned only once; a later onCreateView, for example after the view is recreated, keeps
        // the first activity reference.
        if(mainActivity==null){
            mainActivity = ((MainActivity)getActivity());
        }



       facebookRecycler = (RecyclerView) view.findViewById(R.id.facebookRecyclerView);
       instagramRecycler = (RecyclerView) view.findViewById(R.id.instagramRecyclerView);
       twitterRecycler = (RecyclerView) view.findViewById(R.id.twitterRecyclerView);

        facebookButton = view.findViewById(R.id.facebook);
        instagramButton = view.findViewById(R.id.insatgram);
        twitterButton = view.findViewById(R.id.twitter);

        // Making first RecyclerView Active

        facebookButton.setBackground(getResources().getDrawable(R.drawable.onclick_btn_shape));
        facebookButton.setTextColor(getResources().getColor(R.color.White));

        instagramRecycler.setVisibility(View.GONE);
        twitterRecycler.setVisibility(View.GONE);
        facebookRecycler.setVisibility(View.VISIBLE);


        // A span count of 2 lays items out two per row.
        facebookRecycler.setLayoutManager(new GridLayoutManager(((MainActivity)getActivity()),2));
        // The Instagram adapter passes 1 as its second argument, while the Facebook and Twitter
        // adapters pass 2.
        facebookRecycler.setAdapter(new SocialMediaAdapter(((MainActivity)getActivity()), 2, 1, "Facebook",((MainActivity)getActivity()).categoryMap.get(AppConstants.FACEBOOK_KEY)));
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebookButton.setBackground(getResources().getDrawable(R.drawable.onclick_btn_shape));
                facebookButton.setTextColor(getResources().getColor(R.color.White));

                instagramButton.setBackground(getResources().getDrawable(R.drawable.shape_roundcorner));
                instagramButton.setTextColor(getResources().getColor(R.color.filter_label_normal));
                twitterButton.setBackground(getResources().getDrawable(R.drawable.shape_roundcorner));
                twitterButton.setTextColor(getResources().getColor(R.color.filter_label_normal));

                instagramRecycler.setVisibility(View.GONE);
                twitterRecycler.setVisibility(View.GONE);
                facebookRecycler.setVisibility(View.VISIBLE);

                // A new layout manager and adapter are built on every click, so the grid is
                // refilled from whatever categoryMap holds for that key at click time.
                facebookRecycler.setLayoutManager(new GridLayoutManager(((MainActivity)getActivity()),2));
                facebookRecycler.setAdapter(new SocialMediaAdapter(((MainActivity)getActivity()), 2, 1, "Facebook",((MainActivity)getActivity()).categoryMap.get(AppConstants.FACEBOOK_KEY)));
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The Facebook tab is styled active here and then restyled normal further down.
                // After this handler finishes, only the Instagram tab appears active.
                facebookButton.setBackground(getResources().getDrawable(R.drawable.onclick_btn_shape));
                facebookButton.setTextColor(getResources().getColor(R.color.White));

                // Exactly one grid is VISIBLE after each click; GONE removes the other two from
                // layout so they take no space.
                instagramRecycler.setVisibility(View.VISIBLE);
                twitterRecycler.setVisibility(View.GONE);
                facebookRecycler.setVisibility(View.GONE);

                instagramRecycler.setLayoutManager(new GridLayoutManager(((MainActivity)getActivity()),2));
                instagramRecycler.setAdapter(new SocialMediaAdapter(((MainActivity)getActivity()), 1, 1, "Instagram",((MainActivity)getActivity()).categoryMap.get(AppConstants.INSTAGRAM_KEY)));



                instagramButton.setBackground(getResources().getDrawable(R.drawable.onclick_btn_shape));
                instagramButton.setTextColor(getResources().getColor(R.color.White));

                facebookButton.setBackground(getResources().getDrawable(R.drawable.shape_roundcorner));
                facebookButton.setTextColor(getResources().getColor(R.color.filter_label_normal));
                twitterButton.setBackground(getResources().getDrawable(R.drawable.shape_roundcorner));
                twitterButton.setTextColor(getResources().getColor(R.color.filter_label_normal));
            }
        });
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // As in the Instagram handler, Facebook is first set active and then reset below,
                // so only Twitter ends up highlighted.
                facebookButton.setBackground(getResources().getDrawable(R.drawable.onclick_btn_shape));
                facebookButton.setTextColor(getResources().getColor(R.color.White));

                instagramRecycler.setVisibility(View.GONE);
                twitterRecycler.setVisibility(View.VISIBLE);
                facebookRecycler.setVisibility(View.GONE);

                twitterRecycler.setLayoutManager(new GridLayoutManager(((MainActivity)getActivity()),2));
                twitterRecycler.setAdapter(new SocialMediaAdapter(((MainActivity)getActivity()), 2, 1, "Twitter",((MainActivity)getActivity()).categoryMap.get(AppConstants.TWITTER_KEY)));


                // The two inactive tabs go back to the rounded-corner background and the normal
                // label color.
                twitterButton.setBackground(getResources().getDrawable(R.drawable.onclick_btn_shape));
                twitterButton.setTextColor(getResources().getColor(R.color.White));

                instagramButton.setBackground(getResources().getDrawable(R.drawable.shape_roundcorner));
                instagramButton.setTextColor(getResources().getColor(R.color.filter_label_normal));
                facebookButton.setBackground(getResources().getDrawable(R.drawable.shape_roundcorner));
                facebookButton.setTextColor(getResources().getColor(R.color.filter_label_normal));


            }
        });
        // The grids for Instagram and Twitter get their adapters only on the first click of their
        // tab, not during this method.
        return view;
    }

    @Override
    public void onDetach() {
        // Only delegates to the superclass; listener keeps the value set in onAttach.
        super.onDetach();
    }


    /**
     * Declares no methods, so onAttach uses it only as a type check on the host.
     */
    public interface SocialMediaCallback {
    }
}
