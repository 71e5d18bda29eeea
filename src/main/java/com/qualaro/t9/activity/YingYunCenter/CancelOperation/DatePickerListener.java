/*
 * Holds the dialog's DatePicker and the EditText it was opened for; on the confirm button it
 * formats the picker's date into that field.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.widget.DatePicker;
import android.widget.EditText;

import com.qualaro.t9.widget.UiDialog;

import java.util.Locale;

/**
 * "确定" of the date dialog: writes the picked date (yyyy-MM-dd) into the field it was opened for.
 */
class DatePickerListener implements UiDialog.OnButtonClickListener {
    private final AddVehicleActivity activity;
    private final DatePicker datePicker;
    private final EditText dateEdit;

    DatePickerListener(AddVehicleActivity activity, DatePicker datePicker, EditText dateEdit) {
        this.activity = activity;
        this.datePicker = datePicker;
        this.dateEdit = dateEdit;
    }

    @Override
    public void onButtonClick(UiDialog dialog, String text) {
        // DatePicker months are 0-based, so 1 is added: January gives getMonth() 0 and is written
        // as "01", and day 7 is padded to "07". The fixed locale keeps the digits from following
        // the device locale.
        dateEdit.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(),
                datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
    }
}
