/*
 * Shows items as a white grid in a PopupWindow under an anchor view, and narrows them as the user
 * types when the anchor is an EditText. The constructor builds the window. setData or setItems
 * fills allItems, the full set, and filteredItems, which the adapter draws. showDropDown,
 * showBelow or showAdjusted then places the window. A tap passes the item to the
 * OnItemSelectListener and hides the popup, which also detaches the text watcher, so
 * bindTextWatcher must be called again for filtering to resume. Mode 1 fits the height to the
 * space above the keyboard; mode 0 wraps the content.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.MySearchDialog;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;

public class DropDownPopup<T> implements AdapterView.OnItemClickListener {

    /**
     * createPopup reads anchorView and mode, so both are stored before it runs.
     */
    public DropDownPopup(Context context, View anchorView, int mode) {
        this.context = context;
        this.anchorView = anchorView;
        this.mode = mode;
        createPopup();
    }

    private Context context;
    private View anchorView;
    private GridView gridView = null;
    private PopupWindow popup;
    private PopupAdapter adapter = null;
    /**
     * Items currently drawn. The adapter and onItemClick index into this list, and setData may
     * replace it with the caller's own list object.
     */
    private ArrayList filteredItems = new ArrayList();
    /**
     * The full set is kept as a separate copy so that filtering can clear filteredItems and
     * rebuild it from here.
     */
    private ArrayList allItems = new ArrayList();
    // 1: 下拉到键盘上方的固定高度, 0: 自适应高度
    private int mode = 0;
    /**
     * Text colour for MySearchDialog rows whose tag is 1; it is loaded once in createPopup.
     */
    private int highlightColor = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes filteredItems, so after filtering it refers to the narrowed list, not
        // allItems. Without a listener the tap does nothing and the popup stays open.
        if (filteredItems != null) {
            if (selectListener != null) {
                selectListener.OnClick(filteredItems.get(position));
                hidePopup();
            }
        }
    }

    private void createPopup() {

        // The grid column count comes from a stored setting and falls back to 5.
        int columnCount = AppSettings.getInt(context, "TYD_Input_Count", 5);

        gridView = new GridView(context);
        gridView.setNumColumns(columnCount);

        // Sizes are in dp scaled to pixels: 4dp padding on every side and 1dp spacing between
        // cells. At density 3.0 that is 12px and 3px.
        int horizontalPadding = (int) (4 * AppSettings.screenDensity);
        int verticalPadding = (int) (1 * AppSettings.screenDensity);
        gridView.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding);
        gridView.setHorizontalSpacing(verticalPadding);
        gridView.setVerticalSpacing(verticalPadding);
        gridView.setBackgroundColor(Color.WHITE);

        gridView.setCacheColorHint(Color.WHITE);
        gridView.measure(0, 0);


        int location[] = new int[2];
        anchorView.getLocationOnScreen(location);
        // Stored keyboard height, or -1 when none has been saved.
        int keyboardHeight = AppSettings.getInt(context, "keyboard", -1);

        // Example: a 1920px screen, an 800px keyboard and the anchor top at 600 give a 520px
        // window that reaches down to the keyboard.
        int max = AppSettings.screenHeight - keyboardHeight - location[1];

        // Only modes 0 and 1 create a window, and the setup calls below need one of them to have
        // run.
        if (mode == 1) {
            popup = new PopupWindow(gridView, ViewGroup.LayoutParams.MATCH_PARENT, max);
        } else if (mode == 0) {
            popup = new PopupWindow(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A non-focusable window leaves input focus with the anchor, so typing into an EditText
        // anchor keeps reaching the text watcher while the list is open.
        popup.setFocusable(false);
        // A background drawable is set so that touches outside the window can dismiss it.
        popup.setBackgroundDrawable(new ColorDrawable());
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setOutsideTouchable(true);

        highlightColor = context.getResources().getColor(R.color.yellow_color);

        adapter = new PopupAdapter();
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(this);

        return;
    }

    public void setData(ArrayList<T> list) {

        // The passed list is used directly as filteredItems; a null list becomes an empty one.
        filteredItems = list;
        if (filteredItems == null)
            filteredItems = new ArrayList();

        // A list of fewer than 15 items switches a fixed-height popup to wrap-content for good.
        // mode stays 0 for this instance, so later show calls no longer resize it.
        if (filteredItems.size() < 15 && mode == 1) {
            mode = 0;
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        allItems.clear();
        allItems.addAll(filteredItems);

        // A fresh adapter is set so the grid redraws from the new list.
        adapter = new PopupAdapter();
        gridView.setAdapter(adapter);
    }

    /**
     * The height is measured from the anchor given to the constructor, but the placement uses this
     * parameter.
     */
    public void showDropDown(View anchorView) {
        if (mode == 1) {

            int location[] = new int[2];
            this.anchorView.getLocationOnScreen(location);

            int max = AppSettings.screenHeight - AppSettings.getInt(context, "keyboard", -1) - location[1] ;
            popup.setHeight(max);
        }
        anchorView.setFocusable(true);
        // Below Android 7.0 the window drops down from the anchor. From 7.0 on it is placed at
        // absolute screen coordinates: x is 0 and y is the anchor's bottom edge.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popup.showAsDropDown(anchorView, 0, 0);
        } else {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            AppLog.debug(DropDownPopup.class.getSimpleName(), "x : " + x + ", y : " + y);
            popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, y + anchorView.getHeight());
        }
    }

    public void hidePopup() {
        if (popup != null) {
            if (popup.isShowing())
                popup.dismiss();
        }
        // Once the watcher is removed, later typing no longer filters or reopens the popup until
        // bindTextWatcher runs again.
        if (anchorView instanceof EditText) {
            ((EditText) anchorView).removeTextChangedListener(textWatcher);
        }
    }

    public class PopupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filteredItems.size();
        }

        @Override
        public Object getItem(int position) {
            return filteredItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are not used; every row reports 0.
            return 0;
        }

        class ViewHolder2 {
            CustomTextView textView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder = null;
            View view = null;
            // Rows are inflated once and then recycled, with the CustomTextView kept in the view's
            // tag.
            if (convertView == null) {
                holder = new ViewHolder2();
                LayoutInflater vi = LayoutInflater.from(context);
                view = vi.inflate(R.layout.layout_spinner_item_new, parent, false);
                holder.textView = (CustomTextView) view.findViewById(R.id.text1);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder2) convertView.getTag();
            }

            Object obj = filteredItems.get(position);
            // Only MySearchDialog rows change colour: tag 1 uses the highlight colour and any
            // other tag uses white.
            if (obj instanceof MySearchDialog) {
                MySearchDialog mySearchDialog = ((MySearchDialog) obj);
                int dateTag = mySearchDialog.getTag();
                holder.textView.setTextColor(dateTag == 1 ? highlightColor : Color.WHITE);
            }

            // Items of other types are drawn by their toString.
            holder.textView.setText(obj.toString());

            return view;
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // filteredItems is rebuilt from allItems after each edit; empty text restores the
            // whole set.
            filteredItems.clear();

            if (TextUtils.isEmpty(s)) {
                filteredItems.addAll(allItems);
            } else {
                String content = s.toString();
                for (Object text : allItems) {

                    if (text instanceof MySearchDialog) {

                        // MySearchDialog items are matched by toCompareContent against the
                        // upper-cased input, so typing "ab" matches content containing "AB". Other
                        // items need a case-sensitive substring of their toString.
                        String temp = ((MySearchDialog) text).toCompareContent();
                        if (temp.contains(content.toUpperCase())) {
                            filteredItems.add(text);
                        }

                    } else {
                        if (text.toString().contains(content)) {
                            filteredItems.add(text);
                        }
                    }
                }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // The popup is shown only when something matches. With no match it is not hidden, so a
            // popup that is already open shows an empty grid.
            if (filteredItems.size() > 0) {
                showDropDown(anchorView);
            }
        }
    };

    public void setItems(T[] datas) {
        if (datas != null) {
            // Arrays.asList is wrapped in a new ArrayList because filtering clears and refills
            // filteredItems, which a fixed-size list would not allow. A null array leaves the
            // current data unchanged.
            setData(new ArrayList<T>(Arrays.asList(datas)));
        }
    }

    private DropDownPopup.OnItemSelectListener selectListener;

    public interface OnItemSelectListener {
        public void OnClick(Object obj);
    }

    public void setSelectListener(DropDownPopup.OnItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Works like showDropDown but places the window 5px lower. In mode 1 it first asks the input
     * method to show the keyboard when no keyboard height has been stored.
     */
    public void showBelow(View anchorView) {
        if (mode == 1) {

            int location[] = new int[2];
            this.anchorView.getLocationOnScreen(location);
            if(AppSettings.getInt(context, "keyboard", -1)==-1){
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(anchorView, InputMethodManager.SHOW_FORCED);
            }

            int max = AppSettings.screenHeight - AppSettings.getInt(context, "keyboard", -1) - location[1];

            popup.setHeight(max);
        }
        anchorView.setFocusable(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popup.showAsDropDown(anchorView, 0, 5);
        } else {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            AppLog.debug(DropDownPopup.class.getSimpleName(), "x : " + x + ", y : " + y+",view getHeight = " + anchorView.getHeight()+",Screen_Height = "+AppSettings.screenHeight);
            popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, y + anchorView.getHeight() + 5);
        }
    }

    /**
     * Drops any filter and shows the full set again without recreating the adapter.
     */
    public void refreshList() {
        filteredItems.clear();
        filteredItems.addAll(allItems);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * In mode 1 the window is kept at least 300px tall. When the space above the keyboard is
     * smaller, the ScrollView is scrolled and the window is raised by the same amount.
     */
    public void showAdjusted(View anchorView, final ScrollView scrollView) {

        int adjustHeight = 0;
        int maxHeight = 0;

        if (mode == 1) {

            int location[] = new int[2];
            this.anchorView.getLocationOnScreen(location);
            if(AppSettings.getInt(context, "keyboard", -1)==-1){
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(anchorView, InputMethodManager.SHOW_FORCED);
            }

            int max = AppSettings.screenHeight - AppSettings.getInt(context, "keyboard", -1) - location[1];
            // 空间不足 300 时，滚动页面并把弹窗上移相应距离
            if (max < 300) {
                adjustHeight = anchorView.getHeight();
                maxHeight = 300;
                max = 300;
                // Example: a 1920px screen, an 800px keyboard, the anchor top at 900 and an anchor
                // height of 100 leave 220px of space, so adjustHeight = 100 + 300 - 220 = 180.
                adjustHeight = adjustHeight + maxHeight - (AppSettings.screenHeight - location[1] - AppSettings.getInt(context, "keyboard", -1));
            }

            popup.setHeight(max);
        }
        anchorView.setFocusable(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popup.showAsDropDown(anchorView, 0, 5);
        } else {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            // Only this branch applies adjustHeight; below Android 7.0 the window drops down from
            // the anchor without scrolling.
            if (adjustHeight > 0) {
                scrollView.scrollBy(0, adjustHeight);
            }
            // With the example above, the window top is y + 100 + 5 - 180, which is 75px above the
            // anchor's top edge.
            popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, y + anchorView.getHeight() + 5 - adjustHeight);
        }
    }


    /**
     * The filter watcher is attached only to an EditText anchor; anchors of other types get no
     * filtering.
     */
    public void bindTextWatcher() {
        if(anchorView instanceof EditText){
            ((EditText)anchorView).addTextChangedListener(textWatcher);
        }
    }
}
