/*
 * Declares the order-entry screen's fields and the dropdown handler that fills them when a saved
 * shipper or consignee is picked. Each input is a view annotated with a column name, and the
 * handler writes the chosen record's values into those views. What it writes is decided by company
 * codes, app settings and the fill-mode integers held as fields. Picking one party can open the
 * other party's dropdown, wired to a fresh handler, so one selection may lead into the other
 * branch. After filling, the handler moves focus to the next empty or required input and shows a
 * toast when several saved parties share one company name.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.PersonAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.data.PartyDao;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.Consignee;
import com.qualaro.t9.model.Shipper;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.pricing.PriceCallback;
import java.util.ArrayList;

public class KaiDanActivityNew extends BaseActivity implements
        View.OnClickListener,
        PriceCallback,
        ScanListener {

    @DbColumn(DBName = "shipper", ID = R.id.edShipper)
    private AutoCompleteTextView edShipper;

    @DbColumn(DBName = "shippercompany", ID = R.id.edShipperCompany)
    private AutoCompleteTextView edShipperCompany;

    @DbColumn(DBName = "saddr", ID = R.id.edShipperAddress)
    private AutoCompleteTextView edShipperAddress;

    @DbColumn(DBName = "consignee", ID = R.id.edConsignee)
    private AutoCompleteTextView edConsignee;

    @DbColumn(DBName = "consigneecompany", ID = R.id.edConsigneeCompany)
    private AutoCompleteTextView edConsigneeCompany;

    @DbColumn(DBName = "address", ID = R.id.edAddress)
    private AutoCompleteTextView edAddress;

    @DbColumn(DBName = "consigneetel", ID = R.id.edConsigneetel)
    private AutoCompleteTextView edConsigneetel;

    @DbColumn(DBName = "consigneemb", ID = R.id.edConsigneeMb)
    private AutoCompleteTextView edConsigneeMb;

    @DbColumn(DBName = "shippertel", ID = R.id.edShippertel)
    private AutoCompleteTextView edShippertel;

    @DbColumn(DBName = "shippermb", ID = R.id.edShipperMb)
    private AutoCompleteTextView edShipperMb;

    @DbColumn(DBName = "vipno", ID = R.id.edVipno)
    private AutoCompleteTextView edVipno;

    @DbColumn(DBName = "acctype", ID = R.id.edAcctype)
    private EditText edAcctype;

    @DbColumn(DBName = "shipperId", ID = R.id.edIdCard)
    private EditText edIdCard;

    @DbColumn(DBName = "consigneeidno", ID = R.id.tbConsigneeidno)
    private EditText tbConsigneeidno;

    @DbColumn(DBName = "esite", ID = R.id.edEsite)
    private EditText edEsite;

    /**
     * The visibility of these three views decides where focus lands after a shipper is chosen.
     * They carry no column annotation and are never filled from a record.
     */
    private View shipperPhoneRow;
    private View filterPanel;
    private TableRow idCardRow;

    /**
     * These four carry no layout ID, and the shipper branch null-checks edguige and edsinglelength
     * before writing to them.
     */
    @DbColumn(DBName = "guige")
    private EditText edguige;

    @DbColumn(DBName = "singlelength")
    private EditText edsinglelength;

    @DbColumn(DBName = "singlewithth")
    private EditText edsinglewithth;

    @DbColumn(DBName = "singlehighth")
    private EditText edsinglehighth;

    private TextView statusText;

    @DbColumn(DBName = "bankname", ID = R.id.edBankname)
    private EditText edBankname;
    @DbColumn(DBName = "bankcode", ID = R.id.edBankcode)
    private EditText edBankcode;
    @DbColumn(DBName = "bankman", ID = R.id.edBankman)
    private EditText edBankman;


    @DbColumn(DBName = "product")
    private EditText edProduct;

    @DbColumn(DBName = "packages")
    private EditText edPackages;

    @DbColumn(DBName = "yewuyuan")
    private EditText edYewuyuan;

    @DbColumn(DBName = "okprocess")
    private EditText edOkprocess;

    @DbColumn(DBName = "qty")
    private EditText edQty;

    @DbColumn(DBName = "qtyprice")
    private EditText edQtyprice;

    @DbColumn(DBName = "wprice")
    private EditText edWprice;

    @DbColumn(DBName = "vprice")
    private EditText edVprice;

    private PartyDao dataHelper;
    private ValueCallback baseHelper;
    private Arg arg;
    private String companyCode;
    /**
     * Value 1 lets the shipper's account type fill edAcctype and value 2 the consignee's. Any
     * other value leaves the field to the user.
     */
    private int accTypeSetting;
    /**
     * Same 1-versus-2 rule for product, packages and salesman: 1 takes the value from the chosen
     * shipper, 2 from the chosen consignee. From a shipper, product and packages fill only an
     * empty field. From a consignee, they overwrite the field whenever the record's value is
     * non-empty.
     */
    private int productFillMode, packagesFillMode, salesmanFillMode;
    /**
     * With arg.getFhdw() > 0, this copies the shipper's company name into edShipperCompany. With
     * isSubmitting, it sends focus to an empty shipper company after a consignee pick.
     */
    private boolean isDirty;
    private boolean consigneeCompanyEnabled;
    /**
     * When true, a consignee pick that has a phone moves focus to product or quantity instead of
     * back to the shipper inputs.
     */
    private boolean consigneeFlagged;
    private boolean optionEnabled;
    /**
     * Value 1 lets a non-empty okprocess value from the chosen consignee fill edOkprocess.
     */
    private int consigneeAutoFill;
    /**
     * Value 1 turns on the cross-fill dropdowns. After a shipper pick, an empty consignee field
     * gets a list built from that shipper, and the reverse happens after a consignee pick.
     */
    private int autoFillMode;
    private boolean isSubmitting;
    private float amount;

    /**
     * Holds the field whose dropdown it serves. Comparing that reference against the shipper and
     * consignee fields decides which record type is read, so an instance must be attached to the
     * same view it was built with.
     */
    private class AutoFillItemClickListener implements AdapterView.OnItemClickListener {
        private AutoCompleteTextView view;

        AutoFillItemClickListener(AutoCompleteTextView textView) {
            this.view = textView;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
            // The cast requires a PersonAdapter, and the item casts below assume its items match
            // the branch taken.
            PersonAdapter adapter = (PersonAdapter) adapterView.getAdapter();
            // All three shipper inputs share this branch, and edShipper always receives the name,
            // even when the pick came from a phone field. The empty-string prefix turns a null
            // name into the text "null" rather than throwing.
            if (view == edShipper || view == edShipperMb || view == edShippertel) {
                Shipper shipper = (Shipper) adapter.getItem(position);
                edShipper.setText("" + shipper.getMan());

                //付款方式等字段的自动填充
                edBankcode.setText(shipper.getBankcode());
                edBankname.setText(shipper.getBankname());
                edBankman.setText(shipper.getBankman());
                edIdCard.setText(shipper.getShipperId());
                edVipno.setText(shipper.getCid());
                if (accTypeSetting == 1 && !TextUtils.isEmpty(shipper.getAcctype()))
                    edAcctype.setText(shipper.getAcctype());

                if (salesmanFillMode == 1 && !TextUtils.isEmpty(shipper.getYewuyuan()))
                    edYewuyuan.setText(shipper.getYewuyuan());

                // The setting is read on every pick with a default of 0, so the site is copied
                // only when the setting is stored as 1 and the shipper has a site.
                if (AppSettings.getInt(KaiDanActivityNew.this, "D_shipperToesite", 0) == 1)
                    if (!TextUtils.isEmpty(shipper.getEsite()))
                        edEsite.setText(shipper.getEsite());

                if (!TextUtils.isEmpty(shipper.getAddress()))
                    edShipperAddress.setText(shipper.getAddress());

                // 发货方手机为空
                if (shipperPhoneRow.getVisibility() == View.VISIBLE
                        && TextUtils.isEmpty(shipper.getTel()) && TextUtils.isEmpty(shipper.getMb())) {
                    // Focus goes to the first match in this order: shipper mobile when the phone
                    // row shows and the record has no phone, then address when the filter panel
                    // shows, then ID card when its row shows, then product when it is empty, else
                    // quantity.
                    focusAndSelectEnd(edShipperMb);
                } else if (filterPanel.getVisibility() == View.VISIBLE) {
                    focusAndSelectEnd(edShipperAddress);
                } else if (idCardRow.getVisibility() == View.VISIBLE) {
                    focusAndSelectEnd(edIdCard);
                } else if (TextUtils.isEmpty(edProduct.getText().toString())) {
                    focusAndSelectEnd(edProduct);
                } else {
                    focusAndSelectEnd(edQty);
                }
                // For every company code but this one, both phone fields are replaced, and a
                // missing number clears the field instead of keeping typed text.
                if (!companyCode.equals("86415")) {
                    edShipperMb.setText(TextUtils.isEmpty(shipper.getMb()) ? "" : shipper.getMb());
                    edShippertel.setText(TextUtils.isEmpty(shipper.getTel()) ? "" : shipper.getTel());
                }
                //如果是"发货单位"，则把同名的发货公司也带出来
                if (isDirty && arg.getFhdw() > 0) {
                    edShipperCompany.setText(shipper.getCname());
                }

                // Looks up saved shippers by the picked shipper's company name. A toast warns if
                // any entry with that exact name has a different telephone, and break stops after
                // the first hit so only one toast shows.
                ArrayList<Shipper> sResult = dataHelper.findShippersByMan(shipper.getCname());
                if (sResult.size() > 0) {
                    for (int i = 0; i < sResult.size(); i++) {
                        Shipper shipper2 = sResult.get(i);
                        if (shipper2.getCname().equals(shipper.getCname()) && !shipper2.getTel().equals(shipper.getTel())) {
                            Toast.makeText(KaiDanActivityNew.this,
                                    "至少有两个或两个以上叫'" + shipper.getCname() + "'的发货方，请询问发货方，以确定发货方电话", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }
                //自动带出业务员
                if (!TextUtils.isEmpty(shipper.getYewuyuan())) {
                    // The returned instance is discarded. This check reads the static companyId
                    // rather than the companyCode field used elsewhere, and it overwrites the
                    // salesman whether or not the field was empty.
                    AppSettings.getInstance();
                    if (AppSettings.companyId.equals("55006")) {
                        edYewuyuan.setText(shipper.getYewuyuan());
                    }
                }

                //规格自动带出，并将*和x转换成×后拆分为长宽高
                if (!TextUtils.isEmpty(shipper.getGuige())) {
                    if (edguige != null) {
                        edguige.setText(shipper.getGuige() + "");
                        if (edsinglelength != null) {
                            try {
                                // Both * and x become × before splitting, so "10*20x30" gives
                                // length 10, width 20 and height 30. With "10*20", reading the
                                // third index throws after length and width are set, so height
                                // keeps its old value.
                                String[] sg = shipper.getGuige().replace("*", "×").replace("x", "×").split("×");
                                edsinglelength.setText(sg[0]);
                                edsinglewithth.setText(sg[1]);
                                edsinglehighth.setText(sg[2]);
                            } catch (Exception e) {
                                // 规格格式不完整时忽略
                            }
                        }
                    }
                }
                //自动填写收件人
                if (TextUtils.isEmpty(edConsignee.getText().toString().trim()) && autoFillMode == 1) {
                    // Only while the consignee field is empty, a new adapter scoped to the
                    // shipper's name replaces the consignee dropdown. The new listener routes the
                    // choice into the consignee branch below.
                    PersonAdapter<Consignee> adapter2 = new PersonAdapter<Consignee>(KaiDanActivityNew.this, dataHelper, "Consignee",
                            shipper.getMan(), edConsigneeCompany, edConsignee, edConsigneeMb, edConsigneetel);
                    edConsignee.setAdapter(adapter2);
                    edConsignee.setOnItemClickListener(new AutoFillItemClickListener(edConsignee));
                    edConsignee.showDropDown();
                }

                //货名
                if (TextUtils.isEmpty(edProduct.getText().toString())) {
                    if (productFillMode == 1) {
                        edProduct.setText(shipper.getProduct());
                    }
                }
                //包装
                if (TextUtils.isEmpty(edPackages.getText().toString())) {
                    if (packagesFillMode == 1) {
                        edPackages.setText(shipper.getPackages());
                    }
                }

            } else if (view == edConsignee || view == edConsigneeMb || view == edConsigneetel) {
                Consignee consignee = (Consignee) adapter.getItem(position);
                // The duplicate-name lookup runs before any field is filled, but its warning is
                // shown only near the end of the branch.
                ArrayList<Consignee> cResult = dataHelper.findConsigneesByMan(consignee.getCname());

                // 收货人姓名为空时使用单位名称
                if(consignee.getMan() == null){
                    // The fallback is stored on the returned record itself, so later reads of that
                    // object see the company name as its man.
                    consignee.setMan(consignee.getCname());
                }
                edConsignee.setText(consignee.getMan());
                tbConsigneeidno.setText(consignee.getConsigneeid());

                if(!TextUtils.isEmpty(consignee.getConsigneeokprocess()) && consigneeAutoFill==1){
                    edOkprocess.setText(consignee.getConsigneeokprocess());
                }

                if (AppSettings.getInt(KaiDanActivityNew.this, "D_ConsigneeToesite", 0) == 1)
                    if (!TextUtils.isEmpty(consignee.getEsite()))
                        edEsite.setText(consignee.getEsite());

                //品名与包装自动带出原来的值
                if (!companyCode.equals("66716")) {
                    if (!TextUtils.isEmpty(consignee.getProduct())) {
                        if (productFillMode == 2) {
                            edProduct.setText(consignee.getProduct());
                        }
                    }
                    if (!TextUtils.isEmpty(consignee.getPackages())) {
                        if (packagesFillMode == 2) {
                            edPackages.setText(consignee.getPackages());
                        }
                    }
                }

                //付款方式
                if (accTypeSetting == 2 && !TextUtils.isEmpty(consignee.getAcctype()))
                    edAcctype.setText(consignee.getAcctype());

                if (salesmanFillMode == 2 && !TextUtils.isEmpty(consignee.getYewuyuan()))
                    edYewuyuan.setText(consignee.getYewuyuan());

                // 收件人电话为空
                if (TextUtils.isEmpty(consignee.getTel()) && TextUtils.isEmpty(consignee.getMb())) {
                    // A record without any phone sends focus to the mobile field. Otherwise
                    // consigneeFlagged decides between moving on to the goods inputs and going
                    // back to an empty shipper company or shipper name.
                    focusAndSelectEnd(edConsigneeMb);
                } else {
                    if (consigneeFlagged) {
                        if (edProduct.getText().toString().equals("")) {
                            focusAndSelectEnd(edProduct);
                        } else {
                            focusAndSelectEnd(edQty);
                        }

                    } else {
                        // Shipper company takes priority only while isSubmitting and isDirty are
                        // both set. If no condition matches, for example the shipper is already
                        // filled or hidden, focus stays where it was.
                        if (isSubmitting && isDirty && (TextUtils.isEmpty(edShipperCompany.getText().toString()))) {
                            focusAndSelectEnd(edShipperCompany);
                        } else if (edShipper.getVisibility() == View.VISIBLE
                                && TextUtils.isEmpty(edShipper.getText().toString())) {
                            focusAndSelectEnd(edShipper);
                        }
                    }
                }
                // Unlike the shipper branch, the record's values are written as they are, with no
                // empty-string substitution.
                if (!companyCode.equals("86415")) {
                    edConsigneetel.setText(consignee.getTel());
                    edConsigneeMb.setText(consignee.getMb());
                }
                if (companyCode.equals("61299")) {
                    if (!TextUtils.isEmpty(consignee.getEsite())) {
                        edEsite.setText(consignee.getEsite());
                    }
                }
                //自动写入价格
                if (companyCode.equals("81273")) {
                    // Prices are parsed with a zero fallback and written only when positive, so
                    // "0" leaves the typed price in place. "12" is written back as "12.0" because
                    // a double is concatenated to a string.
                    if (NumberUtils.parseDoubleOrZero(consignee.getQTYPRICE()) > 0) {
                        edQtyprice.setText(NumberUtils.parseDoubleOrZero(consignee.getQTYPRICE()) + "");
                    }
                    if (NumberUtils.parseDoubleOrZero(consignee.getWprice()) > 0) {
                        edWprice.setText(NumberUtils.parseDoubleOrZero(consignee.getWprice()) + "");
                    }
                    if (NumberUtils.parseDoubleOrZero(consignee.getVprice()) > 0) {
                        edVprice.setText(NumberUtils.parseDoubleOrZero(consignee.getVprice()) + "");
                    }
                }

                //如果是"收货单位"，则把同名的收货公司也带出来
                if (consigneeCompanyEnabled && arg.getFhdw() > 0) {
                    edConsigneeCompany.setText(consignee.getCname());
                }
                if (cResult.size() > 0) {
                    for (int i = 0; i < cResult.size(); i++) {
                        Consignee consignee2 = cResult.get(i);
                        if (consignee2.getCname().equals(consignee.getCname()) && !consignee2.getTel().equals(consignee.getTel())) {
                            Toast.makeText(KaiDanActivityNew.this,
                                    "至少有两个或两个以上叫'" + consignee.getCname() + "'的收货方，请询问收货方，以确定收货方电话", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }

                // The address is always overwritten, even when the record has none.
                edAddress.setText(consignee.getAddress());
                //自动带出业务员
                if (!TextUtils.isEmpty(consignee.getYewuyuan())) {
                    AppSettings.getInstance();
                    if (AppSettings.companyId.equals("55006")) {
                        // Here the salesman fills only an empty field, whereas the shipper branch
                        // overwrites it.
                        if (TextUtils.isEmpty(edYewuyuan.getText().toString())) {
                            edYewuyuan.setText(consignee.getYewuyuan());
                        }
                    }
                }

                // Reverse cross-fill: a consignee with a parent id, while the shipper field is
                // empty, opens a shipper list scoped to the consignee's name. Because edConsignee
                // was already filled above, a pick from that list will not open the consignee list
                // again.
                if (TextUtils.isEmpty(edShipper.getText().toString()) && !TextUtils.isEmpty(consignee.getParentid()) && autoFillMode == 1) {
                    PersonAdapter<Shipper> adapter1 = new PersonAdapter<Shipper>(KaiDanActivityNew.this, dataHelper, "Shipper",
                            consignee.getMan(), edShipperCompany, edShipper, edShipperMb, edShippertel);
                    edShipper.setAdapter(adapter1);
                    edShipper.setOnItemClickListener(new AutoFillItemClickListener(edShipper));
                    edShipper.showDropDown();
                }
            }
        }
    }

}
