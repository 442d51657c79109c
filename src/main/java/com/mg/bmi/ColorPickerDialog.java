/*
 * Shows a dialog with a day/night switch and a grid of color swatches; touching outside it does
 * not close it. The switch reads and writes the "thh" preference, which LogBMI also reads, with
 * "noc" as the default. Picking a swatch dismisses the dialog and passes its color to the listener
 * given to setOnColorPickedListener. A pick made before any listener is set is dropped.
 */
package com.mg.bmi;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Switch;

public class ColorPickerDialog extends Dialog {

    /**
     * Callback that receives the picked color as an ARGB int.
     */
    public interface OnColorPickedListener {
        void colorPicked(int color);
    }
    Switch lightdark;
    OnColorPickedListener colorPickedListener;

    public ColorPickerDialog(Context c) {
        super(c);

        setTitle("ColorPickerDialog");
        setCanceledOnTouchOutside(false);
    }

    public void setOnColorPickedListener(OnColorPickedListener colorPickedListener) {
        this.colorPickedListener = colorPickedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.color_picker);

        lightdark = (Switch) findViewById(R.id.cbTheme);

        // The switch starts checked for "noc", which is also the value when nothing is stored, and
        // unchecked for "dzien". Any other stored value leaves the switch in its layout default
        // state and text.
        final SharedPreferences themePreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String dayNight=themePreferences.getString("thh", "noc");
        if (dayNight.equals("dzien")) {
            lightdark.setChecked(false);
            lightdark.setText(R.string.Lightdark);
        }
        else if (dayNight.equals("noc")) {
            lightdark.setChecked(true);
            lightdark.setText(R.string.Lightdarkdark);
        }
        lightdark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isChecked already holds the new state when the click listener runs, so checked
                // stores "noc" and unchecked stores "dzien". commit writes synchronously, so the
                // next openChart in LogBMI reads the new value.
                boolean checked = lightdark.isChecked();
                if (checked) {

                    lightdark.setText(R.string.Lightdarkdark);
                    SharedPreferences.Editor edytorka = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                    edytorka.putString("thh", "noc");
                    edytorka.commit();

                }
                else {

                    lightdark.setText(R.string.Lightdark);
                    SharedPreferences.Editor edytorka = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                    edytorka.putString("thh", "dzien");
                    edytorka.commit();

                }
            }
        });

        GridView gridView = (GridView) findViewById(R.id.gridViewColors);
        gridView.setAdapter(new ColorPickerAdapter(getContext()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (colorPickedListener != null) {
                    // A fresh adapter builds the same fixed list, so the position maps to the
                    // color shown in the grid; e.g. position 6 is the first code of the second
                    // row.
                    ColorPickerAdapter adapter = new ColorPickerAdapter(getContext());
                    colorPickedListener.colorPicked((Integer) adapter.getItem(position));

                }
            }
        });
    }

}
