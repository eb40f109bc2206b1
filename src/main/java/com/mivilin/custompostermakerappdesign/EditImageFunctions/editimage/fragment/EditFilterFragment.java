/*
 * Three seek bars for brightness, contrast and saturation report converted values to an
 * EditFilterListener, along with the start and stop of each drag. The listener comes from
 * setEditListener; until it is set, every event is dropped.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.mivilin.custompostermakerappdesign.R;

public class EditFilterFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    private EditFilterListener listener;
    SeekBar brightnessBar;
    SeekBar contrastBar;
    SeekBar saturationBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_edit_image, container, false);
        brightnessBar = (SeekBar) view.findViewById(R.id.seekbar_brightness);
        contrastBar = (SeekBar) view.findViewById(R.id.seekbar_contrast);
        saturationBar = (SeekBar) view.findViewById(R.id.seekbar_saturation);
        // Brightness starts at progress 100, the middle of 0 to 200, which the listener turns into
        // 0.
        brightnessBar.setMax(200);
        brightnessBar.setProgress(100);

        contrastBar.setMax(20);
        // Contrast progress 0 maps to 1.0 and saturation progress 10 maps to 1.0, so neither
        // starting value changes the image.
        contrastBar.setProgress(0);
        saturationBar.setMax(30);
        saturationBar.setProgress(10);
        // brightness values range from -100 to 100.
        // contrast values range from 1.0 to 3.0: the progress is offset
        // by 10 and divided by 10 in listener.
        // saturation values range from 0.0 to 3.0 and 1 meaning no change
        // so the progress starts at 10 and is divided by 10 in listener.
        brightnessBar.setOnSeekBarChangeListener(this);
        // The listeners are attached only after the starting progress is set, so those setProgress
        // calls send no events.
        contrastBar.setOnSeekBarChangeListener(this);
        saturationBar.setOnSeekBarChangeListener(this);
        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if (listener != null) {
            if (seekBar.getId() == R.id.seekbar_brightness) {
                listener.onBrightnessChanged(i - 100);
            }
            if (seekBar.getId() == R.id.seekbar_contrast) {
                float value = .1f * (i+10);
                listener.onContrastChanged(value);
            }
            if (seekBar.getId() == R.id.seekbar_saturation) {
                float value = .1f * i;
                listener.onSaturationChanged(value);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Start and stop cover a drag on any of the three bars and do not say which one.
        if (listener != null) {
            listener.onFilterTouchStart();
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onFilterTouchStop();
        }
    }

    public void setEditListener(EditFilterListener editListener) {
        listener = editListener;
    }

    public interface EditFilterListener {
        void onBrightnessChanged(int brightness);
        void onContrastChanged(float contrast);

        void onSaturationChanged(float saturation);

        void onFilterTouchStart();

        void onFilterTouchStop();
    }
}
