/*
 * Lists the posters saved in the app's external pictures folder under AppConstants.folderName, in
 * a two-column grid. onCreateView inflates the layout and starts an AsyncTask. Its background step
 * asks the media scanner to index PNGs on external storage and broadcasts a scan request for the
 * folder. Its onPostExecute step, on the main thread, loads the folder through TemplateLoader,
 * builds a TemplateAdapter and grid, and flags an empty result with a label and a snackbar.
 */
package com.mivilin.custompostermakerappdesign;

import android.annotation.SuppressLint;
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

import com.google.android.material.snackbar.Snackbar;

import gallery.TemplateAdapter;

import config.AppConstants;

import gallery.GalleryItem;
import gallery.TemplateLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class DeviceAlbum_frag_MainActivity extends Fragment {

    private RecyclerView recyclerView;
    private TemplateLoader templateLoader;

    private List<GalleryItem> templates;



    /**
     * Set in onAttach only when the host implements HostActivityCallback; otherwise it stays null.
     */
    private DeviceAlbum_frag_MainActivity.HostActivityCallback host;
    private TemplateAdapter adapter;

    public DeviceAlbum_frag_MainActivity() {
    }

   TextView noPosterText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DeviceAlbum_frag_MainActivity.HostActivityCallback) {
            host = (DeviceAlbum_frag_MainActivity.HostActivityCallback) context;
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
        View view = inflater.inflate(R.layout.fragment_my_templates, container, false);
        this.recyclerView = view.findViewById(R.id.recyclerViewGallery);

        noPosterText = view.findViewById( R.id.noposter );
        // Hidden at view creation so it stays out of sight until the load finds zero items.
        noPosterText.setVisibility( View.GONE );


        // The file scan runs off the main thread. Loading and adapter setup go in onPostExecute
        // because they touch views, which must happen on the main thread.
        // The scan keeps the host it started with, since getActivity() is null once the user
        // has left this fragment.
        final MainActivity mainActivity = (MainActivity) getActivity();
        AsyncTask<Void,Void,Void> mfilescan = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                // The host is cast to MainActivity, so this fragment must be hosted by
                // MainActivity or the cast throws ClassCastException.
                MediaScannerConnection.scanFile(mainActivity,new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()}, new String[]{"image/png"},new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // scanFile returns before scanning finishes, so this listener only logs;
                        // the list built in onPostExecute does not wait for it.
                        Log.d("Album", "onClick:Album file:/" + Environment.getExternalStorageState());
                    }
                });
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The broadcast names the app's external pictures directory plus folderName, the
                // same folder loaded below.
                intent.setData(Uri.fromFile(mainActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/"+ AppConstants.folderName + "/")));
                mainActivity.sendBroadcast(intent);
                Log.d("Album", "onClick: fragment called" + mainActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/"+ AppConstants.folderName + "/"));


                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // A fragment the user has already left has no list to fill.
                if (getActivity() == null) {
                    return;
                }
                templates = new ArrayList<GalleryItem>();
                templateLoader = new TemplateLoader(((MainActivity) getActivity()));


                // Built from the same pictures directory plus folderName as the broadcast. mkdirs
                // creates the folder on first use so the loader always receives an existing
                // directory.
                File APP_DIRECTORY = new File(((MainActivity) DeviceAlbum_frag_MainActivity.this.getActivity()).getExternalFilesDir(Environment.DIRECTORY_PICTURES)+"/"+AppConstants.folderName+"/");
                if (!APP_DIRECTORY.exists()) {
                    APP_DIRECTORY.mkdirs();
                }
                templates = templateLoader.load(APP_DIRECTORY);
                Log.d("myfilters", "template count" + templates.size());
                Log.d("myfilters", "/"+AppConstants.folderName+"/");


                // An empty folder reveals the label; a non-empty result leaves it hidden from
                // onCreateView.
                if (templates.size() == 0) {
                    noPosterText.setVisibility( View.VISIBLE );
                }

                adapter = new TemplateAdapter(templates, (MainActivity) DeviceAlbum_frag_MainActivity.this.getActivity(), "");


                // Two columns. For example, an item of view type 0 or 2 takes both columns as a
                // full row, while every other item takes one cell, so those sit two per row.
                GridLayoutManager manager = new GridLayoutManager((MainActivity) DeviceAlbum_frag_MainActivity.this.getActivity(), 2);
                manager.setSpanSizeLookup( new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize (int position)
                    {
                        // view types 0 and 2 take the full row
                        int viewType = adapter.getItemViewType(position);
                        return (viewType == 0 || viewType == 2) ? 2 : 1;

                    }
                } );
                recyclerView.setLayoutManager(manager );

                recyclerView.setAdapter( adapter);


                // The snackbar is anchored on a coordinator layout inside this fragment's own
                // view, and it shows alongside the label when the adapter reports no items.
                if (adapter.getItemCount()==0){

                    Snackbar.make(view.findViewById(R.id.cordinatorlayout), "No Template Saved", Snackbar.LENGTH_LONG).show();
                }

            }
        }.execute();

        return view;
    }

    public void onDetach() {
        super.onDetach();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Declares no methods; a host that implements it is stored in host during onAttach.
     */
    public interface HostActivityCallback {

    }
}
