/*
 * Shows the saved posters in a full-screen two-column grid. onCreate starts an AsyncTask whose
 * background step asks the media scanner to index PNGs under the external storage root and the
 * app's own Pictures folder. Its UI-thread step then loads gallery items from the public Downloads
 * folder through TemplateLoader, builds a GalleryAdapter and attaches it to the RecyclerView.
 * Until that step ends, templates and adapter are null and the grid is empty. The static instance
 * gives other code the live Album, and its removeItem drops an entry by index and redraws the
 * grid.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions.AlbumPkg;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilin.custompostermakerappdesign.R;
import com.google.android.material.snackbar.Snackbar;

import config.AppConstants;

import gallery.GalleryItem;
import gallery.TemplateLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs full screen: hideSystemUi is applied in onCreate and again in onResume.
 */
public class Album extends AppCompatActivity
{

    private RecyclerView recyclerView;
    /**
     * Null until onPostExecute builds it; both the span lookup and removeItem call it.
     */
    public GalleryAdapter adapter;
    /**
     * Holds what TemplateLoader returned; removeItem deletes from it by index.
     */
    private List<GalleryItem> templates;
    private TemplateLoader templateLoader;
    Button backButton;
    TextView noPosterText;
    /**
     * Set in onCreate and cleared in onDestroy, so it holds the Album on screen.
     */
    public static Album instance;

    /**
     * Returns null before any Album has run onCreate and after the current one is destroyed, so
     * callers must check for null.
     */
    public static Album getInstance(){
        return instance;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideSystemUi();
        instance = this;
        setContentView(R.layout.activity_album);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewGallery);
        noPosterText=(TextView)findViewById(R.id.noposter);
        // Hidden at start; onPostExecute shows it only when the loader returns no items.
        noPosterText.setVisibility(View.GONE);

        // The scan requests run off the UI thread, then onPostExecute fills the grid on the UI
        // thread, where views may be touched.
        new AsyncTask<Void,Void,Void>(){

            @Override
            protected Void doInBackground(Void... voids)
            {
                // scanFile only starts the scan and returns; its listener just logs, and
                // doInBackground does not wait for it.
                MediaScannerConnection.scanFile(Album.this, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()}, new String[]{"image/png"}, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.d("Album", "onClick:Album file:/" + Environment.getExternalStorageState());
                    }
                });
                // Asks the media scanner, by broadcast, to index the app-specific
                // Pictures/folderName directory; getExternalFilesDir creates that directory if it
                // is missing.
                Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanFileIntent.setData(Uri.fromFile(Album.this.getApplicationContext().getExternalFilesDir(
                        Environment.DIRECTORY_PICTURES + "/" + AppConstants.folderName + "/")));
                Album.this.sendBroadcast(scanFileIntent);

                Log.d("Album","onClick: fragment called"+Album.this.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)+"/"+AppConstants.folderName+"/");
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid)
            {
                super.onPostExecute(aVoid);
                templates = new ArrayList<GalleryItem>();
                templateLoader = new TemplateLoader(Album.this);
                // Items are read from folderName inside the public Downloads directory, which is
                // neither of the two scanned locations.
                File folder = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS) + "/" + AppConstants.folderName + "/");
                // Creates the folder on first use, so load always gets an existing directory,
                // which may be empty.
                if (!folder.exists())
                {
                    folder.mkdirs();
                }
                templates = templateLoader.load(folder);

                Log.d("myfilters", "template count" + templates.size());
                Log.d("myfilters", "/" + AppConstants.folderName + "/");

                if (templates.size() == 0)
                {
                    noPosterText.setVisibility(View.VISIBLE);
                }

                // Album passes true as the third argument, while AlbumFrag passes false.
                adapter = new GalleryAdapter(templates, Album.this,true);

                // With two columns, an item whose view type is 0 or 2 gets span 2 and fills a row
                // alone, and any other type gets 1, so two such items share a row. For view types
                // 0, 1, 1, 2 the rows come out as [0], [1 1], [2].
                GridLayoutManager lLayout = new GridLayoutManager(Album.this, 2);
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

                // Tests the adapter's count rather than templates, so the snackbar follows what
                // the grid will actually show.
                if (adapter.getItemCount() == 0)
                {
                    Snackbar.make(findViewById(R.id.cordinatorlayout), "No Template Saved", Snackbar.LENGTH_LONG).show();
                }
            }
        }.execute();
        // Wired at once, so the user can leave while the load is still running.
        backButton=(Button)findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Album.this.onBackPressed();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        item.getItemId();
        // The home item finishes the activity through super.onBackPressed, and the return value
        // still comes from the superclass.
        if (item.getItemId() == android.R.id.home)
        {
            super.onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied each time the activity comes back to the front, because the fullscreen
        // visibility flag does not survive leaving it.
        hideSystemUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static only while it still points here, so an Album created before this one
        // is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Below Jelly Bean the window flag is used; from Jelly Bean on, the decor view's
     * SYSTEM_UI_FLAG_FULLSCREEN hides the status bar.
     */
    void hideSystemUi(){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
            getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Needs onPostExecute to have run, since templates and adapter are null before then, and a
     * position from 0 to size minus 1, else remove throws IndexOutOfBoundsException. The whole
     * grid is redrawn, not just the removed cell.
     */
    public void removeItem(int position){
        templates.remove(position);
        adapter.notifyDataSetChanged();
    }
}
