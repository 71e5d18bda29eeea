package com.qualaro.t9.activity.HomeCenter.Receipt;

import com.qualaro.t9.activity.HomeCenter.Verification.HuoKuanXZActivity;
import com.qualaro.t9.model.MenuItem;
import com.qualaro.t9.utils.MenuManager;

import java.util.ArrayList;

/**
 * 签单管理 (A007): the receipt (回单) menu, two grids like the goods-payment menu, over
 * MenuManager's receipt menus.
 */
public class QianDanManagerActivity extends HuoKuanXZActivity {

    @Override
    protected ArrayList<ArrayList<MenuItem>> menuGroups() {
        return MenuManager.getInstance().getReceiptMenus();
    }
}
