/*
 * Full-screen dialog that pages through saved posters and lets the user delete or share the one on
 * screen. Its static fields items, adapter, slot and context are shared by every instance and must
 * hold values before it is shown, since onViewCreated and the handlers read them. onCreateView
 * drops the title bar, onStart stretches the window, and onViewCreated wires the buttons and
 * builds a PosterPagerAdapter over items that opens at slot.position. A confirmed delete removes
 * the file through deleteCurrentFile and the entry through slot.removeItem. It then refreshes both
 * adapters and closes the dialog once items is empty.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions.AlbumPkg;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.mivilin.custompostermakerappdesign.R;

import gallery.GalleryItem;
import e3.PosterPagerAdapter;

import java.io.File;
import java.util.List;

/**
 * Several steps catch every exception and only print its trace, so a null static value shows up as
 * a blank view or a tap that does nothing.
 */
public class Dialog_delete_image extends DialogFragment {
    TextView backButton;
    ImageView imageView;
    TextView deleteButton;
    TextView shareButton;
    PosterPagerAdapter pagerAdapter;

    /**
     * The pager's data; the pager's current page number is used as an index into it for both
     * delete and share.
     */
    static List<GalleryItem> items;
    static GalleryAdapter adapter;
    /**
     * Supplies the image shown first, the starting page and the removeItem used after a delete.
     */
    static GalleryAdapter.PosterSlot slot;
    public int position;
    /**
     * Used for the confirmation dialog, the pager adapter and the FileProvider lookup in place of
     * getActivity.
     */
    static Context context;
    ViewPager viewPager;

    /**
     * Deletes the file of the poster the pager shows. A missing file is skipped without a message, and a
     * failed delete is logged and answers false, so its entry stays. The scan broadcast after a
     * successful delete lets the media store drop the entry.
     */
    public boolean deleteCurrentFile() {
        // Any exception, such as a null items list or a page index past its end, is caught and
        // reported as false, so nothing is removed from the list.
        try {
            String currentImagePath = items.get(viewPager.getCurrentItem()).getPath();
            File currentImage = new File(currentImagePath);
            // A file that is already gone falls through to true, so the caller still drops its
            // entry.
            if (currentImage.exists()) {
                if (currentImage.delete()) {
                    Log.d("myfilters", "file Deleted :" + currentImagePath);
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(currentImage);
                    mediaScanIntent.setData(contentUri);
                    // getActivity is null once the dialog is detached; the exception is then
                    // caught and false is returned, even though the file is already gone.
                    this.getActivity().sendBroadcast(mediaScanIntent);
                } else {
                    Log.d("myfilters", "file not Deleted :" + currentImagePath);
                    return false;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_delete_image, container, false);
        // requestFeature must come before content is set on the window, which is why it runs here.
        // getDialog is null when the fragment is embedded rather than shown as a dialog, and this
        // line would then throw.
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            // MATCH_PARENT on both sides makes the dialog cover the screen; it is set in onStart,
            // when the dialog window exists.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        backButton = (TextView) view.findViewById(R.id.__btnbackid_);
        imageView = (ImageView) view.findViewById(R.id.delete_img);
        deleteButton = (TextView) view.findViewById(R.id.btndelete);
        shareButton = (TextView) view.findViewById(R.id.btnshareimage);

        try {
            // A null imageUri leaves the view empty; a null slot throws and is caught.
            if (slot.imageUri != null) {
                imageView.setImageURI(slot.imageUri);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_delete_image.this.dismiss();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built on the static context rather than on this fragment's activity.
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder
                        .setMessage("You are about to Delete the Poster Permanently.\nDo You Want to Delete this Poster?")
                        .setCancelable(true)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A failed delete leaves the list and the pager unchanged.
                                if (!deleteCurrentFile()) {
                                    return;
                                }

                                try {
                                    // Removes the entry at the page being shown, then redraws the
                                    // gallery grid.
                                    slot.removeItem(viewPager.getCurrentItem());
                                    adapter.notifyDataSetChanged();
                                    // Once the last poster is gone there is nothing to page
                                    // through, so the dialog closes.
                                    if (items.size() == 0) {
                                        Dialog_delete_image.this.dismiss();
                                    } else {
                                        // notifyDataSetChanged alone does not rebuild pages that a
                                        // PagerAdapter reports as unchanged, so the adapter is
                                        // detached and reattached. setCurrentItem clamps past the
                                        // end: deleting page 4 of pages 0 to 4 leaves 4 items, and
                                        // position 4 becomes 3, the new last page.
                                        int currentPos = viewPager.getCurrentItem();
                                        pagerAdapter.notifyDataSetChanged();
                                        viewPager.setAdapter(null);
                                        viewPager.setAdapter(pagerAdapter);
                                        viewPager.setCurrentItem(currentPos, true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("myfilters", "I am in sahre button");
                try {
                    String PackageName = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                    // Shares the file behind the page currently shown, with the store link as the
                    // text. Other apps get a content Uri of the app's file provider, as a file Uri
                    // is refused outside the app.
                    Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(items.get(viewPager.getCurrentItem()).getPath()));
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, PackageName);
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    intent.setType("image/*");
                    // Lets the receiving app read the content Uri for this one send.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Launched without a chooser; if no app handles the send, the exception is
                    // caught and nothing happens.
                    startActivity(intent);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        try {
            viewPager = (ViewPager) view.findViewById(R.id.view_pager);
            // With items null, pagerAdapter stays null and the pager shows no pages.
            if (items != null) {
                pagerAdapter = new PosterPagerAdapter(context, items, Dialog_delete_image.this);
            }
            viewPager.setAdapter(pagerAdapter);
            // Opens at slot.position; a value past the end is clamped to the last page.
            viewPager.setCurrentItem(slot.position, true);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
