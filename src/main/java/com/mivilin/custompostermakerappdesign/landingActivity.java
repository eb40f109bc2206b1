/*
 * Shows the privacy fragment in the landing frame on a fresh start and sends any back press on to
 * the home screen, closing this activity.
 */
package com.mivilin.custompostermakerappdesign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment.Fragment_Privacy_revised;

/** The start screen: shows the privacy notice over its overlay; agreeing goes on to the home screen. */
public class landingActivity extends AppCompatActivity {
    public View overlayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        overlayView = findViewById(R.id.overlayView);
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.landing_frame, new Fragment_Privacy_revised(this))
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment is on the back stack, so the first back press pops it; the home screen is
        // then started anyway and this activity finishes, so back from home does not return here.
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
