package com.qualaro.t9.model;
import java.util.ArrayList;

/**
 * This model carries 21 numbered field sets, suffixed 0 through 20, plus one unnumbered set.
 * PrintDPM copies the rows into the numbered sets.
 */
public class KuaiZhao extends BaseModel {

	/**
	 * Each DuoPinMing is copied into the numbered slot equal to its list index, so slot n always
	 * holds list.get(n). Only indexes 0 to 20 have a slot. A list of 25 items fills slots 0 to 20
	 * and drops the last four. Slots above the last index are not cleared: a 3-item list writes
	 * slots 0 to 2 and leaves 3 to 20 holding whatever they held before.
	 */
	public void PrintDPM(ArrayList<DuoPinMing> list) {
		try {
			// An empty list takes the else branch, which fills slot 0 from this object's own
			// unnumbered fields instead of from a list item.
			if (list.size() > 0) {

				// The loop walks the whole list, even past index 20. The blocks below are separate
				// ifs, but each tests a different value of i, so at most one runs per pass and
				// their order does not matter.
				for (int i = 0; i < list.size(); i++) {
					DuoPinMing item = list.get(i);
					
					// Every getter result that is null is stored as "", so each slot written by
					// this method holds a non-null value. A field missing on the item reads as
					// empty. All blocks below use the same pattern.
					if (i == 0) {
						setPackages0(item.getPackages() == null ? "":item.getPackages());
						setProduct0(item.getProduct() == null ? "":item.getProduct());
						setQty0(item.getQty() == null ? "":item.getQty());
						setWeight0(item.getWeight() == null ? "":item.getWeight());
						setVolumn0(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare0(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe0(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice0(item.getWprice() == null ? "":item.getWprice());
						setVprice0(item.getVprice() == null ? "":item.getVprice());
						setAcctrans0(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice0(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					// Every block sets the same eleven fields in the same order, with only the
					// suffix changing. Adding or renaming a field means changing all 21 blocks and
					// the else branch to match.
					if (i == 1) {
						setPackages1(item.getPackages() == null ? "":item.getPackages());
						setProduct1(item.getProduct() == null ? "":item.getProduct());
						setQty1(item.getQty() == null ? "":item.getQty());
						setWeight1(item.getWeight() == null ? "":item.getWeight());
						setVolumn1(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare1(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe1(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice1(item.getWprice() == null ? "":item.getWprice());
						setVprice1(item.getVprice() == null ? "":item.getVprice());
						setAcctrans1(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice1(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 2) {
						setPackages2(item.getPackages() == null ? "":item.getPackages());
						setProduct2(item.getProduct() == null ? "":item.getProduct());
						setQty2(item.getQty() == null ? "":item.getQty());
						setWeight2(item.getWeight() == null ? "":item.getWeight());
						setVolumn2(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare2(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe2(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice2(item.getWprice() == null ? "":item.getWprice());
						setVprice2(item.getVprice() == null ? "":item.getVprice());
						setAcctrans2(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice2(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 3) {
						setPackages3(item.getPackages() == null ? "":item.getPackages());
						setProduct3(item.getProduct() == null ? "":item.getProduct());
						setQty3(item.getQty() == null ? "":item.getQty());
						setWeight3(item.getWeight() == null ? "":item.getWeight());
						setVolumn3(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare3(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe3(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice3(item.getWprice() == null ? "":item.getWprice());
						setVprice3(item.getVprice() == null ? "":item.getVprice());
						setAcctrans3(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice3(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 4) {
						setPackages4(item.getPackages() == null ? "":item.getPackages());
						setProduct4(item.getProduct() == null ? "":item.getProduct());
						setQty4(item.getQty() == null ? "":item.getQty());
						setWeight4(item.getWeight() == null ? "":item.getWeight());
						setVolumn4(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare4(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe4(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice4(item.getWprice() == null ? "":item.getWprice());
						setVprice4(item.getVprice() == null ? "":item.getVprice());
						setAcctrans4(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice4(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 5) {
						setPackages5(item.getPackages() == null ? "":item.getPackages());
						setProduct5(item.getProduct() == null ? "":item.getProduct());
						setQty5(item.getQty() == null ? "":item.getQty());
						setWeight5(item.getWeight() == null ? "":item.getWeight());
						setVolumn5(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare5(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe5(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice5(item.getWprice() == null ? "":item.getWprice());
						setVprice5(item.getVprice() == null ? "":item.getVprice());
						setAcctrans5(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice5(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 6) {
						setPackages6(item.getPackages() == null ? "":item.getPackages());
						setProduct6(item.getProduct() == null ? "":item.getProduct());
						setQty6(item.getQty() == null ? "":item.getQty());
						setWeight6(item.getWeight() == null ? "":item.getWeight());
						setVolumn6(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare6(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe6(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice6(item.getWprice() == null ? "":item.getWprice());
						setVprice6(item.getVprice() == null ? "":item.getVprice());
						setAcctrans6(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice6(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 7) {
						setPackages7(item.getPackages() == null ? "":item.getPackages());
						setProduct7(item.getProduct() == null ? "":item.getProduct());
						setQty7(item.getQty() == null ? "":item.getQty());
						setWeight7(item.getWeight() == null ? "":item.getWeight());
						setVolumn7(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare7(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe7(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice7(item.getWprice() == null ? "":item.getWprice());
						setVprice7(item.getVprice() == null ? "":item.getVprice());
						setAcctrans7(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice7(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 8) {
						setPackages8(item.getPackages() == null ? "":item.getPackages());
						setProduct8(item.getProduct() == null ? "":item.getProduct());
						setQty8(item.getQty() == null ? "":item.getQty());
						setWeight8(item.getWeight() == null ? "":item.getWeight());
						setVolumn8(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare8(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe8(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice8(item.getWprice() == null ? "":item.getWprice());
						setVprice8(item.getVprice() == null ? "":item.getVprice());
						setAcctrans8(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice8(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 9) {
						setPackages9(item.getPackages() == null ? "":item.getPackages());
						setProduct9(item.getProduct() == null ? "":item.getProduct());
						setQty9(item.getQty() == null ? "":item.getQty());
						setWeight9(item.getWeight() == null ? "":item.getWeight());
						setVolumn9(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare9(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe9(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice9(item.getWprice() == null ? "":item.getWprice());
						setVprice9(item.getVprice() == null ? "":item.getVprice());
						setAcctrans9(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice9(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 10) {
						setPackages10(item.getPackages() == null ? "":item.getPackages());
						setProduct10(item.getProduct() == null ? "":item.getProduct());
						setQty10(item.getQty() == null ? "":item.getQty());
						setWeight10(item.getWeight() == null ? "":item.getWeight());
						setVolumn10(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare10(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe10(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice10(item.getWprice() == null ? "":item.getWprice());
						setVprice10(item.getVprice() == null ? "":item.getVprice());
						setAcctrans10(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice10(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 11) {
						setPackages11(item.getPackages() == null ? "":item.getPackages());
						setProduct11(item.getProduct() == null ? "":item.getProduct());
						setQty11(item.getQty() == null ? "":item.getQty());
						setWeight11(item.getWeight() == null ? "":item.getWeight());
						setVolumn11(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare11(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe11(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice11(item.getWprice() == null ? "":item.getWprice());
						setVprice11(item.getVprice() == null ? "":item.getVprice());
						setAcctrans11(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice11(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 12) {
						setPackages12(item.getPackages() == null ? "":item.getPackages());
						setProduct12(item.getProduct() == null ? "":item.getProduct());
						setQty12(item.getQty() == null ? "":item.getQty());
						setWeight12(item.getWeight() == null ? "":item.getWeight());
						setVolumn12(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare12(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe12(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice12(item.getWprice() == null ? "":item.getWprice());
						setVprice12(item.getVprice() == null ? "":item.getVprice());
						setAcctrans12(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice12(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 13) {
						setPackages13(item.getPackages() == null ? "":item.getPackages());
						setProduct13(item.getProduct() == null ? "":item.getProduct());
						setQty13(item.getQty() == null ? "":item.getQty());
						setWeight13(item.getWeight() == null ? "":item.getWeight());
						setVolumn13(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare13(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe13(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice13(item.getWprice() == null ? "":item.getWprice());
						setVprice13(item.getVprice() == null ? "":item.getVprice());
						setAcctrans13(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice13(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 14) {
						setPackages14(item.getPackages() == null ? "":item.getPackages());
						setProduct14(item.getProduct() == null ? "":item.getProduct());
						setQty14(item.getQty() == null ? "":item.getQty());
						setWeight14(item.getWeight() == null ? "":item.getWeight());
						setVolumn14(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare14(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe14(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice14(item.getWprice() == null ? "":item.getWprice());
						setVprice14(item.getVprice() == null ? "":item.getVprice());
						setAcctrans14(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice14(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 15) {
						setPackages15(item.getPackages() == null ? "":item.getPackages());
						setProduct15(item.getProduct() == null ? "":item.getProduct());
						setQty15(item.getQty() == null ? "":item.getQty());
						setWeight15(item.getWeight() == null ? "":item.getWeight());
						setVolumn15(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare15(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe15(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice15(item.getWprice() == null ? "":item.getWprice());
						setVprice15(item.getVprice() == null ? "":item.getVprice());
						setAcctrans15(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice15(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 16) {
						setPackages16(item.getPackages() == null ? "":item.getPackages());
						setProduct16(item.getProduct() == null ? "":item.getProduct());
						setQty16(item.getQty() == null ? "":item.getQty());
						setWeight16(item.getWeight() == null ? "":item.getWeight());
						setVolumn16(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare16(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe16(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice16(item.getWprice() == null ? "":item.getWprice());
						setVprice16(item.getVprice() == null ? "":item.getVprice());
						setAcctrans16(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice16(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 17) {
						setPackages17(item.getPackages() == null ? "":item.getPackages());
						setProduct17(item.getProduct() == null ? "":item.getProduct());
						setQty17(item.getQty() == null ? "":item.getQty());
						setWeight17(item.getWeight() == null ? "":item.getWeight());
						setVolumn17(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare17(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe17(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice17(item.getWprice() == null ? "":item.getWprice());
						setVprice17(item.getVprice() == null ? "":item.getVprice());
						setAcctrans17(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice17(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 18) {
						setPackages18(item.getPackages() == null ? "":item.getPackages());
						setProduct18(item.getProduct() == null ? "":item.getProduct());
						setQty18(item.getQty() == null ? "":item.getQty());
						setWeight18(item.getWeight() == null ? "":item.getWeight());
						setVolumn18(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare18(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe18(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice18(item.getWprice() == null ? "":item.getWprice());
						setVprice18(item.getVprice() == null ? "":item.getVprice());
						setAcctrans18(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice18(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 19) {
						setPackages19(item.getPackages() == null ? "":item.getPackages());
						setProduct19(item.getProduct() == null ? "":item.getProduct());
						setQty19(item.getQty() == null ? "":item.getQty());
						setWeight19(item.getWeight() == null ? "":item.getWeight());
						setVolumn19(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare19(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe19(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice19(item.getWprice() == null ? "":item.getWprice());
						setVprice19(item.getVprice() == null ? "":item.getVprice());
						setAcctrans19(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice19(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					// Index 20 is the last slot. There is no block for i of 21 or more, so those
					// iterations change nothing.
					if (i == 20) {
						setPackages20(item.getPackages() == null ? "":item.getPackages());
						setProduct20(item.getProduct() == null ? "":item.getProduct());
						setQty20(item.getQty() == null ? "":item.getQty());
						setWeight20(item.getWeight() == null ? "":item.getWeight());
						setVolumn20(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare20(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe20(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice20(item.getWprice() == null ? "":item.getWprice());
						setVprice20(item.getVprice() == null ? "":item.getVprice());
						setAcctrans20(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice20(item.getQtyprice() == null ? "":item.getQtyprice());
					}
				}
			}else{
				// Slot 0 comes from this model's unnumbered getters here, with the same
				// null-to-empty rule as the list path. Slots 1 to 20 are not written on this path.
				setPackages0(this.getPackages() == null ? "":this.getPackages());
				setProduct0(this.getProduct() == null ? "":this.getProduct());
				setQty0(this.getQty() == null ? "":this.getQty());
				setWeight0(this.getWeight() == null ? "":this.getWeight());
				setVolumn0(this.getVolumn() == null ? "":this.getVolumn());
				setAccdeclare0(this.getAccdeclare() == null ? "":this.getAccdeclare());
				setAccsafe0(this.getAccsafe() == null ? "":this.getAccsafe());
				setWprice0(this.getWprice() == null ? "":this.getWprice());
				setVprice0(this.getVprice() == null ? "":this.getVprice());
				setAcctrans0(this.getAcctrans() == null ? "":this.getAcctrans());
				setQtyprice0(this.getQtyprice() == null ? "":this.getQtyprice());
			}
		} catch (Exception e) {

		}
	}

}
