/*
 * Lists carriers fetched from a query service and filters them locally. DataToUI loads the reply
 * into carrierList. When AppSettings.isEncrypted and fetchCounter are both 1, mobile and phone
 * numbers are first decrypted in batches, then the list is copied into displayList. Refresh id 0
 * rebuilds the adapter over displayList. onSearch narrows displayList from carrierList without a
 * new request, and coming back from the add screen with RESULT_OK reloads the list.
 */
package com.qualaro.t9.activity.HomeCenter.CarrierManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.CarrierListAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.cygs;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.SearchGeneralView;

import java.util.ArrayList;
import java.util.List;

public class CarrierActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener, SearchGeneralView.OnSearchClickListener {

  private SearchGeneralView searchView;
  private ListView listView;
  private CarrierListAdapter adapter;

  private MessageHelper loadingHelper;

  /**
   * displayList is what the adapter shows. carrierList keeps the whole last fetch, so each search
   * starts again from the full set.
   */
  private List<cygs> displayList = new ArrayList<>();
  private List<cygs> carrierList = new ArrayList<>();

  private void decryptPhoneNumbers() {
    AppLog.debug("CarrierActivity", "decodePhoneList");
    try {
      // Each carrier contributes two values, so a batch covers half of batchCount carriers. For
      // example, batchCount 10 and 12 carriers give batches starting at 0, 5 and 10, and the last
      // batch holds two carriers.
      int batchTel = AppSettings.batchCount / 2;
      int carrierListSize = carrierList.size();
      for (int i = 0; i < carrierListSize; i += batchTel) {
        List<EncryptionValue> list = new ArrayList<>();
        for (int j = 0; j < batchTel; j++) {
          // 循环遍历分批解密的最后一批时，i+j值达到carrierListSize时，直接跳出循环
          if (i + j == carrierListSize) break;
          cygs cygsTemp = carrierList.get(i + j);
          String mb = cygsTemp.getMb();
          String tel = cygsTemp.getTel();
          list.add(new EncryptionValue("mb", mb, MaskTypes.mobileNum));
          // Values sit in pairs, mb at index 2j and tel at 2j+1, and the copy-back loop below
          // relies on this order.
          list.add(new EncryptionValue("tel", tel, MaskTypes.telephoneNum));
        }

        // 解密失败时重试，重试用尽后上报
        int attempt = 0;
        // decryptValues is called up to four times. After the fourth failure, the failure is
        // posted through ApiClient and the loop ends.
        while (!EncryptedValueHelper.decryptValues(list)) {
          if (attempt == 3) {
            ApiClient apiClient = new ApiClient();
            apiClient.postParsToAppUrl("安全改造", "承运商管理列表-脱敏解密失败", null);
            break;
          }
          attempt++;
        }

        // Whenever attempt ends at 3, this batch keeps its stored values and the next batch is
        // tried.
        if (attempt == 3) {
          continue;
        }
        for (int j = 0; j < batchTel; j++) {
          if (i + j == carrierListSize) {
            break;
          }
          cygs cygsTemp = carrierList.get(i + j);
          cygsTemp.setMb(list.get(j * 2).value);
          cygsTemp.setTel(list.get(j * 2 + 1).value);
        }
      }
      loadingHelper.dismissDialog();

      // displayList is refilled only after every batch has been processed, so all rows appear at
      // once.
      displayList.clear();
      displayList.addAll(carrierList);
      loadingHelper.dismissDialog();
      loadingHelper.refreshData(0);
    } catch (Exception e) {
      e.printStackTrace();
      AppLog.debug("CarrierActivity", "decodePhoneList Exception = " + e.getMessage());
    }
  }

  @Override
  public void DataToUI() {
    //提交的服务名
    ServiceRequest2 request = new ServiceRequest2("QSP_GET_CYGS_APP_V3");
    ApiClient apiClient = new ApiClient();
    apiClient.postWithCallback(request, new ApiClient.StringCallback() {
      @Override
      public void onFailure(String errorMessage) {
        loadingHelper.dismissDialog();
        loadingHelper.showError(errorMessage);
      }

      @Override
      public void onStart() {
        loadingHelper.showDialog();

      }

      @Override
      public void onSuccess(String strResult, int count) {
        try {
          AppLog.debug("CarrierActivity", "DataToUI 承运商管理_获取承运信息 strResult = " + strResult);
          loadingHelper.dismissDialog();
          displayList.clear();
          carrierList.clear();
          // parseArray replaces the list object itself. A null result becomes an empty list, so
          // later searches still have a list to loop over.
          carrierList = JSON.parseArray(strResult, cygs.class);
          if (carrierList == null) {
            carrierList = new ArrayList<>();
          }

          if (carrierList != null && carrierList.size() != 0) {
            // Decryption runs only when both settings equal 1; otherwise the fetched values are
            // shown as they arrived.
            if (AppSettings.isEncrypted != 1 || AppSettings.fetchCounter != 1) {
              displayList.addAll(carrierList);
              loadingHelper.dismissDialog();
              loadingHelper.refreshData(0);
            } else {
              decryptPhoneNumbers();

            }
          } else {
            // An empty reply still rebuilds the adapter, so the view drops the rows of the last load.
            loadingHelper.refreshData(0);
          }

        } catch (Exception e) {
          loadingHelper.showError(strResult);
        }
      }
    });
  }


  public void InitUI() {


    loadingHelper = new MessageHelper(this);
    loadingHelper.setRefreshListener(this);
    loadingHelper.setCancelable(true);

    searchView = (SearchGeneralView) findViewById(R.id.searchGeneralView);
    listView = (ListView) findViewById(R.id.lv_carrier);
    searchView.showLeftButton();
    searchView.showRightButton();
    searchView.showAddButton();
    searchView.showSearchButton();
    searchView.setSearchEditTextHint("公司名称/联系人/到站");
    searchView.setOnSearchClickListener(this);
  }

  @Override
  public void OnRefreshData(int id) {
    switch (id) {
      case 0:
        // Every refresh builds a new adapter over displayList instead of notifying the old one.
        adapter = new CarrierListAdapter(this, displayList, 2);
        listView.setAdapter(adapter);
        break;
      case 1:
        break;
      default:
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any result other than RESULT_OK returns before the super call. Request code 1 is the add
    // screen started in onAdd.
    if (resultCode != RESULT_OK) {
      return;
    } else if (requestCode == 1) {
      DataToUI();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_carrier);
    InitUI();
    DataToUI();

  }

  @Override
  public void onClick(View v) {
  }

  @Override
  public void onReload() {
    DataToUI();
  }

  @Override
  public void onAdd() {
    Intent intent = new Intent(this, AddCarrierActivity.class);
    intent.putExtra("title", "新增承运商");
    // Started with request code 1, so the list reloads when the user comes back from adding.
    startActivityForResult(intent, 1);

  }

  @Override
  public void onRightClick() {

  }

  @Override
  public void onLeftClick() {
  }

  @Override
  public void onSearch(String strKey) {
    // 按公司名称/联系人/到站在本地数据中过滤
    displayList.clear();
    // An empty key matches every carrier, since String.contains("") is true. The else-if chain
    // adds each carrier at most once, even when several fields match.
    for (int i = 0; i < carrierList.size(); i++) {
      cygs cygsT = carrierList.get(i);
      if (cygsT.getGsname().contains(strKey)) {
        displayList.add(cygsT);

      } else if (cygsT.getMan().contains(strKey)) {
        displayList.add(cygsT);
      } else if (cygsT.getBsite().contains(strKey)) {
        displayList.add(cygsT);
      }
    }
    adapter = new CarrierListAdapter(this, displayList, 2);
    listView.setAdapter(adapter);
  }
}
