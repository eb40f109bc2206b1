/*
 * Shows the privacy-policy screen on top of the landing activity. While the fragment is attached,
 * the activity's overlay view is visible; it is made visible in onCreateView and hidden again in
 * onDetach. Tapping the link text opens the policy page in an external viewer through an
 * ACTION_VIEW intent. The agree button dismisses the screen by handing control to the activity's
 * back handling.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivilin.custompostermakerappdesign.R;
import com.mivilin.custompostermakerappdesign.landingActivity;

@SuppressLint("ValidFragment")
public class Fragment_Privacy_revised extends Fragment {

    Button agreeButton;
    landingActivity activity;
    TextView hyperlinkView;

    public Fragment_Privacy_revised()
    {
    }

    public Fragment_Privacy_revised(landingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.privacy_fragment, container, false);
        // When the no-argument constructor was used, as happens when the system recreates the
        // fragment, the activity comes from the context instead. The cast throws
        // ClassCastException if the host is not a landingActivity.
        if(activity == null)
        {
            activity = (landingActivity) getContext();
        }
        activity.overlayView.setVisibility(View.VISIBLE);
        agreeButton = rootview.findViewById(R.id.agree);
        hyperlinkView = rootview.findViewById(R.id.hyperlink);

        hyperlinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://privacy.example/privacy%20policy.html"));
                startActivity(intent);
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment does not remove itself; closing it depends entirely on what the
                // host does on back.
                activity.onBackPressed();
            }
        });

        return rootview;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the VISIBLE set in onCreateView, so the overlay is shown only while this fragment
        // is attached.
        activity.overlayView.setVisibility(View.INVISIBLE);
    }
}
