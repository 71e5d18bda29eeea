/*
 * Binds rows whose Tag is a JSONObject into a caller-supplied layout, pairing each view id with a
 * JSON key. It formats two known keys and loads images from resource ids or URIs. An optional
 * select cell toggles the row's Selected flag, and an optional unit cell reports a click; both
 * notify the inherited itemClickListener and actionListener. The cells of each inflated view are
 * cached in a map stored as the view's tag.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.TableRowAdapter;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.DateUtils2;

import java.util.ArrayList;
import java.util.HashMap;

public class TableListAdapter extends TableRowAdapter {
    private int layoutRes;
    /**
     * Parallel to keys: viewIds[i] is filled from keys[i], so keys needs at least as many entries.
     */
    private int[] viewIds;
    private String[] keys;
    /**
     * View id of the selection toggle; the short constructor uses R.id.ivSelect.
     */
    private int selectId = 0;
    private int checkedImageRes = 0;
    private int uncheckedImageRes = 0;
    /**
     * Only looked up in the cached map, so it must equal one of viewIds or selectId for its click
     * listener to be set.
     */
    private int unitViewId = R.id.tvUnit;

    public TableListAdapter(Context context, ArrayList<TableRow> tableRows, int layoutId, int[] ids, String[] keyIds,
                            boolean showCheckbox, int selectCheckId, int checkedRes, int uncheckedRes) {
        super(context, tableRows, showCheckbox);
        layoutRes = layoutId;
        viewIds = ids;
        keys = keyIds;
        selectId = selectCheckId;
        checkedImageRes = checkedRes;
        uncheckedImageRes = uncheckedRes;
    }

    /**
     * Uses the default select view and the default checked and unchecked images.
     */
    public TableListAdapter(Context context, ArrayList<TableRow> tableRows, int layoutId, int[] ids, String[] keyIds, boolean showCheckbox) {
        this(context, tableRows, layoutId, ids, keyIds, showCheckbox, R.id.ivSelect, R.mipmap.freeze_table_checked, R.mipmap.freeze_table_normal);
    }

    public void setUnitViewId(int unitId) {
        unitViewId = unitId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent, layoutRes);
    }


    private View bindRow(final int position, View convertView, ViewGroup parent, int layoutRes) {
        final int length = viewIds.length;
        final HashMap<Integer, View> cells;

        if (convertView == null) {
            cells = new HashMap<>();
            View v = inflater.inflate(layoutRes, parent, false);
            for (int i = 0; i < length; i++) {
                View cell = v.findViewById(viewIds[i]);
                cells.put(viewIds[i], cell);
            }
            // The select cell is cached even when it is not found, as a null value that later
            // checks skip.
            cells.put(selectId, v.findViewById(selectId));
            convertView = v;
            convertView.setTag(cells);
        } else {
            cells = (HashMap<Integer, View>) convertView.getTag();
        }

        final TableRow tableRow = rows.get(position);

        // Rows without a JSONObject tag bind nothing, so a recycled view keeps the previous row's
        // content.
        if (tableRow != null && tableRow.Tag != null && tableRow.Tag instanceof JSONObject) {
            JSONObject json = (JSONObject) tableRow.Tag;
            for (int i = 0; i < length; i++) {
                View cell = cells.get(viewIds[i]);
                if (cell != null) {
                    Object v = json.get(keys[i]);
                    // Missing keys show as an empty string.
                    String s = v == null ? "" : v.toString();
                    // TextView is tested before ImageView, so TextView subclasses such as Button
                    // are bound as text.
                    if (cell instanceof TextView) {
                        // "state" goes through DateUtils2.getShipmentStatus; "hxstate" maps "未核销"
                        // to "运费未结" and every other value, empty included, to "运费已结".
                        if (keys[i].equals("state")) {
                            s = DateUtils2.getShipmentStatus(s);
                        } else if (keys[i].equals("hxstate")) {
                            s = TextUtils.equals(s, "未核销") ? "运费未结" : "运费已结";
                        }
                        bindText((TextView) cell, s);
                    } else if (cell instanceof ImageView) {
                        // An Integer is passed as its decimal string so bindImage can treat it as
                        // a resource id.
                        if (v instanceof Integer) {
                            bindImage((ImageView) cell, String.valueOf(v));
                        } else {
                            bindImage((ImageView) cell, s);
                        }
                    } else {
                        // Only TextView and ImageView cells are supported; any other view type in
                        // viewIds fails on the first bind.
                        throw new IllegalStateException(cell.getClass().getName() + " is not a  view that can be bounds by this TableListAdapter");
                    }
                }
            }

            if (cells.get(selectId) != null) {
                final View cellView = cells.get(selectId);
                final int id = checkedImageRes;
                // INVISIBLE keeps the cell's space in the layout when selection is off.
                cellView.setVisibility(selectable ? View.VISIBLE : View.INVISIBLE);
                if (selectable) {
                    if (cellView instanceof ImageView) {
                        ImageView img = (ImageView) cellView;
                        img.setImageResource(tableRow.Selected ? checkedImageRes : uncheckedImageRes);
                    }
                    cellView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The flag is toggled before the callbacks so both listeners see the
                            // new state; itemClickListener receives checkedImageRes, captured
                            // above, as its id.
                            tableRow.Selected = !tableRow.Selected;
                            if (itemClickListener != null)
                                itemClickListener.onCellClick(view, id);
                            if (actionListener != null)
                                actionListener.onCellClick(position, -1, tableRow, tableRow.getCell(0));
                        }
                    });
                }

            }

            if (cells.get(unitViewId) != null) {
                View v=cells.get(unitViewId);
                // Unlike the select cell, this click leaves selection unchanged and reports column
                // 0.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int id=checkedImageRes;
                        if (itemClickListener != null)
                            itemClickListener.onCellClick(view, id);
                        if (actionListener != null)
                            actionListener.onCellClick(position, 0, tableRow, tableRow.getCell(0));
                    }
                });
            }
        }


        return convertView;
    }

    public void bindText(TextView tv, String text) {
        tv.setText(text);
    }

    public void bindImage(ImageView img, String text) {
        try {
            // Numeric text is taken as a drawable resource id; any other text, such as a file
            // path, is parsed as a URI.
            int id = Integer.parseInt(text);
            img.setImageResource(id);
        } catch (NumberFormatException e) {
            img.setImageURI(Uri.parse(text));
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
