package com.mivilin.custompostermakerappdesign;

import android.content.Intent;
import android.os.Bundle;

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
import java.util.function.Supplier;

import config.AppConstants;

/**
 * The home screen: poster sizes, social media templates, saved templates, the posters on the
 * device and the album, one at a time, chosen by the tabs at the bottom.
 */
public class MainActivity extends AppCompatActivity implements PosterSizeFrag.PosterSizeHost,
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
        categoryMap.put(AppConstants.FACEBOOK_KEY, Arrays.asList(getResources().getStringArray(R.array.facebook_templates)));
        categoryMap.put(AppConstants.INSTAGRAM_KEY, Arrays.asList(getResources().getStringArray(R.array.instagram_templates)));
        categoryMap.put(AppConstants.TWITTER_KEY, Arrays.asList(getResources().getStringArray(R.array.twitter_templates)));
        tab(R.id.tab_sizes, PosterSizeFrag::newInstance);
        tab(R.id.tab_social, SocialMedia_Fragment::newInstance);
        tab(R.id.tab_templates, MyTemplates::new);
        tab(R.id.tab_device, DeviceAlbum_frag_MainActivity::new);
        tab(R.id.tab_album, AlbumFrag::newInstance);
        if (savedInstanceState == null) {
            show(PosterSizeFrag.newInstance());
        }
    }

    private void tab(int id, final Supplier<Fragment> fragment) {
        findViewById(id).setOnClickListener(v -> show(fragment.get()));
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_CUSTOM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            EditImageActivity.startEditForUri(this, data.getData(), "Custom", "", 1);
        }
    }
}
