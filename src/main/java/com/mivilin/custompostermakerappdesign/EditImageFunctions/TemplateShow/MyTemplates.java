/*
 * Shows the user's saved templates in a two-column grid inside a MainActivity. When the view is
 * built, a background task asks the media scanner to index PNG files under the external storage
 * root and the template folder in the app's pictures directory. When that task returns,
 * onPostExecute creates the folder if needed, loads its contents through TemplateLoader and binds
 * them to a TemplateAdapter. Items of view types 0 and 2 fill a whole row. An empty result shows
 * the no-poster text and a snackbar.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions.TemplateShow;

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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilin.custompostermakerappdesign.MainActivity;
import com.mivilin.custompostermakerappdesign.R;
import com.google.android.material.snackbar.Snackbar;

import config.AppConstants;

import gallery.TemplateAdapter;

import gallery.GalleryItem;
import gallery.TemplateLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyTemplates extends Fragment  {
    String category;
    TextView emptyView;
    MainActivity activity;
    private TemplateLoader templateLoader;
    private TemplateAdapter adapter;
    private List<GalleryItem> templates;
    private RecyclerView recyclerView;

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; any other host fails this cast before the view is
        // built, and the background task below depends on this field.
        activity = (MainActivity) context;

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
        final View view = inflater.inflate(R.layout.fragment_my_templates, container, false);
        recyclerView=(RecyclerView)view.findViewById(R.id.recyclerViewGallery);
        emptyView=(TextView)view.findViewById(R.id.noposter);
        // Hidden until the load finishes, so the no-poster text does not flash while templates are
        // still being read.
        emptyView.setVisibility(View.GONE);
        // doInBackground only sends scan requests; the folder read and every view change happen in
        // onPostExecute on the UI thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                // Requests a PNG scan of the external storage root; the callback only logs, and
                // nothing below waits for it.
                MediaScannerConnection.scanFile(activity, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()}, new String[]{"image/png"}, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.d("Album", "onClick:Album file:/" + Environment.getExternalStorageState());

                    }
                });
                // A second request names the template folder itself, the same path that
                // onPostExecute reads.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.fromFile(new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)+"/" + AppConstants.templateFolder + "/")));
                activity.sendBroadcast(mediaScanIntent);
                Log.d("Album", "onClick: fragment called" + activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)+"/" + AppConstants.templateFolder + "/");

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // A fragment the user has already left has no list to fill.
                if (getActivity() == null) {
                    return;
                }

                templates=new ArrayList<>();
                templateLoader = new TemplateLoader(activity);
                // Same folder as the scan request; creating it on first run means load gets an
                // existing, empty directory.
                File file = new File(((MainActivity)getActivity()).getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + AppConstants.templateFolder + "/");
                if (!file.exists())
                    file.mkdirs();

                templates=templateLoader.load(file);

                Log.d("myfilters","template count"+ templates.size());
                Log.d("myfilters","/" + AppConstants.templateFolder + "/");
                // Only the empty text is switched here; the adapter and layout manager are still
                // installed below.
                if (templates.size()==0)
                {
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter = new TemplateAdapter(templates, activity,category);
                // Two spans per row: an item of view type 0 or 2 gets span 2 and fills the row,
                // while any other type gets 1, so two such items share a row.
                GridLayoutManager mgr = new GridLayoutManager(activity, 2);
                mgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {

                        // view types 0 and 2 take the whole row
                        int type = adapter.getItemViewType(position);
                        return (type == 0
                                || type == 2
                        ) ? 2 : 1;
                    }
                });
                recyclerView.setLayoutManager(mgr);
                recyclerView.setAdapter(adapter);

                // Tested on the adapter's count rather than the list size; the snackbar is
                // anchored to the cordinatorlayout view inside this fragment's layout, reached
                // through the final view captured above.
                if (adapter.getItemCount() == 0) {
                    Snackbar.make(view.findViewById(R.id.cordinatorlayout),
                            "No Template Saved", Snackbar.LENGTH_LONG).show();
                }

            }
        }.execute();
        return view;
    }

}
