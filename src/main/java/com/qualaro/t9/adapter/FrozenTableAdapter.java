/*
 * Draws the frozen first column of a table, with one cell per row taken from column 0 of each
 * TableRow and a check icon that toggles the row's selection. The constructor takes a template row
 * for widths, plus padding, colors and default icons. onCreateViewHolder sizes each item to the
 * template's first cell. onBindViewHolder colors the label by selection state or row color and
 * wires the clicks. Clicking the check flips Selected on the shared TableRow and informs both
 * listeners, while clicking the label informs only the row action listener. This adapter never
 * calls notify itself, so the new colors and icon appear the next time the row is bound.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.TableCellClickListener;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;

import java.util.ArrayList;

public class FrozenTableAdapter extends RecyclerView.Adapter<FrozenTableAdapter.CellViewHolder> {
    private ArrayList<TableRow> rows;
    /**
     * Source of the column width: every item is sized to the Width of this template's first cell,
     * not to the width of a data row's cell.
     */
    private TableRow rowTemplate;
    private Context context;
    private LayoutInflater inflater;
    private TableCellClickListener rowActionListener;
    private OnCellClickListener clickListener;

    public void setClickListener(OnCellClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Resolved once from resources in the constructor: freezeLeftBg is the default cell
     * background, selectedBg marks selected rows, and leftTextBg is used as the label's text
     * color.
     */
    private int freezeLeftBg = 0;
    private int selectedBg = 0;
    private int leftTextBg = 0;
    private int itemBgColor;
    private int checkedIcon;
    private int normalIcon;
    private int cellPadding;
    private boolean showCheck;
    public FrozenTableAdapter(Context context, TableRow rowTemplate, ArrayList<TableRow> rows, int itemBgColor, boolean showCheck, int cellPadding)
    {
        this.context = context;
        this.rows = rows;
        this.rowTemplate = rowTemplate;
        this.itemBgColor = itemBgColor;
        this.showCheck = showCheck;
        this.cellPadding = cellPadding;
        freezeLeftBg = context.getResources().getColor(R.color.freeze_table_left_bg);
        selectedBg = context.getResources().getColor(R.color.freeze_table_item_select_bg);
        leftTextBg = context.getResources().getColor(R.color.freeze_table_left_text_bg);
        // These are the default icon resources; setCheckedIcon replaces them, and rows bound after
        // that call use the new icons.
        checkedIcon = R.mipmap.freeze_table_checked;
        normalIcon = R.mipmap.freeze_table_normal;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @NonNull
    @Override
    public CellViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the view gets layout params and the width
        // assignment below has an object to change.
        View view = inflater.inflate(R.layout.layout_uitable_frozen_item,parent,false);
        TableRow row = rows.get(viewType);
        TableCell cell = rowTemplate.getCell(0);
        CellViewHolder cellVh = new CellViewHolder(view);
        // Padding is applied to the top and bottom only, cellPadding pixels each.
        cellVh.labelView.setPadding(0,cellPadding,0,cellPadding);
        cellVh.itemView.getLayoutParams().width = cell.Width;
        cellVh.itemView.setBackgroundColor(itemBgColor);
        return cellVh;
    }
    public void setCheckedIcon(int checkedIcon, int uncheckedIcon)
    {
        // the first icon is used for the checked state, the second for the unchecked state
        this.checkedIcon = checkedIcon;
        this.normalIcon = uncheckedIcon;
    }

    public void setRowActionListener(TableCellClickListener rowActionListener) {
        this.rowActionListener = rowActionListener;
    }

    @Override
    public void onBindViewHolder(@NonNull CellViewHolder holder, final int position) {
        final TableRow row = rows.get(position);
        final TableCell cell = row.getCell(0);
        TextView labView = holder.labelView;
        ImageView check_img = holder.checkView;
        labView.setGravity(cell.Text_Gravity);
        labView.setTextSize(cell.TextSize);
        labView.setTextColor(leftTextBg);
        // A prepared Html_Value is used as is; otherwise the plain value is wrapped in an
        // underline tag, so a Value of 42 is shown as 42 underlined.
        labView.setText(cell.Html_Value != null ? cell.Html_Value : Html.fromHtml("<u>" + cell.Value + "</u>"));
        // Selection takes priority over any row color. When BG_Color is -1, the default frozen
        // background and the leftTextBg text color are used. Any other value paints both views
        // with that color and switches the text to opaque black.
        if(row.Selected)
        {
            labView.setBackgroundColor(selectedBg);
            check_img.setBackgroundColor(selectedBg);
            check_img.setImageResource(checkedIcon);
        } else {
            if(row.BG_Color == -1)
            {
                labView.setBackgroundColor(freezeLeftBg);
                check_img.setBackgroundColor(freezeLeftBg);
            } else {
                labView.setBackgroundColor(row.BG_Color);
                labView.setTextColor(0xff000000);
                check_img.setBackgroundColor(row.BG_Color);
            }
            check_img.setImageResource(normalIcon);
        }
        // GONE rather than INVISIBLE means a hidden icon takes no space in the row.
        check_img.setVisibility(showCheck ? View.VISIBLE : View.GONE);
        check_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changes the shared row object in place; clickListener always receives the
                // checked icon resource, whichever state the row has just taken.
                row.Selected = !row.Selected;
                if(clickListener != null) {
                    clickListener.onCellClick(view, checkedIcon);
                }
                if(rowActionListener != null){
                    // Passes -1 where the label click below passes cell.ColumIndex, so the
                    // receiver can tell the two click sources apart.
                    rowActionListener.onCellClick(position,-1,row,cell);
                }
            }
        });
        // The label listener is attached only if a row action listener exists at bind time;
        // setting one later affects only rows bound after that.
        if(rowActionListener != null) {
            holder.labelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rowActionListener.onCellClick(position, cell.ColumIndex, row, cell);
                }
            });
        }
    }

    public class CellViewHolder extends RecyclerView.ViewHolder{
        TextView labelView;
        ImageView checkView;
        public CellViewHolder(View view) {
            super(view);
            labelView = view.findViewById(R.id.labText);
            checkView = view.findViewById(R.id.iv_Select);
        }
    }
    /**
     * Callback for check icon clicks; resId carries the checked icon resource that was current
     * when the click happened.
     */
    public interface OnCellClickListener {
        void onCellClick(View view,int resId);
    }
}
