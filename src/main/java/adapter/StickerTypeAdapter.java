package adapter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment.StickerFragment;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/** The sticker types, one per folder of the sticker assets; a tap shows only that type. */
public class StickerTypeAdapter extends RecyclerView.Adapter<StickerTypeAdapter.Holder> {
    static final String ROOT = "stickers";
    private final StickerFragment fragment;
    private final String[] types;

    static class Holder extends RecyclerView.ViewHolder {
        final TextView label;

        Holder(TextView label) {
            super(label);
            this.label = label;
        }
    }

    public StickerTypeAdapter(StickerFragment fragment) {
        this.fragment = fragment;
        this.types = types(fragment);
    }

    /** The sticker folders: the first part of each entry, as some asset managers list whole paths. */
    static String[] types(StickerFragment fragment) {
        Set<String> types = new LinkedHashSet<>();
        for (String entry : list(fragment, ROOT)) {
            types.add(entry.split("/")[0]);
        }
        return types.toArray(new String[0]);
    }

    static String[] list(StickerFragment fragment, String folder) {
        try {
            return fragment.getResources().getAssets().list(folder);
        } catch (IOException e) {
            return new String[0];
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView label = new TextView(parent.getContext());
        label.setPadding(24, 16, 24, 16);
        label.setTextColor(Color.WHITE);
        return new Holder(label);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.label.setText(types[position]);
        holder.label.setOnClickListener(v -> fragment.filterStickers(types[holder.getAdapterPosition()]));
    }

    @Override
    public int getItemCount() {
        return types.length;
    }
}
