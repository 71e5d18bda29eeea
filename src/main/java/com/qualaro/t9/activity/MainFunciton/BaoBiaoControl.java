/*
 * Shows a grid of the report menu entries the user is permitted to open, and launches the one
 * tapped. On construction, init inflates the layout and copies each report item whose Tag passes
 * the permission check. It sorts that copy with the index comparator and binds it to the grid
 * through the adapter. A tap looks up the item by grid position in that same list, records it as a
 * common function, and then opens it as a native activity, a uni mini-program or a web page,
 * depending on menuurltype.
 */
package com.qualaro.t9.activity.MainFunciton;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.MainFunciton.Other.MenuModuleWebActivity;
import com.qualaro.t9.adapter.MenuAdapter;
import com.qualaro.t9.model.MenuItem;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MenuItemIndexComparator;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.UniMpLauncher;

import java.util.ArrayList;
import java.util.Collections;

public class BaoBiaoControl extends LinearLayout {
    private Context context;
    GridView gridView;
    MenuAdapter adapter;
    /**
     * Holds the permitted, sorted items. The adapter and the click listener both read this list,
     * so a grid position maps straight to an index here.
     */
    private ArrayList<MenuItem> menuItems = new ArrayList<>();

    public BaoBiaoControl(Context context) {
        super(context);
        this.context = context;
        this.init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.layout_baobiao, this);
        gridView = this.findViewById(R.id.gv);

        // Clearing first keeps items from being added twice if init runs again on this instance.
        menuItems.clear();

        for (int i = 0; i < MenuManager.getInstance().reportMenuItems.size(); i++) {
            MenuItem item = MenuManager.getInstance().reportMenuItems.get(i);
            // Items whose Tag fails the permission check are never added, so they are neither
            // shown nor clickable.
            if (AppSettings.getInstance().hasPermission(item.Tag)) {
                menuItems.add(item);
            }
        }

        // Sorting happens after filtering and before the adapter is built, so display order and
        // click positions agree.
        Collections.sort(menuItems, new MenuItemIndexComparator());

        adapter = new MenuAdapter(context, menuItems);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuItem item = menuItems.get(position);
                // Each branch records the item before opening it. A menuurltype matching none of
                // the three literals does nothing at all, not even the recording.
                if (TextUtils.equals("原生", item.menuurltype)) {
                    MenuManager.getInstance().saveCommonFunction(item.Name, item.menuurl, 0, item.Resource, item.Tag, item.menuurl, item.menuurltype, item.ResourceUrl);
                    Intent intent = new Intent(context, item.ClassObj);
                    intent.putExtra("Title", item.Name);
                    intent.putExtra("Tag", item.Tag);
                    intent.putExtra("Resource", item.Resource);
                    intent.putExtra("ResourceUrl", item.ResourceUrl);
                    intent.putExtra("NoteCount", 6);
                    context.startActivity(intent);
                } else if (TextUtils.equals("uniApp", item.menuurltype)) {
                    MenuManager.getInstance().saveCommonFunction(item.Name, item.menuurl, 0, item.Resource, item.Tag, item.menuurl, item.menuurltype, item.ResourceUrl);
                    // The title is appended as a query parameter: menuurl "pages/a" with Name "X"
                    // gives "pages/a?title=X".
                    UniMpLauncher.openUniMPWithMenu(item, item.menuurl + "?title=" + item.Name, context);
                } else if (TextUtils.equals("H5", item.menuurltype)) {
                    MenuManager.getInstance().saveCommonFunction(item.Name, item.menuurl, 0, item.Resource, item.Tag, item.menuurl, item.menuurltype, item.ResourceUrl);
                    Intent intent = new Intent(context, MenuModuleWebActivity.class);
                    intent.putExtra("SettingUrl", item.menuurl);
                    // Concatenating with an empty string always yields a String; a null Name
                    // becomes the text "null".
                    intent.putExtra("Title", "" + item.Name);
                    intent.putExtra("Show_Progress", true);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Used when the control is inflated from XML; runs the same init as the code constructor.
     */
    public BaoBiaoControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.init();
    }
}
