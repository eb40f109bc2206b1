/*
 * Lets the user crop the current image of the hosting EditImageActivity. Tapping the 1:1 view
 * launches the crop library's activity on the URI the host resolves for its tapIndex, with
 * guidelines on and a square frame. When the result is OK, the cropped bitmap is read back from
 * its output URI and becomes the host's base bitmap. Edit mode is then reset to 0, the banner is
 * shown again, and the back stack is popped. The shared editActivity field is set in onCreateView,
 * which must run before any result is handled.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;
import com.mivilin.custompostermakerappdesign.R;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.IOException;

public class ImageCropperFragment extends Fragment {

    TextView ratio1x1View;
    EditImageActivity editActivity;

    public static ImageCropperFragment newInstance() {
        return new ImageCropperFragment();
    }

    private ImageLoadTask loadTask;


    /**
     * The crop is started with getActivity(), so its result reaches the host activity first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only CROP_IMAGE_ACTIVITY_REQUEST_CODE is handled here; results for any other code are
        // ignored.
        if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        {
            CropImageView.CropResult cropResult = CropImage.getActivityResult(data);
            // On RESULT_OK the cropped image replaces the base bitmap.
            // CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE takes the other branch, and any other result code
            // does nothing.
            if(resultCode == Activity.RESULT_OK)
            {
                Uri resultUri = cropResult.getUri();

                // If reading the URI fails, bitmap stays null and the base bitmap is kept.
                Bitmap bitmap = null;
                try {
                    // Decodes the whole cropped image through the host's content resolver; an
                    // unreadable URI raises the IOException caught below.
                    bitmap = MediaStore.Images.Media.getBitmap(editActivity.getContentResolver(), resultUri);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

                if (bitmap != null) {
                    editActivity.setBaseBitmap(bitmap, false);
                }
                // This runs even when decoding failed, so the host always returns to editMode 0
                // with its banner visible after a successful crop.
                editActivity.editMode = 0;
                editActivity.bannerLayout.setVisibility(View.VISIBLE);

                // The pop happens only when there are back-stack entries; with an empty stack the
                // fragment stays on screen.
                if (getFragmentManager().getBackStackEntryCount() > 0)
                {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
            else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE)
            {
                cropResult.getError();
            }

        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement CropCallback, cropCallback stays null.
        if (context instanceof CropCallback) {
            cropCallback = (CropCallback) context;
        }
    }

    private CropCallback cropCallback;
    public interface CropCallback {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_cropper, container, false);
        LinearLayout ratios = view.findViewById(R.id.layout_ratios);
        CropImageView cropImageView = view.findViewById(R.id.cropImageView);
        ratio1x1View = view.findViewById(R.id.ratio1_1);
        TextView ratio2x1View = view.findViewById(R.id.ratio2_1);
        TextView ratio1x2View = view.findViewById(R.id.ratio1_2);

        // A cast, not a check: a host that is not an EditImageActivity makes this throw
        // ClassCastException.
        editActivity = (EditImageActivity) getContext();

        ratio1x1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tapIndex of 0 or below means the click launches nothing. For example, with
                // tapIndex 0 the tap has no effect.
                if(editActivity.tapIndex > 0)
                {
                    // setAspectRatio(1, 1) fixes the crop frame to a square, and the resulting
                    // crop comes back through onActivityResult.
                    CropImage.activity(editActivity.getResourceUri(getContext(), editActivity.tapIndex)).setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1).start(getActivity());

                }
            }
        });
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    private final class ImageLoadTask extends AsyncTask<String, Void, Bitmap>
    {
        // Loading is not implemented.
        @Override
        protected Bitmap doInBackground(String... params) {
            throw new AbstractMethodError();
        }
    }
}
