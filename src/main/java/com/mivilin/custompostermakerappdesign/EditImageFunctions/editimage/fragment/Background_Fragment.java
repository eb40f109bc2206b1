/*
 * Shows a two-column grid of built-in background drawables and applies a chosen one to the
 * EditImageActivity. The fragment and the names from getBackgroundNames go to BackgroundAdapter.
 * loadBackground takes one of those names, checks permissions, then runs SaveBackgroundTask, which
 * decodes the drawable, writes it as a JPEG file and hands the file's Uri to
 * activity.applyBackgroundUri. The progress bar is shown while a task runs. Only the latest task
 * is kept; starting another cancels the one before it.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilin.custompostermakerappdesign.BackgroundData;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;
import com.mivilin.custompostermakerappdesign.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import adapters.BackgroundAdapter;

import pub.devrel.easypermissions.EasyPermissions;

public class Background_Fragment extends Fragment {
    /**
     * Set only when the host implements BackgroundListener; otherwise it stays null.
     */
    private BackgroundListener listener;
    EditImageActivity activity;
    public ProgressBar progressBar;
    RecyclerView backgroundsView;

    public interface BackgroundListener {
    }

    /**
     * Lets the caller pass the activity directly, and onCreateView then keeps it. Both
     * constructors call BackgroundData.load each time an instance is made.
     */
    @SuppressLint("ValidFragment")
    public Background_Fragment(EditImageActivity activity) {
        BackgroundData.load();
        this.activity=activity;

    }
    /**
     * The no-argument form is the one the framework uses to recreate a fragment; activity is then
     * taken from the context in onCreateView.
     */
    public Background_Fragment() {
        BackgroundData.load();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BackgroundListener) {
            listener = (BackgroundListener) context;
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
        View view = inflater.inflate(R.layout.fragment_background_, container, false);
        if (activity == null) {
            // The host must be an EditImageActivity, because this cast fails for any other
            // context.
            activity = (EditImageActivity) getContext();
        }
        progressBar = (ProgressBar) view.findViewById(R.id.progressBarBkgs);
        backgroundsView = (RecyclerView) view.findViewById(R.id.rv_bkgs);
        backgroundsView.setLayoutManager(new GridLayoutManager(activity, 2));

        // The adapter gets this fragment plus a freshly built array of the 25 names.
        backgroundsView.setAdapter(
                new BackgroundAdapter(this, activity, getBackgroundNames()));

        Log.d("fragmentpreload", "backgrounds");

        return view;
    }

    /**
     * All three permissions must already be granted. If any is missing, this call only requests
     * them under code 123 and starts no task.
     */
    public void loadBackground(String drawableName) {
        String[] perms = {Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(activity, perms)) {
            // Set before the task starts, so it is already true when applyBackgroundUri runs.
            activity.cropPending = true;
            // A cancelled AsyncTask skips onPostExecute, so an older, slower task cannot apply its
            // background after a newer choice.
            if (loadTask != null) loadTask.cancel(true);
            loadTask = new SaveBackgroundTask();
            loadTask.execute(drawableName);
        } else {
            EasyPermissions.requestPermissions(this, "Allow Phone to read your Memory", 123, perms);
        }
    }

    /**
     * Each name must match a drawable resource, because SaveBackgroundTask resolves it with
     * getIdentifier. A new array is built on every call.
     */
    public String[] getBackgroundNames() {
        String[] backgroundNames = new String[] {
                "patternandtiles1",
                "patternandtiles3",
                "patternandtiles5",
                "patternandtiles13",
                "patternandtiles21",
                "patternandtiles23",
                "patternandtiles28",
                "patternandtiles33",
                "texture12",
                "texture27",
                "texture28",
                "texture37",
                "texture39",
                "texture40",
                "texture44",
                "texture46",
                "texture51",
                "texture58",
                "texture59",
                "texture62",
                "texture72",
                "texture73",
                "texture74",
                "texture78",
                "texture80"
        };

        return backgroundNames;
    }
    /**
     * The last task started, kept so the next loadBackground call can cancel it.
     */
    private Background_Fragment.SaveBackgroundTask loadTask;

    // Copies background from drawable to external file and then applies it
    private final class SaveBackgroundTask extends AsyncTask<String, Void, Uri> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Uri doInBackground(String... params) {
            Background_Fragment fr = Background_Fragment.this;
            android.content.res.Resources resources = fr.getResources();
            // Looks the name up as a drawable in the activity's package, then decodes that
            // resource into a bitmap.
            final int resourceId = resources.getIdentifier(params[0], "drawable",
                    fr.activity.getPackageName());
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
            String root = Environment.getExternalStorageDirectory().toString();
            // Every background is written to this one fixed file in the external storage root, so
            // each run overwrites the previous image and a successful run always returns the same
            // path.
            File file = new File(root, "UniqueFileName.jpg");
            try {
                OutputStream out = new FileOutputStream(file);
                // JPEG at quality 100, the highest setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                // No Uri when writing failed, so no missing or old file is applied.
                return null;
            }
            return Uri.fromFile(file);
        }

        @Override
        protected void onPostExecute(Uri result) {
            // With a null result applyBackgroundUri is never called, so the current background
            // stays in place and only the toast appears.
            if (result != null) {
                activity.applyBackgroundUri(result);
            } else {
                Toast.makeText(activity, "Can't save the background", Toast.LENGTH_SHORT).show();
            }
            // Hidden on both outcomes, matching the show in onPreExecute.
            progressBar.setVisibility(View.GONE);
        }

    }
}
