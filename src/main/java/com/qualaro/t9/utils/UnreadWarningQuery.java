/*
 * Loads every Warning row whose ISREAD column equals 未读 from the person database. It returns an
 * empty list instead of null when the database is missing, the query throws, or the query returns
 * null.
 */
package com.qualaro.t9.utils;

import com.qualaro.t9.model.Warning;

import java.util.ArrayList;
import java.util.List;

public class UnreadWarningQuery {
    public static List<Warning> queryUnreadWarnings() {
        List<Warning> unreadWarnings = new ArrayList<>();
        try {
            if (AppSettings.getInstance().personDb == null) return unreadWarnings;
            unreadWarnings = AppSettings.getInstance().personDb.queryModels("SELECT  *  FROM Warning WHERE ISREAD = '未读'", Warning.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (unreadWarnings == null) {
            unreadWarnings = new ArrayList<>();
        }
        return unreadWarnings;
    }
}
