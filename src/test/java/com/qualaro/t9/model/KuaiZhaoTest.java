/*
 * Checks how KuaiZhao folds its DuoPinMing goods lines into the bill. setDuoPingMingPrinter fills
 * the numbered print slots and the totals. adapterKzAdd adds the lines after the first to the
 * bill's own totals. adapterKztoUI takes the extra lines' share out of totals that include them.
 */
package com.qualaro.t9.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The goods lines of a waybill: totals over the lines, the numbered print slots, the main line's share. */
@RunWith(RobolectricTestRunner.class)
public class KuaiZhaoTest {

    /**
     * Builds a goods line with its product, quantity, acctrans and weight, all as strings.
     */
    private static DuoPinMing line(String product, String qty, String acctrans, String weight) {
        DuoPinMing line = new DuoPinMing();
        line.setProduct(product);
        line.setQty(qty);
        line.setAcctrans(acctrans);
        line.setWeight(weight);
        return line;
    }

    @Test
    public void printingSpreadsTheLinesOverTheSlotsAndSumsTheAmounts() {
        KuaiZhao bill = new KuaiZhao();
        // With two lines the call returns true and fills slots 0 and 1 in list order.
        boolean several = bill.setDuoPingMingPrinter(new ArrayList<>(Arrays.asList(
                line("纸箱", "2", "30", "1.5"), line("木架", "3", "20", "2"))));

        assertTrue(several);
        assertEquals("纸箱", bill.getProduct0());
        assertEquals("木架", bill.getProduct1());
        assertEquals("20", bill.getAcctrans1());
        // Amounts (PType 1 and 2) are the sums; text fields come from the first line.
        assertEquals("50.0", bill.getAcctrans());
        assertEquals("5.0", bill.getQty());
        assertEquals("3.5", bill.getWeight());
        assertEquals("纸箱", bill.getProduct());
    }

    @Test
    public void printingWithoutLinesCopiesTheMainGoodsIntoSlotZero() {
        KuaiZhao bill = new KuaiZhao();
        bill.setProduct("纸箱");
        bill.setQty("4");

        // An empty list returns false and copies the bill's own product and quantity into slot 0.
        assertFalse(bill.setDuoPingMingPrinter(new ArrayList<DuoPinMing>()));
        assertEquals("纸箱", bill.getProduct0());
        assertEquals("4", bill.getQty0());
    }

    @Test
    public void addingLinesAddsThoseAfterTheFirstToTheTotals() {
        KuaiZhao bill = new KuaiZhao();
        bill.setQty("2");
        bill.setAcctrans("30");
        bill.adapterKzAdd(new ArrayList<>(Arrays.asList(
                line("纸箱", "2", "30", "1"), line("木架", "3", "20", "2"), line("铁桶", "4", "10", "3"))));

        // The first line counts as the bill's own and is skipped. Quantity 2 plus 3 plus 4 gives
        // 9, and acctrans 30 plus 20 plus 10 gives 60.0.
        assertEquals("9", bill.getQty());
        assertEquals("60.0", bill.getAcctrans());
    }

    @Test
    public void theMainLinesShareLeavesOutTheExtraLines() {
        KuaiZhao bill = new KuaiZhao();
        bill.setIsdupproduct("1");
        bill.setQty("10");
        bill.setQtystr("3@2");
        bill.setAcctrans("100");
        bill.setAcctransstr("30@20");

        // qtystr and acctransstr hold the extra lines joined by @. Quantity 10 minus 3 and 2
        // leaves 5, acctrans 100 minus 30 and 20 leaves 50.0, and acctransTotal keeps the full
        // 100.
        bill.adapterKztoUI();

        assertEquals("5", bill.getQty());
        assertEquals("50.0", bill.getAcctrans());
        assertEquals("100", bill.getAcctransTotal());
    }
}
