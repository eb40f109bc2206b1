package adapter;

import android.view.View;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment.StickerFragment;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/** The sticker types, one per folder of the sticker assets; a tap shows only that type. */
public class StickerTypeAdapter extends TextListAdapter {
    static final String ROOT = "stickers";
    private final StickerFragment fragment;
    private final String[] types;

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
    public void onBindViewHolder(final Holder holder, int position) {
        holder.label.setText(types[position]);
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.filterStickers(types[holder.getAdapterPosition()]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return types.length;
    }
}
