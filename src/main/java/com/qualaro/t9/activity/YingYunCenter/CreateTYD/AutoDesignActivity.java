/*
 * Lays out a waybill print design as rows of fields on a DesignViewSurfaceView. The user can
 * select a field, edit its width weight and orientation, and insert or remove rows. onCreate binds
 * the buttons. The first onResume builds the default rows and starts the view, and from then on
 * the activity works on the row list the view returns. Tapping a field in the view stores it in
 * selectedSprite, which the detail dialog edits, and the up and down buttons scroll the
 * surrounding ScrollView by 100 pixels.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.LittleRow;
import com.qualaro.t9.model.LittleSprite;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.widget.DesignViewSurfaceView;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class AutoDesignActivity extends BaseActivity implements View.OnClickListener {
    private DesignViewSurfaceView designView;
    private ScrollView scrollView;
    private Button upButton;
    private Button downButton;
    private Button detailButton;
    private Button addRowButton;
    private Button removeRowButton;
    private EditText rowIndexEdit;

    /**
     * Rows being edited. After the first onResume this is the list that designView.getRows()
     * returns, and row insertions and removals go through it.
     */
    private CopyOnWriteArrayList<LittleRow> rows = new CopyOnWriteArrayList<>();
    /**
     * Guards the one-time setup in onResume, so returning to the activity does not rebuild the
     * rows or restart the view.
     */
    private boolean needsInit = true;
    /**
     * Field last tapped in the design view. It is null until a tap and is cleared when its row is
     * removed.
     */
    private LittleSprite selectedSprite = null;
    
    public void InitUI() {
        designView = (DesignViewSurfaceView) findViewById(R.id.sfdesign);
        scrollView = (ScrollView) findViewById(R.id.srcview);
        upButton = (Button) findViewById(R.id.btnUp);
        downButton = (Button) findViewById(R.id.btnDown);
        detailButton = (Button) findViewById(R.id.btnDetail);
        addRowButton = (Button) findViewById(R.id.btnAddRow);
        removeRowButton = (Button) findViewById(R.id.btnRemoveRow);
        rowIndexEdit = (EditText) findViewById(R.id.tbRowIndex);

        upButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        addRowButton.setOnClickListener(this);
        removeRowButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        
        if (v == upButton) {
            scrollView.scrollTo(0, scrollView.getScrollY() - 100);
        } else if (v == downButton) {
            scrollView.scrollTo(0, scrollView.getScrollY() + 100);
        } else if (v == detailButton) {

            // Without a tapped field, the detail button does nothing.
            if (selectedSprite == null)
                return;

            View container = LayoutInflater.from(this).inflate(R.layout.layout_kd_auto_view, null);
            final EditText weightEdit = (EditText) container.findViewById(R.id.tbWeiht);
            final EditText fieldEdit = (EditText) container.findViewById(R.id.tbDBField);
            final Button typeButton = (Button) container.findViewById(R.id.btnType);
            typeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String text = typeButton.getText().toString();
                    // The type button only toggles its own label. The choice is read back when 确定
                    // is pressed.
                    typeButton.setText(text.equals("纵向") ? "横向" : "纵向");
                }
            });

            weightEdit.setText("" + selectedSprite.colspan);
            fieldEdit.setText(selectedSprite.name);
            typeButton.setText(selectedSprite.viewType == 0 ? "横向" : "纵向");

            UiDialog dialog = new UiDialog(this);
            dialog.setTitle("属性");
            dialog.setContentView(container);
            dialog.addPlainButton("取消");
            dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String text) {
                    // An empty weight means 1. The label 纵向 maps to viewType 1 and anything else
                    // to 0, matching how the dialog was prefilled.
                    selectedSprite.colspan = TextUtils.isEmpty(weightEdit.getText().toString().trim()) ? 1 : Integer.parseInt(weightEdit.getText().toString().trim());
                    selectedSprite.viewType = typeButton.getText().toString().equals("纵向") ? 1 : 0;
                    // The sprite's rowIndex is used as a position in rows to find and redraw the
                    // row that holds it.
                    designView.setRowSprtesNew(rows.get(selectedSprite.rowIndex));
                }
            });
            dialog.show();
        } else if (v == addRowButton || v == removeRowButton) {
            if (TextUtils.isEmpty(rowIndexEdit.getText().toString().trim()))
                return;

            int index = Integer.parseInt(rowIndexEdit.getText().toString().trim());
            // Valid indices run from 0 to rows.size() inclusive, so the end position is allowed
            // for inserting after the last row.
            if (index < 0 || index > rows.size())
                return;

            LittleRow row = null;
            // The reference row is the one at index, or the last row when index equals the size;
            // for example, with 12 rows, index 12 takes row 11. When there are no rows, a new
            // full-width, zero-height row at the top is used.
            if (rows.size() > 0) { 
                row = rows.get(Math.min(index, rows.size() - 1));
            } else {
                row = new LittleRow(0, 0, AppSettings.screenWidth, 0, 0);
            }

            if (v == addRowButton) {

                // The new row copies the reference row's x, y, width and RowIndex and starts with
                // height 0.
                LittleRow newRow = new LittleRow(row.x,row.y,row.width,0,row.RowIndex);
                rows.add(index, newRow);
                designView.setRowSprtesNew(newRow);
            } else {

                // Removal needs an existing row, so here the reference row is the row being
                // removed.
                if (index >= rows.size())
                    return;

                rows.remove(index);
                // A field of the removed row is gone with it and can no longer be edited.
                if (row.Sprites.contains(selectedSprite))
                    selectedSprite = null;
                // Removing the last row leaves no following row to merge into.
                if (index == rows.size())
                    return;
                // The following row, now at index, takes over the removed row's RowIndex, x and y
                // and adds the removed row's height to its own. For example, removing a 120-high
                // row at y 120 moves a 120-high row from y 240 to y 120 with height 240.
                LittleRow nextRow = rows.get(index);
                nextRow.RowIndex = row.RowIndex;
                nextRow.x = row.x;
                nextRow.y = row.y;
                nextRow.height += row.height;
                designView.setRowSprtesNew(nextRow);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_design);

        InitUI();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (needsInit) {
            // rows and the design view each get their own list from buildDefaultRows; rows is
            // then replaced by the view's rows.
            rows.addAll(buildDefaultRows());


            designView.getLayoutParams().height = 2600;
            designView.setRows(buildDefaultRows());
            designView.start();
            designView.setClickListener(new DesignViewSurfaceView.SpriteClickListener() {
                @Override
                public void onSpriteClick(LittleSprite spr) {
                    selectedSprite = spr;
                }
            });
            rows = designView.getRows();
            needsInit = false;
        }
    }

    /**
     * Builds the default layout of 12 rows, one per inner array, with each field taking an equal
     * share of the screen width.
     */
    public ArrayList<LittleRow> buildDefaultRows() {
        //每个数组为一行，数组中的每项为该行的一个字段

        String[][] sprites = {
                new String[]{"运单号", "货号"},
                new String[]{"发站", "到站", "经由"},
                new String[]{"收货方", "手机"},
                new String[]{"收货地址"},
                new String[]{"发货方", "手机"},
                new String[]{"品名", "件数", "包装", "运费"},
                new String[]{"重量", "体积", "送货费", "代收货款", "声明价值"},
                new String[]{"保费", "回扣", "件数单价", "重量单价", "体积单价"},
                new String[]{"付款方式", "运费合计"},
                new String[]{"交接方式", "回单要求", "运输方式"},
                new String[]{"备注"},
                new String[]{"起始页", "标签书"}
        };

        ArrayList<LittleRow> rowList = new ArrayList<>();
        LittleRow row; //每级一大块
        int y = 0;

        for (int i = 0; i < sprites.length; i++) {
            //第5到7行为纵向布局，行高更大
            row = new LittleRow(0, y, AppSettings.screenWidth, (4 < i && i < 8) ? 200 : 120, i);

            String[] text = sprites[i];
            // This is integer division, so the widths can leave a remainder at the right edge. For
            // example, a width of 1080 with 5 fields gives 216 each, while 1000 with 3 fields
            // gives 333 each and leaves 1 pixel.
            int size = AppSettings.screenWidth / text.length;

            for (int j = 0; j < text.length; j++) {

                if (4 < i && i < 8) {
                    // Portrait rows are flagged on the row itself, and each of their fields gets 1
                    // instead of 0 as the fifth constructor argument.
                    row.IsPortrait = true;
                    //纵向
                    LittleSprite sprite = new LittleSprite(j * size, row.y, size, row.height, 1, row.RowIndex, j, text[j]);
                    row.Sprites.add(sprite);
                } else {
                    LittleSprite sprite = new LittleSprite(j * size, row.y, size, row.height, 0, row.RowIndex, j, text[j]);
                    row.Sprites.add(sprite);
                }
            }

            rowList.add(row);
            y += row.height;
        }

        return rowList;
    }

    @Override
    public void DataToUI() {
    }
}
