/*
 * Builds a map of template names for each social platform from string arrays, wires five tab
 * buttons to swap fragments into one container, and opens the editor when a picture picked for a
 * custom-size poster comes back.
 */
package com.mivilin.custompostermakerappdesign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.AlbumPkg.AlbumFrag;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.TemplateShow.MyTemplates;
import com.mivilin.custompostermakerappdesign.SocialMedialFragment.SocialMedia_Fragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.AppConstants;

/**
 * The home screen: poster sizes, social media templates, saved templates, the posters on the
 * device and the album, one at a time, chosen by the tabs at the bottom.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, PosterSizeFrag.PosterSizeHost,
        SocialMedia_Fragment.SocialMediaCallback, DeviceAlbum_frag_MainActivity.HostActivityCallback,
        AlbumFrag.FragmentListener {
    /** The request code of the picture picked for a custom-size poster. */
    public static final int PICK_CUSTOM = 17;
    /** Each social platform's template names, by platform key. */
    public final Map<String, List<String>> categoryMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The map is refilled on every creation, including after recreation, since it is not kept
        // in the saved instance state.
        categoryMap.put(AppConstants.FACEBOOK_KEY, Arrays.asList(getResources().getStringArray(R.array.facebook_templates)));
        categoryMap.put(AppConstants.INSTAGRAM_KEY, Arrays.asList(getResources().getStringArray(R.array.instagram_templates)));
        categoryMap.put(AppConstants.TWITTER_KEY, Arrays.asList(getResources().getStringArray(R.array.twitter_templates)));
        findViewById(R.id.tab_sizes).setOnClickListener(this);
        findViewById(R.id.tab_social).setOnClickListener(this);
        findViewById(R.id.tab_templates).setOnClickListener(this);
        findViewById(R.id.tab_device).setOnClickListener(this);
        findViewById(R.id.tab_album).setOnClickListener(this);
        // After recreation the fragment manager restores the last shown page, so the sizes page is
        // added only on a fresh start, avoiding a second copy over it.
        if (savedInstanceState == null) {
            show(PosterSizeFrag.newInstance());
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap builds a new fragment, even for the tab already shown, which restarts that
        // page.
        switch (v.getId()) {
            case R.id.tab_sizes:
                show(PosterSizeFrag.newInstance());
                break;
            case R.id.tab_social:
                show(SocialMedia_Fragment.newInstance());
                break;
            case R.id.tab_templates:
                show(new MyTemplates());
                break;
            case R.id.tab_device:
                show(new DeviceAlbum_frag_MainActivity());
                break;
            case R.id.tab_album:
                show(AlbumFrag.newInstance());
                break;
        }
    }

    private void show(Fragment fragment) {
        // replace removes whatever the container holds, so one page shows at a time; nothing goes
        // on the back stack, so Back leaves the activity instead of returning to the previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick carrying a URI opens the editor; a cancelled pick or one without
        // data does nothing.
        if (requestCode == PICK_CUSTOM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            EditImageActivity.startEditForUri(this, data.getData(), "Custom", "", 1);
        }
    }
}
