package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import com.qualaro.t9.widget.SearchMultipleDialog2;

import java.util.ArrayList;

/**
 * The sites ticked as arrival sites go into their field, joined by commas ("A,B"), the form that
 * saving splits again.
 */
class EndSiteSelectListener implements SearchMultipleDialog2.OnMultiSelectListener {
    private final AddSpecialSiteActivity activity;

    EndSiteSelectListener(AddSpecialSiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnClick(ArrayList<Object> selected) {
        activity.endsiteEdit.setText(join(selected));
    }

    static String join(ArrayList<Object> selected) {
        StringBuilder names = new StringBuilder();
        for (Object site : selected) {
            if (names.length() > 0) names.append(",");
            names.append(site);
        }
        return names.toString();
    }
}
