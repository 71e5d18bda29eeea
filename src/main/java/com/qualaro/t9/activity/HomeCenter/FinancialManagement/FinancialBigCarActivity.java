/*
 * Shows the fee record of one large vehicle as thirteen collapsible sections and lets the user
 * start a write-off of each fee on a separate screen. onCreate reads the vehicle number and flag
 * from the launching intent. InitUI binds every section's views and sets its labels and hidden
 * rows. DataToUI wires the clicks and starts loadFeeData, whose parsed reply reaches
 * OnRefreshData(0) through loadingHelper. fillFormFromVehicle then copies the first record into
 * the sections and enables each confirm row that still has a balance to settle. A confirm row
 * checks its section and opens FinancialBigCarVerificationActivity with request code 1, and an OK
 * result reloads the data so the form shows the new state.
 */
package com.qualaro.t9.activity.HomeCenter.FinancialManagement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.VehicleInfoModel;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.Web;
import com.qualaro.t9.widget.OptionPickerDialog;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.WGClearEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * As the View.OnClickListener, one onClick method serves every title bar, confirm row and picker
 * field that DataToUI registers, and it tells them apart by comparing the clicked view with the
 * stored fields. As the MessageHelper.RefreshListener, the activity receives the loading helper's
 * refresh signal in OnRefreshData, which is how a finished load reaches the form-filling code.
 */
public class FinancialBigCarActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener {

    //================布局中的UI===================
    private LinearLayout accNowLayout;
    /**
     * Together with accNowLayout above, these are the thirteen section containers. Each holds the
     * same set of child ids (rlTitle, etMoney, rbClear and so on), so InitUI finds every child
     * inside its own container. That is why each section has a full parallel set of fields below,
     * even for rows it hides.
     */
    private LinearLayout arrivedOneLayout;
    private LinearLayout arrivedTwoLayout;
    private LinearLayout arrivedThreeLayout;
    private LinearLayout accBackLayout;
    private LinearLayout oilCardLayout;
    private LinearLayout subMoneyLayout;
    private LinearLayout addMoneyLayout;
    private LinearLayout loadUnloadLayout;
    private LinearLayout receiveLayout;
    private LinearLayout otherLayout;
    private LinearLayout landingLayout;
    private LinearLayout collectionLayout;

    /**
     * Views of the accNow section. The title bar and icon show or hide accNowContent. The money
     * and unpaid-money edits are filled from the server and then disabled, while the left-money
     * edit stays editable. The confirm handler compares the left amount with the unpaid amount
     * before it will launch verification.
     */
    private RelativeLayout accNowTitleBar;

    private TextView accNowTitleText;
    private ImageView accNowTitleIcon;
    private LinearLayout accNowContent;
    private LinearLayout accNowOilLayout;
    private TextView accNowOilText;
    /**
     * WGClearEditText is used for the amount rows of every section, and plain EditText for the
     * date, site, web, fall-site and explanation rows. The confirm handlers read the amount rows
     * with getText().toString().trim().
     */
    private WGClearEditText accNowOilEdit;
    private LinearLayout accNowMoneyLayout;
    private TextView accNowMoneyText;
    private WGClearEditText accNowMoneyEdit;
    private LinearLayout accNowLeftMoneyLayout;
    private TextView accNowLeftMoneyText;
    private WGClearEditText accNowLeftMoneyEdit;
    private LinearLayout accNowUnpaidMoneyLayout;
    private TextView accNowUnpaidMoneyText;
    private WGClearEditText accNowUnpaidMoneyEdit;
    /**
     * The date, site and web edits are click targets, not typed fields. DataToUI registers each
     * one with this activity, and onClick opens a date dialog or an option picker that writes the
     * chosen text back. The site and web text must be non-empty at confirm time, or the confirm
     * stops with a toast.
     */
    private TextView accNowPaymentDateText;
    private LinearLayout accNowPaymentDateLayout;
    private EditText accNowPaymentDateEdit;
    private ImageView accNowPaymentDateIcon;
    private TextView accNowPaymentSiteText;
    private LinearLayout accNowPaymentSiteLayout;
    private EditText accNowPaymentSiteEdit;
    private ImageView accNowPaymentSiteIcon;
    private TextView accNowPaymentWebSiteText;
    private LinearLayout accNowPaymentWebSiteLayout;
    private EditText accNowPaymentWebSiteEdit;
    private ImageView accNowPaymentWebSiteIcon;
    /**
     * InitUI hides the fall-site row here and in every other section except landing, which is the
     * one section whose fall-site field gets a picker.
     */
    private LinearLayout accNowFallSiteLayout;
    private TextView accNowFallSiteText;
    private EditText accNowFallSiteEdit;
    private ImageView accNowFallSiteIcon;
    private LinearLayout accNowExplainLayout;
    private TextView accNowExplainText;
    private EditText accNowExplainEdit;
    /**
     * The clear and owe radios show the server's settle status for the section.
     * fillFormFromVehicle checks one of them from the status flag and, for the driver-style
     * sections, from the unpaid balance.
     */
    private RadioGroup accNowSelectLayout;
    private RadioButton accNowClearRadio;
    private RadioButton accNowOweRadio;
    /**
     * The confirm row is the tap target that starts a write-off of this section.
     * fillFormFromVehicle enables it only when the unpaid amount parses above zero. A disabled
     * view does not pass its taps on to its click listener, so onClick then never sees it.
     */
    private LinearLayout accNowConfirmLayout;
    private TextView accNowConfirmText;

    /**
     * Views of the first arrived-driver section, laid out like the accNow block. Its confirm also
     * forwards the first record's getAccarrived value and getId1 as the id extra, and that id
     * getter is the only difference between the three arrived sections.
     */
    private RelativeLayout arrivedOneTitleBar;
    private TextView arrivedOneTitleText;
    private ImageView arrivedOneTitleIcon;
    private LinearLayout arrivedOneContent;
    private LinearLayout arrivedOneOilLayout;
    private TextView arrivedOneOilText;
    private WGClearEditText arrivedOneOilEdit;
    private LinearLayout arrivedOneMoneyLayout;
    private TextView arrivedOneMoneyText;
    private WGClearEditText arrivedOneMoneyEdit;
    private LinearLayout arrivedOneLeftMoneyLayout;
    private TextView arrivedOneLeftMoneyText;
    private WGClearEditText arrivedOneLeftMoneyEdit;
    private LinearLayout arrivedOneUnpaidMoneyLayout;
    private TextView arrivedOneUnpaidMoneyText;
    private WGClearEditText arrivedOneUnpaidMoneyEdit;
    private TextView arrivedOnePaymentDateText;
    private LinearLayout arrivedOnePaymentDateLayout;
    private EditText arrivedOnePaymentDateEdit;
    private ImageView arrivedOnePaymentDateIcon;
    private TextView arrivedOnePaymentSiteText;
    private LinearLayout arrivedOnePaymentSiteLayout;
    private EditText arrivedOnePaymentSiteEdit;
    private ImageView arrivedOnePaymentSiteIcon;
    private TextView arrivedOnePaymentWebSiteText;
    private LinearLayout arrivedOnePaymentWebSiteLayout;
    private EditText arrivedOnePaymentWebSiteEdit;
    private ImageView arrivedOnePaymentWebSiteIcon;
    private LinearLayout arrivedOneFallSiteLayout;
    private TextView arrivedOneFallSiteText;
    private EditText arrivedOneFallSiteEdit;
    private ImageView arrivedOneFallSiteIcon;
    private LinearLayout arrivedOneExplainLayout;
    private TextView arrivedOneExplainText;
    private EditText arrivedOneExplainEdit;
    private RadioGroup arrivedOneSelectLayout;
    private RadioButton arrivedOneClearRadio;
    private RadioButton arrivedOneOweRadio;
    private LinearLayout arrivedOneConfirmLayout;
    private TextView arrivedOneConfirmText;

    /**
     * The second arrived-driver section, built the same way as arrivedOne. Its confirm sends
     * getId2 as the id extra.
     */
    private RelativeLayout arrivedTwoTitleBar;
    private TextView arrivedTwoTitleText;
    private ImageView arrivedTwoTitleIcon;
    private LinearLayout arrivedTwoContent;
    private LinearLayout arrivedTwoOilLayout;
    private TextView arrivedTwoOilText;
    private WGClearEditText arrivedTwoOilEdit;
    private LinearLayout arrivedTwoMoneyLayout;
    private TextView arrivedTwoMoneyText;
    private WGClearEditText arrivedTwoMoneyEdit;
    private LinearLayout arrivedTwoLeftMoneyLayout;
    private TextView arrivedTwoLeftMoneyText;
    private WGClearEditText arrivedTwoLeftMoneyEdit;
    private LinearLayout arrivedTwoUnpaidMoneyLayout;
    private TextView arrivedTwoUnpaidMoneyText;
    private WGClearEditText arrivedTwoUnpaidMoneyEdit;
    private TextView arrivedTwoPaymentDateText;
    private LinearLayout arrivedTwoPaymentDateLayout;
    private EditText arrivedTwoPaymentDateEdit;
    private ImageView arrivedTwoPaymentDateIcon;
    private TextView arrivedTwoPaymentSiteText;
    private LinearLayout arrivedTwoPaymentSiteLayout;
    private EditText arrivedTwoPaymentSiteEdit;
    private ImageView arrivedTwoPaymentSiteIcon;
    private TextView arrivedTwoPaymentWebSiteText;
    private LinearLayout arrivedTwoPaymentWebSiteLayout;
    private EditText arrivedTwoPaymentWebSiteEdit;
    private ImageView arrivedTwoPaymentWebSiteIcon;
    private LinearLayout arrivedTwoFallSiteLayout;
    private TextView arrivedTwoFallSiteText;
    private EditText arrivedTwoFallSiteEdit;
    private ImageView arrivedTwoFallSiteIcon;
    private LinearLayout arrivedTwoExplainLayout;
    private TextView arrivedTwoExplainText;
    private EditText arrivedTwoExplainEdit;
    private RadioGroup arrivedTwoSelectLayout;
    private RadioButton arrivedTwoClearRadio;
    private RadioButton arrivedTwoOweRadio;
    private LinearLayout arrivedTwoConfirmLayout;
    private TextView arrivedTwoConfirmText;

    /**
     * The third arrived-driver section. Its confirm sends getId3 as the id extra, and otherwise it
     * behaves like arrivedOne.
     */
    private RelativeLayout arrivedThreeTitleBar;
    private TextView arrivedThreeTitleText;
    private ImageView arrivedThreeTitleIcon;
    private LinearLayout arrivedThreeContent;
    private LinearLayout arrivedThreeOilLayout;
    private TextView arrivedThreeOilText;
    private WGClearEditText arrivedThreeOilEdit;
    private LinearLayout arrivedThreeMoneyLayout;
    private TextView arrivedThreeMoneyText;
    private WGClearEditText arrivedThreeMoneyEdit;
    private LinearLayout arrivedThreeLeftMoneyLayout;
    private TextView arrivedThreeLeftMoneyText;
    private WGClearEditText arrivedThreeLeftMoneyEdit;
    private LinearLayout arrivedThreeUnpaidMoneyLayout;
    private TextView arrivedThreeUnpaidMoneyText;
    private WGClearEditText arrivedThreeUnpaidMoneyEdit;
    private TextView arrivedThreePaymentDateText;
    private LinearLayout arrivedThreePaymentDateLayout;
    private EditText arrivedThreePaymentDateEdit;
    private ImageView arrivedThreePaymentDateIcon;
    private TextView arrivedThreePaymentSiteText;
    private LinearLayout arrivedThreePaymentSiteLayout;
    private EditText arrivedThreePaymentSiteEdit;
    private ImageView arrivedThreePaymentSiteIcon;
    private TextView arrivedThreePaymentWebSiteText;
    private LinearLayout arrivedThreePaymentWebSiteLayout;
    private EditText arrivedThreePaymentWebSiteEdit;
    private ImageView arrivedThreePaymentWebSiteIcon;
    private LinearLayout arrivedThreeFallSiteLayout;
    private TextView arrivedThreeFallSiteText;
    private EditText arrivedThreeFallSiteEdit;
    private ImageView arrivedThreeFallSiteIcon;
    private LinearLayout arrivedThreeExplainLayout;
    private TextView arrivedThreeExplainText;
    private EditText arrivedThreeExplainEdit;
    private RadioGroup arrivedThreeSelectLayout;
    private RadioButton arrivedThreeClearRadio;
    private RadioButton arrivedThreeOweRadio;
    private LinearLayout arrivedThreeConfirmLayout;
    private TextView arrivedThreeConfirmText;

    /**
     * Views of the accBack section. InitUI relabels its money row. fillFormFromVehicle puts
     * getAccback1 in the money edit and getAccback in the unpaid edit, and that unpaid value
     * decides both the radio and whether confirm is enabled.
     */
    private RelativeLayout accBackTitleBar;
    private TextView accBackTitleText;
    private ImageView accBackTitleIcon;
    private LinearLayout accBackContent;
    private LinearLayout accBackOilLayout;
    private TextView accBackOilText;
    private WGClearEditText accBackOilEdit;
    private LinearLayout accBackMoneyLayout;
    private TextView accBackMoneyText;
    private WGClearEditText accBackMoneyEdit;
    private LinearLayout accBackLeftMoneyLayout;
    private TextView accBackLeftMoneyText;
    private WGClearEditText accBackLeftMoneyEdit;
    private LinearLayout accBackUnpaidMoneyLayout;
    private TextView accBackUnpaidMoneyText;
    private WGClearEditText accBackUnpaidMoneyEdit;
    private TextView accBackPaymentDateText;
    private LinearLayout accBackPaymentDateLayout;
    private EditText accBackPaymentDateEdit;
    private ImageView accBackPaymentDateIcon;
    private TextView accBackPaymentSiteText;
    private LinearLayout accBackPaymentSiteLayout;
    private EditText accBackPaymentSiteEdit;
    private ImageView accBackPaymentSiteIcon;
    private TextView accBackPaymentWebSiteText;
    private LinearLayout accBackPaymentWebSiteLayout;
    private EditText accBackPaymentWebSiteEdit;
    private ImageView accBackPaymentWebSiteIcon;
    private LinearLayout accBackFallSiteLayout;
    private TextView accBackFallSiteText;
    private EditText accBackFallSiteEdit;
    private ImageView accBackFallSiteIcon;
    private LinearLayout accBackExplainLayout;
    private TextView accBackExplainText;
    private EditText accBackExplainEdit;
    private RadioGroup accBackSelectLayout;
    private RadioButton accBackClearRadio;
    private RadioButton accBackOweRadio;
    private LinearLayout accBackConfirmLayout;
    private TextView accBackConfirmText;

    /**
     * Views of the oil-card section. It is the only section that keeps the oil row visible, filled
     * from getAccyoukano. It is also the only one whose left-money edit is filled by the server,
     * from getAccyoukaleft, so its confirm check compares two server values unless the user edits
     * the left amount.
     */
    private RelativeLayout oilCardTitleBar;
    private TextView oilCardTitleText;
    private ImageView oilCardTitleIcon;
    private LinearLayout oilCardContent;
    private LinearLayout oilCardOilLayout;
    private TextView oilCardOilText;
    private WGClearEditText oilCardOilEdit;
    private LinearLayout oilCardMoneyLayout;
    private TextView oilCardMoneyText;
    private WGClearEditText oilCardMoneyEdit;
    private LinearLayout oilCardLeftMoneyLayout;
    private TextView oilCardLeftMoneyText;
    private WGClearEditText oilCardLeftMoneyEdit;
    private LinearLayout oilCardUnpaidMoneyLayout;
    private TextView oilCardUnpaidMoneyText;
    private WGClearEditText oilCardUnpaidMoneyEdit;
    private TextView oilCardPaymentDateText;
    private LinearLayout oilCardPaymentDateLayout;
    private EditText oilCardPaymentDateEdit;
    private ImageView oilCardPaymentDateIcon;
    private TextView oilCardPaymentSiteText;
    private LinearLayout oilCardPaymentSiteLayout;
    private EditText oilCardPaymentSiteEdit;
    private ImageView oilCardPaymentSiteIcon;
    private TextView oilCardPaymentWebSiteText;
    private LinearLayout oilCardPaymentWebSiteLayout;
    private EditText oilCardPaymentWebSiteEdit;
    private ImageView oilCardPaymentWebSiteIcon;
    private LinearLayout oilCardFallSiteLayout;
    private TextView oilCardFallSiteText;
    private EditText oilCardFallSiteEdit;
    private ImageView oilCardFallSiteIcon;
    private LinearLayout oilCardExplainLayout;
    private TextView oilCardExplainText;
    private EditText oilCardExplainEdit;
    private RadioGroup oilCardSelectLayout;
    private RadioButton oilCardClearRadio;
    private RadioButton oilCardOweRadio;
    private LinearLayout oilCardConfirmLayout;
    private TextView oilCardConfirmText;

    /**
     * Views of the sub-money section. The left, unpaid, oil and fall-site rows are hidden, and the
     * explanation row stays, filled from getAccrewardremark. Its confirm skips the balance
     * comparison and sends the single amount as accUnpaid, with "0" for acc and accLeft.
     */
    private RelativeLayout subMoneyTitleBar;
    private TextView subMoneyTitleText;
    private ImageView subMoneyTitleIcon;
    private LinearLayout subMoneyContent;
    private LinearLayout subMoneyOilLayout;
    private TextView subMoneyOilText;
    private WGClearEditText subMoneyOilEdit;
    private LinearLayout subMoneyMoneyLayout;
    private TextView subMoneyMoneyText;
    private WGClearEditText subMoneyMoneyEdit;
    private LinearLayout subMoneyLeftMoneyLayout;
    private TextView subMoneyLeftMoneyText;
    private WGClearEditText subMoneyLeftMoneyEdit;
    private LinearLayout subMoneyUnpaidMoneyLayout;
    private TextView subMoneyUnpaidMoneyText;
    private WGClearEditText subMoneyUnpaidMoneyEdit;
    private TextView subMoneyPaymentDateText;
    private LinearLayout subMoneyPaymentDateLayout;
    private EditText subMoneyPaymentDateEdit;
    private ImageView subMoneyPaymentDateIcon;
    private TextView subMoneyPaymentSiteText;
    private LinearLayout subMoneyPaymentSiteLayout;
    private EditText subMoneyPaymentSiteEdit;
    private ImageView subMoneyPaymentSiteIcon;
    private TextView subMoneyPaymentWebSiteText;
    private LinearLayout subMoneyPaymentWebSiteLayout;
    private EditText subMoneyPaymentWebSiteEdit;
    private ImageView subMoneyPaymentWebSiteIcon;
    private LinearLayout subMoneyFallSiteLayout;
    private TextView subMoneyFallSiteText;
    private EditText subMoneyFallSiteEdit;
    private ImageView subMoneyFallSiteIcon;
    private LinearLayout subMoneyExplainLayout;
    private TextView subMoneyExplainText;
    private EditText subMoneyExplainEdit;
    private RadioGroup subMoneySelectLayout;
    private RadioButton subMoneyClearRadio;
    private RadioButton subMoneyOweRadio;
    private LinearLayout subMoneyConfirmLayout;
    private TextView subMoneyConfirmText;

    /**
     * Views of the add-money section, built like subMoney. It writes the same getAccrewardremark
     * value into its own explanation edit and relabels its money, date, site, web and explanation
     * rows.
     */
    private RelativeLayout addMoneyTitleBar;
    private TextView addMoneyTitleText;
    private ImageView addMoneyTitleIcon;
    private LinearLayout addMoneyContent;
    private LinearLayout addMoneyOilLayout;
    private TextView addMoneyOilText;
    private WGClearEditText addMoneyOilEdit;
    private LinearLayout addMoneyMoneyLayout;
    private TextView addMoneyMoneyText;
    private WGClearEditText addMoneyMoneyEdit;
    private LinearLayout addMoneyLeftMoneyLayout;
    private TextView addMoneyLeftMoneyText;
    private WGClearEditText addMoneyLeftMoneyEdit;
    private LinearLayout addMoneyUnpaidMoneyLayout;
    private TextView addMoneyUnpaidMoneyText;
    private WGClearEditText addMoneyUnpaidMoneyEdit;
    private TextView addMoneyPaymentDateText;
    private LinearLayout addMoneyPaymentDateLayout;
    private EditText addMoneyPaymentDateEdit;
    private ImageView addMoneyPaymentDateIcon;
    private TextView addMoneyPaymentSiteText;
    private LinearLayout addMoneyPaymentSiteLayout;
    private EditText addMoneyPaymentSiteEdit;
    private ImageView addMoneyPaymentSiteIcon;
    private TextView addMoneyPaymentWebSiteText;
    private LinearLayout addMoneyPaymentWebSiteLayout;
    private EditText addMoneyPaymentWebSiteEdit;
    private ImageView addMoneyPaymentWebSiteIcon;
    private LinearLayout addMoneyFallSiteLayout;
    private TextView addMoneyFallSiteText;
    private EditText addMoneyFallSiteEdit;
    private ImageView addMoneyFallSiteIcon;
    private LinearLayout addMoneyExplainLayout;
    private TextView addMoneyExplainText;
    private EditText addMoneyExplainEdit;
    private RadioGroup addMoneySelectLayout;
    private RadioButton addMoneyClearRadio;
    private RadioButton addMoneyOweRadio;
    private LinearLayout addMoneyConfirmLayout;
    private TextView addMoneyConfirmText;

    /**
     * Views of the load/unload fee section, which shows only the amount, date, site, web, status
     * radios and confirm. Confirm is enabled when the amount is positive and the status flag is
     * "0".
     */
    private RelativeLayout loadUnloadTitleBar;
    private TextView loadUnloadTitleText;
    private ImageView loadUnloadTitleIcon;
    private LinearLayout loadUnloadContent;
    private LinearLayout loadUnloadOilLayout;
    private TextView loadUnloadOilText;
    private WGClearEditText loadUnloadOilEdit;
    private LinearLayout loadUnloadMoneyLayout;
    private TextView loadUnloadMoneyText;
    private WGClearEditText loadUnloadMoneyEdit;
    private LinearLayout loadUnloadLeftMoneyLayout;
    private TextView loadUnloadLeftMoneyText;
    private WGClearEditText loadUnloadLeftMoneyEdit;
    private LinearLayout loadUnloadUnpaidMoneyLayout;
    private TextView loadUnloadUnpaidMoneyText;
    private WGClearEditText loadUnloadUnpaidMoneyEdit;
    private TextView loadUnloadPaymentDateText;
    private LinearLayout loadUnloadPaymentDateLayout;
    private EditText loadUnloadPaymentDateEdit;
    private ImageView loadUnloadPaymentDateIcon;
    private TextView loadUnloadPaymentSiteText;
    private LinearLayout loadUnloadPaymentSiteLayout;
    private EditText loadUnloadPaymentSiteEdit;
    private ImageView loadUnloadPaymentSiteIcon;
    private TextView loadUnloadPaymentWebSiteText;
    private LinearLayout loadUnloadPaymentWebSiteLayout;
    private EditText loadUnloadPaymentWebSiteEdit;
    private ImageView loadUnloadPaymentWebSiteIcon;
    private LinearLayout loadUnloadFallSiteLayout;
    private TextView loadUnloadFallSiteText;
    private EditText loadUnloadFallSiteEdit;
    private ImageView loadUnloadFallSiteIcon;
    private LinearLayout loadUnloadExplainLayout;
    private TextView loadUnloadExplainText;
    private EditText loadUnloadExplainEdit;
    private RadioGroup loadUnloadSelectLayout;
    private RadioButton loadUnloadClearRadio;
    private RadioButton loadUnloadOweRadio;
    private LinearLayout loadUnloadConfirmLayout;
    private TextView loadUnloadConfirmText;

    /**
     * Views of the receive fee section, filled from the getAccfetch group of getters. It uses the
     * same enable rule and the same confirm payload as loadUnload.
     */
    private RelativeLayout receiveTitleBar;
    private TextView receiveTitleText;
    private ImageView receiveTitleIcon;
    private LinearLayout receiveContent;
    private LinearLayout receiveOilLayout;
    private TextView receiveOilText;
    private WGClearEditText receiveOilEdit;
    private LinearLayout receiveMoneyLayout;
    private TextView receiveMoneyText;
    private WGClearEditText receiveMoneyEdit;
    private LinearLayout receiveLeftMoneyLayout;
    private TextView receiveLeftMoneyText;
    private WGClearEditText receiveLeftMoneyEdit;
    private LinearLayout receiveUnpaidMoneyLayout;
    private TextView receiveUnpaidMoneyText;
    private WGClearEditText receiveUnpaidMoneyEdit;
    private TextView receivePaymentDateText;
    private LinearLayout receivePaymentDateLayout;
    private EditText receivePaymentDateEdit;
    private ImageView receivePaymentDateIcon;
    private TextView receivePaymentSiteText;
    private LinearLayout receivePaymentSiteLayout;
    private EditText receivePaymentSiteEdit;
    private ImageView receivePaymentSiteIcon;
    private TextView receivePaymentWebSiteText;
    private LinearLayout receivePaymentWebSiteLayout;
    private EditText receivePaymentWebSiteEdit;
    private ImageView receivePaymentWebSiteIcon;
    private LinearLayout receiveFallSiteLayout;
    private TextView receiveFallSiteText;
    private EditText receiveFallSiteEdit;
    private ImageView receiveFallSiteIcon;
    private LinearLayout receiveExplainLayout;
    private TextView receiveExplainText;
    private EditText receiveExplainEdit;
    private RadioGroup receiveSelectLayout;
    private RadioButton receiveClearRadio;
    private RadioButton receiveOweRadio;
    private LinearLayout receiveConfirmLayout;
    private TextView receiveConfirmText;

    /**
     * Views of the other-fee section, filled from the getAccqita getters. Unlike the other
     * sections, a missing server date gets no fallback to today, so the date field keeps whatever
     * text it already had.
     */
    private RelativeLayout otherTitleBar;
    private TextView otherTitleText;
    private ImageView otherTitleIcon;
    private LinearLayout otherContent;
    private LinearLayout otherOilLayout;
    private TextView otherOilText;
    private WGClearEditText otherOilEdit;
    private LinearLayout otherMoneyLayout;
    private TextView otherMoneyText;
    private WGClearEditText otherMoneyEdit;
    private LinearLayout otherLeftMoneyLayout;
    private TextView otherLeftMoneyText;
    private WGClearEditText otherLeftMoneyEdit;
    private LinearLayout otherUnpaidMoneyLayout;
    private TextView otherUnpaidMoneyText;
    private WGClearEditText otherUnpaidMoneyEdit;
    private TextView otherPaymentDateText;
    private LinearLayout otherPaymentDateLayout;
    private EditText otherPaymentDateEdit;
    private ImageView otherPaymentDateIcon;
    private TextView otherPaymentSiteText;
    private LinearLayout otherPaymentSiteLayout;
    private EditText otherPaymentSiteEdit;
    private ImageView otherPaymentSiteIcon;
    private TextView otherPaymentWebSiteText;
    private LinearLayout otherPaymentWebSiteLayout;
    private EditText otherPaymentWebSiteEdit;
    private ImageView otherPaymentWebSiteIcon;
    private LinearLayout otherFallSiteLayout;
    private TextView otherFallSiteText;
    private EditText otherFallSiteEdit;
    private ImageView otherFallSiteIcon;
    private LinearLayout otherExplainLayout;
    private TextView otherExplainText;
    private EditText otherExplainEdit;
    private RadioGroup otherSelectLayout;
    private RadioButton otherClearRadio;
    private RadioButton otherOweRadio;
    private LinearLayout otherConfirmLayout;
    private TextView otherConfirmText;

    /**
     * Views of the landing fee section, filled from the getAccdownesite getters. It is the one
     * section whose fall-site row stays visible and whose fall-site field opens a site picker.
     * fillFormFromVehicle never writes that field, so its value comes only from the user's pick.
     */
    private RelativeLayout landingTitleBar;
    private TextView landingTitleText;
    private ImageView landingTitleIcon;
    private LinearLayout landingContent;
    private LinearLayout landingOilLayout;
    private TextView landingOilText;
    private WGClearEditText landingOilEdit;
    private LinearLayout landingMoneyLayout;
    private TextView landingMoneyText;
    private WGClearEditText landingMoneyEdit;
    private LinearLayout landingLeftMoneyLayout;
    private TextView landingLeftMoneyText;
    private WGClearEditText landingLeftMoneyEdit;
    private LinearLayout landingUnpaidMoneyLayout;
    private TextView landingUnpaidMoneyText;
    private WGClearEditText landingUnpaidMoneyEdit;
    private TextView landingPaymentDateText;
    private LinearLayout landingPaymentDateLayout;
    private EditText landingPaymentDateEdit;
    private ImageView landingPaymentDateIcon;
    private TextView landingPaymentSiteText;
    private LinearLayout landingPaymentSiteLayout;
    private EditText landingPaymentSiteEdit;
    private ImageView landingPaymentSiteIcon;
    private TextView landingPaymentWebSiteText;
    private LinearLayout landingPaymentWebSiteLayout;
    private EditText landingPaymentWebSiteEdit;
    private ImageView landingPaymentWebSiteIcon;
    private LinearLayout landingFallSiteLayout;
    private TextView landingFallSiteText;
    private EditText landingFallSiteEdit;
    private ImageView landingFallSiteIcon;
    private LinearLayout landingExplainLayout;
    private TextView landingExplainText;
    private EditText landingExplainEdit;
    private RadioGroup landingSelectLayout;
    private RadioButton landingClearRadio;
    private RadioButton landingOweRadio;
    private LinearLayout landingConfirmLayout;
    private TextView landingConfirmText;

    /**
     * Views of the collection section. InitUI relabels its date row, and fillFormFromVehicle fills
     * it from the getAccdaishou getters with the same positive-amount and status-"0" enable rule
     * as the other fee sections.
     */
    private RelativeLayout collectionTitleBar;
    private TextView collectionTitleText;
    private ImageView collectionTitleIcon;
    private LinearLayout collectionContent;
    private LinearLayout collectionOilLayout;
    private TextView collectionOilText;
    private WGClearEditText collectionOilEdit;
    private LinearLayout collectionMoneyLayout;
    private TextView collectionMoneyText;
    private WGClearEditText collectionMoneyEdit;
    private LinearLayout collectionLeftMoneyLayout;
    private TextView collectionLeftMoneyText;
    private WGClearEditText collectionLeftMoneyEdit;
    private LinearLayout collectionUnpaidMoneyLayout;
    private TextView collectionUnpaidMoneyText;
    private WGClearEditText collectionUnpaidMoneyEdit;
    private TextView collectionPaymentDateText;
    private LinearLayout collectionPaymentDateLayout;
    private EditText collectionPaymentDateEdit;
    private ImageView collectionPaymentDateIcon;
    private TextView collectionPaymentSiteText;
    private LinearLayout collectionPaymentSiteLayout;
    private EditText collectionPaymentSiteEdit;
    private ImageView collectionPaymentSiteIcon;
    private TextView collectionPaymentWebSiteText;
    private LinearLayout collectionPaymentWebSiteLayout;
    private EditText collectionPaymentWebSiteEdit;
    private ImageView collectionPaymentWebSiteIcon;
    private LinearLayout collectionFallSiteLayout;
    private TextView collectionFallSiteText;
    private EditText collectionFallSiteEdit;
    private ImageView collectionFallSiteIcon;
    private LinearLayout collectionExplainLayout;
    private TextView collectionExplainText;
    private EditText collectionExplainEdit;
    private RadioGroup collectionSelectLayout;
    private RadioButton collectionClearRadio;
    private RadioButton collectionOweRadio;
    private LinearLayout collectionConfirmLayout;
    private TextView collectionConfirmText;

    //================变量===================
    private String oneVehicleFlag = "";
    /**
     * The serializable map from the launching intent. onCreate copies its "vehicleno" and
     * "inonevehicleflag" entries into vehicleNo and oneVehicleFlag. loadFeeData sends both as
     * request parameters, and every confirm forwards the flag as the "inoNeFlag" extra.
     */
    private HashMap<String, String> vehicleData = new HashMap<String, String>();
    /**
     * Starts as "" and is replaced in onCreate before DataToUI runs. The order matters because
     * DataToUI ends by calling loadFeeData, which sends this value.
     */
    private String vehicleNo = "";
    /**
     * Created in DataToUI and used by every load callback, so it must exist before
     * loadFeeData first runs.
     */
    private MessageHelper loadingHelper;
    /**
     * Holds the last parsed server reply. fillFormFromVehicle reads only element 0, and the
     * arrived confirms read the same element for their extra fields. The list starts empty, so a
     * confirm tapped before the first load finishes sends no accArrived or id extras.
     */
    private ArrayList<VehicleInfoModel> vehicleInfoList = new ArrayList<>();
    /**
     * There is one flag per section, and each title-bar tap inverts it. Only accNow starts true,
     * which matches InitUI making accNow's content visible with the up icon. For the other
     * sections the first tap sets the flag true, shows the content and switches to the up icon.
     */
    private boolean expandedAccNow = true;//现付司机默认展开
    private boolean expandedArrivedOne = false;//到付司机1
    private boolean expandedArrivedTwo = false;//到付司机2
    private boolean expandedArrivedThree = false;//到付司机3
    private boolean expandedAccBack = false;//回单付
    private boolean expandedOilCard = false;//油卡金额
    private boolean expandedSubMoney = false;//司机减款费用
    private boolean expandedAddMoney = false;//司机增款费用
    private boolean expandedLoadUnload = false;//大车装卸费用
    private boolean expandedReceive = false;//大车接货费用
    private boolean expandedOther = false;//大车其他费用
    private boolean expandedLanding = false;//大车落地费用
    private boolean expandedCollection = false;//司机代收运费

    /**
     * Registers every click target with this activity and starts the first fee load. InitUI must
     * run first, because every view touched here is assigned there. A second call would start
     * another load, and each load ends by refilling the whole form.
     */
    @Override
    public void DataToUI() {
        // The helper must exist before loadFeeData at the end of this method, because every
        // load callback (start, failure, success) calls into it. Registering this activity as its
        // RefreshListener is what lets refreshData(0) in onSuccess reach OnRefreshData.
        loadingHelper = new MessageHelper(this);
        loadingHelper.setRefreshListener(this);
        // Each section registers two listeners here: its title bar, which collapses and expands
        // it, and its confirm row, which submits it. onClick compares the clicked view with these
        // fields to pick the branch.
        accNowTitleBar.setOnClickListener(this);
        accNowConfirmLayout.setOnClickListener(this);
        arrivedOneTitleBar.setOnClickListener(this);
        arrivedOneConfirmLayout.setOnClickListener(this);
        arrivedTwoTitleBar.setOnClickListener(this);
        arrivedTwoConfirmLayout.setOnClickListener(this);
        arrivedThreeTitleBar.setOnClickListener(this);
        arrivedThreeConfirmLayout.setOnClickListener(this);
        accBackTitleBar.setOnClickListener(this);
        accBackConfirmLayout.setOnClickListener(this);
        oilCardTitleBar.setOnClickListener(this);
        oilCardConfirmLayout.setOnClickListener(this);
        subMoneyTitleBar.setOnClickListener(this);
        subMoneyConfirmLayout.setOnClickListener(this);
        addMoneyTitleBar.setOnClickListener(this);
        addMoneyConfirmLayout.setOnClickListener(this);
        loadUnloadTitleBar.setOnClickListener(this);
        loadUnloadConfirmLayout.setOnClickListener(this);
        receiveTitleBar.setOnClickListener(this);
        receiveConfirmLayout.setOnClickListener(this);
        otherTitleBar.setOnClickListener(this);
        otherConfirmLayout.setOnClickListener(this);
        landingTitleBar.setOnClickListener(this);
        landingConfirmLayout.setOnClickListener(this);
        collectionTitleBar.setOnClickListener(this);
        collectionConfirmLayout.setOnClickListener(this);

        // Three picker fields are registered per section (date, site and web), 39 in all, plus the
        // landing fall-site field below. Each tap on them is answered in onClick by a new dialog
        // that writes its pick back into that same field.
        accNowPaymentDateEdit.setOnClickListener(this);
        accNowPaymentSiteEdit.setOnClickListener(this);
        accNowPaymentWebSiteEdit.setOnClickListener(this);
        arrivedOnePaymentDateEdit.setOnClickListener(this);
        arrivedOnePaymentSiteEdit.setOnClickListener(this);
        arrivedOnePaymentWebSiteEdit.setOnClickListener(this);
        arrivedTwoPaymentDateEdit.setOnClickListener(this);
        arrivedTwoPaymentSiteEdit.setOnClickListener(this);
        arrivedTwoPaymentWebSiteEdit.setOnClickListener(this);
        arrivedThreePaymentDateEdit.setOnClickListener(this);
        arrivedThreePaymentSiteEdit.setOnClickListener(this);
        arrivedThreePaymentWebSiteEdit.setOnClickListener(this);
        accBackPaymentDateEdit.setOnClickListener(this);
        accBackPaymentSiteEdit.setOnClickListener(this);
        accBackPaymentWebSiteEdit.setOnClickListener(this);
        oilCardPaymentDateEdit.setOnClickListener(this);
        oilCardPaymentSiteEdit.setOnClickListener(this);
        oilCardPaymentWebSiteEdit.setOnClickListener(this);
        subMoneyPaymentDateEdit.setOnClickListener(this);
        subMoneyPaymentSiteEdit.setOnClickListener(this);
        subMoneyPaymentWebSiteEdit.setOnClickListener(this);
        addMoneyPaymentDateEdit.setOnClickListener(this);
        addMoneyPaymentSiteEdit.setOnClickListener(this);
        addMoneyPaymentWebSiteEdit.setOnClickListener(this);
        loadUnloadPaymentDateEdit.setOnClickListener(this);
        loadUnloadPaymentSiteEdit.setOnClickListener(this);
        loadUnloadPaymentWebSiteEdit.setOnClickListener(this);
        receivePaymentDateEdit.setOnClickListener(this);
        receivePaymentSiteEdit.setOnClickListener(this);
        receivePaymentWebSiteEdit.setOnClickListener(this);
        otherPaymentDateEdit.setOnClickListener(this);
        otherPaymentSiteEdit.setOnClickListener(this);
        otherPaymentWebSiteEdit.setOnClickListener(this);
        landingPaymentDateEdit.setOnClickListener(this);
        landingPaymentSiteEdit.setOnClickListener(this);
        landingPaymentWebSiteEdit.setOnClickListener(this);
        // Only the landing section registers a fall-site listener, because its fall-site row is
        // the only one InitUI leaves visible.
        landingFallSiteEdit.setOnClickListener(this);
        collectionPaymentDateEdit.setOnClickListener(this);
        collectionPaymentSiteEdit.setOnClickListener(this);
        collectionPaymentWebSiteEdit.setOnClickListener(this);
        //加载车辆费用数据
        loadFeeData();
    }

    /**
     * Binds all section views and applies the fixed labels and row visibility. Each container is
     * found on the activity first, and its children are then looked up inside that container.
     * Because every section reuses the same child ids, a lookup on the activity itself would not
     * tell the sections apart. This must run after setContentView and before DataToUI.
     */
    public void InitUI() {
        // The container ids are used as they stand and do not all match the field names: the oil
        // card uses layoutOilCar, loadUnload layoutAccZX, receive layoutAccReceipt, other
        // layoutAccRests, landing layoutAccFall and collection layoutAccCollection.
        accNowLayout = findViewById(R.id.layoutAccNow);
        arrivedOneLayout = findViewById(R.id.layoutArrivedOne);
        arrivedTwoLayout = findViewById(R.id.layoutArrivedTwo);
        arrivedThreeLayout = findViewById(R.id.layoutArrivedThree);
        accBackLayout = findViewById(R.id.layoutAccBack);
        oilCardLayout = findViewById(R.id.layoutOilCar);
        subMoneyLayout = findViewById(R.id.layoutSubMoney);
        addMoneyLayout = findViewById(R.id.layoutAddMoney);
        loadUnloadLayout = findViewById(R.id.layoutAccZX);
        receiveLayout = findViewById(R.id.layoutAccReceipt);
        otherLayout = findViewById(R.id.layoutAccRests);
        landingLayout = findViewById(R.id.layoutAccFall);
        collectionLayout = findViewById(R.id.layoutAccCollection);
        //现付司机
        accNowTitleBar = accNowLayout.findViewById(R.id.rlTitle);
        accNowTitleText = accNowLayout.findViewById(R.id.tvTitle);
        accNowTitleIcon = accNowLayout.findViewById(R.id.ivTitle);
        accNowContent = accNowLayout.findViewById(R.id.llContent);
        accNowOilLayout = accNowLayout.findViewById(R.id.llOilCar);
        accNowOilText = accNowLayout.findViewById(R.id.tvOilCar);
        accNowOilEdit = accNowLayout.findViewById(R.id.etOilCar);
        accNowMoneyLayout = accNowLayout.findViewById(R.id.llMoney);
        accNowMoneyText = accNowLayout.findViewById(R.id.tvMoney);
        accNowMoneyEdit = accNowLayout.findViewById(R.id.etMoney);
        accNowLeftMoneyLayout = accNowLayout.findViewById(R.id.llLeftMoney);
        accNowLeftMoneyText = accNowLayout.findViewById(R.id.tvLeftMoney);
        accNowLeftMoneyEdit = accNowLayout.findViewById(R.id.etLeftMoney);
        accNowUnpaidMoneyLayout = accNowLayout.findViewById(R.id.llUnpaidMoney);
        accNowUnpaidMoneyText = accNowLayout.findViewById(R.id.tvUnpaidMoney);
        accNowUnpaidMoneyEdit = accNowLayout.findViewById(R.id.etUnpaidMoney);

        // Each of the date, site and web rows is a label TextView, a row layout, an EditText and
        // an icon. The labels keep their layout text unless the settings block further down
        // rewrites them for a section.
        accNowPaymentDateText = accNowLayout.findViewById(R.id.tvPaymentDate);
        accNowPaymentDateLayout = accNowLayout.findViewById(R.id.llPaymentDate);
        accNowPaymentDateEdit = accNowLayout.findViewById(R.id.etPaymentDate);
        accNowPaymentDateIcon = accNowLayout.findViewById(R.id.ivPaymentDate);
        accNowPaymentSiteText = accNowLayout.findViewById(R.id.tvPaymentSite);
        accNowPaymentSiteLayout = accNowLayout.findViewById(R.id.llPaymentSite);
        accNowPaymentSiteEdit = accNowLayout.findViewById(R.id.etPaymentSite);
        accNowPaymentSiteIcon = accNowLayout.findViewById(R.id.ivPaymentSite);
        accNowPaymentWebSiteText = accNowLayout.findViewById(R.id.tvPaymentWebSite);
        accNowPaymentWebSiteLayout = accNowLayout.findViewById(R.id.llPaymentWebSite);
        accNowPaymentWebSiteEdit = accNowLayout.findViewById(R.id.etPaymentWebSite);
        accNowPaymentWebSiteIcon = accNowLayout.findViewById(R.id.ivPaymentWebSite);
        accNowFallSiteLayout = accNowLayout.findViewById(R.id.llFallSite);
        accNowFallSiteText = accNowLayout.findViewById(R.id.tvFallSite);
        accNowFallSiteEdit = accNowLayout.findViewById(R.id.etFallSite);
        accNowFallSiteIcon = accNowLayout.findViewById(R.id.ivFallSite);
        accNowExplainLayout = accNowLayout.findViewById(R.id.llExplain);
        accNowExplainText = accNowLayout.findViewById(R.id.tvExplain);
        accNowExplainEdit = accNowLayout.findViewById(R.id.etExplain);

        // The radio group and the confirm row end the section. The confirm row's enabled state is
        // not set here; it stays as the layout defines it until fillFormFromVehicle runs after the
        // first load.
        accNowSelectLayout = accNowLayout.findViewById(R.id.rgSelect);
        accNowClearRadio = accNowLayout.findViewById(R.id.rbClear);
        accNowOweRadio = accNowLayout.findViewById(R.id.rbOwe);
        accNowConfirmLayout = accNowLayout.findViewById(R.id.llConfirm);
        accNowConfirmText = accNowLayout.findViewById(R.id.tvConfirm);
        //到付司机1
        arrivedOneTitleBar = arrivedOneLayout.findViewById(R.id.rlTitle);
        // These are the same lookups as for accNow, scoped to arrivedOneLayout. Every lookup must
        // use its own section's container, or the field would point at another section's view.
        arrivedOneTitleText = arrivedOneLayout.findViewById(R.id.tvTitle);
        arrivedOneTitleIcon = arrivedOneLayout.findViewById(R.id.ivTitle);
        arrivedOneContent = arrivedOneLayout.findViewById(R.id.llContent);
        arrivedOneOilLayout = arrivedOneLayout.findViewById(R.id.llOilCar);
        arrivedOneOilText = arrivedOneLayout.findViewById(R.id.tvOilCar);
        arrivedOneOilEdit = arrivedOneLayout.findViewById(R.id.etOilCar);
        arrivedOneMoneyLayout = arrivedOneLayout.findViewById(R.id.llMoney);
        arrivedOneMoneyText = arrivedOneLayout.findViewById(R.id.tvMoney);
        arrivedOneMoneyEdit = arrivedOneLayout.findViewById(R.id.etMoney);
        arrivedOneLeftMoneyLayout = arrivedOneLayout.findViewById(R.id.llLeftMoney);
        arrivedOneLeftMoneyText = arrivedOneLayout.findViewById(R.id.tvLeftMoney);
        arrivedOneLeftMoneyEdit = arrivedOneLayout.findViewById(R.id.etLeftMoney);
        arrivedOneUnpaidMoneyLayout = arrivedOneLayout.findViewById(R.id.llUnpaidMoney);
        arrivedOneUnpaidMoneyText = arrivedOneLayout.findViewById(R.id.tvUnpaidMoney);
        arrivedOneUnpaidMoneyEdit = arrivedOneLayout.findViewById(R.id.etUnpaidMoney);

        arrivedOnePaymentDateText = arrivedOneLayout.findViewById(R.id.tvPaymentDate);
        arrivedOnePaymentDateLayout = arrivedOneLayout.findViewById(R.id.llPaymentDate);
        arrivedOnePaymentDateEdit = arrivedOneLayout.findViewById(R.id.etPaymentDate);
        arrivedOnePaymentDateIcon = arrivedOneLayout.findViewById(R.id.ivPaymentDate);
        arrivedOnePaymentSiteText = arrivedOneLayout.findViewById(R.id.tvPaymentSite);
        arrivedOnePaymentSiteLayout = arrivedOneLayout.findViewById(R.id.llPaymentSite);
        arrivedOnePaymentSiteEdit = arrivedOneLayout.findViewById(R.id.etPaymentSite);
        arrivedOnePaymentSiteIcon = arrivedOneLayout.findViewById(R.id.ivPaymentSite);
        arrivedOnePaymentWebSiteText = arrivedOneLayout.findViewById(R.id.tvPaymentWebSite);
        arrivedOnePaymentWebSiteLayout = arrivedOneLayout.findViewById(R.id.llPaymentWebSite);
        arrivedOnePaymentWebSiteEdit = arrivedOneLayout.findViewById(R.id.etPaymentWebSite);
        arrivedOnePaymentWebSiteIcon = arrivedOneLayout.findViewById(R.id.ivPaymentWebSite);
        arrivedOneFallSiteLayout = arrivedOneLayout.findViewById(R.id.llFallSite);
        arrivedOneFallSiteText = arrivedOneLayout.findViewById(R.id.tvFallSite);
        arrivedOneFallSiteEdit = arrivedOneLayout.findViewById(R.id.etFallSite);
        arrivedOneFallSiteIcon = arrivedOneLayout.findViewById(R.id.ivFallSite);
        arrivedOneExplainLayout = arrivedOneLayout.findViewById(R.id.llExplain);
        arrivedOneExplainText = arrivedOneLayout.findViewById(R.id.tvExplain);
        arrivedOneExplainEdit = arrivedOneLayout.findViewById(R.id.etExplain);

        arrivedOneSelectLayout = arrivedOneLayout.findViewById(R.id.rgSelect);
        arrivedOneClearRadio = arrivedOneLayout.findViewById(R.id.rbClear);
        arrivedOneOweRadio = arrivedOneLayout.findViewById(R.id.rbOwe);
        arrivedOneConfirmLayout = arrivedOneLayout.findViewById(R.id.llConfirm);
        arrivedOneConfirmText = arrivedOneLayout.findViewById(R.id.tvConfirm);
        //到付司机2
        arrivedTwoTitleBar = arrivedTwoLayout.findViewById(R.id.rlTitle);
        arrivedTwoTitleText = arrivedTwoLayout.findViewById(R.id.tvTitle);
        arrivedTwoTitleIcon = arrivedTwoLayout.findViewById(R.id.ivTitle);
        arrivedTwoContent = arrivedTwoLayout.findViewById(R.id.llContent);
        arrivedTwoOilLayout = arrivedTwoLayout.findViewById(R.id.llOilCar);
        arrivedTwoOilText = arrivedTwoLayout.findViewById(R.id.tvOilCar);
        arrivedTwoOilEdit = arrivedTwoLayout.findViewById(R.id.etOilCar);
        arrivedTwoMoneyLayout = arrivedTwoLayout.findViewById(R.id.llMoney);
        arrivedTwoMoneyText = arrivedTwoLayout.findViewById(R.id.tvMoney);
        arrivedTwoMoneyEdit = arrivedTwoLayout.findViewById(R.id.etMoney);
        arrivedTwoLeftMoneyLayout = arrivedTwoLayout.findViewById(R.id.llLeftMoney);
        arrivedTwoLeftMoneyText = arrivedTwoLayout.findViewById(R.id.tvLeftMoney);
        arrivedTwoLeftMoneyEdit = arrivedTwoLayout.findViewById(R.id.etLeftMoney);
        arrivedTwoUnpaidMoneyLayout = arrivedTwoLayout.findViewById(R.id.llUnpaidMoney);
        arrivedTwoUnpaidMoneyText = arrivedTwoLayout.findViewById(R.id.tvUnpaidMoney);
        arrivedTwoUnpaidMoneyEdit = arrivedTwoLayout.findViewById(R.id.etUnpaidMoney);

        arrivedTwoPaymentDateText = arrivedTwoLayout.findViewById(R.id.tvPaymentDate);
        arrivedTwoPaymentDateLayout = arrivedTwoLayout.findViewById(R.id.llPaymentDate);
        arrivedTwoPaymentDateEdit = arrivedTwoLayout.findViewById(R.id.etPaymentDate);
        arrivedTwoPaymentDateIcon = arrivedTwoLayout.findViewById(R.id.ivPaymentDate);
        arrivedTwoPaymentSiteText = arrivedTwoLayout.findViewById(R.id.tvPaymentSite);
        arrivedTwoPaymentSiteLayout = arrivedTwoLayout.findViewById(R.id.llPaymentSite);
        arrivedTwoPaymentSiteEdit = arrivedTwoLayout.findViewById(R.id.etPaymentSite);
        arrivedTwoPaymentSiteIcon = arrivedTwoLayout.findViewById(R.id.ivPaymentSite);
        arrivedTwoPaymentWebSiteText = arrivedTwoLayout.findViewById(R.id.tvPaymentWebSite);
        arrivedTwoPaymentWebSiteLayout = arrivedTwoLayout.findViewById(R.id.llPaymentWebSite);
        arrivedTwoPaymentWebSiteEdit = arrivedTwoLayout.findViewById(R.id.etPaymentWebSite);
        arrivedTwoPaymentWebSiteIcon = arrivedTwoLayout.findViewById(R.id.ivPaymentWebSite);
        arrivedTwoFallSiteLayout = arrivedTwoLayout.findViewById(R.id.llFallSite);
        arrivedTwoFallSiteText = arrivedTwoLayout.findViewById(R.id.tvFallSite);
        arrivedTwoFallSiteEdit = arrivedTwoLayout.findViewById(R.id.etFallSite);
        arrivedTwoFallSiteIcon = arrivedTwoLayout.findViewById(R.id.ivFallSite);
        arrivedTwoExplainLayout = arrivedTwoLayout.findViewById(R.id.llExplain);
        arrivedTwoExplainText = arrivedTwoLayout.findViewById(R.id.tvExplain);
        arrivedTwoExplainEdit = arrivedTwoLayout.findViewById(R.id.etExplain);

        arrivedTwoSelectLayout = arrivedTwoLayout.findViewById(R.id.rgSelect);
        arrivedTwoClearRadio = arrivedTwoLayout.findViewById(R.id.rbClear);
        arrivedTwoOweRadio = arrivedTwoLayout.findViewById(R.id.rbOwe);
        arrivedTwoConfirmLayout = arrivedTwoLayout.findViewById(R.id.llConfirm);
        arrivedTwoConfirmText = arrivedTwoLayout.findViewById(R.id.tvConfirm);
        //到付司机3
        arrivedThreeTitleBar = arrivedThreeLayout.findViewById(R.id.rlTitle);
        arrivedThreeTitleText = arrivedThreeLayout.findViewById(R.id.tvTitle);
        arrivedThreeTitleIcon = arrivedThreeLayout.findViewById(R.id.ivTitle);
        arrivedThreeContent = arrivedThreeLayout.findViewById(R.id.llContent);
        arrivedThreeOilLayout = arrivedThreeLayout.findViewById(R.id.llOilCar);
        arrivedThreeOilText = arrivedThreeLayout.findViewById(R.id.tvOilCar);
        arrivedThreeOilEdit = arrivedThreeLayout.findViewById(R.id.etOilCar);
        arrivedThreeMoneyLayout = arrivedThreeLayout.findViewById(R.id.llMoney);
        arrivedThreeMoneyText = arrivedThreeLayout.findViewById(R.id.tvMoney);
        arrivedThreeMoneyEdit = arrivedThreeLayout.findViewById(R.id.etMoney);
        arrivedThreeLeftMoneyLayout = arrivedThreeLayout.findViewById(R.id.llLeftMoney);
        arrivedThreeLeftMoneyText = arrivedThreeLayout.findViewById(R.id.tvLeftMoney);
        arrivedThreeLeftMoneyEdit = arrivedThreeLayout.findViewById(R.id.etLeftMoney);
        arrivedThreeUnpaidMoneyLayout = arrivedThreeLayout.findViewById(R.id.llUnpaidMoney);
        arrivedThreeUnpaidMoneyText = arrivedThreeLayout.findViewById(R.id.tvUnpaidMoney);
        arrivedThreeUnpaidMoneyEdit = arrivedThreeLayout.findViewById(R.id.etUnpaidMoney);

        arrivedThreePaymentDateText = arrivedThreeLayout.findViewById(R.id.tvPaymentDate);
        arrivedThreePaymentDateLayout = arrivedThreeLayout.findViewById(R.id.llPaymentDate);
        arrivedThreePaymentDateEdit = arrivedThreeLayout.findViewById(R.id.etPaymentDate);
        arrivedThreePaymentDateIcon = arrivedThreeLayout.findViewById(R.id.ivPaymentDate);
        arrivedThreePaymentSiteText = arrivedThreeLayout.findViewById(R.id.tvPaymentSite);
        arrivedThreePaymentSiteLayout = arrivedThreeLayout.findViewById(R.id.llPaymentSite);
        arrivedThreePaymentSiteEdit = arrivedThreeLayout.findViewById(R.id.etPaymentSite);
        arrivedThreePaymentSiteIcon = arrivedThreeLayout.findViewById(R.id.ivPaymentSite);
        arrivedThreePaymentWebSiteText = arrivedThreeLayout.findViewById(R.id.tvPaymentWebSite);
        arrivedThreePaymentWebSiteLayout = arrivedThreeLayout.findViewById(R.id.llPaymentWebSite);
        arrivedThreePaymentWebSiteEdit = arrivedThreeLayout.findViewById(R.id.etPaymentWebSite);
        arrivedThreePaymentWebSiteIcon = arrivedThreeLayout.findViewById(R.id.ivPaymentWebSite);
        arrivedThreeFallSiteLayout = arrivedThreeLayout.findViewById(R.id.llFallSite);
        arrivedThreeFallSiteText = arrivedThreeLayout.findViewById(R.id.tvFallSite);
        arrivedThreeFallSiteEdit = arrivedThreeLayout.findViewById(R.id.etFallSite);
        arrivedThreeFallSiteIcon = arrivedThreeLayout.findViewById(R.id.ivFallSite);
        arrivedThreeExplainLayout = arrivedThreeLayout.findViewById(R.id.llExplain);
        arrivedThreeExplainText = arrivedThreeLayout.findViewById(R.id.tvExplain);
        arrivedThreeExplainEdit = arrivedThreeLayout.findViewById(R.id.etExplain);

        arrivedThreeSelectLayout = arrivedThreeLayout.findViewById(R.id.rgSelect);
        arrivedThreeClearRadio = arrivedThreeLayout.findViewById(R.id.rbClear);
        arrivedThreeOweRadio = arrivedThreeLayout.findViewById(R.id.rbOwe);
        arrivedThreeConfirmLayout = arrivedThreeLayout.findViewById(R.id.llConfirm);
        arrivedThreeConfirmText = arrivedThreeLayout.findViewById(R.id.tvConfirm);
        //回单费用
        accBackTitleBar = accBackLayout.findViewById(R.id.rlTitle);
        accBackTitleText = accBackLayout.findViewById(R.id.tvTitle);
        accBackTitleIcon = accBackLayout.findViewById(R.id.ivTitle);
        accBackContent = accBackLayout.findViewById(R.id.llContent);
        accBackOilLayout = accBackLayout.findViewById(R.id.llOilCar);
        accBackOilText = accBackLayout.findViewById(R.id.tvOilCar);
        accBackOilEdit = accBackLayout.findViewById(R.id.etOilCar);
        accBackMoneyLayout = accBackLayout.findViewById(R.id.llMoney);
        accBackMoneyText = accBackLayout.findViewById(R.id.tvMoney);
        accBackMoneyEdit = accBackLayout.findViewById(R.id.etMoney);
        accBackLeftMoneyLayout = accBackLayout.findViewById(R.id.llLeftMoney);
        accBackLeftMoneyText = accBackLayout.findViewById(R.id.tvLeftMoney);
        accBackLeftMoneyEdit = accBackLayout.findViewById(R.id.etLeftMoney);
        accBackUnpaidMoneyLayout = accBackLayout.findViewById(R.id.llUnpaidMoney);
        accBackUnpaidMoneyText = accBackLayout.findViewById(R.id.tvUnpaidMoney);
        accBackUnpaidMoneyEdit = accBackLayout.findViewById(R.id.etUnpaidMoney);

        accBackPaymentDateText = accBackLayout.findViewById(R.id.tvPaymentDate);
        accBackPaymentDateLayout = accBackLayout.findViewById(R.id.llPaymentDate);
        accBackPaymentDateEdit = accBackLayout.findViewById(R.id.etPaymentDate);
        accBackPaymentDateIcon = accBackLayout.findViewById(R.id.ivPaymentDate);
        accBackPaymentSiteText = accBackLayout.findViewById(R.id.tvPaymentSite);
        accBackPaymentSiteLayout = accBackLayout.findViewById(R.id.llPaymentSite);
        accBackPaymentSiteEdit = accBackLayout.findViewById(R.id.etPaymentSite);
        accBackPaymentSiteIcon = accBackLayout.findViewById(R.id.ivPaymentSite);
        accBackPaymentWebSiteText = accBackLayout.findViewById(R.id.tvPaymentWebSite);
        accBackPaymentWebSiteLayout = accBackLayout.findViewById(R.id.llPaymentWebSite);
        accBackPaymentWebSiteEdit = accBackLayout.findViewById(R.id.etPaymentWebSite);
        accBackPaymentWebSiteIcon = accBackLayout.findViewById(R.id.ivPaymentWebSite);
        accBackFallSiteLayout = accBackLayout.findViewById(R.id.llFallSite);
        accBackFallSiteText = accBackLayout.findViewById(R.id.tvFallSite);
        accBackFallSiteEdit = accBackLayout.findViewById(R.id.etFallSite);
        accBackFallSiteIcon = accBackLayout.findViewById(R.id.ivFallSite);
        accBackExplainLayout = accBackLayout.findViewById(R.id.llExplain);
        accBackExplainText = accBackLayout.findViewById(R.id.tvExplain);
        accBackExplainEdit = accBackLayout.findViewById(R.id.etExplain);

        accBackSelectLayout = accBackLayout.findViewById(R.id.rgSelect);
        accBackClearRadio = accBackLayout.findViewById(R.id.rbClear);
        accBackOweRadio = accBackLayout.findViewById(R.id.rbOwe);
        accBackConfirmLayout = accBackLayout.findViewById(R.id.llConfirm);
        accBackConfirmText = accBackLayout.findViewById(R.id.tvConfirm);
        //油卡金额
        oilCardTitleBar = oilCardLayout.findViewById(R.id.rlTitle);
        oilCardTitleText = oilCardLayout.findViewById(R.id.tvTitle);
        oilCardTitleIcon = oilCardLayout.findViewById(R.id.ivTitle);
        oilCardContent = oilCardLayout.findViewById(R.id.llContent);
        oilCardOilLayout = oilCardLayout.findViewById(R.id.llOilCar);
        oilCardOilText = oilCardLayout.findViewById(R.id.tvOilCar);
        oilCardOilEdit = oilCardLayout.findViewById(R.id.etOilCar);
        oilCardMoneyLayout = oilCardLayout.findViewById(R.id.llMoney);
        oilCardMoneyText = oilCardLayout.findViewById(R.id.tvMoney);
        oilCardMoneyEdit = oilCardLayout.findViewById(R.id.etMoney);
        oilCardLeftMoneyLayout = oilCardLayout.findViewById(R.id.llLeftMoney);
        oilCardLeftMoneyText = oilCardLayout.findViewById(R.id.tvLeftMoney);
        oilCardLeftMoneyEdit = oilCardLayout.findViewById(R.id.etLeftMoney);
        oilCardUnpaidMoneyLayout = oilCardLayout.findViewById(R.id.llUnpaidMoney);
        oilCardUnpaidMoneyText = oilCardLayout.findViewById(R.id.tvUnpaidMoney);
        oilCardUnpaidMoneyEdit = oilCardLayout.findViewById(R.id.etUnpaidMoney);

        oilCardPaymentDateText = oilCardLayout.findViewById(R.id.tvPaymentDate);
        oilCardPaymentDateLayout = oilCardLayout.findViewById(R.id.llPaymentDate);
        oilCardPaymentDateEdit = oilCardLayout.findViewById(R.id.etPaymentDate);
        oilCardPaymentDateIcon = oilCardLayout.findViewById(R.id.ivPaymentDate);
        oilCardPaymentSiteText = oilCardLayout.findViewById(R.id.tvPaymentSite);
        oilCardPaymentSiteLayout = oilCardLayout.findViewById(R.id.llPaymentSite);
        oilCardPaymentSiteEdit = oilCardLayout.findViewById(R.id.etPaymentSite);
        oilCardPaymentSiteIcon = oilCardLayout.findViewById(R.id.ivPaymentSite);
        oilCardPaymentWebSiteText = oilCardLayout.findViewById(R.id.tvPaymentWebSite);
        oilCardPaymentWebSiteLayout = oilCardLayout.findViewById(R.id.llPaymentWebSite);
        oilCardPaymentWebSiteEdit = oilCardLayout.findViewById(R.id.etPaymentWebSite);
        oilCardPaymentWebSiteIcon = oilCardLayout.findViewById(R.id.ivPaymentWebSite);
        oilCardFallSiteLayout = oilCardLayout.findViewById(R.id.llFallSite);
        oilCardFallSiteText = oilCardLayout.findViewById(R.id.tvFallSite);
        oilCardFallSiteEdit = oilCardLayout.findViewById(R.id.etFallSite);
        oilCardFallSiteIcon = oilCardLayout.findViewById(R.id.ivFallSite);
        oilCardExplainLayout = oilCardLayout.findViewById(R.id.llExplain);
        oilCardExplainText = oilCardLayout.findViewById(R.id.tvExplain);
        oilCardExplainEdit = oilCardLayout.findViewById(R.id.etExplain);

        oilCardSelectLayout = oilCardLayout.findViewById(R.id.rgSelect);
        oilCardClearRadio = oilCardLayout.findViewById(R.id.rbClear);
        oilCardOweRadio = oilCardLayout.findViewById(R.id.rbOwe);
        oilCardConfirmLayout = oilCardLayout.findViewById(R.id.llConfirm);
        oilCardConfirmText = oilCardLayout.findViewById(R.id.tvConfirm);
        //司机减款费用
        subMoneyTitleBar = subMoneyLayout.findViewById(R.id.rlTitle);
        subMoneyTitleText = subMoneyLayout.findViewById(R.id.tvTitle);
        subMoneyTitleIcon = subMoneyLayout.findViewById(R.id.ivTitle);
        subMoneyContent = subMoneyLayout.findViewById(R.id.llContent);
        subMoneyOilLayout = subMoneyLayout.findViewById(R.id.llOilCar);
        subMoneyOilText = subMoneyLayout.findViewById(R.id.tvOilCar);
        subMoneyOilEdit = subMoneyLayout.findViewById(R.id.etOilCar);
        subMoneyMoneyLayout = subMoneyLayout.findViewById(R.id.llMoney);
        subMoneyMoneyText = subMoneyLayout.findViewById(R.id.tvMoney);
        subMoneyMoneyEdit = subMoneyLayout.findViewById(R.id.etMoney);
        subMoneyLeftMoneyLayout = subMoneyLayout.findViewById(R.id.llLeftMoney);
        subMoneyLeftMoneyText = subMoneyLayout.findViewById(R.id.tvLeftMoney);
        subMoneyLeftMoneyEdit = subMoneyLayout.findViewById(R.id.etLeftMoney);
        subMoneyUnpaidMoneyLayout = subMoneyLayout.findViewById(R.id.llUnpaidMoney);
        subMoneyUnpaidMoneyText = subMoneyLayout.findViewById(R.id.tvUnpaidMoney);
        subMoneyUnpaidMoneyEdit = subMoneyLayout.findViewById(R.id.etUnpaidMoney);

        subMoneyPaymentDateText = subMoneyLayout.findViewById(R.id.tvPaymentDate);
        subMoneyPaymentDateLayout = subMoneyLayout.findViewById(R.id.llPaymentDate);
        subMoneyPaymentDateEdit = subMoneyLayout.findViewById(R.id.etPaymentDate);
        subMoneyPaymentDateIcon = subMoneyLayout.findViewById(R.id.ivPaymentDate);
        subMoneyPaymentSiteText = subMoneyLayout.findViewById(R.id.tvPaymentSite);
        subMoneyPaymentSiteLayout = subMoneyLayout.findViewById(R.id.llPaymentSite);
        subMoneyPaymentSiteEdit = subMoneyLayout.findViewById(R.id.etPaymentSite);
        subMoneyPaymentSiteIcon = subMoneyLayout.findViewById(R.id.ivPaymentSite);
        subMoneyPaymentWebSiteText = subMoneyLayout.findViewById(R.id.tvPaymentWebSite);
        subMoneyPaymentWebSiteLayout = subMoneyLayout.findViewById(R.id.llPaymentWebSite);
        subMoneyPaymentWebSiteEdit = subMoneyLayout.findViewById(R.id.etPaymentWebSite);
        subMoneyPaymentWebSiteIcon = subMoneyLayout.findViewById(R.id.ivPaymentWebSite);
        subMoneyFallSiteLayout = subMoneyLayout.findViewById(R.id.llFallSite);
        subMoneyFallSiteText = subMoneyLayout.findViewById(R.id.tvFallSite);
        subMoneyFallSiteEdit = subMoneyLayout.findViewById(R.id.etFallSite);
        subMoneyFallSiteIcon = subMoneyLayout.findViewById(R.id.ivFallSite);
        subMoneyExplainLayout = subMoneyLayout.findViewById(R.id.llExplain);
        subMoneyExplainText = subMoneyLayout.findViewById(R.id.tvExplain);
        subMoneyExplainEdit = subMoneyLayout.findViewById(R.id.etExplain);
        // The sub-money lookups have no blank line before the radio group, but they bind the same
        // rgSelect, rbClear, rbOwe, llConfirm and tvConfirm ids as every other section.
        subMoneySelectLayout = subMoneyLayout.findViewById(R.id.rgSelect);
        subMoneyClearRadio = subMoneyLayout.findViewById(R.id.rbClear);
        subMoneyOweRadio = subMoneyLayout.findViewById(R.id.rbOwe);
        subMoneyConfirmLayout = subMoneyLayout.findViewById(R.id.llConfirm);
        subMoneyConfirmText = subMoneyLayout.findViewById(R.id.tvConfirm);
        //司机增款费用
        addMoneyTitleBar = addMoneyLayout.findViewById(R.id.rlTitle);
        addMoneyTitleText = addMoneyLayout.findViewById(R.id.tvTitle);
        addMoneyTitleIcon = addMoneyLayout.findViewById(R.id.ivTitle);
        addMoneyContent = addMoneyLayout.findViewById(R.id.llContent);
        addMoneyOilLayout = addMoneyLayout.findViewById(R.id.llOilCar);
        addMoneyOilText = addMoneyLayout.findViewById(R.id.tvOilCar);
        addMoneyOilEdit = addMoneyLayout.findViewById(R.id.etOilCar);
        addMoneyMoneyLayout = addMoneyLayout.findViewById(R.id.llMoney);
        addMoneyMoneyText = addMoneyLayout.findViewById(R.id.tvMoney);
        addMoneyMoneyEdit = addMoneyLayout.findViewById(R.id.etMoney);
        addMoneyLeftMoneyLayout = addMoneyLayout.findViewById(R.id.llLeftMoney);
        addMoneyLeftMoneyText = addMoneyLayout.findViewById(R.id.tvLeftMoney);
        addMoneyLeftMoneyEdit = addMoneyLayout.findViewById(R.id.etLeftMoney);
        addMoneyUnpaidMoneyLayout = addMoneyLayout.findViewById(R.id.llUnpaidMoney);
        addMoneyUnpaidMoneyText = addMoneyLayout.findViewById(R.id.tvUnpaidMoney);
        addMoneyUnpaidMoneyEdit = addMoneyLayout.findViewById(R.id.etUnpaidMoney);

        addMoneyPaymentDateText = addMoneyLayout.findViewById(R.id.tvPaymentDate);
        addMoneyPaymentDateLayout = addMoneyLayout.findViewById(R.id.llPaymentDate);
        addMoneyPaymentDateEdit = addMoneyLayout.findViewById(R.id.etPaymentDate);
        addMoneyPaymentDateIcon = addMoneyLayout.findViewById(R.id.ivPaymentDate);
        addMoneyPaymentSiteText = addMoneyLayout.findViewById(R.id.tvPaymentSite);
        addMoneyPaymentSiteLayout = addMoneyLayout.findViewById(R.id.llPaymentSite);
        addMoneyPaymentSiteEdit = addMoneyLayout.findViewById(R.id.etPaymentSite);
        addMoneyPaymentSiteIcon = addMoneyLayout.findViewById(R.id.ivPaymentSite);
        addMoneyPaymentWebSiteText = addMoneyLayout.findViewById(R.id.tvPaymentWebSite);
        addMoneyPaymentWebSiteLayout = addMoneyLayout.findViewById(R.id.llPaymentWebSite);
        addMoneyPaymentWebSiteEdit = addMoneyLayout.findViewById(R.id.etPaymentWebSite);
        addMoneyPaymentWebSiteIcon = addMoneyLayout.findViewById(R.id.ivPaymentWebSite);
        addMoneyFallSiteLayout = addMoneyLayout.findViewById(R.id.llFallSite);
        addMoneyFallSiteText = addMoneyLayout.findViewById(R.id.tvFallSite);
        addMoneyFallSiteEdit = addMoneyLayout.findViewById(R.id.etFallSite);
        addMoneyFallSiteIcon = addMoneyLayout.findViewById(R.id.ivFallSite);
        addMoneyExplainLayout = addMoneyLayout.findViewById(R.id.llExplain);
        addMoneyExplainText = addMoneyLayout.findViewById(R.id.tvExplain);
        addMoneyExplainEdit = addMoneyLayout.findViewById(R.id.etExplain);
        addMoneySelectLayout = addMoneyLayout.findViewById(R.id.rgSelect);
        addMoneyClearRadio = addMoneyLayout.findViewById(R.id.rbClear);
        addMoneyOweRadio = addMoneyLayout.findViewById(R.id.rbOwe);
        addMoneyConfirmLayout = addMoneyLayout.findViewById(R.id.llConfirm);
        addMoneyConfirmText = addMoneyLayout.findViewById(R.id.tvConfirm);
        //大车装卸费用
        loadUnloadTitleBar = loadUnloadLayout.findViewById(R.id.rlTitle);
        loadUnloadTitleText = loadUnloadLayout.findViewById(R.id.tvTitle);
        loadUnloadTitleIcon = loadUnloadLayout.findViewById(R.id.ivTitle);
        loadUnloadContent = loadUnloadLayout.findViewById(R.id.llContent);
        loadUnloadOilLayout = loadUnloadLayout.findViewById(R.id.llOilCar);
        loadUnloadOilText = loadUnloadLayout.findViewById(R.id.tvOilCar);
        loadUnloadOilEdit = loadUnloadLayout.findViewById(R.id.etOilCar);
        loadUnloadMoneyLayout = loadUnloadLayout.findViewById(R.id.llMoney);
        loadUnloadMoneyText = loadUnloadLayout.findViewById(R.id.tvMoney);
        loadUnloadMoneyEdit = loadUnloadLayout.findViewById(R.id.etMoney);
        loadUnloadLeftMoneyLayout = loadUnloadLayout.findViewById(R.id.llLeftMoney);
        loadUnloadLeftMoneyText = loadUnloadLayout.findViewById(R.id.tvLeftMoney);
        loadUnloadLeftMoneyEdit = loadUnloadLayout.findViewById(R.id.etLeftMoney);
        loadUnloadUnpaidMoneyLayout = loadUnloadLayout.findViewById(R.id.llUnpaidMoney);
        loadUnloadUnpaidMoneyText = loadUnloadLayout.findViewById(R.id.tvUnpaidMoney);
        loadUnloadUnpaidMoneyEdit = loadUnloadLayout.findViewById(R.id.etUnpaidMoney);

        loadUnloadPaymentDateText = loadUnloadLayout.findViewById(R.id.tvPaymentDate);
        loadUnloadPaymentDateLayout = loadUnloadLayout.findViewById(R.id.llPaymentDate);
        loadUnloadPaymentDateEdit = loadUnloadLayout.findViewById(R.id.etPaymentDate);
        loadUnloadPaymentDateIcon = loadUnloadLayout.findViewById(R.id.ivPaymentDate);
        loadUnloadPaymentSiteText = loadUnloadLayout.findViewById(R.id.tvPaymentSite);
        loadUnloadPaymentSiteLayout = loadUnloadLayout.findViewById(R.id.llPaymentSite);
        loadUnloadPaymentSiteEdit = loadUnloadLayout.findViewById(R.id.etPaymentSite);
        loadUnloadPaymentSiteIcon = loadUnloadLayout.findViewById(R.id.ivPaymentSite);
        loadUnloadPaymentWebSiteText = loadUnloadLayout.findViewById(R.id.tvPaymentWebSite);
        loadUnloadPaymentWebSiteLayout = loadUnloadLayout.findViewById(R.id.llPaymentWebSite);
        loadUnloadPaymentWebSiteEdit = loadUnloadLayout.findViewById(R.id.etPaymentWebSite);
        loadUnloadPaymentWebSiteIcon = loadUnloadLayout.findViewById(R.id.ivPaymentWebSite);
        loadUnloadFallSiteLayout = loadUnloadLayout.findViewById(R.id.llFallSite);
        loadUnloadFallSiteText = loadUnloadLayout.findViewById(R.id.tvFallSite);
        loadUnloadFallSiteEdit = loadUnloadLayout.findViewById(R.id.etFallSite);
        loadUnloadFallSiteIcon = loadUnloadLayout.findViewById(R.id.ivFallSite);
        loadUnloadExplainLayout = loadUnloadLayout.findViewById(R.id.llExplain);
        loadUnloadExplainText = loadUnloadLayout.findViewById(R.id.tvExplain);
        loadUnloadExplainEdit = loadUnloadLayout.findViewById(R.id.etExplain);
        loadUnloadSelectLayout = loadUnloadLayout.findViewById(R.id.rgSelect);
        loadUnloadClearRadio = loadUnloadLayout.findViewById(R.id.rbClear);
        loadUnloadOweRadio = loadUnloadLayout.findViewById(R.id.rbOwe);
        loadUnloadConfirmLayout = loadUnloadLayout.findViewById(R.id.llConfirm);
        loadUnloadConfirmText = loadUnloadLayout.findViewById(R.id.tvConfirm);
        //大车接货费用
        receiveTitleBar = receiveLayout.findViewById(R.id.rlTitle);
        receiveTitleText = receiveLayout.findViewById(R.id.tvTitle);
        receiveTitleIcon = receiveLayout.findViewById(R.id.ivTitle);
        receiveContent = receiveLayout.findViewById(R.id.llContent);
        receiveOilLayout = receiveLayout.findViewById(R.id.llOilCar);
        receiveOilText = receiveLayout.findViewById(R.id.tvOilCar);
        receiveOilEdit = receiveLayout.findViewById(R.id.etOilCar);
        receiveMoneyLayout = receiveLayout.findViewById(R.id.llMoney);
        receiveMoneyText = receiveLayout.findViewById(R.id.tvMoney);
        receiveMoneyEdit = receiveLayout.findViewById(R.id.etMoney);
        receiveLeftMoneyLayout = receiveLayout.findViewById(R.id.llLeftMoney);
        receiveLeftMoneyText = receiveLayout.findViewById(R.id.tvLeftMoney);
        receiveLeftMoneyEdit = receiveLayout.findViewById(R.id.etLeftMoney);
        receiveUnpaidMoneyLayout = receiveLayout.findViewById(R.id.llUnpaidMoney);
        receiveUnpaidMoneyText = receiveLayout.findViewById(R.id.tvUnpaidMoney);
        receiveUnpaidMoneyEdit = receiveLayout.findViewById(R.id.etUnpaidMoney);

        receivePaymentDateText = receiveLayout.findViewById(R.id.tvPaymentDate);
        receivePaymentDateLayout = receiveLayout.findViewById(R.id.llPaymentDate);
        receivePaymentDateEdit = receiveLayout.findViewById(R.id.etPaymentDate);
        receivePaymentDateIcon = receiveLayout.findViewById(R.id.ivPaymentDate);
        receivePaymentSiteText = receiveLayout.findViewById(R.id.tvPaymentSite);
        receivePaymentSiteLayout = receiveLayout.findViewById(R.id.llPaymentSite);
        receivePaymentSiteEdit = receiveLayout.findViewById(R.id.etPaymentSite);
        receivePaymentSiteIcon = receiveLayout.findViewById(R.id.ivPaymentSite);
        receivePaymentWebSiteText = receiveLayout.findViewById(R.id.tvPaymentWebSite);
        receivePaymentWebSiteLayout = receiveLayout.findViewById(R.id.llPaymentWebSite);
        receivePaymentWebSiteEdit = receiveLayout.findViewById(R.id.etPaymentWebSite);
        receivePaymentWebSiteIcon = receiveLayout.findViewById(R.id.ivPaymentWebSite);
        receiveFallSiteLayout = receiveLayout.findViewById(R.id.llFallSite);
        receiveFallSiteText = receiveLayout.findViewById(R.id.tvFallSite);
        receiveFallSiteEdit = receiveLayout.findViewById(R.id.etFallSite);
        receiveFallSiteIcon = receiveLayout.findViewById(R.id.ivFallSite);
        receiveExplainLayout = receiveLayout.findViewById(R.id.llExplain);
        receiveExplainText = receiveLayout.findViewById(R.id.tvExplain);
        receiveExplainEdit = receiveLayout.findViewById(R.id.etExplain);
        receiveSelectLayout = receiveLayout.findViewById(R.id.rgSelect);
        receiveClearRadio = receiveLayout.findViewById(R.id.rbClear);
        receiveOweRadio = receiveLayout.findViewById(R.id.rbOwe);
        receiveConfirmLayout = receiveLayout.findViewById(R.id.llConfirm);
        receiveConfirmText = receiveLayout.findViewById(R.id.tvConfirm);
        //大车其他费用
        otherTitleBar = otherLayout.findViewById(R.id.rlTitle);
        otherTitleText = otherLayout.findViewById(R.id.tvTitle);
        otherTitleIcon = otherLayout.findViewById(R.id.ivTitle);
        otherContent = otherLayout.findViewById(R.id.llContent);
        otherOilLayout = otherLayout.findViewById(R.id.llOilCar);
        otherOilText = otherLayout.findViewById(R.id.tvOilCar);
        otherOilEdit = otherLayout.findViewById(R.id.etOilCar);
        otherMoneyLayout = otherLayout.findViewById(R.id.llMoney);
        otherMoneyText = otherLayout.findViewById(R.id.tvMoney);
        otherMoneyEdit = otherLayout.findViewById(R.id.etMoney);
        otherLeftMoneyLayout = otherLayout.findViewById(R.id.llLeftMoney);
        otherLeftMoneyText = otherLayout.findViewById(R.id.tvLeftMoney);
        otherLeftMoneyEdit = otherLayout.findViewById(R.id.etLeftMoney);
        otherUnpaidMoneyLayout = otherLayout.findViewById(R.id.llUnpaidMoney);
        otherUnpaidMoneyText = otherLayout.findViewById(R.id.tvUnpaidMoney);
        otherUnpaidMoneyEdit = otherLayout.findViewById(R.id.etUnpaidMoney);

        otherPaymentDateText = otherLayout.findViewById(R.id.tvPaymentDate);
        otherPaymentDateLayout = otherLayout.findViewById(R.id.llPaymentDate);
        otherPaymentDateEdit = otherLayout.findViewById(R.id.etPaymentDate);
        otherPaymentDateIcon = otherLayout.findViewById(R.id.ivPaymentDate);
        otherPaymentSiteText = otherLayout.findViewById(R.id.tvPaymentSite);
        otherPaymentSiteLayout = otherLayout.findViewById(R.id.llPaymentSite);
        otherPaymentSiteEdit = otherLayout.findViewById(R.id.etPaymentSite);
        otherPaymentSiteIcon = otherLayout.findViewById(R.id.ivPaymentSite);
        otherPaymentWebSiteText = otherLayout.findViewById(R.id.tvPaymentWebSite);
        otherPaymentWebSiteLayout = otherLayout.findViewById(R.id.llPaymentWebSite);
        otherPaymentWebSiteEdit = otherLayout.findViewById(R.id.etPaymentWebSite);
        otherPaymentWebSiteIcon = otherLayout.findViewById(R.id.ivPaymentWebSite);
        otherFallSiteLayout = otherLayout.findViewById(R.id.llFallSite);
        otherFallSiteText = otherLayout.findViewById(R.id.tvFallSite);
        otherFallSiteEdit = otherLayout.findViewById(R.id.etFallSite);
        otherFallSiteIcon = otherLayout.findViewById(R.id.ivFallSite);
        otherExplainLayout = otherLayout.findViewById(R.id.llExplain);
        otherExplainText = otherLayout.findViewById(R.id.tvExplain);
        otherExplainEdit = otherLayout.findViewById(R.id.etExplain);
        otherSelectLayout = otherLayout.findViewById(R.id.rgSelect);
        otherClearRadio = otherLayout.findViewById(R.id.rbClear);
        otherOweRadio = otherLayout.findViewById(R.id.rbOwe);
        otherConfirmLayout = otherLayout.findViewById(R.id.llConfirm);
        otherConfirmText = otherLayout.findViewById(R.id.tvConfirm);
        //大车落地费用
        landingTitleBar = landingLayout.findViewById(R.id.rlTitle);
        landingTitleText = landingLayout.findViewById(R.id.tvTitle);
        landingTitleIcon = landingLayout.findViewById(R.id.ivTitle);
        landingContent = landingLayout.findViewById(R.id.llContent);
        landingOilLayout = landingLayout.findViewById(R.id.llOilCar);
        landingOilText = landingLayout.findViewById(R.id.tvOilCar);
        landingOilEdit = landingLayout.findViewById(R.id.etOilCar);
        landingMoneyLayout = landingLayout.findViewById(R.id.llMoney);
        landingMoneyText = landingLayout.findViewById(R.id.tvMoney);
        landingMoneyEdit = landingLayout.findViewById(R.id.etMoney);
        landingLeftMoneyLayout = landingLayout.findViewById(R.id.llLeftMoney);
        landingLeftMoneyText = landingLayout.findViewById(R.id.tvLeftMoney);
        landingLeftMoneyEdit = landingLayout.findViewById(R.id.etLeftMoney);
        landingUnpaidMoneyLayout = landingLayout.findViewById(R.id.llUnpaidMoney);
        landingUnpaidMoneyText = landingLayout.findViewById(R.id.tvUnpaidMoney);
        landingUnpaidMoneyEdit = landingLayout.findViewById(R.id.etUnpaidMoney);

        landingPaymentDateText = landingLayout.findViewById(R.id.tvPaymentDate);
        landingPaymentDateLayout = landingLayout.findViewById(R.id.llPaymentDate);
        landingPaymentDateEdit = landingLayout.findViewById(R.id.etPaymentDate);
        landingPaymentDateIcon = landingLayout.findViewById(R.id.ivPaymentDate);
        landingPaymentSiteText = landingLayout.findViewById(R.id.tvPaymentSite);
        landingPaymentSiteLayout = landingLayout.findViewById(R.id.llPaymentSite);
        landingPaymentSiteEdit = landingLayout.findViewById(R.id.etPaymentSite);
        landingPaymentSiteIcon = landingLayout.findViewById(R.id.ivPaymentSite);
        landingPaymentWebSiteText = landingLayout.findViewById(R.id.tvPaymentWebSite);
        landingPaymentWebSiteLayout = landingLayout.findViewById(R.id.llPaymentWebSite);
        landingPaymentWebSiteEdit = landingLayout.findViewById(R.id.etPaymentWebSite);
        landingPaymentWebSiteIcon = landingLayout.findViewById(R.id.ivPaymentWebSite);
        landingFallSiteLayout = landingLayout.findViewById(R.id.llFallSite);
        landingFallSiteText = landingLayout.findViewById(R.id.tvFallSite);
        landingFallSiteEdit = landingLayout.findViewById(R.id.etFallSite);
        landingFallSiteIcon = landingLayout.findViewById(R.id.ivFallSite);
        landingExplainLayout = landingLayout.findViewById(R.id.llExplain);
        landingExplainText = landingLayout.findViewById(R.id.tvExplain);
        landingExplainEdit = landingLayout.findViewById(R.id.etExplain);
        landingSelectLayout = landingLayout.findViewById(R.id.rgSelect);
        landingClearRadio = landingLayout.findViewById(R.id.rbClear);
        landingOweRadio = landingLayout.findViewById(R.id.rbOwe);
        landingConfirmLayout = landingLayout.findViewById(R.id.llConfirm);
        landingConfirmText = landingLayout.findViewById(R.id.tvConfirm);
        //司机代收运费
        collectionTitleBar = collectionLayout.findViewById(R.id.rlTitle);
        collectionTitleText = collectionLayout.findViewById(R.id.tvTitle);
        collectionTitleIcon = collectionLayout.findViewById(R.id.ivTitle);
        collectionContent = collectionLayout.findViewById(R.id.llContent);
        collectionOilLayout = collectionLayout.findViewById(R.id.llOilCar);
        collectionOilText = collectionLayout.findViewById(R.id.tvOilCar);
        collectionOilEdit = collectionLayout.findViewById(R.id.etOilCar);
        collectionMoneyLayout = collectionLayout.findViewById(R.id.llMoney);
        collectionMoneyText = collectionLayout.findViewById(R.id.tvMoney);
        collectionMoneyEdit = collectionLayout.findViewById(R.id.etMoney);
        collectionLeftMoneyLayout = collectionLayout.findViewById(R.id.llLeftMoney);
        collectionLeftMoneyText = collectionLayout.findViewById(R.id.tvLeftMoney);
        collectionLeftMoneyEdit = collectionLayout.findViewById(R.id.etLeftMoney);
        collectionUnpaidMoneyLayout = collectionLayout.findViewById(R.id.llUnpaidMoney);
        collectionUnpaidMoneyText = collectionLayout.findViewById(R.id.tvUnpaidMoney);
        collectionUnpaidMoneyEdit = collectionLayout.findViewById(R.id.etUnpaidMoney);

        collectionPaymentDateText = collectionLayout.findViewById(R.id.tvPaymentDate);
        collectionPaymentDateLayout = collectionLayout.findViewById(R.id.llPaymentDate);
        collectionPaymentDateEdit = collectionLayout.findViewById(R.id.etPaymentDate);
        collectionPaymentDateIcon = collectionLayout.findViewById(R.id.ivPaymentDate);
        collectionPaymentSiteText = collectionLayout.findViewById(R.id.tvPaymentSite);
        collectionPaymentSiteLayout = collectionLayout.findViewById(R.id.llPaymentSite);
        collectionPaymentSiteEdit = collectionLayout.findViewById(R.id.etPaymentSite);
        collectionPaymentSiteIcon = collectionLayout.findViewById(R.id.ivPaymentSite);
        collectionPaymentWebSiteText = collectionLayout.findViewById(R.id.tvPaymentWebSite);
        collectionPaymentWebSiteLayout = collectionLayout.findViewById(R.id.llPaymentWebSite);
        collectionPaymentWebSiteEdit = collectionLayout.findViewById(R.id.etPaymentWebSite);
        collectionPaymentWebSiteIcon = collectionLayout.findViewById(R.id.ivPaymentWebSite);
        collectionFallSiteLayout = collectionLayout.findViewById(R.id.llFallSite);
        collectionFallSiteText = collectionLayout.findViewById(R.id.tvFallSite);
        collectionFallSiteEdit = collectionLayout.findViewById(R.id.etFallSite);
        collectionFallSiteIcon = collectionLayout.findViewById(R.id.ivFallSite);
        collectionExplainLayout = collectionLayout.findViewById(R.id.llExplain);
        collectionExplainText = collectionLayout.findViewById(R.id.tvExplain);
        collectionExplainEdit = collectionLayout.findViewById(R.id.etExplain);
        collectionSelectLayout = collectionLayout.findViewById(R.id.rgSelect);
        collectionClearRadio = collectionLayout.findViewById(R.id.rbClear);
        collectionOweRadio = collectionLayout.findViewById(R.id.rbOwe);
        collectionConfirmLayout = collectionLayout.findViewById(R.id.llConfirm);
        collectionConfirmText = collectionLayout.findViewById(R.id.tvConfirm);

        //================设置值===================
        accNowTitleText.setText("现付司机");
        // accNow starts expanded, with the up icon and visible content, to match expandedAccNow's
        // initial true. If that default changes, these two calls must change with it, or the first
        // tap will invert the wrong way.
        accNowTitleIcon.setImageResource(R.mipmap.icon_upward_h2);
        accNowContent.setVisibility(View.VISIBLE);
        // The driver sections hide the oil, fall-site and explanation rows. That leaves amount,
        // left amount, unpaid amount, date, site, web, the radios and confirm.
        accNowOilLayout.setVisibility(View.GONE);
        accNowFallSiteLayout.setVisibility(View.GONE);
        accNowExplainLayout.setVisibility(View.GONE);

        // Each arrived section gets a numbered title and hides the same three rows as accNow.
        // Their content visibility is left to the layout, matching their false expanded flags.
        arrivedOneTitleText.setText("到付司机1");
        arrivedOneOilLayout.setVisibility(View.GONE);
        arrivedOneFallSiteLayout.setVisibility(View.GONE);
        arrivedOneExplainLayout.setVisibility(View.GONE);

        arrivedTwoTitleText.setText("到付司机2");
        arrivedTwoOilLayout.setVisibility(View.GONE);
        arrivedTwoFallSiteLayout.setVisibility(View.GONE);
        arrivedTwoExplainLayout.setVisibility(View.GONE);

        arrivedThreeTitleText.setText("到付司机3");
        arrivedThreeOilLayout.setVisibility(View.GONE);
        arrivedThreeFallSiteLayout.setVisibility(View.GONE);
        arrivedThreeExplainLayout.setVisibility(View.GONE);

        // accBack also relabels its money row to a total-amount label, because fillFormFromVehicle
        // puts a different getter's value there than the one in its unpaid row.
        accBackTitleText.setText("回单付司机");
        accBackMoneyText.setText("回付总额");
        accBackOilLayout.setVisibility(View.GONE);
        accBackFallSiteLayout.setVisibility(View.GONE);
        accBackExplainLayout.setVisibility(View.GONE);

        // The oil card hides only the fall-site and explanation rows, so its oil, left and unpaid
        // rows all stay visible.
        oilCardTitleText.setText("油卡金额");
        oilCardFallSiteLayout.setVisibility(View.GONE);
        oilCardExplainLayout.setVisibility(View.GONE);

        // subMoney hides the oil, left and unpaid rows, and later the fall-site row, but keeps the
        // explanation row. It and addMoney are the two sections that show an explanation.
        subMoneyTitleText.setText("司机减款费用");
        subMoneyMoneyText.setText("减款金额");
        subMoneyOilLayout.setVisibility(View.GONE);
        subMoneyLeftMoneyLayout.setVisibility(View.GONE);
        subMoneyUnpaidMoneyLayout.setVisibility(View.GONE);

        // Rewrites the date, site and web labels for the deduction wording. The views and pickers
        // behind them are the same as in the driver sections.
        subMoneyPaymentDateText.setText("扣款日期");
        subMoneyPaymentSiteText.setText("减款站点");
        subMoneyPaymentWebSiteText.setText("减款网点");
        subMoneyFallSiteLayout.setVisibility(View.GONE);

        // The title text set here is the same string the add-money confirm sends as functionName.
        addMoneyTitleText.setText("司机增加费用");
        addMoneyMoneyText.setText("增加金额");
        addMoneyOilLayout.setVisibility(View.GONE);
        addMoneyLeftMoneyLayout.setVisibility(View.GONE);
        addMoneyUnpaidMoneyLayout.setVisibility(View.GONE);

        addMoneyPaymentDateText.setText("增加日期");
        addMoneyPaymentSiteText.setText("增加站点");
        addMoneyPaymentWebSiteText.setText("增加网点");
        addMoneyFallSiteLayout.setVisibility(View.GONE);

        // addMoney also relabels its explanation row. subMoney keeps the layout's explanation
        // label.
        addMoneyExplainText.setText("增加说明");
        // loadUnload hides five rows (left, unpaid, oil, fall site and explanation), leaving one
        // amount row plus date, site, web, the radios and confirm.
        loadUnloadTitleText.setText("大车装卸费用");
        loadUnloadLeftMoneyLayout.setVisibility(View.GONE);
        loadUnloadUnpaidMoneyLayout.setVisibility(View.GONE);

        loadUnloadOilLayout.setVisibility(View.GONE);
        loadUnloadFallSiteLayout.setVisibility(View.GONE);
        loadUnloadExplainLayout.setVisibility(View.GONE);

        // receive hides the same five rows as loadUnload.
        receiveTitleText.setText("大车接货费用");
        receiveLeftMoneyLayout.setVisibility(View.GONE);
        receiveUnpaidMoneyLayout.setVisibility(View.GONE);
        receiveOilLayout.setVisibility(View.GONE);
        receiveFallSiteLayout.setVisibility(View.GONE);
        receiveExplainLayout.setVisibility(View.GONE);

        // other hides the same five rows as loadUnload.
        otherTitleText.setText("大车其他费用");
        otherLeftMoneyLayout.setVisibility(View.GONE);
        otherUnpaidMoneyLayout.setVisibility(View.GONE);
        otherOilLayout.setVisibility(View.GONE);
        otherFallSiteLayout.setVisibility(View.GONE);
        otherExplainLayout.setVisibility(View.GONE);

        // landing hides left, unpaid, oil and explanation but keeps the fall-site row, which is
        // why DataToUI gives its fall-site field a picker.
        landingTitleText.setText("大车落地费用");
        landingLeftMoneyLayout.setVisibility(View.GONE);
        landingUnpaidMoneyLayout.setVisibility(View.GONE);
        landingOilLayout.setVisibility(View.GONE);
        landingExplainLayout.setVisibility(View.GONE);

        // collection relabels its date row and hides the same five rows as loadUnload.
        collectionTitleText.setText("司机代收运费");
        collectionPaymentDateText.setText("收款日期");
        collectionLeftMoneyLayout.setVisibility(View.GONE);
        collectionUnpaidMoneyLayout.setVisibility(View.GONE);
        collectionOilLayout.setVisibility(View.GONE);
        collectionFallSiteLayout.setVisibility(View.GONE);
        collectionExplainLayout.setVisibility(View.GONE);

    }

    /**
     * Reloads the fee data when FinancialBigCarVerificationActivity returns OK for request code 1,
     * the code every confirm branch uses. The reload replaces vehicleInfoList and runs
     * fillFormFromVehicle again, which writes server values over every field it sets.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK returns here, so neither the reload nor the super call
        // below runs for it.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request code 1 starts a fresh loadFeeData. Its progress dialog and its refill follow
            // the same callback path as the first load.
            case 1:
                loadFeeData();
                break;
            default:
                break;
        }
        // The super call runs after the reload has been started and only for OK results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches every registered tap through one chain of identity comparisons, section by
     * section. Title bars toggle, confirm rows validate and launch verification, and picker fields
     * open dialogs. A view that matches no branch has no effect.
     */
    @Override
    public void onClick(View v) {
        //现付司机
        if (v == accNowTitleBar) {
            // The flag is flipped first and the branch then follows it, so icon and content stay
            // in step: the up icon with visible content means open, and the down icon with gone
            // content means closed.
            expandedAccNow = !expandedAccNow;
            if (expandedAccNow) {
                accNowTitleIcon.setImageResource(R.mipmap.icon_upward_h2);
                accNowContent.setVisibility(View.VISIBLE);
            } else {
                accNowTitleIcon.setImageResource(R.mipmap.icon_down2_h2);
                accNowContent.setVisibility(View.GONE);
            }
        } else if (v == accNowConfirmLayout) {
            //确定费用
            String acc = accNowMoneyEdit.getText().toString().trim();
            // The raw trimmed strings are read here. Only the left and unpaid values are parsed,
            // and the amount, site and web are passed on as text.
            String accLeft = accNowLeftMoneyEdit.getText().toString().trim();
            String accUnpaid = accNowUnpaidMoneyEdit.getText().toString().trim();
            String accSite = accNowPaymentSiteEdit.getText().toString().trim();
            String accWebId = accNowPaymentWebSiteEdit.getText().toString().trim();

            // The left-versus-unpaid rule requires the typed write-off balance to be below the
            // unpaid amount, with an empty unpaid read as "0". With left "50" and unpaid "200", 50
            // >= 200 is false and the check passes. With left "200" and unpaid "200" the confirm
            // stops with a toast saying the balance may not be greater than or equal to the unpaid
            // amount.
            if (!TextUtils.isEmpty(accLeft)) {
                if (Double.parseDouble(accLeft) >= Double.parseDouble(TextUtils.isEmpty(accUnpaid) ? "0" : accUnpaid)) {
                    Toast.makeText(this, "核销余额不能大于等于未付金额", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (Double.parseDouble("0") >= Double.parseDouble(TextUtils.isEmpty(accUnpaid) ? "0" : accUnpaid)) {
                // An empty left field is compared as 0, so the confirm then needs a positive
                // unpaid amount. Unpaid "" or "0" gives 0 >= 0 and is refused, while unpaid "120"
                // passes on to the site and web checks.
                Toast.makeText(this, "核销余额不能大于等于未付金额", Toast.LENGTH_SHORT).show();
                return;
            }
            // The site is checked before the web, so when both are empty only the site toast
            // shows.
            if (TextUtils.isEmpty(accSite)) {
                Toast.makeText(this, "请选择站点", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(accWebId)) {
                Toast.makeText(this, "请选择网点", Toast.LENGTH_SHORT).show();
                return;
            }

            // The verification screen gets the section label as functionName plus the trimmed
            // strings. accLeft may still be empty here, because only its comparison was checked.
            Intent intent = new Intent(this, FinancialBigCarVerificationActivity.class);
            intent.putExtra("functionName", "现付司机");
            intent.putExtra("acc", acc);
            intent.putExtra("accLeft", accLeft);
            intent.putExtra("accUnpaid", accUnpaid);
            intent.putExtra("accSite", accSite);
            intent.putExtra("accWebId", accWebId);
            // Every confirm forwards oneVehicleFlag under the "inoNeFlag" key.
            intent.putExtra("inoNeFlag", oneVehicleFlag);
            // Request code 1 is what onActivityResult matches to reload the form after a
            // successful write-off.
            startActivityForResult(intent, 1);
        }
        //到付司机1
        else if (v == arrivedOneTitleBar) {
            // Toggles the first arrived section in the same way as accNow.
            expandedArrivedOne = !expandedArrivedOne;
            if (expandedArrivedOne) {
                arrivedOneTitleIcon.setImageResource(R.mipmap.icon_upward_h2);
                arrivedOneContent.setVisibility(View.VISIBLE);
            } else {
                arrivedOneTitleIcon.setImageResource(R.mipmap.icon_down2_h2);
                arrivedOneContent.setVisibility(View.GONE);
            }
        } else if (v == arrivedOneConfirmLayout) {
            //确定费用
            String acc = arrivedOneMoneyEdit.getText().toString().trim();
            String accLeft = arrivedOneLeftMoneyEdit.getText().toString().trim();
            String accUnpaid = arrivedOneUnpaidMoneyEdit.getText().toString().trim();
            String accSite = arrivedOnePaymentSiteEdit.getText().toString().trim();
            String accWebId = arrivedOnePaymentWebSiteEdit.getText().toString().trim();

            // This is the same left-versus-unpaid rule as accNow, applied to this section's own
            // edits.
            if (!TextUtils.isEmpty(accLeft)) {
                if (Double.parseDouble(accLeft) >= Double.parseDouble(TextUtils.isEmpty(accUnpaid) ? "0" : accUnpaid)) {
                    Toast.makeText(this, "核销余额不能大于等于未付金额", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (Double.parseDouble("0") >= Double.parseDouble(TextUtils.isEmpty(accUnpaid) ? "0" : accUnpaid)) {
                Toast.makeText(this, "核销余额不能大于等于未付金额", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(accSite)) {
                Toast.makeText(this, "请选择站点", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(accWebId)) {
                Toast.makeText(this, "请选择网点", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(this, FinancialBigCarVerificationActivity.class);
            intent.putExtra("functionName", "到付司机1");
            intent.putExtra("acc", acc);
            intent.putExtra("accLeft", accLeft);
            intent.putExtra("accUnpaid", accUnpaid);
            intent.putExtra("accSite", accSite);
            intent.putExtra("accWebId", accWebId);
            intent.putExtra("inoNeFlag", oneVehicleFlag);
            // The arrived sections are the only ones that add accArrived and id, read from the
            // first record; this one sends getId1. When the list is empty, because the load has
            // not finished or failed to parse, the intent goes out without those two extras.
            if (vehicleInfoList != null && vehicleInfoList.size() > 0) {
                VehicleInfoModel model = vehicleInfoList.get(0);
                intent.putExtra("accArrived", model.getAccarrived());
                intent.putExtra("id", model.getId1());
            }

            startActivityForResult(intent, 1);

        }
        //到付司机2
        else if (v == arrivedTwoTitleBar) {
            expandedArrivedTwo = !expandedArrivedTwo;
            if (expandedArrivedTwo) {
                arrivedTwoTitleIcon.setImageResource(R.mipmap.icon_upward_h2);
                arrivedTwoContent.setVisibility(View.VISIBLE);
            } else {
                arrivedTwoTitleIcon.setImageResource(R.mipmap.icon_down2_h2);
                arrivedTwoContent.setVisibility(View.GONE);
            }
        } else if (v == arrivedTwoConfirmLayout) {
            //确定费用
            String acc = arrivedTwoMoneyEdit.getText().toString().trim();
            // The second arrived section reads its own edits. The checks that follow match the
            // first arrived section's.
            String accLeft = arrivedTwoLeftMoneyEdit.getText().toString().trim();
            String accUnpaid = arrivedTwoUnpaidMoneyEdit.getText().toString().trim();
            String accSite = arrivedTwoPaymentSiteEdit.getText().toString().trim();
            String accWebId = arrivedTwoPaymentWebSiteEdit.getText().toString().trim();

            // This is the same balance rule: the left value must be below the unpaid value, and an
            // empty left needs a positive unpaid.
            if (!TextUtils.isEmpty(accLeft)) {
                if (Double.parseDouble(accLeft) >= Double.parseDouble(TextUtils.isEmpty(accUnpaid) ? "0" : accUnpaid)) {
                    Toast.makeText(this, "核销余额不能大于等于未付金额", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (Double.parseDouble("0") >= Double.parseDouble(TextUtils.isEmpty(accUnpaid) ? "0" : accUnpaid)) {
                Toast.makeText(this, "核销余额不能大于等于未付金额", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(accSite)) {
                Toast.makeText(this, "请选择站点", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(accWebId)) {
                Toast.makeText(this, "请选择网点", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(this, FinancialBigCarVerificationActivity.class);
            intent.putExtra("functionName", "到付司机2");
            intent.putExtra("acc", acc);
            intent.putExtra("accLeft", accLeft);
            intent.putExtra("accUnpaid", accUnpaid);
            intent.putExtra("accSite", accSite);
            intent.putExtra("accWebId", accWebId);
            intent.putExtra("inoNeFlag", oneVehicleFlag);
            // Sends getId2 for this section, together with the same getAccarrived value the other
            // arrived sections send.
            if (vehicleInfoList != null && vehicleInfoList.size() > 0) {
                VehicleInfoModel model = vehicleInfoList.get(0);
                intent.putExtra("accArrived", model.getAccarrived());
                intent.putExtra("id", model.getId2());
            }

            startActivityForResult(intent, 1);

        }
        //到付司机3
        else if (v == arrivedThreeTitleBar) {
            expandedArrivedThree = !expandedArrivedThree;
            if (expandedArrivedThree) {
                arrivedThreeTitleIcon.setImageResource(R.mipmap.icon_upward_h2);
                arrivedThreeContent.setVisibility(View.VISIBLE);
            } else {
                arrivedThreeTitleIcon.setImageResource(R.mipmap.icon_down2_h2);
                arrivedThreeContent.setVisibility(View.GONE);
            }
        } else if (v == arrivedThreeConfirmLayout) {
            //确定费用
            String acc = arrivedThreeMoneyEdit.getText().toString().trim();
            // The third arrived section reads its own edits. The checks that follow match the
            // first arrived section's.
            String accLeft = arrivedThreeLeftMoneyEdit.getText().toString().trim();
            String accUnpaid = arrivedThreeUnpaidMoneyEdit.getText().toString().trim();
            String accSite = arrivedThreePaymentSiteEdit.getText().toString().trim();
            String accWebId = arrivedThreePaymentWebSiteEdit.getText().toString().trim();

            // This is the same balance rule as the other driver sections, for the third arrived
            // section's edits.
            if (!TextUtils.isEmpty(accLeft)) {
                if (Double.parseDouble(accLeft) >= Double.parseDouble(TextUtils.isEmpty(accUnpaid) ? "0" : accUnpaid)) {
                    Toast.makeText(this, "核销余额不能大于等于未付金额", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (Double.parseDouble("0") >= Double.parseDouble(TextUtils.isEmpty(accUnpaid) ? "0" : accUnpaid)) {
                Toast.makeText(this, "核销余额不能大于等于未付金额", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(accSite)) {
                Toast.makeText(this, "请选择站点", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(accWebId)) {
                Toast.makeText(this, "请选择网点", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(this, FinancialBigCarVerificationActivity.class);
            intent.putExtra("functionName", "到付司机3");
            intent.putExtra("acc", acc);
            intent.putExtra("accLeft", accLeft);
            intent.putExtra("accUnpaid", accUnpaid);
            intent.putExtra("accSite", accSite);
            intent.putExtra("accWebId", accWebId);
            intent.putExtra("inoNeFlag", oneVehicleFlag);
            // Sends getId3 for this section. Without a loaded record the id extra is left out, as
            // in the other arrived sections.
            if (vehicleInfoList != null && vehicleInfoList.size() > 0) {
                VehicleInfoModel model = vehicleInfoList.get(0);
                intent.putExtra("accArrived", model.getAccarrived());
                intent.putExtra("id", model.getId3());
            }

            startActivityForResult(intent, 1);

        }
        //回单付司机
        else if (v == accBackTitleBar) {
            // Toggles the accBack section.
            expandedAccBack = !expandedAccBack;
            if (expandedAccBack) {
                accBackTitleIcon.setImageResource(R.mipmap.icon_upward_h2);
                accBackContent.setVisibility(View.VISIBLE);
            } else {
                accBackTitleIcon.setImageResource(R.mipmap.icon_down2_h2);
                accBackContent.setVisibility(View.GONE);
            }
        } else if (v == accBackConfirmLayout) {
            //确定费用
            String acc = accBackMoneyEdit.getText().toString().trim();
            String accLeft = accBackLeftMoneyEdit.getText().toString().trim();
            String accUnpaid = accBackUnpaidMoneyEdit.getText().toString().trim();
            String accSite = accBackPaymentSiteEdit.getText().toString().trim();
            String accWebId = accBackPaymentWebSiteEdit.getText().toString().trim();

            // accBack applies the same balance rule. Its unpaid edit holds the getAccback value
            // written by fillFormFromVehicle.
            if (!TextUtils.isEmpty(accLeft)) {
                if (Double.parseDouble(accLeft) >= Double.parseDouble(TextUtils.isEmpty(accUnpaid) ? "0" : accUnpaid)) {
                    Toast.makeText(this, "核销余额不能大于等于未付金额", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (Double.parseDouble("0") >= Double.parseDouble(TextUtils.isEmpty(accUnpaid) ? "0" : accUnpaid)) {
                Toast.makeText(this, "核销余额不能大于等于未付金额", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(accSite)) {
                Toast.makeText(this, "请选择站点", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(accWebId)) {
                Toast.makeText(this, "请选择网点", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(this, FinancialBigCarVerificationActivity.class);
            intent.putExtra("functionName", "回单付司机");
            intent.putExtra("acc", acc);
            intent.putExtra("accLeft", accLeft);
            intent.putExtra("accUnpaid", accUnpaid);
            intent.putExtra("accSite", accSite);
            intent.putExtra("accWebId", accWebId);
            intent.putExtra("inoNeFlag", oneVehicleFlag);
            // accBack sends no id extras, only the common keys, under the same request code 1.
            startActivityForResult(intent, 1);

        }
        //油卡金额
        else if (v == oilCardTitleBar) {
            // Toggles the oil-card section.
            expandedOilCard = !expandedOilCard;
            if (expandedOilCard) {
                oilCardTitleIcon.setImageResource(R.mipmap.icon_upward_h2);
                oilCardContent.setVisibility(View.VISIBLE);
            } else {
                oilCardTitleIcon.setImageResource(R.mipmap.icon_down2_h2);
                oilCardContent.setVisibility(View.GONE);
            }
        } else if (v == oilCardConfirmLayout) {
            //确定费用
            String oilCardOil = oilCardOilEdit.getText().toString().trim();
            // The oil-card confirm reads the server-filled left and unpaid edits for its balance
            // check.
            String acc = oilCardMoneyEdit.getText().toString().trim();
            String accLeft = oilCardLeftMoneyEdit.getText().toString().trim();
            String accUnpaid = oilCardUnpaidMoneyEdit.getText().toString().trim();
            String accSite = oilCardPaymentSiteEdit.getText().toString().trim();
            String accWebId = oilCardPaymentWebSiteEdit.getText().toString().trim();

            // The left amount here usually comes from getAccyoukaleft. For example, left "100"
            // against unpaid "100" is refused until the user lowers the left value.
            if (!TextUtils.isEmpty(accLeft)) {
                if (Double.parseDouble(accLeft) >= Double.parseDouble(TextUtils.isEmpty(accUnpaid) ? "0" : accUnpaid)) {
                    Toast.makeText(this, "核销余额不能大于等于未付金额", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (Double.parseDouble("0") >= Double.parseDouble(TextUtils.isEmpty(accUnpaid) ? "0" : accUnpaid)) {
                Toast.makeText(this, "核销余额不能大于等于未付金额", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(accSite)) {
                Toast.makeText(this, "请选择站点", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(accWebId)) {
                Toast.makeText(this, "请选择网点", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(this, FinancialBigCarVerificationActivity.class);
            intent.putExtra("functionName", "油卡金额");
            intent.putExtra("acc", acc);
            intent.putExtra("accLeft", accLeft);
            intent.putExtra("accUnpaid", accUnpaid);
            intent.putExtra("accSite", accSite);
            intent.putExtra("accWebId", accWebId);
            intent.putExtra("inoNeFlag", oneVehicleFlag);
            // The oil card uses the same intent keys and request code as the driver sections.
            startActivityForResult(intent, 1);

        }
        //司机减款费用
        else if (v == subMoneyTitleBar) {
            // Toggles the sub-money section.
            expandedSubMoney = !expandedSubMoney;
            if (expandedSubMoney) {
                subMoneyTitleIcon.setImageResource(R.mipmap.icon_upward_h2);
                subMoneyContent.setVisibility(View.VISIBLE);
            } else {
                subMoneyTitleIcon.setImageResource(R.mipmap.icon_down2_h2);
                subMoneyContent.setVisibility(View.GONE);
            }
        } else if (v == subMoneyConfirmLayout) {
            //确定费用
            String acc = subMoneyMoneyEdit.getText().toString().trim();
            // The fee sections, from subMoney down, skip the balance comparison and check only
            // that site and web are filled.
            String accSite = subMoneyPaymentSiteEdit.getText().toString().trim();
            String accWebId = subMoneyPaymentWebSiteEdit.getText().toString().trim();
            String accRemark = subMoneyExplainEdit.getText().toString().trim();

            // The site and web checks are the same as in the driver sections: the site toast
            // first, then the web toast.
            if (TextUtils.isEmpty(accSite)) {
                Toast.makeText(this, "请选择站点", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(accWebId)) {
                Toast.makeText(this, "请选择网点", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(this, FinancialBigCarVerificationActivity.class);
            intent.putExtra("functionName", "司机减款费用");
            // acc and accLeft are sent as the literal "0", and the section's single amount travels
            // as accUnpaid. The verification screen therefore reads these sections through the
            // same three keys as the driver sections. An empty amount field is sent as an empty
            // accUnpaid.
            intent.putExtra("acc", "0");
            intent.putExtra("accLeft", "0");
            intent.putExtra("accUnpaid", acc);
            intent.putExtra("accSite", accSite);
            intent.putExtra("accWebId", accWebId);
            intent.putExtra("inoNeFlag", oneVehicleFlag);
            startActivityForResult(intent, 1);

        }
        //司机增款费用
        else if (v == addMoneyTitleBar) {
            // Toggles the add-money section.
            expandedAddMoney = !expandedAddMoney;
            if (expandedAddMoney) {
                addMoneyTitleIcon.setImageResource(R.mipmap.icon_upward_h2);
                addMoneyContent.setVisibility(View.VISIBLE);
            } else {
                addMoneyTitleIcon.setImageResource(R.mipmap.icon_down2_h2);
                addMoneyContent.setVisibility(View.GONE);
            }
        } else if (v == addMoneyConfirmLayout) {
            //确定费用
            String acc = addMoneyMoneyEdit.getText().toString().trim();
            String accSite = addMoneyPaymentSiteEdit.getText().toString().trim();
            String accWebId = addMoneyPaymentWebSiteEdit.getText().toString().trim();
            String accRemark = addMoneyExplainEdit.getText().toString().trim();

            // The same site-then-web checks as subMoney. Nothing is compared numerically here.
            if (TextUtils.isEmpty(accSite)) {
                Toast.makeText(this, "请选择站点", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(accWebId)) {
                Toast.makeText(this, "请选择网点", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(this, FinancialBigCarVerificationActivity.class);
            // The functionName sent here matches this section's title text.
            intent.putExtra("functionName", "司机增加费用");
            intent.putExtra("acc", "0");
            intent.putExtra("accLeft", "0");
            // As in subMoney, the amount goes out as accUnpaid, with "0" for acc and accLeft.
            intent.putExtra("accUnpaid", acc);
            intent.putExtra("accSite", accSite);
            intent.putExtra("accWebId", accWebId);
            intent.putExtra("inoNeFlag", oneVehicleFlag);
            startActivityForResult(intent, 1);
        }
        //大车装卸费用
        else if (v == loadUnloadTitleBar) {
            // Toggles the load/unload section.
            expandedLoadUnload = !expandedLoadUnload;
            if (expandedLoadUnload) {
                loadUnloadTitleIcon.setImageResource(R.mipmap.icon_upward_h2);
                loadUnloadContent.setVisibility(View.VISIBLE);
            } else {
                loadUnloadTitleIcon.setImageResource(R.mipmap.icon_down2_h2);
                loadUnloadContent.setVisibility(View.GONE);
            }
        } else if (v == loadUnloadConfirmLayout) {
            //确定费用
            String acc = loadUnloadMoneyEdit.getText().toString().trim();
            String accSite = loadUnloadPaymentSiteEdit.getText().toString().trim();
            String accWebId = loadUnloadPaymentWebSiteEdit.getText().toString().trim();

            // Only the site and web checks apply.
            if (TextUtils.isEmpty(accSite)) {
                Toast.makeText(this, "请选择站点", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(accWebId)) {
                Toast.makeText(this, "请选择网点", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(this, FinancialBigCarVerificationActivity.class);
            intent.putExtra("functionName", "大车装卸费用");
            intent.putExtra("acc", "0");
            intent.putExtra("accLeft", "0");
            // The amount travels as accUnpaid, with acc and accLeft fixed at "0", the same as the
            // other fee sections.
            intent.putExtra("accUnpaid", acc);
            intent.putExtra("accSite", accSite);
            intent.putExtra("accWebId", accWebId);
            intent.putExtra("inoNeFlag", oneVehicleFlag);
            startActivityForResult(intent, 1);
        }
        //大车接货费用
        else if (v == receiveTitleBar) {
            // Toggles the receive section.
            expandedReceive = !expandedReceive;
            if (expandedReceive) {
                receiveTitleIcon.setImageResource(R.mipmap.icon_upward_h2);
                receiveContent.setVisibility(View.VISIBLE);
            } else {
                receiveTitleIcon.setImageResource(R.mipmap.icon_down2_h2);
                receiveContent.setVisibility(View.GONE);
            }
        } else if (v == receiveConfirmLayout) {
            //确定费用
            String acc = receiveMoneyEdit.getText().toString().trim();
            String accSite = receivePaymentSiteEdit.getText().toString().trim();
            String accWebId = receivePaymentWebSiteEdit.getText().toString().trim();

            // Only the site and web checks apply.
            if (TextUtils.isEmpty(accSite)) {
                Toast.makeText(this, "请选择站点", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(accWebId)) {
                Toast.makeText(this, "请选择网点", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(this, FinancialBigCarVerificationActivity.class);
            intent.putExtra("functionName", "大车接货费用");
            intent.putExtra("acc", "0");
            intent.putExtra("accLeft", "0");
            // Same payload shape as the other fee sections, with its own functionName.
            intent.putExtra("accUnpaid", acc);
            intent.putExtra("accSite", accSite);
            intent.putExtra("accWebId", accWebId);
            intent.putExtra("inoNeFlag", oneVehicleFlag);
            startActivityForResult(intent, 1);
        }
        //大车其他费用
        else if (v == otherTitleBar) {
            // Toggles the other-fee section.
            expandedOther = !expandedOther;
            if (expandedOther) {
                otherTitleIcon.setImageResource(R.mipmap.icon_upward_h2);
                otherContent.setVisibility(View.VISIBLE);
            } else {
                otherTitleIcon.setImageResource(R.mipmap.icon_down2_h2);
                otherContent.setVisibility(View.GONE);
            }
        } else if (v == otherConfirmLayout) {
            //确定费用
            String acc = otherMoneyEdit.getText().toString().trim();
            String accSite = otherPaymentSiteEdit.getText().toString().trim();
            String accWebId = otherPaymentWebSiteEdit.getText().toString().trim();

            // Only the site and web checks apply.
            if (TextUtils.isEmpty(accSite)) {
                Toast.makeText(this, "请选择站点", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(accWebId)) {
                Toast.makeText(this, "请选择网点", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(this, FinancialBigCarVerificationActivity.class);
            intent.putExtra("functionName", "大车其他费用");
            intent.putExtra("acc", "0");
            intent.putExtra("accLeft", "0");
            // Same payload shape, with the other-fee title as functionName.
            intent.putExtra("accUnpaid", acc);
            intent.putExtra("accSite", accSite);
            intent.putExtra("accWebId", accWebId);
            intent.putExtra("inoNeFlag", oneVehicleFlag);
            startActivityForResult(intent, 1);
        }
        //大车落地费用
        else if (v == landingTitleBar) {
            // Toggles the landing section.
            expandedLanding = !expandedLanding;
            if (expandedLanding) {
                landingTitleIcon.setImageResource(R.mipmap.icon_upward_h2);
                landingContent.setVisibility(View.VISIBLE);
            } else {
                landingTitleIcon.setImageResource(R.mipmap.icon_down2_h2);
                landingContent.setVisibility(View.GONE);
            }
        } else if (v == landingConfirmLayout) {
            //确定费用
            String acc = landingMoneyEdit.getText().toString().trim();
            String accSite = landingPaymentSiteEdit.getText().toString().trim();
            String accWebId = landingPaymentWebSiteEdit.getText().toString().trim();

            // Only the site and web checks apply. The landing fall-site field is not checked here.
            if (TextUtils.isEmpty(accSite)) {
                Toast.makeText(this, "请选择站点", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(accWebId)) {
                Toast.makeText(this, "请选择网点", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(this, FinancialBigCarVerificationActivity.class);
            intent.putExtra("functionName", "大车落地费用");
            intent.putExtra("acc", "0");
            intent.putExtra("accLeft", "0");
            // Same payload shape, with the landing title as functionName.
            intent.putExtra("accUnpaid", acc);
            intent.putExtra("accSite", accSite);
            intent.putExtra("accWebId", accWebId);
            intent.putExtra("inoNeFlag", oneVehicleFlag);
            startActivityForResult(intent, 1);
        }
        //司机代收费用
        else if (v == collectionTitleBar) {
            // Toggles the collection section.
            expandedCollection = !expandedCollection;
            if (expandedCollection) {
                collectionTitleIcon.setImageResource(R.mipmap.icon_upward_h2);
                collectionContent.setVisibility(View.VISIBLE);
            } else {
                collectionTitleIcon.setImageResource(R.mipmap.icon_down2_h2);
                collectionContent.setVisibility(View.GONE);
            }
        } else if (v == collectionConfirmLayout) {
            //确定费用
            String acc = collectionMoneyEdit.getText().toString().trim();
            String accSite = collectionPaymentSiteEdit.getText().toString().trim();
            String accWebId = collectionPaymentWebSiteEdit.getText().toString().trim();

            // Only the site and web checks apply.
            if (TextUtils.isEmpty(accSite)) {
                Toast.makeText(this, "请选择站点", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(accWebId)) {
                Toast.makeText(this, "请选择网点", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(this, FinancialBigCarVerificationActivity.class);
            intent.putExtra("functionName", "司机代收运费");
            intent.putExtra("acc", "0");
            intent.putExtra("accLeft", "0");
            // The collection amount goes out as accUnpaid, with "0" for acc and accLeft.
            intent.putExtra("accUnpaid", acc);
            intent.putExtra("accSite", accSite);
            intent.putExtra("accWebId", accWebId);
            intent.putExtra("inoNeFlag", oneVehicleFlag);
            startActivityForResult(intent, 1);

        }

        //选择日期、站点、网点
        else if (v == accNowPaymentDateEdit) {
            //现付司机
            final DatePicker picker = new DatePicker(this);
            // A new DatePicker and dialog are built on every tap. The picker is final so the
            // positive-button listener can read it when the user confirms. The negative button has
            // only a label here, so nothing writes the field on cancel.
            final UiDialog dialog = new UiDialog(this);
            dialog.setTitle("请选择日期");
            dialog.setContentView(picker);
            dialog.setNegativeButton("取消");
            dialog.setPositiveButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String result) {
                    // DatePicker months are zero-based, so +1 turns January's 0 into 1. %d does
                    // not pad, so month 3 day 5 is written as -3-5 after the year, while
                    // fillFormFromVehicle's fallback writes the zero-padded yyyy-MM-dd form. Both
                    // forms can therefore appear in a date field.
                    accNowPaymentDateEdit.setText(String.format("%d-%d-%d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
                }
            });
            dialog.show();
        } else if (v == accNowPaymentSiteEdit) {
            // The options come from AppSettings' site list at the moment of the tap. The chosen
            // object's toString is the text written to the field, and it is later sent as accSite.
            final OptionPickerDialog<Site> dialog = new OptionPickerDialog<>(this);
            dialog.setItems(AppSettings.getInstance().getSites());
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    // The listener gets the option as Object, so only its toString is used.
                    accNowPaymentSiteEdit.setText(option.toString());
                }
            });
            dialog.show();
        } else if (v == accNowPaymentWebSiteEdit) {
            // The web picker works like the site picker, using AppSettings' web list. Its toString
            // text is what the confirm sends as accWebId.
            final OptionPickerDialog<Web> dialog = new OptionPickerDialog<>(this);
            dialog.setItems(AppSettings.getInstance().getWebs());
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    accNowPaymentWebSiteEdit.setText(option.toString());
                }
            });
            dialog.show();
        }
        //到付司机1
        else if (v == arrivedOnePaymentDateEdit) {
            // The date picker for the first arrived section. It writes the same unpadded
            // year-month-day text as accNow's picker.
            final DatePicker picker = new DatePicker(this);
            final UiDialog dialog = new UiDialog(this);
            dialog.setTitle("请选择日期");
            dialog.setContentView(picker);
            dialog.setNegativeButton("取消");
            dialog.setPositiveButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String result) {
                    arrivedOnePaymentDateEdit.setText(String.format("%d-%d-%d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
                }
            });
            dialog.show();
        } else if (v == arrivedOnePaymentSiteEdit) {
            // The site picker for the first arrived section. Its text feeds the site check at
            // confirm time.
            final OptionPickerDialog<Site> dialog = new OptionPickerDialog<>(this);
            dialog.setItems(AppSettings.getInstance().getSites());
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    arrivedOnePaymentSiteEdit.setText(option.toString());
                }
            });
            dialog.show();
        } else if (v == arrivedOnePaymentWebSiteEdit) {
            // The web picker for the first arrived section. Its text feeds the web check at
            // confirm time.
            final OptionPickerDialog<Web> dialog = new OptionPickerDialog<>(this);
            dialog.setItems(AppSettings.getInstance().getWebs());
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    arrivedOnePaymentWebSiteEdit.setText(option.toString());
                }
            });
            dialog.show();
        }
        //到付司机2
        else if (v == arrivedTwoPaymentDateEdit) {
            // The date picker for the second arrived section. Months are offset by one, as in
            // accNow.
            final DatePicker picker = new DatePicker(this);
            final UiDialog dialog = new UiDialog(this);
            dialog.setTitle("请选择日期");
            dialog.setContentView(picker);
            dialog.setNegativeButton("取消");
            dialog.setPositiveButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String result) {
                    arrivedTwoPaymentDateEdit.setText(String.format("%d-%d-%d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
                }
            });
            dialog.show();
        } else if (v == arrivedTwoPaymentSiteEdit) {
            // The site picker for the second arrived section, fed from AppSettings' site list.
            final OptionPickerDialog<Site> dialog = new OptionPickerDialog<>(this);
            dialog.setItems(AppSettings.getInstance().getSites());
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    arrivedTwoPaymentSiteEdit.setText(option.toString());
                }
            });
            dialog.show();
        } else if (v == arrivedTwoPaymentWebSiteEdit) {
            // The web picker for the second arrived section, fed from AppSettings' web list.
            final OptionPickerDialog<Web> dialog = new OptionPickerDialog<>(this);
            dialog.setItems(AppSettings.getInstance().getWebs());
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    arrivedTwoPaymentWebSiteEdit.setText(option.toString());
                }
            });
            dialog.show();
        }
        //到付司机3
        else if (v == arrivedThreePaymentDateEdit) {
            // The date picker for the third arrived section.
            final DatePicker picker = new DatePicker(this);
            final UiDialog dialog = new UiDialog(this);
            dialog.setTitle("请选择日期");
            dialog.setContentView(picker);
            dialog.setNegativeButton("取消");
            dialog.setPositiveButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String result) {
                    arrivedThreePaymentDateEdit.setText(String.format("%d-%d-%d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
                }
            });
            dialog.show();
        } else if (v == arrivedThreePaymentSiteEdit) {
            // The site picker for the third arrived section.
            final OptionPickerDialog<Site> dialog = new OptionPickerDialog<>(this);
            dialog.setItems(AppSettings.getInstance().getSites());
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    arrivedThreePaymentSiteEdit.setText(option.toString());
                }
            });
            dialog.show();
        } else if (v == arrivedThreePaymentWebSiteEdit) {
            // The web picker for the third arrived section.
            final OptionPickerDialog<Web> dialog = new OptionPickerDialog<>(this);
            dialog.setItems(AppSettings.getInstance().getWebs());
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    arrivedThreePaymentWebSiteEdit.setText(option.toString());
                }
            });
            dialog.show();
        }
        //回单付司机
        else if (v == accBackPaymentDateEdit) {
            // The date picker for accBack.
            final DatePicker picker = new DatePicker(this);
            final UiDialog dialog = new UiDialog(this);
            dialog.setTitle("请选择日期");
            dialog.setContentView(picker);
            dialog.setNegativeButton("取消");
            dialog.setPositiveButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String result) {
                    accBackPaymentDateEdit.setText(String.format("%d-%d-%d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
                }
            });
            dialog.show();
        } else if (v == accBackPaymentSiteEdit) {
            // The site picker for accBack. Its text is sent as accSite.
            final OptionPickerDialog<Site> dialog = new OptionPickerDialog<>(this);
            dialog.setItems(AppSettings.getInstance().getSites());
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    accBackPaymentSiteEdit.setText(option.toString());
                }
            });
            dialog.show();
        } else if (v == accBackPaymentWebSiteEdit) {
            // The web picker for accBack. Its text is sent as accWebId.
            final OptionPickerDialog<Web> dialog = new OptionPickerDialog<>(this);
            dialog.setItems(AppSettings.getInstance().getWebs());
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    accBackPaymentWebSiteEdit.setText(option.toString());
                }
            });
            dialog.show();
        }
        //油卡金额
        else if (v == oilCardPaymentDateEdit) {
            // The date picker for the oil card.
            final DatePicker picker = new DatePicker(this);
            final UiDialog dialog = new UiDialog(this);
            dialog.setTitle("请选择日期");
            dialog.setContentView(picker);
            dialog.setNegativeButton("取消");
            dialog.setPositiveButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String result) {
                    oilCardPaymentDateEdit.setText(String.format("%d-%d-%d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
                }
            });
            dialog.show();
        } else if (v == oilCardPaymentSiteEdit) {
            // The site picker for the oil card.
            final OptionPickerDialog<Site> dialog = new OptionPickerDialog<>(this);
            dialog.setItems(AppSettings.getInstance().getSites());
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    oilCardPaymentSiteEdit.setText(option.toString());
                }
            });
            dialog.show();
        } else if (v == oilCardPaymentWebSiteEdit) {
            // The web picker for the oil card.
            final OptionPickerDialog<Web> dialog = new OptionPickerDialog<>(this);
            dialog.setItems(AppSettings.getInstance().getWebs());
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    oilCardPaymentWebSiteEdit.setText(option.toString());
                }
            });
            dialog.show();
        }
        //司机减款费用
        else if (v == subMoneyPaymentDateEdit) {
            // The date picker for subMoney, whose date row InitUI relabels for the deduction
            // wording.
            final DatePicker picker = new DatePicker(this);
            final UiDialog dialog = new UiDialog(this);
            dialog.setTitle("请选择日期");
            dialog.setContentView(picker);
            dialog.setNegativeButton("取消");
            dialog.setPositiveButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String result) {
                    subMoneyPaymentDateEdit.setText(String.format("%d-%d-%d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
                }
            });
            dialog.show();
        } else if (v == subMoneyPaymentSiteEdit) {
            // The site picker for subMoney. Filling the field is required before its confirm will
            // launch.
            final OptionPickerDialog<Site> dialog = new OptionPickerDialog<>(this);
            dialog.setItems(AppSettings.getInstance().getSites());
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    subMoneyPaymentSiteEdit.setText(option.toString());
                }
            });
            dialog.show();
        } else if (v == subMoneyPaymentWebSiteEdit) {
            // The web picker for subMoney, required in the same way.
            final OptionPickerDialog<Web> dialog = new OptionPickerDialog<>(this);
            dialog.setItems(AppSettings.getInstance().getWebs());
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    subMoneyPaymentWebSiteEdit.setText(option.toString());
                }
            });
            dialog.show();
        }
        //司机增加费用
        else if (v == addMoneyPaymentDateEdit) {
            // The date picker for addMoney.
            final DatePicker picker = new DatePicker(this);
            final UiDialog dialog = new UiDialog(this);
            dialog.setTitle("请选择日期");
            dialog.setContentView(picker);
            dialog.setNegativeButton("取消");
            dialog.setPositiveButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String result) {
                    addMoneyPaymentDateEdit.setText(String.format("%d-%d-%d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
                }
            });
            dialog.show();
        } else if (v == addMoneyPaymentSiteEdit) {
            // The site picker for addMoney.
            final OptionPickerDialog<Site> dialog = new OptionPickerDialog<>(this);
            dialog.setItems(AppSettings.getInstance().getSites());
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    addMoneyPaymentSiteEdit.setText(option.toString());
                }
            });
            dialog.show();
        } else if (v == addMoneyPaymentWebSiteEdit) {
            // The web picker for addMoney.
            final OptionPickerDialog<Web> dialog = new OptionPickerDialog<>(this);
            dialog.setItems(AppSettings.getInstance().getWebs());
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    addMoneyPaymentWebSiteEdit.setText(option.toString());
                }
            });
            dialog.show();
        }
        //大车装卸费用
        else if (v == loadUnloadPaymentDateEdit) {
            // The date picker for loadUnload.
            final DatePicker picker = new DatePicker(this);
            final UiDialog dialog = new UiDialog(this);
            dialog.setTitle("请选择日期");
            dialog.setContentView(picker);
            dialog.setNegativeButton("取消");
            dialog.setPositiveButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String result) {
                    loadUnloadPaymentDateEdit.setText(String.format("%d-%d-%d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
                }
            });
            dialog.show();
        } else if (v == loadUnloadPaymentSiteEdit) {
            // The site picker for loadUnload.
            final OptionPickerDialog<Site> dialog = new OptionPickerDialog<>(this);
            dialog.setItems(AppSettings.getInstance().getSites());
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    loadUnloadPaymentSiteEdit.setText(option.toString());
                }
            });
            dialog.show();
        } else if (v == loadUnloadPaymentWebSiteEdit) {
            // The web picker for loadUnload.
            final OptionPickerDialog<Web> dialog = new OptionPickerDialog<>(this);
            dialog.setItems(AppSettings.getInstance().getWebs());
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    loadUnloadPaymentWebSiteEdit.setText(option.toString());
                }
            });
            dialog.show();
        }
        //大车接货费用
        else if (v == receivePaymentDateEdit) {
            // The date picker for receive.
            final DatePicker picker = new DatePicker(this);
            final UiDialog dialog = new UiDialog(this);
            dialog.setTitle("请选择日期");
            dialog.setContentView(picker);
            dialog.setNegativeButton("取消");
            dialog.setPositiveButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String result) {
                    receivePaymentDateEdit.setText(String.format("%d-%d-%d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
                }
            });
            dialog.show();
        } else if (v == receivePaymentSiteEdit) {
            // The site picker for receive.
            final OptionPickerDialog<Site> dialog = new OptionPickerDialog<>(this);
            dialog.setItems(AppSettings.getInstance().getSites());
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    receivePaymentSiteEdit.setText(option.toString());
                }
            });
            dialog.show();
        } else if (v == receivePaymentWebSiteEdit) {
            // The web picker for receive.
            final OptionPickerDialog<Web> dialog = new OptionPickerDialog<>(this);
            dialog.setItems(AppSettings.getInstance().getWebs());
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    receivePaymentWebSiteEdit.setText(option.toString());
                }
            });
            dialog.show();
        }
        //大车其他费用
        else if (v == otherPaymentDateEdit) {
            // The date picker for the other-fee section. Because this section gets no date
            // fallback on fill, a pick here may be the only way its field gets a value.
            final DatePicker picker = new DatePicker(this);
            final UiDialog dialog = new UiDialog(this);
            dialog.setTitle("请选择日期");
            dialog.setContentView(picker);
            dialog.setNegativeButton("取消");
            dialog.setPositiveButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String result) {
                    otherPaymentDateEdit.setText(String.format("%d-%d-%d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
                }
            });
            dialog.show();
        } else if (v == otherPaymentSiteEdit) {
            // The site picker for the other-fee section.
            final OptionPickerDialog<Site> dialog = new OptionPickerDialog<>(this);
            dialog.setItems(AppSettings.getInstance().getSites());
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    otherPaymentSiteEdit.setText(option.toString());
                }
            });
            dialog.show();
        } else if (v == otherPaymentWebSiteEdit) {
            // The web picker for the other-fee section.
            final OptionPickerDialog<Web> dialog = new OptionPickerDialog<>(this);
            dialog.setItems(AppSettings.getInstance().getWebs());
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    otherPaymentWebSiteEdit.setText(option.toString());
                }
            });
            dialog.show();
        }
        //大车落地费用
        else if (v == landingPaymentDateEdit) {
            // The date picker for landing.
            final DatePicker picker = new DatePicker(this);
            final UiDialog dialog = new UiDialog(this);
            dialog.setTitle("请选择日期");
            dialog.setContentView(picker);
            dialog.setNegativeButton("取消");
            dialog.setPositiveButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String result) {
                    landingPaymentDateEdit.setText(String.format("%d-%d-%d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
                }
            });
            dialog.show();
        } else if (v == landingPaymentSiteEdit) {
            // The site picker for landing.
            final OptionPickerDialog<Site> dialog = new OptionPickerDialog<>(this);
            dialog.setItems(AppSettings.getInstance().getSites());
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    landingPaymentSiteEdit.setText(option.toString());
                }
            });
            dialog.show();
        } else if (v == landingPaymentWebSiteEdit) {
            // The web picker for landing.
            final OptionPickerDialog<Web> dialog = new OptionPickerDialog<>(this);
            dialog.setItems(AppSettings.getInstance().getWebs());
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    landingPaymentWebSiteEdit.setText(option.toString());
                }
            });
            dialog.show();
        } else if (v == landingFallSiteEdit) {
            // The landing fall-site field uses the same site list as the payment-site pickers, and
            // its pick is the only source of text for that field.
            final OptionPickerDialog<Site> dialog = new OptionPickerDialog<>(this);
            dialog.setItems(AppSettings.getInstance().getSites());
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    landingFallSiteEdit.setText(option.toString());
                }
            });
            dialog.show();
        }
        //司机代收运费
        else if (v == collectionPaymentDateEdit) {
            // The date picker for collection, whose date row InitUI relabels.
            final DatePicker picker = new DatePicker(this);
            final UiDialog dialog = new UiDialog(this);
            dialog.setTitle("请选择日期");
            dialog.setContentView(picker);
            dialog.setNegativeButton("取消");
            dialog.setPositiveButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String result) {
                    collectionPaymentDateEdit.setText(String.format("%d-%d-%d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
                }
            });
            dialog.show();
        } else if (v == collectionPaymentSiteEdit) {
            // The site picker for collection.
            final OptionPickerDialog<Site> dialog = new OptionPickerDialog<>(this);
            dialog.setItems(AppSettings.getInstance().getSites());
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    collectionPaymentSiteEdit.setText(option.toString());
                }
            });
            dialog.show();
        } else if (v == collectionPaymentWebSiteEdit) {
            // The web picker for collection.
            final OptionPickerDialog<Web> dialog = new OptionPickerDialog<>(this);
            dialog.setItems(AppSettings.getInstance().getWebs());
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    collectionPaymentWebSiteEdit.setText(option.toString());
                }
            });
            dialog.show();
        }
    }

    /**
     * Message 0 is the code loadFeeData's success path passes to refreshData. Any other code is
     * ignored, so the form is filled only after a successful parse.
     */
    @Override
    public void OnRefreshData(int Message) {
        if (Message == 0) {
            fillFormFromVehicle();
        }
    }

    /**
     * Builds the screen inside a try, so any exception during setup ends in the catch's toast and
     * finish() rather than escaping onCreate. That includes a missing intent extra or a failed
     * view lookup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The layout must be set before InitUI, because every lookup there searches this
            // content view.
            setContentView(R.layout.activity_financial_big_car);
            //获取带过来的参数
            String proName = getIntent().getStringExtra("proName");
            // getSerializableExtra returns null when the extra is absent. The next line's get
            // would then throw, and the catch finishes the activity.
            vehicleData = (HashMap<String, String>) getIntent().getSerializableExtra("vehicleData");
            vehicleNo = vehicleData.get("vehicleno");
            // HashMap.get returns null for a missing key, so either field can end up null here
            // instead of keeping its "" default.
            oneVehicleFlag = vehicleData.get("inonevehicleflag");

            // Sets the fixed screen title before the views are bound.
            setTitle("核销大车费");

            //初始化控件
            InitUI();
            //设置控件的数据
            DataToUI();


        } catch (Exception ex) {
            // The exception is printed and toasted, and the activity finishes.
            ex.printStackTrace();
            // The long toast tells the user the program hit an error and will exit. finish() then
            // closes the screen.
            Toast.makeText(getApplicationContext(), "程序出现异常，即将退出", Toast.LENGTH_LONG).show();
            finish();
        }

    }

    /**
     * Posts the named procedure with the vehicle number and flag, and routes the three callback
     * outcomes through loadingHelper. It runs from DataToUI and again after each OK verification
     * result, and each successful parse replaces vehicleInfoList as a whole.
     */
    private void loadFeeData() {
        // The request is built around the procedure name passed to ServiceRequest2, with the
        // parameters added below.
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_HT_APP_V3");

        // The vehicle number and flag go out under the keys "vehicleno" and "inoneflag". The
        // second key differs from the "inonevehicleflag" key that onCreate read from the map.
        request.putParam("vehicleno", vehicleNo);
        request.putParam("inoneflag", oneVehicleFlag);

        new ApiClient().postRequestWithCallback(request, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String error) {
                // Dismisses the progress dialog opened in onStart before the error is shown, so
                // the dialog does not stay over the message.
                loadingHelper.dismissDialog();
                loadingHelper.showError(error);
            }

            @Override
            public void onStart() {
                // Opens the progress dialog that both the failure and success paths close.
                loadingHelper.showDialog();
            }

            @Override
            public void onSuccess(String data, int total) {
                // Dismissing before the try closes the dialog whether or not the parse then
                // succeeds.
                loadingHelper.dismissDialog();
                try {
                    // The field is assigned only after both parseArray and the cast succeed. If
                    // either throws, the catch shows the message and vehicleInfoList keeps its
                    // previous contents.
                    vehicleInfoList = (ArrayList<VehicleInfoModel>) JSON.parseArray(data, VehicleInfoModel.class);
                    // Refresh code 0 is the value OnRefreshData checks before it calls
                    // fillFormFromVehicle.
                    loadingHelper.refreshData(0);
                } catch (Exception ex) {
                    // Parse and cast failures are shown with the exception's message, through the
                    // same showError used for request failures.
                    loadingHelper.showError(ex.getMessage());
                }
            }
        });
    }

    /**
     * Copies the first record into all thirteen sections. A field is written only when its server
     * value is non-empty, and a missing date becomes today in yyyy-MM-dd, except in the other-fee
     * section. The radios follow each status flag and every money edit is locked. Each confirm row
     * is enabled only when there is a positive balance, and for the fee sections also status "0".
     */
    private void fillFormFromVehicle() {
        // Returns with the form untouched when the list is null or empty. Only element 0 is used
        // even if the reply holds more records.
        if (this.vehicleInfoList == null || this.vehicleInfoList.size() <= 0) return;

        //现付司机
        final VehicleInfoModel model = this.vehicleInfoList.get(0);

        // The accNow money edit gets getAccfirst. An empty value leaves whatever text the field
        // already had.
        String accfirst = model.getAccfirst();
        if (accfirst != null && !TextUtils.isEmpty(accfirst)) {
            accNowMoneyEdit.setText(accfirst);
        }

        // getAccfirst1 feeds the accNow unpaid edit, and the same local decides the radio and the
        // confirm state below.
        String accfirst1 = model.getAccfirst1();
        if (accfirst1 != null && !TextUtils.isEmpty(accfirst1)) {
            accNowUnpaidMoneyEdit.setText(accfirst1);
        }

        // A stored date is shown as given. Otherwise the field gets today's date.
        String accfirstokdate = model.getAccfirstokdate();
        if (accfirstokdate != null && !TextUtils.isEmpty(accfirstokdate)) {
            accNowPaymentDateEdit.setText(accfirstokdate);
        } else {
            // The fallback uses the default locale and the default time zone of SimpleDateFormat,
            // and yyyy-MM-dd pads month and day to two digits.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            accNowPaymentDateEdit.setText(formatter.format(new Date()));
        }
        // The site and web are written only when present, so an empty server value leaves the
        // field for the user's picker choice.
        String accfirstsite = model.getAccfirstsite();
        if (accfirstsite != null && !TextUtils.isEmpty(accfirstsite)) {
            accNowPaymentSiteEdit.setText(accfirstsite);
        }
        String accfirstwebid = model.getAccfirstwebid();
        if (accfirstwebid != null && !TextUtils.isEmpty(accfirstwebid)) {
            accNowPaymentWebSiteEdit.setText(accfirstwebid);
        }
        // Status "0" checks owe. Status "1" still checks owe when the unpaid amount parses above
        // 0: status "1" with unpaid "30" gives owe, and with "0" or empty it gives clear. Any
        // other status, including null, leaves both radios as they were.
        String accfirstok = model.getAccfirstok();
        if (accfirstok != null && accfirstok.equals("0")) {
            accNowOweRadio.setChecked(true);
        } else if (accfirstok != null && accfirstok.equals("1")) {
            //如果余额为0值，是清账，否则是欠款
            if (accfirst1 != null && !TextUtils.isEmpty(accfirst1)) {
                // parseDouble accepts decimal text, so "0.00" counts as zero and picks clear.
                if (Double.parseDouble(accfirst1) > 0) {
                    accNowOweRadio.setChecked(true);
                } else {
                    accNowClearRadio.setChecked(true);
                }
            } else {
                accNowClearRadio.setChecked(true);
            }
        }

        // The money and unpaid edits are disabled and made non-focusable after the values are
        // written, so in accNow the user can change only the left amount and the picked fields.
        accNowMoneyEdit.setEnabled(false);
        accNowMoneyEdit.setFocusable(false);
        accNowUnpaidMoneyEdit.setEnabled(false);
        accNowUnpaidMoneyEdit.setFocusable(false);
        // Unpaid "30" enables confirm. "0", a negative value or an empty value disables it.
        if (accfirst1 != null && !TextUtils.isEmpty(accfirst1)) {
            if (Double.parseDouble(accfirst1) > 0) {
                accNowConfirmLayout.setEnabled(true);
            } else {
                accNowConfirmLayout.setEnabled(false);
            }
        } else {
            accNowConfirmLayout.setEnabled(false);
        }

        //到付司机1
        String acc1 = model.getAcc1();
        // The first arrived section takes getAcc1 as its money value.
        if (acc1 != null && !TextUtils.isEmpty(acc1)) {
            arrivedOneMoneyEdit.setText(acc1);
        }
        // getAccleft1 goes into the unpaid edit and drives the radio and the confirm state for
        // this section.
        String accleft1 = model.getAccleft1();
        if (accleft1 != null && !TextUtils.isEmpty(accleft1)) {
            arrivedOneUnpaidMoneyEdit.setText(accleft1);
        }
        // The same date fallback as accNow, using getHx_date1.
        String hx_date1 = model.getHx_date1();
        if (hx_date1 != null && !TextUtils.isEmpty(hx_date1)) {
            arrivedOnePaymentDateEdit.setText(hx_date1);
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            arrivedOnePaymentDateEdit.setText(formatter.format(new Date()));
        }
        // getSite1 and getWebsite1 are written only when present.
        String site1 = model.getSite1();
        if (site1 != null && !TextUtils.isEmpty(site1)) {
            arrivedOnePaymentSiteEdit.setText(site1);
        }
        String website1 = model.getWebsite1();
        if (website1 != null && !TextUtils.isEmpty(website1)) {
            arrivedOnePaymentWebSiteEdit.setText(website1);
        }
        // getStatus1 maps to the radios by the same status-and-balance rule as accNow.
        String status1 = model.getStatus1();
        if (status1 != null && status1.equals("0")) {
            arrivedOneOweRadio.setChecked(true);
        } else if (status1 != null && status1.equals("1")) {
            //如果余额为0值，是清账，否则是欠款
            if (accleft1 != null && !TextUtils.isEmpty(accleft1)) {
                if (Double.parseDouble(accleft1) > 0) {
                    arrivedOneOweRadio.setChecked(true);
                } else {
                    arrivedOneClearRadio.setChecked(true);
                }
            } else {
                arrivedOneClearRadio.setChecked(true);
            }
        }

        // Locks the money and unpaid edits of the first arrived section.
        arrivedOneMoneyEdit.setEnabled(false);
        arrivedOneMoneyEdit.setFocusable(false);
        arrivedOneUnpaidMoneyEdit.setEnabled(false);
        arrivedOneUnpaidMoneyEdit.setFocusable(false);
        // Confirm is enabled only when getAccleft1 parses above zero.
        if (accleft1 != null && !TextUtils.isEmpty(accleft1)) {
            if (Double.parseDouble(accleft1) > 0) {
                arrivedOneConfirmLayout.setEnabled(true);
            } else {
                arrivedOneConfirmLayout.setEnabled(false);
            }
        } else {
            arrivedOneConfirmLayout.setEnabled(false);
        }

        //到付司机2
        String acc2 = model.getAcc2();
        // The second arrived section uses getAcc2, getAccleft2, getHx_date2, getSite2 and
        // getWebsite2, in the same pattern as the first.
        if (acc2 != null && !TextUtils.isEmpty(acc2)) {
            arrivedTwoMoneyEdit.setText(acc2);
        }
        String accleft2 = model.getAccleft2();
        if (accleft2 != null && !TextUtils.isEmpty(accleft2)) {
            arrivedTwoUnpaidMoneyEdit.setText(accleft2);
        }
        String hx_date2 = model.getHx_date2();
        if (hx_date2 != null && !TextUtils.isEmpty(hx_date2)) {
            arrivedTwoPaymentDateEdit.setText(hx_date2);
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            arrivedTwoPaymentDateEdit.setText(formatter.format(new Date()));
        }
        String site2 = model.getSite2();
        if (site2 != null && !TextUtils.isEmpty(site2)) {
            arrivedTwoPaymentSiteEdit.setText(site2);
        }
        String website2 = model.getWebsite2();
        if (website2 != null && !TextUtils.isEmpty(website2)) {
            arrivedTwoPaymentWebSiteEdit.setText(website2);
        }
        // getStatus2 maps to the radios by the same status-and-balance rule, with getAccleft2 as
        // the balance.
        String status2 = model.getStatus2();
        if (status2 != null && status2.equals("0")) {
            arrivedTwoOweRadio.setChecked(true);
        } else if (status2 != null && status2.equals("1")) {
            //如果余额为0值，是清账，否则是欠款
            if (accleft2 != null && !TextUtils.isEmpty(accleft2)) {
                if (Double.parseDouble(accleft2) > 0) {
                    arrivedTwoOweRadio.setChecked(true);
                } else {
                    arrivedTwoClearRadio.setChecked(true);
                }
            } else {
                arrivedTwoClearRadio.setChecked(true);
            }
        }

        arrivedTwoMoneyEdit.setEnabled(false);
        arrivedTwoMoneyEdit.setFocusable(false);
        arrivedTwoUnpaidMoneyEdit.setEnabled(false);
        arrivedTwoUnpaidMoneyEdit.setFocusable(false);
        // Confirm for the second arrived section follows getAccleft2 > 0.
        if (accleft2 != null && !TextUtils.isEmpty(accleft2)) {
            if (Double.parseDouble(accleft2) > 0) {
                arrivedTwoConfirmLayout.setEnabled(true);
            } else {
                arrivedTwoConfirmLayout.setEnabled(false);
            }
        } else {
            arrivedTwoConfirmLayout.setEnabled(false);
        }

        //到付司机3
        String acc3 = model.getAcc3();
        // The third arrived section uses the getters numbered 3, in the same pattern.
        if (acc3 != null && !TextUtils.isEmpty(acc3)) {
            arrivedThreeMoneyEdit.setText(acc3);
        }
        String accleft3 = model.getAccleft3();
        if (accleft3 != null && !TextUtils.isEmpty(accleft3)) {
            arrivedThreeUnpaidMoneyEdit.setText(accleft3);
        }
        String hx_date3 = model.getHx_date3();
        if (hx_date3 != null && !TextUtils.isEmpty(hx_date3)) {
            arrivedThreePaymentDateEdit.setText(hx_date3);
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            arrivedThreePaymentDateEdit.setText(formatter.format(new Date()));
        }
        String site3 = model.getSite3();
        if (site3 != null && !TextUtils.isEmpty(site3)) {
            arrivedThreePaymentSiteEdit.setText(site3);
        }
        String website3 = model.getWebsite3();
        if (website3 != null && !TextUtils.isEmpty(website3)) {
            arrivedThreePaymentWebSiteEdit.setText(website3);
        }
        // getStatus3 maps to the radios by the same rule, with getAccleft3 as the balance.
        String status3 = model.getStatus3();
        if (status3 != null && status3.equals("0")) {
            arrivedThreeOweRadio.setChecked(true);
        } else if (status3 != null && status3.equals("1")) {
            //如果余额为0值，是清账，否则是欠款
            if (accleft3 != null && !TextUtils.isEmpty(accleft3)) {
                if (Double.parseDouble(accleft3) > 0) {
                    arrivedThreeOweRadio.setChecked(true);
                } else {
                    arrivedThreeClearRadio.setChecked(true);
                }
            } else {
                arrivedThreeClearRadio.setChecked(true);
            }
        }

        arrivedThreeMoneyEdit.setEnabled(false);
        arrivedThreeMoneyEdit.setFocusable(false);
        arrivedThreeUnpaidMoneyEdit.setEnabled(false);
        arrivedThreeUnpaidMoneyEdit.setFocusable(false);
        // Confirm for the third arrived section follows getAccleft3 > 0.
        if (accleft3 != null && !TextUtils.isEmpty(accleft3)) {
            if (Double.parseDouble(accleft3) > 0) {
                arrivedThreeConfirmLayout.setEnabled(true);
            } else {
                arrivedThreeConfirmLayout.setEnabled(false);
            }
        } else {
            arrivedThreeConfirmLayout.setEnabled(false);
        }

        //回单付司机
        String accback1 = model.getAccback1();
        // accBack's money edit shows getAccback1, while its unpaid edit below shows getAccback.
        if (accback1 != null && !TextUtils.isEmpty(accback1)) {
            accBackMoneyEdit.setText(accback1);
        }
        // getAccback is the balance this section uses for its radio choice and its confirm state.
        String accback = model.getAccback();
        if (accback != null && !TextUtils.isEmpty(accback)) {
            accBackUnpaidMoneyEdit.setText(accback);
        }
        String accbackokdate = model.getAccbackokdate();
        if (accbackokdate != null && !TextUtils.isEmpty(accbackokdate)) {
            accBackPaymentDateEdit.setText(accbackokdate);
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            accBackPaymentDateEdit.setText(formatter.format(new Date()));
        }
        String accbacksite = model.getAccbacksite();
        if (accbacksite != null && !TextUtils.isEmpty(accbacksite)) {
            accBackPaymentSiteEdit.setText(accbacksite);
        }
        String accbackwebid = model.getAccbackwebid();
        if (accbackwebid != null && !TextUtils.isEmpty(accbackwebid)) {
            accBackPaymentWebSiteEdit.setText(accbackwebid);
        }
        // getAccbackok maps to the radios: "0" is owe, and "1" is owe only with a positive
        // getAccback.
        String accbackok = model.getAccbackok();
        if (accbackok != null && accbackok.equals("0")) {
            accBackOweRadio.setChecked(true);
        } else if (accbackok != null && accbackok.equals("1")) {
            //如果余额为0值，是清账，否则是欠款
            if (accback != null && !TextUtils.isEmpty(accback)) {
                if (Double.parseDouble(accback) > 0) {
                    accBackOweRadio.setChecked(true);
                } else {
                    accBackClearRadio.setChecked(true);
                }
            } else {
                accBackClearRadio.setChecked(true);
            }
        }

        // Locks accBack's money and unpaid edits.
        accBackMoneyEdit.setEnabled(false);
        accBackMoneyEdit.setFocusable(false);
        accBackUnpaidMoneyEdit.setEnabled(false);
        accBackUnpaidMoneyEdit.setFocusable(false);
        // accBack confirm follows getAccback > 0.
        if (accback != null && !TextUtils.isEmpty(accback)) {
            if (Double.parseDouble(accback) > 0) {
                accBackConfirmLayout.setEnabled(true);
            } else {
                accBackConfirmLayout.setEnabled(false);
            }
        } else {
            accBackConfirmLayout.setEnabled(false);
        }

        //油卡金额
        String accyoukano = model.getAccyoukano();
        // The oil card is the one section whose oil edit is written, from getAccyoukano.
        if (accyoukano != null && !TextUtils.isEmpty(accyoukano)) {
            oilCardOilEdit.setText(accyoukano);
        }
        String accyouka = model.getAccyouka();
        if (accyouka != null && !TextUtils.isEmpty(accyouka)) {
            oilCardMoneyEdit.setText(accyouka);
        }
        // The left-money edit is filled here, unlike the driver sections. The confirm's balance
        // check therefore compares this value with the unpaid value unless the user edits it.
        String accyoukaleft = model.getAccyoukaleft();
        if (accyoukaleft != null && !TextUtils.isEmpty(accyoukaleft)) {
            oilCardLeftMoneyEdit.setText(accyoukaleft);
        }
        // getAccyoukawf is the oil card's unpaid amount and drives its radio and its confirm
        // state.
        String accyoukawf = model.getAccyoukawf();
        if (accyoukawf != null && !TextUtils.isEmpty(accyoukawf)) {
            oilCardUnpaidMoneyEdit.setText(accyoukawf);
        }
        String accyoukadate = model.getAccyoukadate();
        if (accyoukadate != null && !TextUtils.isEmpty(accyoukadate)) {
            oilCardPaymentDateEdit.setText(accyoukadate);
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            oilCardPaymentDateEdit.setText(formatter.format(new Date()));
        }
        String accyoukasite = model.getAccyoukasite();
        if (accyoukasite != null && !TextUtils.isEmpty(accyoukasite)) {
            oilCardPaymentSiteEdit.setText(accyoukasite);
        }
        String accyoukawebid = model.getAccyoukawebid();
        if (accyoukawebid != null && !TextUtils.isEmpty(accyoukawebid)) {
            oilCardPaymentWebSiteEdit.setText(accyoukawebid);
        }
        // getAccyoukaok maps to the radios by the same status-and-balance rule, with getAccyoukawf
        // as the balance.
        String accyoukaok = model.getAccyoukaok();
        if (accyoukaok != null && accyoukaok.equals("0")) {
            oilCardOweRadio.setChecked(true);
        } else if (accyoukaok != null && accyoukaok.equals("1")) {
            //如果未付金额为0值，是清账，否则是欠款
            if (accyoukawf != null && !TextUtils.isEmpty(accyoukawf)) {
                if (Double.parseDouble(accyoukawf) > 0) {
                    oilCardOweRadio.setChecked(true);
                } else {
                    oilCardClearRadio.setChecked(true);
                }
            } else {
                oilCardClearRadio.setChecked(true);
            }
        }

        // Locks the money and unpaid edits. The oil and left-money edits stay editable.
        oilCardMoneyEdit.setEnabled(false);
        oilCardMoneyEdit.setFocusable(false);
        oilCardUnpaidMoneyEdit.setEnabled(false);
        oilCardUnpaidMoneyEdit.setFocusable(false);
        // Oil-card confirm follows getAccyoukawf > 0.
        if (accyoukawf != null && !TextUtils.isEmpty(accyoukawf)) {
            if (Double.parseDouble(accyoukawf) > 0) {
                oilCardConfirmLayout.setEnabled(true);
            } else {
                oilCardConfirmLayout.setEnabled(false);
            }
        } else {
            oilCardConfirmLayout.setEnabled(false);
        }

        //司机减款费用
        String acckoukuan = model.getAcckoukuan();
        // subMoney shows getAcckoukuan as its single amount.
        if (acckoukuan != null && !TextUtils.isEmpty(acckoukuan)) {
            subMoneyMoneyEdit.setText(acckoukuan);
        }
        // The same today fallback for a missing date, written to subMoney's relabelled date row.
        String acckoukuandate = model.getAcckoukuandate();
        if (acckoukuandate != null && !TextUtils.isEmpty(acckoukuandate)) {
            subMoneyPaymentDateEdit.setText(acckoukuandate);
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            subMoneyPaymentDateEdit.setText(formatter.format(new Date()));
        }
        String acckoukuansite = model.getAcckoukuansite();
        if (acckoukuansite != null && !TextUtils.isEmpty(acckoukuansite)) {
            subMoneyPaymentSiteEdit.setText(acckoukuansite);
        }
        String acckoukuanwebid = model.getAcckoukuanwebid();
        if (acckoukuanwebid != null && !TextUtils.isEmpty(acckoukuanwebid)) {
            subMoneyPaymentWebSiteEdit.setText(acckoukuanwebid);
        }
        // The fee sections map status directly: "0" checks owe and "1" checks clear, with no
        // balance test. Other values leave the radios unchanged.
        String acckoukuanok = model.getAcckoukuanok();
        if (acckoukuanok != null && acckoukuanok.equals("0")) {
            subMoneyOweRadio.setChecked(true);
        } else if (acckoukuanok != null && acckoukuanok.equals("1")) {
            subMoneyClearRadio.setChecked(true);
        }
        // The remark is fetched once and written to subMoney here and to addMoney further down.
        String accrewardremark = model.getAccrewardremark();
        if (accrewardremark != null && !TextUtils.isEmpty(accrewardremark)) {
            subMoneyExplainEdit.setText(accrewardremark);
        }

        // Only the amount edit exists to lock in this section, because its left and unpaid rows
        // are hidden.
        subMoneyMoneyEdit.setEnabled(false);
        subMoneyMoneyEdit.setFocusable(false);
        if (acckoukuan != null && !TextUtils.isEmpty(acckoukuan)) {
            // Confirm needs both a positive amount and status "0". Amount "80" with status "1"
            // stays disabled, and amount "80" with status null also stays disabled, because
            // "0".equals(null) is false.
            if (Double.parseDouble(acckoukuan) > 0 && "0".equals(acckoukuanok)) {
                subMoneyConfirmLayout.setEnabled(true);
            } else {
                subMoneyConfirmLayout.setEnabled(false);
            }
        } else {
            subMoneyConfirmLayout.setEnabled(false);
        }

        //司机增加费用
        String accreward = model.getAccreward();
        // addMoney shows getAccreward as its amount.
        if (accreward != null && !TextUtils.isEmpty(accreward)) {
            addMoneyMoneyEdit.setText(accreward);
        }
        String accrewarddate = model.getAccrewarddate();
        if (accrewarddate != null && !TextUtils.isEmpty(accrewarddate)) {
            addMoneyPaymentDateEdit.setText(accrewarddate);
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            addMoneyPaymentDateEdit.setText(formatter.format(new Date()));
        }
        String accrewardsite = model.getAccrewardsite();
        if (accrewardsite != null && !TextUtils.isEmpty(accrewardsite)) {
            addMoneyPaymentSiteEdit.setText(accrewardsite);
        }
        String accrewardwebid = model.getAccrewardwebid();
        if (accrewardwebid != null && !TextUtils.isEmpty(accrewardwebid)) {
            addMoneyPaymentWebSiteEdit.setText(accrewardwebid);
        }
        // getAccrewardok maps "0" to owe and "1" to clear.
        String accrewardok = model.getAccrewardok();
        if (accrewardok != null && accrewardok.equals("0")) {
            addMoneyOweRadio.setChecked(true);
        } else if (accrewardok != null && accrewardok.equals("1")) {
            addMoneyClearRadio.setChecked(true);
        }
        // Reuses the remark already fetched for subMoney, so both explanation edits show the same
        // text.
        if (accrewardremark != null && !TextUtils.isEmpty(accrewardremark)) {
            addMoneyExplainEdit.setText(accrewardremark);
        }

        // Locks addMoney's amount edit.
        addMoneyMoneyEdit.setEnabled(false);
        addMoneyMoneyEdit.setFocusable(false);
        if (accreward != null && !TextUtils.isEmpty(accreward)) {
            // addMoney confirm needs getAccreward > 0 and status "0".
            if (Double.parseDouble(accreward) > 0 && "0".equals(accrewardok)) {
                addMoneyConfirmLayout.setEnabled(true);
            } else {
                addMoneyConfirmLayout.setEnabled(false);
            }
        } else {
            addMoneyConfirmLayout.setEnabled(false);
        }

        //大车装卸费用
        String accupdown = model.getAccupdown();
        // loadUnload takes its amount, date, site and web from the getAccupdown getters.
        if (accupdown != null && !TextUtils.isEmpty(accupdown)) {
            loadUnloadMoneyEdit.setText(accupdown);
        }
        String accupdowndate = model.getAccupdowndate();
        if (accupdowndate != null && !TextUtils.isEmpty(accupdowndate)) {
            loadUnloadPaymentDateEdit.setText(accupdowndate);
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            loadUnloadPaymentDateEdit.setText(formatter.format(new Date()));
        }
        String accupdownsite = model.getAccupdownsite();
        if (accupdownsite != null && !TextUtils.isEmpty(accupdownsite)) {
            loadUnloadPaymentSiteEdit.setText(accupdownsite);
        }
        String accupdownwebid = model.getAccupdownwebid();
        if (accupdownwebid != null && !TextUtils.isEmpty(accupdownwebid)) {
            loadUnloadPaymentWebSiteEdit.setText(accupdownwebid);
        }
        // getAccupdownok maps "0" to owe and "1" to clear.
        String accupdownok = model.getAccupdownok();
        if (accupdownok != null && accupdownok.equals("0")) {
            loadUnloadOweRadio.setChecked(true);
        } else if (accupdownok != null && accupdownok.equals("1")) {
            loadUnloadClearRadio.setChecked(true);
        }

        loadUnloadMoneyEdit.setEnabled(false);
        loadUnloadMoneyEdit.setFocusable(false);
        if (accupdown != null && !TextUtils.isEmpty(accupdown)) {
            // loadUnload confirm needs a positive amount and status "0".
            if (Double.parseDouble(accupdown) > 0 && "0".equals(accupdownok)) {
                loadUnloadConfirmLayout.setEnabled(true);
            } else {
                loadUnloadConfirmLayout.setEnabled(false);
            }
        } else {
            loadUnloadConfirmLayout.setEnabled(false);
        }

        //大车接货费用
        String accfetch = model.getAccfetch();
        // receive takes its amount, date, site and web from the getAccfetch getters.
        if (accfetch != null && !TextUtils.isEmpty(accfetch)) {
            receiveMoneyEdit.setText(accfetch);
        }
        String accfetchdate = model.getAccfetchdate();
        if (accfetchdate != null && !TextUtils.isEmpty(accfetchdate)) {
            receivePaymentDateEdit.setText(accfetchdate);
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            receivePaymentDateEdit.setText(formatter.format(new Date()));
        }
        String accfetchsite = model.getAccfetchsite();
        if (accfetchsite != null && !TextUtils.isEmpty(accfetchsite)) {
            receivePaymentSiteEdit.setText(accfetchsite);
        }
        String accfetchwebid = model.getAccfetchwebid();
        if (accfetchwebid != null && !TextUtils.isEmpty(accfetchwebid)) {
            receivePaymentWebSiteEdit.setText(accfetchwebid);
        }
        // getAccfetchok maps "0" to owe and "1" to clear.
        String accfetchok = model.getAccfetchok();
        if (accfetchok != null && accfetchok.equals("0")) {
            receiveOweRadio.setChecked(true);
        } else if (accfetchok != null && accfetchok.equals("1")) {
            receiveClearRadio.setChecked(true);
        }

        receiveMoneyEdit.setEnabled(false);
        receiveMoneyEdit.setFocusable(false);
        if (accfetch != null && !TextUtils.isEmpty(accfetch)) {
            // receive confirm needs a positive amount and status "0".
            if (Double.parseDouble(accfetch) > 0 && "0".equals(accfetchok)) {
                receiveConfirmLayout.setEnabled(true);
            } else {
                receiveConfirmLayout.setEnabled(false);
            }
        } else {
            receiveConfirmLayout.setEnabled(false);
        }

        //大车其他费用
        String accqita = model.getAccqita();
        // The other-fee section takes its amount from getAccqita.
        if (accqita != null && !TextUtils.isEmpty(accqita)) {
            otherMoneyEdit.setText(accqita);
        }
        // There is no today fallback here: an empty getAccqitadate leaves the date field with its
        // existing text, which is empty on the first load.
        String accqitadate = model.getAccqitadate();
        if (accqitadate != null && !TextUtils.isEmpty(accqitadate)) {
            otherPaymentDateEdit.setText(accqitadate);
        }
        String accqitasite = model.getAccqitasite();
        if (accqitasite != null && !TextUtils.isEmpty(accqitasite)) {
            otherPaymentSiteEdit.setText(accqitasite);
        }
        String accqitawebid = model.getAccqitawebid();
        if (accqitawebid != null && !TextUtils.isEmpty(accqitawebid)) {
            otherPaymentWebSiteEdit.setText(accqitawebid);
        }
        // getAccqitaok maps "0" to owe and "1" to clear.
        String accqitaok = model.getAccqitaok();
        if (accqitaok != null && accqitaok.equals("0")) {
            otherOweRadio.setChecked(true);
        } else if (accqitaok != null && accqitaok.equals("1")) {
            otherClearRadio.setChecked(true);
        }

        otherMoneyEdit.setEnabled(false);
        otherMoneyEdit.setFocusable(false);
        if (accqita != null && !TextUtils.isEmpty(accqita)) {
            // Other-fee confirm needs a positive amount and status "0".
            if (Double.parseDouble(accqita) > 0 && "0".equals(accqitaok)) {
                otherConfirmLayout.setEnabled(true);
            } else {
                otherConfirmLayout.setEnabled(false);
            }
        } else {
            otherConfirmLayout.setEnabled(false);
        }

        //大车落地费用
        String accdownesites = model.getAccdownesites();
        // landing takes its amount from getAccdownesites. Its fall-site field is not written here.
        if (accdownesites != null && !TextUtils.isEmpty(accdownesites)) {
            landingMoneyEdit.setText(accdownesites);
        }
        // landing gets the same today fallback for a missing date.
        String accdownesitedate = model.getAccdownesitedate();
        if (accdownesitedate != null && !TextUtils.isEmpty(accdownesitedate)) {
            landingPaymentDateEdit.setText(accdownesitedate);
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            landingPaymentDateEdit.setText(formatter.format(new Date()));
        }
        String accdownesitesite = model.getAccdownesitesite();
        if (accdownesitesite != null && !TextUtils.isEmpty(accdownesitesite)) {
            landingPaymentSiteEdit.setText(accdownesitesite);
        }
        String accdownesitewebid = model.getAccdownesitewebid();
        if (accdownesitewebid != null && !TextUtils.isEmpty(accdownesitewebid)) {
            landingPaymentWebSiteEdit.setText(accdownesitewebid);
        }
        // getAccdownesiteok maps "0" to owe and "1" to clear.
        String accdownesiteok = model.getAccdownesiteok();
        if (accdownesiteok != null && accdownesiteok.equals("0")) {
            landingOweRadio.setChecked(true);
        } else if (accdownesiteok != null && accdownesiteok.equals("1")) {
            landingClearRadio.setChecked(true);
        }

        landingMoneyEdit.setEnabled(false);
        landingMoneyEdit.setFocusable(false);
        if (accdownesites != null && !TextUtils.isEmpty(accdownesites)) {
            // landing confirm needs a positive amount and status "0".
            if (Double.parseDouble(accdownesites) > 0 && "0".equals(accdownesiteok)) {
                landingConfirmLayout.setEnabled(true);
            } else {
                landingConfirmLayout.setEnabled(false);
            }
        } else {
            landingConfirmLayout.setEnabled(false);
        }

        //司机代收运费
        String accdaishou = model.getAccdaishou();
        // collection takes its amount from getAccdaishou.
        if (accdaishou != null && !TextUtils.isEmpty(accdaishou)) {
            collectionMoneyEdit.setText(accdaishou);
        }
        // A missing getAccdaishouokdate falls back to today in the relabelled date row.
        String accdaishouokdate = model.getAccdaishouokdate();
        if (accdaishouokdate != null && !TextUtils.isEmpty(accdaishouokdate)) {
            collectionPaymentDateEdit.setText(accdaishouokdate);
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            collectionPaymentDateEdit.setText(formatter.format(new Date()));
        }
        String accdaishousite = model.getAccdaishousite();
        if (accdaishousite != null && !TextUtils.isEmpty(accdaishousite)) {
            collectionPaymentSiteEdit.setText(accdaishousite);
        }
        String accdaishouwebid = model.getAccdaishouwebid();
        if (accdaishouwebid != null && !TextUtils.isEmpty(accdaishouwebid)) {
            collectionPaymentWebSiteEdit.setText(accdaishouwebid);
        }
        // getAccdaishouok maps "0" to owe and "1" to clear.
        String accdaishouok = model.getAccdaishouok();
        if (accdaishouok != null && accdaishouok.equals("0")) {
            collectionOweRadio.setChecked(true);
        } else if (accdaishouok != null && accdaishouok.equals("1")) {
            collectionClearRadio.setChecked(true);
        }

        collectionMoneyEdit.setEnabled(false);
        collectionMoneyEdit.setFocusable(false);
        if (accdaishou != null && !TextUtils.isEmpty(accdaishou)) {
            // collection confirm needs a positive amount and status "0", the last of the seven fee
            // sections that share this rule.
            if (Double.parseDouble(accdaishou) > 0 && "0".equals(accdaishouok)) {
                collectionConfirmLayout.setEnabled(true);
            } else {
                collectionConfirmLayout.setEnabled(false);
            }
        } else {
            collectionConfirmLayout.setEnabled(false);
        }

    }
}
