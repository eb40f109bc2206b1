/*
 * Fragment version of the album grid, following the same steps as the Album activity. onCreateView
 * inflates the layout, captures the host activity and starts an AsyncTask. Its background step
 * requests media scans of the external storage root and of a fixed folder beneath it.
 * onPostExecute then loads items from Downloads/folderName via TemplateLoader, shows the empty
 * text when there are none, and attaches a GalleryAdapter in a two-column grid. The host must be a
 * MainActivity, because the adapter is built with a cast to it.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions.AlbumPkg;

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

import com.mivilin.custompostermakerappdesign.MainActivity;
import com.mivilin.custompostermakerappdesign.R;
import com.google.android.material.snackbar.Snackbar;

import config.AppConstants;

import gallery.GalleryItem;
import gallery.TemplateLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lint's ValidFragment check is silenced for the class and again for its constructor.
 */
@SuppressLint("ValidFragment")
public class AlbumFrag extends Fragment {


    /**
     * Set in onAttach only when the host implements FragmentListener, otherwise it stays null.
     */
    private FragmentListener listener;
    private GalleryAdapter adapter;
    private RecyclerView recyclerView;
    private List<GalleryItem> posters;
    private TemplateLoader loader;
    TextView noPosterText;

    @SuppressLint("ValidFragment")
    public AlbumFrag() {

    }

    /**
     * Creates the fragment with no arguments bundle, so the getArguments branch in onCreate is
     * skipped.
     */
    public static AlbumFrag newInstance() {
        return new AlbumFrag();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentListener) {
            listener = (FragmentListener) context;
        }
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_album, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewGallery);
        noPosterText=(TextView)view.findViewById(R.id.noposter);
        // Hidden until onPostExecute finds no posters.
        noPosterText.setVisibility(View.GONE);
        // getActivity() returns null once the fragment is detached, so the scan keeps the host it
        // started with.
        final Context host = getActivity();
        new AsyncTask<Void,Void,Void>(){

            @Override
            protected Void doInBackground(Void... voids)
            {
                // Starts an asynchronous scan of the storage root for PNGs; only a log line runs
                // on completion, and the task does not wait for it.
                MediaScannerConnection.scanFile(host, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()}, new String[]{"image/png"}, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.d("Album", "onClick:Album file:/" + Environment.getExternalStorageState());
                    }
                });
                Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The broadcast names a fixed folder directly under the external storage root, not
                // the folderName directory that is read later.
                scanFileIntent.setData(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/PosterMaker_ExampleStudio/")));
                host.sendBroadcast(scanFileIntent);

                Log.d("Album","onClick: fragment called"+Environment.getExternalStorageState()+"/PosterMaker_ExampleStudio/");
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid)
            {
                super.onPostExecute(aVoid);
                // A fragment the user has already left has no list to fill.
                if (getActivity() == null) {
                    return;
                }
                posters = new ArrayList<GalleryItem>();
                // getActivity is known to be non-null here because of the check above.
                loader = new TemplateLoader(getActivity());
                // The same Downloads/folderName directory that Album reads, so both screens list
                // the same files.
                File folder = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS) + "/" + AppConstants.folderName + "/");
                // Creates the folder on first use, so load always gets an existing directory,
                // which may be empty.
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                 posters = loader.load(folder);

                // An empty result shows the text, but the adapter and grid are still set up below.
                if (posters.size() == 0)
                {
                    noPosterText.setVisibility(View.VISIBLE);
                }

                Log.d("myfilters","Count:"+posters.size());
                // Throws ClassCastException if the host is not a MainActivity; false is passed
                // here where Album passes true.
                adapter = new GalleryAdapter(posters, (MainActivity) getActivity(), false);

                // Span 2 for view types 0 and 2, so each of those fills a row; all other items sit
                // two per row.
                GridLayoutManager lLayout = new GridLayoutManager(getActivity(), 2);
                lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {

                        // View types 0 and 2 span both columns
                        switch (adapter.getItemViewType(position)) {
                            case 0:
                            case 2:
                                return 2;
                            default:
                                return 1;
                        }
                    }
                });
                recyclerView.setLayoutManager(lLayout);
                recyclerView.setAdapter(adapter);

                if (adapter.getItemCount() == 0)
                {
                    // Searches the fragment's own view, captured from onCreateView, for the
                    // coordinator layout that Snackbar.make attaches to.
                    Snackbar.make(view.findViewById(R.id.cordinatorlayout), "No Posters Saved", Snackbar.LENGTH_LONG).show();
                }
            }
        }.execute();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    // Listener that the host activity may implement
    public interface FragmentListener {
    }
}
