/*
 * Filters in-memory lists of the app's model types by a search string. Each method keeps the items
 * whose searchTextMatching() text contains the filter as a case-sensitive substring, in their
 * original order. The result is a new list and the input list is not modified. An empty filter
 * keeps every item, since every string contains the empty string; the list, the filter and each
 * matching text must not be null.
 */
package com.qualaro.t9.utils;

import com.qualaro.t9.model.BaseModel;
import com.qualaro.t9.model.Fetch;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.model.InventoryPlan;
import com.qualaro.t9.model.NetworkKuaiZhao;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.model.ReceiveKuaiZhao;
import com.qualaro.t9.model.Shipper;

import java.util.ArrayList;
import java.util.List;

public class SearchFilter {
    // BaseModel 及其派生类的过滤
    public static ArrayList<? extends BaseModel> filterBaseModels(ArrayList<? extends BaseModel> entities, String filter) {
        // Results are collected as BaseModel, so callers can read the returned elements only as
        // BaseModel unless they cast them.
        ArrayList<BaseModel> filteredItems = new ArrayList<>();
        for (BaseModel bm :entities) {
            String matching = bm.searchTextMatching();
            // Example: filter "A1" keeps an item whose matching text is "XA12" but not one whose
            // text is "xa12".
            if (matching.contains(filter)) {
                filteredItems.add(bm);
            }
        }

        return filteredItems;
    }

    // 取件列表过滤
    public static List<Fetch> filterFetches(List<Fetch> items, String filter)
    {
        // Same substring rule as filterBaseModels, but typed for Fetch so callers need no cast;
        // the same holds for each filter below.
        List<Fetch> filted = new ArrayList<>();
        for (Fetch f :items) {
            String matching = f.searchTextMatching();
            if (matching.contains(filter)) {
                filted.add(f);
            }
        }

        return filted;
    }

    public static List<GlobalBean> filterGlobalBeans(List<GlobalBean> items, String filter)
    {
        List<GlobalBean> filted = new ArrayList<>();
        for (GlobalBean item :items) {
            String matching = item.searchTextMatching();
            if (matching.contains(filter)) {
                filted.add(item);
            }
        }

        return filted;
    }

    public static List<InventoryPlan> filterInventoryPlans(List<InventoryPlan> items, String filter) {
        List<InventoryPlan> filteredEntities = new ArrayList<>();
        for (InventoryPlan item :items) {
            String matching = item.searchTextMatching();
            if (matching.contains(filter)) {
                filteredEntities.add(item);
            }
        }

        return filteredEntities;
    }

    // 网点快照列表过滤
    public static List<NetworkKuaiZhao> filterNetworkKuaiZhao(List<NetworkKuaiZhao> items, String filter) {
        // Network snapshot rows are matched only on their own searchTextMatching text.
        List<NetworkKuaiZhao> filtedItems = new ArrayList<>();
        for(NetworkKuaiZhao item :items) {
            String matching = item.searchTextMatching();
            if (matching.contains(filter)) {
                filtedItems.add(item);
            }
        }

        return filtedItems;
    }

    // 装车列表过滤
    public static List<Package_load> filterPackageLoads(List<Package_load> items, String filter) {
        List<Package_load> filtedItems = new ArrayList<>();
        for(Package_load load : items) {
            String matching = load.searchTextMatching();
            if (matching.contains(filter)) {
                filtedItems.add(load);
            }
        }

        return filtedItems;
    }

    // 收货快照列表过滤
    public static List<ReceiveKuaiZhao> filterReceiveKuaiZhao(List<ReceiveKuaiZhao> kuaiZhaos, String filter) {
        List<ReceiveKuaiZhao> filtered = new ArrayList<>();
        for (ReceiveKuaiZhao kz :kuaiZhaos) {
            String matching = kz.searchTextMatching();
            if (matching.contains(filter)) {
                filtered.add(kz);
            }
        }

        return filtered;
    }

    public static List<Shipper> filterShippers(List<Shipper> items, String filter) {
        // A shipper whose matching text is empty is kept only when the filter is also empty.
        List<Shipper> filtedItems = new ArrayList<>();
        for(Shipper item :items) {
            String matching = item.searchTextMatching();
            if (matching.contains(filter)) {
                filtedItems.add(item);
            }
        }

        return filtedItems;
    }
}
