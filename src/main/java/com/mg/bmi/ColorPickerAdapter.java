/*
 * Supplies a grid with one square swatch per color from a fixed list of hex codes. The constructor
 * parses them once into colorList, row by row, so positions run 0 to 7 in reading order. getView
 * paints the swatch for a position, and getItem returns that color as an Integer, which
 * ColorPickerDialog casts back to report the pick.
 */
package com.mg.bmi;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerAdapter extends BaseAdapter {

    private Context context;
    private List<Integer> colorList = new ArrayList<>();
    /**
     * Side length in pixels of each square swatch, read from an integer resource.
     */
    int colorGridColumnWidth;

    public ColorPickerAdapter(Context c) {
        context = c;
        colorGridColumnWidth = context.getResources().getInteger(R.integer.colorGridColumnWidth);

        String colorHex[][] = new String[][]{
                {"2196F3", "E91E63", "4CAF50", "009688", "795548", "607D8B"},
                {"FF5722", "9C27B0"}
        };
        // Each code gets a "#" prefix because Color.parseColor needs it; a malformed code would
        // throw here and the adapter would not be built.
        colorList = new ArrayList<>();
        for (int i = 0; i < colorHex.length; i++) {
            for (int j = 0; j < colorHex[i].length; j++) {
                int color = Color.parseColor("#" + colorHex[i][j]);
                colorList.add(color);
            }
        }

    }

    @Override
    public int getCount() {
        return colorList.size();
    }

    @Override
    public Object getItem(int position) {
        return colorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageView colorView;
        // A recycled view already has its square size, so only newly created views get layout
        // params.
        if (convertView == null) {
            colorView = new ImageView(context);
            colorView.setLayoutParams(new AbsListView.LayoutParams(colorGridColumnWidth, colorGridColumnWidth));
        } else {
            colorView = (ImageView) convertView;
        }
        colorView.setBackgroundColor(colorList.get(position));
        colorView.setId(position);

        return colorView;
    }

}
