package com.qualaro.t9.activity.YingYunCenter.PickUpGoods;

/**
 * The scan variant of the goods sign-for (GoodsDetailNew_Activity); its package rows show the
 * scanned piece count (PackageLoadAdapter3). Nothing in the program opens it.
 */
public class GoodsDetailNew_Scan_Activity extends GoodsDetailNew_Activity {
}
