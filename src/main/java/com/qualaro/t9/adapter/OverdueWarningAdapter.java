/*
 * Builds a fixed menu of eight warning settings, one per position 0 to 7, each with its own icon,
 * title, visible sub-layouts and an on/off switch backed by the Stock at that position. convert
 * rebinds a holder from scratch: it detaches the shared text watcher, resets the row click to a
 * no-op, then applies that position's look. Positions 1 to 4 open a detail callback through the
 * ValueCallback, and position 0 also shows an editable threshold whose typed text is mirrored into
 * overTime for getOverTime. Tapping the switch flips the Stock's open flag, writes the Stock back
 * into the list, refreshes the list and notifies the OpenChangeListener.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.qualaro.t9.R;
import com.qualaro.t9.base.CommonRecyclerAdapter;
import com.qualaro.t9.base.CommonViewHolder;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.model.Stock;

import java.text.DecimalFormat;
import java.util.List;

public class OverdueWarningAdapter extends CommonRecyclerAdapter<Stock> {
    private ValueCallback listener;
    private OpenChangeListener openChangeListener;
    /**
     * Last text typed into the position-0 field; "-1000" means nothing has been typed since
     * construction or since row 0 was last bound.
     */
    private String overTime;
    /**
     * A single shared instance, so it can be removed by identity at the start of each bind and
     * added back only for row 0.
     */
    private final TextWatcher overTimeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            overTime = editable.toString();
        }
    };

    public OverdueWarningAdapter(Context context, int layoutResId, List<Stock> data) {
        super(context, layoutResId, data);
        new DecimalFormat("#.##");
        // Starts at the same "-1000" value that binding row 0 restores.
        overTime = "-1000";
    }

    /**
     * Returns "-1000" until the user edits the row-0 field after its latest bind, because each
     * bind of that row resets the value.
     */
    public String getOverTime() {
        return overTime;
    }

    public void setListener(ValueCallback listener) {
        this.listener = listener;
    }

    public void setOpenChangeListener(OpenChangeListener openChangeListener) {
        this.openChangeListener = openChangeListener;
    }

    @Override
    public void convert(CommonViewHolder holder, final Stock stock, final int position) {
        // Removing first keeps the setText below from writing into overTime and leaves only row
        // 0's field watched after a holder is recycled.
        holder.getEditText(R.id.edSearch).removeTextChangedListener(overTimeWatcher);
        // Reset to a no-op so a recycled holder drops the detail click of the row it showed
        // before; rows 0 and 5 to 7 keep this no-op.
        holder.setOnClickListener(R.id.lldata, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        if (position == 0) {
            holder.setBackgroundRes(R.id.iv, R.mipmap.icon_t_chaoqiweifa_24);
            holder.setText(R.id.tvName, "超期未发货客户预警");
            holder.setVisible(R.id.type_ll1, true);
            holder.setVisible(R.id.type_ll2, true);
            holder.setVisible(R.id.type_ll3, false);
            this.overTime = "-1000";
            // A null, empty or "-1" threshold shows an empty field; "-1" is what switching row 0
            // off stores, so the box is blank on the next bind.
            if (stock.getOverTime() == null || stock.getOverTime().equals("") || stock.getOverTime().equals("-1")) {
                holder.getEditText(R.id.edSearch).setText("");
            } else {
                holder.getEditText(R.id.edSearch).setText(stock.getOverTime());
            }
            // Attached only after the field text is set, so only the user's own edits reach
            // overTime.
            holder.getEditText(R.id.edSearch).addTextChangedListener(overTimeWatcher);

            holder.setOnClickListener(R.id.lldata, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        if (position == 1) {
            holder.setBackgroundRes(R.id.iv, R.mipmap.icon_t_chaoqihuidan_24);
            holder.setText(R.id.tvName, "超期回单预警");
            holder.setVisible(R.id.type_ll1, false);
            holder.setVisible(R.id.type_ll2, false);
            holder.setVisible(R.id.type_ll3, true);
            holder.setOnClickListener(R.id.lldata, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onTextConfirmed("超期回单预警", position);
                }
            });
        }
        if (position == 2) {
            holder.setBackgroundRes(R.id.iv, R.mipmap.icon_t_chaoqikucun_24);
            holder.setText(R.id.tvName, "发站超期库存预警");
            holder.setVisible(R.id.type_ll1, false);
            holder.setVisible(R.id.type_ll2, false);
            holder.setVisible(R.id.type_ll3, true);
            holder.setOnClickListener(R.id.lldata, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onTextConfirmed("发站超期库存预警", position);
                }
            });
        }
        if (position == 3) {
            holder.setBackgroundRes(R.id.iv, R.mipmap.icon_t_chaoqikucun_24);
            holder.setText(R.id.tvName, "到站超期库存预警");
            holder.setVisible(R.id.type_ll1, false);
            holder.setVisible(R.id.type_ll2, false);
            holder.setVisible(R.id.type_ll3, true);
            holder.setOnClickListener(R.id.lldata, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onTextConfirmed("到站超期库存预警", position);
                }
            });
        }
        if (position == 4) {
            holder.setBackgroundRes(R.id.iv, R.mipmap.icon_t_cheliangdaohuo_24);
            holder.setText(R.id.tvName, "车辆到货时间超期预警");
            holder.setVisible(R.id.type_ll1, false);
            holder.setVisible(R.id.type_ll2, false);
            holder.setVisible(R.id.type_ll3, true);
            holder.setOnClickListener(R.id.lldata, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onTextConfirmed("车辆到货时间超期预警", position);
                }
            });
        }
        if (position == 5) {
            holder.setBackgroundRes(R.id.iv, R.mipmap.icon_t_peizaizhuanghuo_24);
            holder.setText(R.id.tvName, "配载装货超载预警");
            holder.setVisible(R.id.type_ll1, false);
            holder.setVisible(R.id.type_ll2, true);
            holder.setVisible(R.id.type_ll3, false);
        }
        if (position == 6) {
            holder.setBackgroundRes(R.id.iv, R.mipmap.icon_t_gaidanliucheng_24);
            holder.setText(R.id.tvName, "改单申请预警");
            holder.setVisible(R.id.type_ll1, false);
            holder.setVisible(R.id.type_ll2, true);
            holder.setVisible(R.id.type_ll3, false);
        }
        if (position == 7) {
            holder.setBackgroundRes(R.id.iv, R.mipmap.icon_t_wltx_24);
            holder.setText(R.id.tvName, "网络订单预警");
            holder.setVisible(R.id.type_ll1, false);
            holder.setVisible(R.id.type_ll2, true);
            holder.setVisible(R.id.type_ll3, false);
        }
        // The switch image and its label always follow the Stock's open flag, so refreshing the
        // list is enough to show a toggle.
        if (stock.isOpenType()) {
            holder.setImageResource(R.id.ivChoice, R.mipmap.icon_set_switch_on);
            holder.setText(R.id.openType_tv, "打开");
        } else {
            holder.setImageResource(R.id.ivChoice, R.mipmap.icon_set_switch_off);
            holder.setText(R.id.openType_tv, "关闭");
        }
        holder.setOnClickListener(R.id.ivChoice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0) {
                    // For row 0 the typed text is saved to the Stock before the flag changes, so
                    // the value survives the list refresh that follows.
                    String num = holder.getEditText(R.id.edSearch).getText().toString();
                    if (TextUtils.isEmpty(num)) {
                        stock.setOverTime("");
                    } else {
                        stock.setOverTime(num);
                    }
                    datas.set(position, stock);
                    notifyDataSetChanged();
                    // Switching on with an empty field is refused: the flag stays off, the
                    // listener gets index -1 with false, and nothing else runs. Example: field "3"
                    // while off gives overTime "3", open true and onOpenChanged(0, true); tapping
                    // again gives open false, overTime "-1" and onOpenChanged(0, false).
                    if (!stock.isOpenType()) {
                        if (TextUtils.isEmpty(num)) {
                            if (openChangeListener != null)
                                openChangeListener.onOpenChanged(-1, false);
                            return;
                        }
                        stock.setOpenType(true);
                    } else {
                        stock.setOpenType(false);
                        stock.setOverTime("-1");
                    }

                } else {
                    // Rows other than 0 simply flip the flag, with no threshold to check.
                    if (stock.isOpenType()) {
                        stock.setOpenType(false);
                    } else {
                        stock.setOpenType(true);
                    }
                }
                // Refreshing redraws the switch, and the next bind of row 0 also resets overTime
                // to "-1000".
                datas.set(position, stock);
                notifyDataSetChanged();
                if (openChangeListener != null)
                    openChangeListener.onOpenChanged(position, stock.isOpenType());
            }
        });
    }

    /**
     * Receives the row index and new state after a tap, or -1 with false when row 0 is switched on
     * without a threshold.
     */
    public interface OpenChangeListener {
        void onOpenChanged(int index, boolean open);
    }

}
