/*
 * Binds a list of Remind records into RecyclerView cards, each showing a waybill number, sites,
 * people, dates and the requested changes. Taps on cancel, audit and confirm each open a UiDialog.
 * Pressing that dialog's blue button calls the matching OnCancelListener, OnAuditListener or
 * OnModifyListener with the bound position, and the owner does the actual work. The info button
 * builds a table dialog in code from the record's modify-content text. Tapping the waybill number
 * opens a quick-search mini-program page for that unit. The adapter reads the caller's list but
 * never changes it.
 */
package com.qualaro.t9.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.KuaiZhao.SearchBillActivity;
import com.qualaro.t9.model.Remind;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.UniMpLauncher;
import com.qualaro.t9.widget.MyButton;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;

public class RemindAdapter extends RecyclerView.Adapter<RemindAdapter.RemindViewHolder> {

    /**
     * The caller's list. It may be null, in which case getItemCount reports 0 and no bind happens.
     */
    private ArrayList<Remind> remindList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * All three listeners are optional; when one is null, pressing the matching dialog's blue
     * button calls nothing here.
     */
    private OnCancelListener cancelListener;
    private OnModifyListener modifyListener;
    private OnAuditListener auditListener;

    public RemindAdapter(Context context, ArrayList<Remind> remindList) {
        this.remindList = remindList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return remindList == null ? 0 : remindList.size();
    }

    /**
     * A plain black view. Callers size it through layout params to a line about 1dp thick.
     */
    private View createDividerView() {
        View view = new View(this.context);
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    @Override
    public RemindAdapter.RemindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card comes from item_gdcl and is not attached here; RecyclerView adds it to the
        // parent itself.
        View view = inflater.inflate(R.layout.item_gdcl, parent, false);
        return new RemindAdapter.RemindViewHolder(view);
    }

    public void setModifyListener(OnModifyListener modifyListener) {
        this.modifyListener = modifyListener;
    }

    public void setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setAuditListener(OnAuditListener auditListener) {
        this.auditListener = auditListener;
    }

    @Override
    public void onBindViewHolder(final RemindAdapter.RemindViewHolder holder, final int position) {
        Remind storageData = remindList.get(position);
        holder.siteView.setText(storageData.getBsite());
        holder.modifyRemarkView.setText(storageData.getModifyremark());
        holder.unitView.setText(storageData.getUnit());
        holder.modifyNameView.setText(storageData.getModifyxm());
        holder.itemTypeView.setText(storageData.getItype());
        holder.operSiteView.setText(storageData.getOpersite());
        holder.operWebIdView.setText(storageData.getOperwebid());
        holder.operatorView.setText(storageData.getOperman());
        // Both dates go through formatSlashDate with the yyyy-MM-dd pattern.
        holder.operDateView.setText(DateUtils2.formatSlashDate(storageData.getOperdate(), "yyyy-MM-dd"));
        holder.checkerView.setText(storageData.getCheckman());
        holder.checkDateView.setText(DateUtils2.formatSlashDate(storageData.getCheckdate(), "yyyy-MM-dd"));
        holder.modifyContentView.setText(storageData.getModifycenten());
        // Cancel is shown only without a cancel date, and audit only without a check date. The
        // modify-date block below sets the cancel button again, so its final visibility depends on
        // the modify date alone.
        holder.cancelButton.setVisibility(TextUtils.isEmpty(storageData.getCanceldate()) ? View.VISIBLE : View.GONE);
        holder.auditButton.setVisibility(TextUtils.isEmpty(storageData.getCheckdate()) ? View.VISIBLE : View.GONE);
        // 未修改时显示确认与作废按钮
        if (TextUtils.isEmpty(storageData.getModifydate())) {
            holder.confirmButton.setVisibility(View.VISIBLE);
            holder.cancelButton.setVisibility(View.VISIBLE);
        } else {
            // Once a modify date exists, both buttons are hidden whatever the cancel date is.
            holder.confirmButton.setVisibility(View.GONE);
            holder.cancelButton.setVisibility(View.GONE);
        }
        // Listeners are created again on each bind, so each one captures the position of its
        // latest bind.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reason editor is built in code and becomes the dialog's content view, under
                // the message text.
                final EditText text = new EditText(RemindAdapter.this.context);

                text.setBackgroundResource(R.drawable.edittext_global_selector);
                text.setMinLines(3);//设置最小显示行数
                text.setHeight(NumberUtils.dpToPx(RemindAdapter.this.context, 40f));
                text.setHint("请输入作废原因");
                final UiDialog cancelDialog = new UiDialog(RemindAdapter.this.context);
                cancelDialog.setContentView(text);
                cancelDialog.setMessage("运单作废原因");
                cancelDialog.addPlainButton("取消");
                cancelDialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {

                    @Override
                    public void onButtonClick(UiDialog dialog, String btnText) {
                        // A blank or whitespace-only reason shows a toast and returns early, so
                        // the listener only ever gets a trimmed, non-empty reason.
                        if (TextUtils.isEmpty(text.getText().toString().trim())) {
                            Toast.makeText(RemindAdapter.this.context, "必须填写作废原因", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (RemindAdapter.this.cancelListener != null) {
                            RemindAdapter.this.cancelListener.onCancel(position, "" + text.getText().toString().trim());
                        }
                    }
                });

                cancelDialog.show();
            }

        });
        holder.auditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final UiDialog auditDialog = new UiDialog(RemindAdapter.this.context);
                auditDialog.setTitle("审核确认");
                auditDialog.setMessage("确认审核该笔记录吗？");
                auditDialog.addPlainButton("取消");
                auditDialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {

                    @Override
                    public void onButtonClick(UiDialog dialog, String btnText) {
                        if (RemindAdapter.this.auditListener != null) {
                            // operContent receives whatever button text UiDialog reports for the
                            // pressed button.
                            RemindAdapter.this.auditListener.onAudit(position, btnText);
                        }
                    }
                });

                auditDialog.show();
            }
        });
        holder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final UiDialog confirmDialog = new UiDialog(RemindAdapter.this.context);
                confirmDialog.setTitle("确认");
                confirmDialog.setMessage("确认修改吗？");
                confirmDialog.addPlainButton("取消");
                confirmDialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {

                    @Override
                    public void onButtonClick(UiDialog dialog, String btnText) {
                        if (RemindAdapter.this.modifyListener != null) {
                            // Only the position is reported; the owner looks up the record itself.
                            RemindAdapter.this.modifyListener.onModify(position);
                        }
                    }
                });

                confirmDialog.show();
            }
        });

        holder.infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the record from the list again at tap time, using the position captured at
                // bind.
                showModifyDialog(RemindAdapter.this.remindList.get(position));
            }
        });

        holder.unitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RemindAdapter.this.context, SearchBillActivity.class);
                intent.putExtra("bn", RemindAdapter.this.remindList.get(position).getUnit());
                // Opens the quick-search page with the record's unit added as the unit query
                // value.
                UniMpLauncher.openUniMP2("pages/quickSearch/quickSearchRoot?unit=" + RemindAdapter.this.remindList.get(position).getUnit(), RemindAdapter.this.context);
            }
        });


    }

    /**
     * Builds a scrollable three-column table (field, before, after) from the record's modify
     * content and shows it in a Dialog with the DateDialog style. The content is split into
     * entries on a full-width or ASCII semicolon, and each entry is split on "=" or "改为". For
     * example, "重量=10改为12；件数=5" gives the rows 重量|10|12 and 件数|5|(empty). An entry with fewer than
     * two pieces still adds an empty row and its divider. The content must be non-null because
     * split is called on it directly.
     */
    private void showModifyDialog(Remind modifyData) {
        // Converts 4dp to px by truncation; at density 2.75 this gives 11.
        int margin = (int) (4 * AppSettings.screenDensity);
        LinearLayout.LayoutParams params;

        final Dialog dialog = new Dialog(context, R.style.DateDialog);

        String content = modifyData.getModifycenten();
        String[] separatedData = content.split("；|;");

        View dividerView;

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // Width 0 with weight 1 shares the row equally. This single params object is reused for
        // the title spacer and every text cell, so all columns get equal width and 4dp margins.
        params = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(margin, margin, margin, margin);


        LinearLayout linearLayout_title = new LinearLayout(context);
        linearLayout_title.setOrientation(LinearLayout.HORIZONTAL);

        // A transparent, weighted spacer pushes the close icon to the right end of the title row.
        dividerView = createDividerView();
        dividerView.setBackgroundColor(Color.TRANSPARENT);
        linearLayout_title.addView(dividerView, params);

        ImageView btnDeleteView = new ImageView(context);
        btnDeleteView.setPadding(margin, margin, margin, margin);
        btnDeleteView.setImageResource(R.mipmap.icon_delete);
        btnDeleteView.setOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {
                // The close icon only dismisses the dialog; nothing is reported to listeners.
                dialog.dismiss();
            }
        });

        // The close icon is a 30dp square.
        int buttonSize = (int) (30 * AppSettings.screenDensity);
        linearLayout_title.addView(btnDeleteView, new LinearLayout.LayoutParams(buttonSize,
                buttonSize));

        linearLayout.addView(linearLayout_title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        LinearLayout linearLayout_content = new LinearLayout(context);
        // The header row gets a green background; createTextView makes its titles white and
        // centered.
        linearLayout_content.setBackgroundColor(context.getResources().getColor(R.color.colorGreenPrimary));
        linearLayout_content.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(linearLayout_content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        linearLayout_content.addView(createTextView("修改字段", true), params);
        linearLayout_content.addView(createTextView("修改前", true), params);
        linearLayout_content.addView(createTextView("修改为", true), params);
        dividerView = createDividerView();
        // A full-width horizontal line, screenDensity pixels high (about 1dp), under the header.
        linearLayout.addView(dividerView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) AppSettings.screenDensity));


        for (int i = 0; i < separatedData.length; i++) {
            String eachOne = separatedData[i];

            LinearLayout linearLayout_1 = new LinearLayout(context);
            linearLayout_1.setOrientation(LinearLayout.HORIZONTAL);

            // Pieces past the third are ignored; "a=b=c=d" gives four pieces, and only a, b and c
            // are shown.
            String[] each = eachOne.split("=|改为");
            if (each.length > 2) {
                linearLayout_1.addView(createTextView(each[0], false), params);

                dividerView = createDividerView();
                // A vertical divider about 1dp wide and as tall as the row separates the columns.
                linearLayout_1.addView(dividerView, new LinearLayout.LayoutParams((int) AppSettings.screenDensity, ViewGroup.LayoutParams.MATCH_PARENT));

                linearLayout_1.addView(createTextView(each[1], false), params);

                dividerView = createDividerView();
                linearLayout_1.addView(dividerView, new LinearLayout.LayoutParams((int) AppSettings.screenDensity, ViewGroup.LayoutParams.MATCH_PARENT));

                linearLayout_1.addView(createTextView(each[2], false), params);
            } else if (each.length == 2) {
                linearLayout_1.addView(createTextView(each[0], false), params);

                dividerView = createDividerView();
                linearLayout_1.addView(dividerView, new LinearLayout.LayoutParams((int) AppSettings.screenDensity, ViewGroup.LayoutParams.MATCH_PARENT));

                linearLayout_1.addView(createTextView(each[1], false), params);

                dividerView = createDividerView();
                linearLayout_1.addView(dividerView, new LinearLayout.LayoutParams((int) AppSettings.screenDensity, ViewGroup.LayoutParams.MATCH_PARENT));

                // An empty third cell keeps two-piece rows lined up with the three header columns.
                linearLayout_1.addView(createTextView("", false), params);
            }


            linearLayout.addView(linearLayout_1, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Every body row, including an empty one, gets a horizontal line below it.
            dividerView = createDividerView();
            linearLayout.addView(dividerView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) AppSettings.screenDensity));
        }

        // The ScrollView lets a long list of changes scroll inside the dialog.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(linearLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        dialog.setContentView(scrollView);
        dialog.show();
    }

    /**
     * Title cells are white, centered and medium-sized; body cells are black, vertically centered
     * and default-sized.
     */
    private TextView createTextView(String title, boolean isTitle) {
        TextView textView = new TextView(context);

        if (isTitle) {
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(AppSettings.mediumTextSize);
        } else {
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(AppSettings.defaultTextSize);
        }

        textView.setText(title);

        return textView;
    }

    public interface OnAuditListener {

        /**
         * operContent carries the text of the button pressed in the audit dialog.
         */
        void onAudit(int index, String operContent);
    }

    public interface OnCancelListener {
        /**
         * orderContent is the trimmed, non-empty cancel reason entered in the dialog.
         */
        void onCancel(int index, String orderContent);
    }

    public interface OnModifyListener {
        /**
         * Only the position is given; the owner reads the record from its own list.
         */
        void onModify(int index);
    }

    /**
     * Looks up every child view once, when the card is inflated, so binding only sets values.
     */
    class RemindViewHolder extends RecyclerView.ViewHolder {
        TextView unitView, siteView, modifyRemarkView, modifyNameView, itemTypeView, operSiteView, operWebIdView, operatorView,
                operDateView, checkerView, checkDateView, modifyContentView;
        MyButton cancelButton, auditButton;
        Button confirmButton;
        TextView infoView;
        LinearLayout unitLayout;

        public RemindViewHolder(View itemView) {
            super(itemView);
            unitView = (TextView) itemView.findViewById(R.id.tvUnit);//运单号
            siteView = (TextView) itemView.findViewById(R.id.tvBsite);//所属站点
            modifyRemarkView = (TextView) itemView.findViewById(R.id.tvXgyy);//修改原因
            modifyNameView = (TextView) itemView.findViewById(R.id.tvSjxm);//事件名称
            itemTypeView = (TextView) itemView.findViewById(R.id.tvSjfy);//涉及费用
            operSiteView = (TextView) itemView.findViewById(R.id.tvSqzd);//申请站点
            operWebIdView = (TextView) itemView.findViewById(R.id.tvSqwd);//申请网点
            operatorView = (TextView) itemView.findViewById(R.id.tvSqr);//申请人
            operDateView = (TextView) itemView.findViewById(R.id.tvSqDate);//申请时间
            checkerView = (TextView) itemView.findViewById(R.id.tvShr);//审核人
            checkDateView = (TextView) itemView.findViewById(R.id.tvShDate);//审核时间
            modifyContentView = (TextView) itemView.findViewById(R.id.tvXgnr);//修改内容
            cancelButton = (MyButton) itemView.findViewById(R.id.btnZf);//作废按钮
            auditButton = (MyButton) itemView.findViewById(R.id.btnSh);//审核按钮
            confirmButton = (Button) itemView.findViewById(R.id.btnQr);//确认修改按钮
            // A TextView that acts as the button opening the modify-content table.
            infoView = (TextView) itemView.findViewById(R.id.btnInfo);//信息按钮
            itemView.findViewById(R.id.viewbtnOverf);
            // Tapping this layout opens the quick search for the card's unit.
            unitLayout = (LinearLayout) itemView.findViewById(R.id.llUnit);

        }
    }

}
