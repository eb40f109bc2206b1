/*
 * Lists saved templates in a two-column grid inside an EditImageActivity, with a back button that
 * pops the fragment back stack. When the view is built, a background task requests media scans of
 * the app's pictures directory and its template folder. onPostExecute then creates the folder if
 * needed, loads it through TemplateLoader and binds the result to an AlbumAdapter, which also
 * receives this fragment and the activity's accessMode. removeTemplate drops one entry from the
 * loaded list and refreshes the grid. Items of view types 0 and 2 fill a whole row.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;
import com.mivilin.custompostermakerappdesign.R;
import com.google.android.material.snackbar.Snackbar;

import config.AppConstants;

import gallery.AlbumAdapter;

import gallery.GalleryItem;
import gallery.TemplateLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AfterSaveAlbumFragment extends Fragment {
    /**
     * Set only when the host implements AfterSaveListener; otherwise it stays null.
     */
    private AfterSaveListener listener;
    EditImageActivity activity;
    private RecyclerView galleryView;
    private TemplateLoader templateLoader;
    private List<GalleryItem> templates;
    private AlbumAdapter templateAdapter;
    public View rootView;
    public ImageView backButton;
    /**
     * Copied from the activity's accessMode when the view is built, then passed on to
     * AlbumAdapter.
     */
    String sourcePath;
    TextView  emptyView;

    public AfterSaveAlbumFragment() {
        // Required empty public constructor
    }

    /**
     * Valid only after onPostExecute has created templates and templateAdapter, and position must
     * be an index in that list. notifyItemRemoved covers the single removal; the full refresh
     * after it rebinds the remaining rows at their shifted positions.
     */
    public void removeTemplate(int position) {
        templates.remove(position);
        templateAdapter.notifyItemRemoved(position);
        templateAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AfterSaveListener) {
            listener = (AfterSaveListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_after_save_album, container, false);

        if (activity == null) {
            // A field that is already set is kept. Otherwise the host must be an
            // EditImageActivity, because this cast fails for any other context.
            activity = (EditImageActivity) getContext();
        }
        // Read before the task starts, so the adapter built later receives the value the activity
        // held when the view was created.
        sourcePath = activity.accessMode;
        galleryView = (RecyclerView) rootView.findViewById(R.id.recyclerViewGallery);
        emptyView=(TextView)rootView.findViewById(R.id.noposter);
        emptyView.setVisibility(View.GONE);

        backButton = (ImageView) rootView.findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // With an empty back stack the click does nothing. Otherwise pendingLoad is
                // cleared before the pop is requested.
                if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0 ) {
                    activity.pendingLoad=false;
                    activity.getSupportFragmentManager().popBackStack();
                }
            }
        });

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                // Scans the app's own pictures directory for PNG files; the callback only logs,
                // and the load below does not wait for it.
                MediaScannerConnection.scanFile(activity, new String[]{activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()}, new String[]{"image/png"}, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.d("Album", "onClick:Album file:/" + activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));

                    }
                });
                // A second request names the template folder directly, the same path that
                // onPostExecute reads.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.fromFile(new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + AppConstants.templateFolder + "/")));
                activity.sendBroadcast(mediaScanIntent);
                Log.d("Album", "onClick: fragment called" + activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + AppConstants.templateFolder + "/");

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                templates=new ArrayList<>();
                templateLoader = new TemplateLoader(activity);
                // Created on first use so TemplateLoader reads an existing directory; an empty
                // folder gives a count of zero.
                File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + AppConstants.templateFolder + "/");
                if (!file.exists())
                    file.mkdirs();

                templates=templateLoader.load(file);

                Log.d("seveingtemplate","template count"+ templates.size());
                Log.d("seveingtemplate","/" + AppConstants.templateFolder + "/");
                // The empty text is shown, but the adapter is still built and set below.
                if (templates.size()==0)
                {
                    emptyView.setVisibility(View.VISIBLE);
                }

                Log.d("myfilters", "sending list size"+templates.size());
                // Besides the list, the adapter receives the activity, this fragment and
                // sourcePath.
                templateAdapter = new AlbumAdapter(templates, activity,AfterSaveAlbumFragment.this, sourcePath);
                // Two columns: view type 0 or 2 returns span 2 and fills the row, and every other
                // type takes one column.
                GridLayoutManager mgr = new GridLayoutManager(activity, 2);
                mgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {

                        // view types 0 and 2 take the whole row
                        int type = templateAdapter.getItemViewType(position);
                        return (type == 0
                                || type == 2
                        ) ? 2 : 1;
                    }
                });
                galleryView.setLayoutManager(mgr);
                galleryView.setAdapter(templateAdapter);

                // The snackbar is anchored to the cordinatorlayout view inside rootView and is
                // shown only when the adapter reports no items.
                if (templateAdapter.getItemCount() == 0) {
                    Snackbar.make(rootView.findViewById(R.id.cordinatorlayout),
                            "No Template Saved", Snackbar.LENGTH_LONG).show();
                }

            }
        }.execute();
        return rootView;
    }

    /**
     * Declares no methods; onAttach only tests whether the host implements it.
     */
    public interface AfterSaveListener {

    }
}
