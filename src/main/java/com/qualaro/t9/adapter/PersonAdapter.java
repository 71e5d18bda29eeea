/*
 * Supplies a drop-down list of parties from PartyDao: consignees, shippers or fetchers, chosen by
 * the type string. Each party is rendered as one multi-line text row. The constructors store the
 * type and the EditTexts whose text feeds later searches, and they preload matching parties when a
 * keyword is given. PersonFilter runs the DAO search on the filter's worker thread, using those
 * EditTexts (or the typed constraint for fetchers), and blanks landlines that equal the mobile
 * number; publishResults then swaps the whole items list. getView formats each entry according to
 * type, the edition in MenuManager and AppSettings.personMode, and fills empty company and contact
 * names directly on the shared Person objects.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.data.PartyDao;
import com.qualaro.t9.model.Consignee;
import com.qualaro.t9.model.Fetcher;
import com.qualaro.t9.model.Person;
import com.qualaro.t9.model.Shipper;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;

import java.util.ArrayList;
import java.util.List;

public class PersonAdapter<T> extends BaseAdapter implements Filterable {

    private Context context;
    private PartyDao dataSource;
    /**
     * Public, and replaced wholesale by publishResults, so any reference taken earlier goes stale.
     * It becomes null when the filter's type matches none of its branches, and getCount treats
     * that as empty.
     */
    public List<Person> items = new ArrayList<>();
    private PersonFilter filter = null;
    /**
     * Chooses the DAO query in the constructors and the filter, and the row layout in getView.
     * getView recognises Consignee, ConsigneeCompany, Shipper, ShipperCompany and Fetcher; the
     * constructors send any other value to the shipper search.
     */
    private String type = "";

    /**
     * Sources of up to four search fields; a field left null is searched as an empty string.
     */
    private EditText keywordEdit = null;
    private EditText secondEdit = null;
    private EditText thirdEdit = null;
    private EditText fourthEdit = null;

    /**
     * With an empty keyword nothing is preloaded, and the list stays empty until the filter runs.
     */
    public PersonAdapter(Context context, PartyDao dataSource, String type) {
        this(context, dataSource, type, "");
    }

    public PersonAdapter(Context context, PartyDao dataSource, String type, String keyword) {
        this(context, dataSource, type, keyword, null, null, null);
    }

    /**
     * Leaves fourthEdit null, so in filter searches the fourth search argument for instances built
     * here is always an empty string.
     */
    public PersonAdapter(Context context, PartyDao dataSource, String type, String keyword, EditText keywordEdit, EditText secondEdit, EditText thirdEdit) {
        this.context = context;
        this.dataSource = dataSource;
        this.type = type;
        this.filter = new PersonFilter();
        // The same keyword fills all three search arguments of the preload query.
        if (!TextUtils.isEmpty(keyword)) {
            items.clear();
            // "Consignee" and "ConsigneeCompany" load consignees, "Fetcher" loads fetchers by
            // name, and every other type preloads shippers.
            if (type.equals("Consignee") || type.equals("ConsigneeCompany")) {
                // 根据关键字获取收货人
                items.addAll(this.dataSource.searchConsigneesAny(keyword, keyword, keyword));
            } else if (type.equals("Fetcher")) {
                items.addAll(this.dataSource.findFetchersByName(keyword));
            } else {
                // 根据关键字获取发货人列表
                items.addAll(this.dataSource.searchShippersAny(keyword, keyword, keyword));
            }
        }
        this.keywordEdit = keywordEdit;
        this.secondEdit = secondEdit;
        this.thirdEdit = thirdEdit;
    }

    /**
     * Same preload as the seven-argument constructor, but it also keeps a fourth field for the
     * filter's searches.
     */
    public PersonAdapter(Context context, PartyDao dataSource, String type, String keyword, EditText keywordEdit, EditText secondEdit, EditText thirdEdit, EditText fourthEdit) {
        this.context = context;
        this.dataSource = dataSource;
        this.type = type;
        this.filter = new PersonFilter();
        if (!TextUtils.isEmpty(keyword)) {
            items.clear();
            if (type.equals("Consignee") || type.equals("ConsigneeCompany")) {
                // 根据关键字获取收货人
                items.addAll(this.dataSource.searchConsigneesAny(keyword, keyword, keyword));
            } else if (type.equals("Fetcher")) {
                items.addAll(this.dataSource.findFetchersByName(keyword));
            } else {
                // 根据关键字获取发货人列表
                items.addAll(this.dataSource.searchShippersAny(keyword, keyword, keyword));
            }
        }
        this.keywordEdit = keywordEdit;
        this.secondEdit = secondEdit;
        this.thirdEdit = thirdEdit;
        this.fourthEdit = fourthEdit;
    }

    @Override
    public PersonFilter getFilter() {
        return filter;
    }

    @Override
    public int getCount() {
        // items is null after a filter pass whose type matched no branch, because
        // FilterResults.values then keeps its default of null.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Person getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call, and convertView is not reused.
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_spinner_item,
                parent, false);

        final TextView labText = view.findViewById(android.R.id.text1);

        Person person = items.get(position);

        // 电话与手机相同时不重复显示
        String tel = "";
        if (!TextUtils.equals(person.getMb(), person.getTel())) {
            // An empty landline still produces a "电话:" line with no number whenever it differs
            // from the mobile number.
            tel = "\n电话:" + (TextUtils.isEmpty(person.getTel()) ? "" : person.getTel());
        }
        // A type not handled below leaves text empty, so that row shows nothing.
        String text = "";
        if (type.equals("Consignee")) {
            // pn joins product and packages: product P with packages X gives "P/X", and without
            // packages it is just the product.
            String pn = !TextUtils.isEmpty(person.getPackages()) ? person.getProduct() + "/" + person.getPackages() : person.getProduct();
            // These writes change the item itself, so the filled-in names stay on the Person in
            // items after the row is drawn.
            if (TextUtils.isEmpty(person.getCname())) {
                person.setCname("");
            }
            if (TextUtils.isEmpty(person.getMan())) {
                person.setMan(person.getCname());
            }
            text = formatPerson("Consignee", text, person, pn, "姓名:", "手机:", "地址:");
        } else if (type.equals("Shipper")) {
            String pn = !TextUtils.isEmpty(person.getPackages()) ? person.getProduct() + "/" + person.getPackages() : person.getProduct();
            // In this branch cname is normalised before man is copied from it.
            if (TextUtils.isEmpty(person.getCname())) {
                person.setCname("");
            }
            if (TextUtils.isEmpty(person.getMan())) {
                person.setMan(person.getCname());
            }
            // C9 labels the last shipper line as an address; other editions label it as a member
            // number, and formatShipper puts the cid there.
            if (MenuManager.edition == InputMode.C9) {
                text = formatShipper("Shipper", text, (Shipper) person, pn, "姓名:", "手机:", "地址:");
            } else {
                text = formatShipper("Shipper", text, (Shipper) person, pn, "姓名:", "手机:", "会员号:");
            }
        } else if (type.equals("Fetcher")) {
            // The Fetcher type needs Fetcher elements, which both the keyword preload and the
            // filter supply through findFetchersByName.
            text = "提 货 人:" + ((Fetcher) items.get(position)).getFetcher() + "   \n"
                    + "身份证号:" + ((Fetcher) person).getFetchmancode();
        } else if (type.equals("ConsigneeCompany")) {
            String pn = !TextUtils.isEmpty(person.getPackages()) ? person.getProduct() + "/" + person.getPackages() : person.getProduct();
            if (TextUtils.isEmpty(person.getCname())) {
                person.setCname("");
            }
            if (TextUtils.isEmpty(person.getMan())) {
                person.setMan(person.getCname());
            }
            // Unlike formatPerson, this layout ignores personMode and always shows the address and
            // the company.
            text = "姓名:" + person.getMan() + "     " + pn + "\n手机:" + person.getMb() + tel
                    + "\n地址:" + person.getAddress()
                    + "\n单位:" + person.getCname();
        } else if (type.equals("ShipperCompany")) {
            String pn;
            if (!TextUtils.isEmpty(person.getPackages())) {
                pn = person.getProduct() + "/" + person.getPackages();
            } else {
                pn = person.getProduct();
            }
            if (TextUtils.isEmpty(person.getCname())) {
                person.setCname("");
            }
            if (TextUtils.isEmpty(person.getMan())) {
                person.setMan(person.getCname());
            }
            // The member-number line is added only when cid is non-empty, and only outside C9,
            // which shows the address in its place.
            String cid = ((Shipper) person).getCid();
            if (TextUtils.isEmpty(cid)) {
                cid = "";
            } else {
                cid = "\n会员号:" + cid;
            }
            if (MenuManager.edition == InputMode.C9) {
                text = "姓名:" + person.getMan() + "  " + ((Shipper) person).getShipperId() + "\n手机:" + (TextUtils.isEmpty(person.getMb()) ? "" : person.getMb()) + "     " + pn + tel
                        + "\n地址:" + person.getAddress()
                        + "      \n单位:" + person.getCname();
            } else {
                text = "姓名:" + person.getMan() + "  " + ((Shipper) person).getShipperId() + "\n手机:" + (TextUtils.isEmpty(person.getMb()) ? "" : person.getMb()) + "     " + pn + tel
                        + cid
                        + "      \n单位:" + person.getCname();
            }
        }

        labText.setText(text);

        return view;
    }

    /**
     * Blanks the landline of each entry whose mobile and landline are equal, so the same number is
     * not listed twice; the list is changed in place.
     */
    private void clearConsigneeTels(ArrayList<Consignee> list) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getMb(), list.get(i).getTel())) {
                list.get(i).setTel("");
            }
        }
    }

    /**
     * Same in-place landline blanking as clearConsigneeTels, applied to shippers.
     */
    private void clearShipperTels(ArrayList<Shipper> list) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getMb(), list.get(i).getTel())) {
                list.get(i).setTel("");
            }
        }
    }

    /**
     * `name` is not read, and `text` is returned unchanged only if personMode matches no case.
     * Example for 姓名_电话 with mobile "138", landline "010" and man "A": "姓名:A\n手机:138\n电话:010".
     */
    public String formatPerson(String name, String text, Person person, String pn, String nameLabel, String mobileLabel, String addressLabel) {
        String tel;
        if (!TextUtils.equals(person.getMb(), person.getTel())) {
            tel = "\n电话:" + (TextUtils.isEmpty(person.getTel()) ? "" : person.getTel());
        } else {
            tel = "";
        }

        // personMode is a static setting read each time text is formatted, so a change takes
        // effect on the next getView.
        switch (AppSettings.personMode) {
            case 姓名:
                text = nameLabel + person.getMan() + "\n" + mobileLabel + (TextUtils.isEmpty(person.getMb()) ? "" : person.getMb());
                break;
            case 姓名_电话:
                text = nameLabel + person.getMan() + "\n" + mobileLabel + (TextUtils.isEmpty(person.getMb()) ? "" : person.getMb()) + tel;
                break;
            case 姓名_电话_地址:
                text = nameLabel + person.getMan() + "\n" + mobileLabel + (TextUtils.isEmpty(person.getMb()) ? "" : person.getMb()) + tel + "\n" + addressLabel + person.getAddress();
                break;
            case 姓名_电话_到站:
                text = nameLabel + person.getMan() + "\n" + mobileLabel + (TextUtils.isEmpty(person.getMb()) ? "" : person.getMb()) + tel + "\n到站：" + (TextUtils.isEmpty(person.getEsite()) ? "" : person.getEsite());
                break;
            case 详情:
                // An empty mobile falls back to the landline, and the station line is added only
                // when esite is non-empty.
                text = nameLabel + person.getMan() + "  " + pn + "\n" + mobileLabel + (TextUtils.isEmpty(person.getMb()) ? person.getTel() : person.getMb()) + tel
                        + "\n收货单位:" + person.getCname() + "\n" + addressLabel + person.getAddress()
                        + (!TextUtils.isEmpty(person.getEsite()) ? "\n到站:" + person.getEsite() : "");
                break;
        }
        return text;
    }

    /**
     * Builds the text that follows the name first, then prepends nameLabel, man and a 【VIP】 tag
     * when cgroup equals "VIP". cgroup must be non-null because equals is called on it. Example
     * for 姓名_电话 with man "A", shipper id "7", mobile "138" and an equal landline: "姓名:A
     * 7\n手机:138".
     */
    public String formatShipper(String name, String text, Shipper person, String pn, String nameLabel, String mobileLabel, String infoLabel) {
        String tel;
        if (!TextUtils.equals(person.getMb(), person.getTel())) {
            tel = "\n电话:" + (TextUtils.isEmpty(person.getTel()) ? "" : person.getTel());
        } else {
            tel = "";
        }

        switch (AppSettings.personMode) {
            // The 姓名 mode leaves out the shipper id and keeps only the mobile line after the name.
            case 姓名:
                text = "\n" + mobileLabel + (TextUtils.isEmpty(person.getMb()) ? "" : person.getMb());
                break;
            case 姓名_电话:
                text = "  " + person.getShipperId() + "\n" + mobileLabel + (TextUtils.isEmpty(person.getMb()) ? "" : person.getMb()) + tel;
                break;
            case 姓名_电话_地址:
                // infoLabel heads the cid line even when cid is empty, and the address line
                // appears only when the address is non-empty.
                text = "  " + person.getShipperId() + "\n" + mobileLabel + (TextUtils.isEmpty(person.getMb()) ? "" : person.getMb()) + tel + "\n" + infoLabel + (TextUtils.isEmpty(person.getCid()) ? "" : person.getCid())
                        + (TextUtils.isEmpty(person.getAddress()) ? "" : "\n地址:" + person.getAddress());
                break;
            case 姓名_电话_到站:
                text = "  " + person.getShipperId() + "\n" + mobileLabel + (TextUtils.isEmpty(person.getMb()) ? "" : person.getMb()) + tel + "\n到站:" + (TextUtils.isEmpty(person.getEsite()) ? "" : person.getEsite());
                break;
            case 详情:
                text = "  " + person.getShipperId() + "\n" + mobileLabel + (TextUtils.isEmpty(person.getMb()) ? "" : person.getMb()) + "     " + pn + tel
                        + "\n发货单位:" + person.getCname() + "\n" + infoLabel + (TextUtils.isEmpty(person.getCid()) ? "" : person.getCid())
                        + (TextUtils.isEmpty(person.getAddress()) ? "" : "\n地址:" + person.getAddress())
                        + (TextUtils.isEmpty(person.getEsite()) ? "" : "\n到站：" + person.getEsite());
                break;
        }

        // For one configured company id, a specification line is appended whenever guige is set.
        if (AppSettings.getInstance().companyId.equals("62450") && !TextUtils.isEmpty(person.getGuige())) {
            text = text + "\n规格:" + person.getGuige();
        }

        text = nameLabel + person.getMan() + (person.getCgroup().equals("VIP") ? "【VIP】" : "") + text;
        return text;
    }

    /**
     * Runs the DAO search for the current type. The constraint is used only for fetchers; the
     * other types read the EditTexts directly.
     */
    public class PersonFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // Consignee and ConsigneeCompany run the same search, as do Shipper and
            // ShipperCompany; they differ only in the layout getView builds.
            if (type.equals("Consignee")) {
                ArrayList<Consignee> list = dataSource.searchConsignees(
                        keywordEdit != null ? keywordEdit.getText().toString() : "",
                        secondEdit != null ? secondEdit.getText().toString() : "",
                        thirdEdit != null ? thirdEdit.getText().toString() : "",
                        fourthEdit != null ? fourthEdit.getText().toString() : ""
                );

                clearConsigneeTels(list);

                results.values = list;
                results.count = list.size();
            } else if (type.equals("Shipper")) {
                ArrayList<Shipper> list = dataSource.searchShippers(
                        keywordEdit != null ? keywordEdit.getText().toString() : "",
                        secondEdit != null ? secondEdit.getText().toString() : "",
                        thirdEdit != null ? thirdEdit.getText().toString() : "",
                        fourthEdit != null ? fourthEdit.getText().toString() : ""
                );

                clearShipperTels(list);

                results.values = list;
                results.count = list.size();
            } else if (type.equals("Fetcher")) {
                // A null or empty constraint searches fetchers with an empty name.
                ArrayList<Fetcher> list = dataSource.findFetchersByName(!TextUtils.isEmpty(constraint) ? constraint.toString() : "");
                results.values = list;
                results.count = list.size();
            } else if (type.equals("ConsigneeCompany")) {
                ArrayList<Consignee> list = dataSource.searchConsignees(
                        keywordEdit != null ? keywordEdit.getText().toString() : "",
                        secondEdit != null ? secondEdit.getText().toString() : "",
                        thirdEdit != null ? thirdEdit.getText().toString() : "",
                        fourthEdit != null ? fourthEdit.getText().toString() : ""
                );

                clearConsigneeTels(list);

                results.values = list;
                results.count = list.size();
            } else if (type.equals("ShipperCompany")) {
                ArrayList<Shipper> list = dataSource.searchShippers(
                        keywordEdit != null ? keywordEdit.getText().toString() : "",
                        secondEdit != null ? secondEdit.getText().toString() : "",
                        thirdEdit != null ? thirdEdit.getText().toString() : "",
                        fourthEdit != null ? fourthEdit.getText().toString() : ""
                );

                clearShipperTels(list);

                results.values = list;
                results.count = list.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The result list replaces items outright and is not merged with any preloaded
            // entries. An empty result invalidates the data set rather than just refreshing it.
            items = (List<Person>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

}
