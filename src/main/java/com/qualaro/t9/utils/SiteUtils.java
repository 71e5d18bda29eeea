package com.qualaro.t9.utils;

import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.Web;

import java.util.ArrayList;

/**
 * Site names for pickers, from the sites and webs loaded at login.
 */
public class SiteUtils {

    public static ArrayList<String> getSiteNames() {
        ArrayList<String> names = new ArrayList<>();
        for (Site site : AppSettings.getInstance().getSites()) {
            names.add(site.getBsite());
        }
        return names;
    }

    /** Every site but the user's own. */
    public static ArrayList<String> otherSites() {
        ArrayList<String> names = getSiteNames();
        names.remove(AppSettings.getInstance().getCurrentUser().getBSite());
        return names;
    }

    /** The webs under the user's own site. */
    public static ArrayList<String> childSites() {
        ArrayList<String> names = new ArrayList<>();
        String own = AppSettings.getInstance().getCurrentUser().getBSite();
        for (Web web : AppSettings.getInstance().getWebs()) {
            if (own != null && own.equals(web.getParentsite())) {
                names.add(web.getSite());
            }
        }
        return names;
    }
}
