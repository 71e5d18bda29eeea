/*
 * Shows one cargo listing with its message thread and images, and lets the user post replies.
 * onCreate looks up the views in InitUI, then DataToUI takes the listing id (gid) from the
 * launching intent and calls loadDetail. The response fills goodList, newsList and imageList, and
 * refresh code 0 renders them through OnRefreshData. Replies go through sendReply, either from the
 * add-line dialog built from the first good or from per-row dialogs opened by ReplyListener. A
 * successful send asks for refresh code 3, which reloads the detail. The reply helpers in this
 * package read and write replyDialog and replyList directly, so those fields are shared state.
 */
package com.qualaro.t9.wttx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter3.NewsReplyAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.model.picture;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ScrollListener;
import com.qualaro.t9.utils.ServiceRequest;
import com.qualaro.t9.widget.ObservableScrollView;
import com.qualaro.t9.widget.myGridView;
import com.qualaro.t9.wttx.model.news;
import com.qualaro.t9.wttx.model.wtImg;
import com.qualaro.t9.wttx.model.wt_Good;
import com.qualaro.t9.wttx.widget.ReplyDialog;

import java.util.ArrayList;
import java.util.List;

public class GoodSourceDetailActivity extends BaseActivity implements View.OnClickListener,ScrollListener, MessageHelper.RefreshListener {
    private MessageHelper loadingHelper;

    private RelativeLayout titleLayout;
    private ObservableScrollView scrollView ;

    private TextView sendSiteText,arriveSiteText;
    private TextView productText,qtyText,weightText,accTypeText,shipperText,shipperTelText,remarkText;
    private LinearLayout lookImgLayout,newLayout,messageLayout,addLineLayout;
    private TextView newNameText,newDateText,detailText;
    private ImageView shipperTelIcon;
    myGridView gridView;

    NewsReplyAdapter newsAdapter;
    public ReplyDialog replyDialog,addLineDialog;
    /**
     * This list is replaced, not cleared, on each render. ReplyListener and DelayedReplyRunnable
     * index into it by adapter position, so it must stay the list that was given to newsAdapter.
     */
    ArrayList<news> replyList = new ArrayList<>();
    List<wt_Good> goodList = new ArrayList<>();
    List<news> newsList = new ArrayList<>();
    List<wtImg> imageList = new ArrayList<>();
    /**
     * Reused for every add-line reply: onClick overwrites its hyid, receiveman and plman each time
     * that dialog opens.
     */
    news draftReply = new news();

    /**
     * One listener is shared by every adapter row; the row position arrives as the pos argument of
     * onTextConfirmed.
     */
    ValueCallback replyListener = new ReplyListener(this);

    private Vehicles vehicle;
    private wt_Good Goods;
    private news newss;
    /**
     * Listing id sent to QSP_GET_HY_DETAIL_APP. It stays empty unless the intent state is "0" or
     * "1" and the matching extra is present.
     */
    private String gid="";
    private String state="";

    //================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wt_good_soure_detail_activity);
        getSupportActionBar().hide();
        setTitle("详情");

        // InitUI must run first, because DataToUI attaches listeners to views that InitUI looks
        // up.
        InitUI();

        DataToUI();
    }

    @Override
    public void DataToUI()
    {
        // State "0" means the intent carries a wt_Good under "Goods" and the id is its gid. State
        // "1" means a news under "news", whose hyid is the id. Any other state leaves gid as it
        // was.
        state=getIntent().getStringExtra("state");
        if(state.equals("0")){
            Goods = (wt_Good) getIntent().getSerializableExtra("Goods");
            // A missing extra returns before the dial listeners are set and before loadDetail
            // runs, so the screen stays unfilled.
            if(Goods==null)return;

            gid=Goods.getGid();
        }else if( state.equals("1")){
            newss = (news) getIntent().getSerializableExtra("news");
            if(newss==null)return;
            gid=newss.getHyid();
        }

        // Dials the number on the Goods extra when present, otherwise the number shown from the
        // loaded goodList row. Any exception is swallowed and the tap does nothing.
        this.shipperTelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    AppHelper.dialPhone(GoodSourceDetailActivity.this, Goods!=null?Goods.getMb():shipperTelText.getText().toString());
                }catch (Exception e){}
            }
        });

        this.shipperTelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    AppHelper.dialPhone(GoodSourceDetailActivity.this, Goods!=null?Goods.getMb():shipperTelText.getText().toString());
                }catch (Exception e){}
            }
        });


        // Runs on every DataToUI call, including the call made after a successful
        // onActivityResult.
        loadDetail();
    }

    public void InitUI()
    {

        // The helper shows the loading dialog and errors. With this activity as its refresh
        // listener, it passes refreshData codes to OnRefreshData.
        loadingHelper = new MessageHelper(this);
        loadingHelper.setRefreshListener(this);
        loadingHelper.setCancelable(true);

        // Only onActivityResult writes to this object; it holds the vehicle number returned in the
        // result extra.
        vehicle = new Vehicles();

        scrollView = (ObservableScrollView) findViewById(R.id.sv_vehicle);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Lets onScrollChanged hide the title bar once the content scrolls far enough.
        scrollView.setScrollViewListener(this);

        sendSiteText = (TextView) findViewById(R.id.tvBsite);
        arriveSiteText = (TextView) findViewById(R.id.tvEsite);


        productText = (TextView) findViewById(R.id.tvProduct);
        qtyText = (TextView) findViewById(R.id.tvQty);
        weightText = (TextView) findViewById(R.id.tvWeight);
        accTypeText = (TextView) findViewById(R.id.tvAccType);
        shipperText = (TextView) findViewById(R.id.tvShipper);
        shipperTelText = (TextView) findViewById(R.id.tvShippertel);
        remarkText = (TextView) findViewById(R.id.tvRemark);
        ImageView accTypeImg = (ImageView)findViewById(R.id.ivType);

        lookImgLayout =  (LinearLayout) findViewById(R.id.llayLookImg);
        lookImgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no images the tap does nothing. Otherwise each image path becomes a
                // picture, and the viewer opens at the first one.
                if(imageList.size()>0)
                {
                    ArrayList<picture> pictures =new ArrayList<picture>();
                    for(int i=0;i<imageList.size();i++)
                    {
                        picture pis=new picture();
                        pis.setPic1(imageList.get(i).getImgpath());
                        pictures.add(pis);
                    }
                    Intent intent = new Intent(GoodSourceDetailActivity.this, wtImageListActivity.class);
                    intent.putExtra("index",0);
                    intent.putExtra("imglist",pictures);
                    startActivity(intent);
                }
            }
        });
        LinearLayout llaybottom = (LinearLayout) findViewById(R.id.llayDetails);

        newLayout = (LinearLayout) findViewById(R.id.llayNew);
        messageLayout = (LinearLayout) findViewById(R.id.llayMessage);
        addLineLayout = (LinearLayout) findViewById(R.id.addLineLl);
        addLineLayout.setOnClickListener(this);
        newNameText = (TextView) findViewById(R.id.tvNewName);
        newDateText = (TextView) findViewById(R.id.tvNewDate);
        detailText = (TextView) findViewById(R.id.tvDetail);
        ImageView newImg = (ImageView) findViewById(R.id.ivPic);

        gridView = (myGridView)findViewById(R.id.lv);
        shipperTelIcon = (ImageView)findViewById(R.id.ivShippertel);

    }


    @Override
    public void OnRefreshData(int what) {
        // Code 0 renders what loadDetail just stored. Code 3, sent after a successful reply,
        // fetches the detail again.
        if(what==0)
        {
            // Only the first row of Table is shown. That row must exist, because get(0) runs
            // before the null check.
            wt_Good item=goodList.get(0);
            if (item!= null) {

                sendSiteText.setText(item.getSendprovince()+" "+item.getSendcity()+" "+item.getSendarea());
                arriveSiteText.setText(item.getArrivedprovince()+" "+item.getArrivedcity()+" "+item.getArrivedarea());
                productText.setText(item.getCargo());
                // For example, qty 5 gives "5件 " followed by packages, and weight 120 with
                // capacity 3 gives "120kg 3m³".
                qtyText.setText(item.getQty()+"件 "+item.getPackages());
                weightText.setText(item.getWeight()+"kg "+item.getCapacity()+"m³");
                accTypeText.setText(item.getAcctype());
                shipperText.setText(item.getMan());
                remarkText.setText(item.getRemark());
                shipperTelText.setText(item.getMb());
            }

            if(newsList.size()>0)
            {
                // RegionLevel "1" marks the top-level message, the others are replies
                news parent=new news();
                replyList=new ArrayList<>();
                for(int i=0;i<newsList.size();i++)
                {
                    // If several rows are level "1", the last one wins. If none is, parent stays a
                    // freshly built news and the header shows whatever its getters return.
                    if(this.newsList.get(i).getRegionLevel().equals("1"))
                    {
                        parent=newsList.get(i);
                    }
                    else
                    {
                        replyList.add(newsList.get(i));
                    }
                }
                newNameText.setText(parent.getPlman());
                newDateText.setText(parent.getPldate());
                detailText.setText(parent.getMsg());

                // A new adapter is built on each render and bound to the fresh replyList, so the
                // positions reported to replyListener index that list.
                newsAdapter = new NewsReplyAdapter(this,replyList);
                newsAdapter.setOnReplyListener(replyListener);
                gridView.setAdapter(newsAdapter);

                // With messages, the thread block shows and the empty-message block hides; with
                // none, the reverse.
                newLayout.setVisibility(View.VISIBLE);
                messageLayout.setVisibility(View.GONE);
            }
            else
            {
                newLayout.setVisibility(View.GONE);
                messageLayout.setVisibility(View.VISIBLE);
            }
        }
        else if(what ==3)
        {

            loadDetail();
        }

    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Past 200 px of scroll the tap-to-close title hides, and below 200 it shows again. At
        // exactly 200 it keeps its current state.
        if(scrollView==this.scrollView){
            if(y > 200){
                titleLayout.setVisibility(View.GONE);
            }
            else if (y < 200)
            {
                titleLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result is handled. Its "result" extra becomes the vehicle number, and
        // DataToUI reads the intent again and reloads the detail.
        if (resultCode == RESULT_OK) {

            Bundle bundle = data.getExtras();
            String vehicleSign = bundle.getString("result");
            vehicle.setVehicleno(vehicleSign);
            DataToUI();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the add-line layout is registered with this listener, in InitUI.
        if(view == addLineLayout)
        {
            // There is nothing to reply to until loadDetail has returned at least one good.
            if(goodList.isEmpty())return;
            wt_Good item=goodList.get(0);
            draftReply.setHyid(item.getGid());
            // The current user is written as companyId-username; for example, company "12" and
            // user "u1" give "12-u1". sendReply sends this value as openid.
            draftReply.setReceiveman(AppSettings.getInstance().companyId + "-" + AppSettings.getInstance().getCurrentUser().getUsername());
            // The good's openid becomes the addressee shown in the dialog title, and sendReply
            // sends it as receiveman.
            draftReply.setPlman(item.getOpenid());
            addLineDialog = new ReplyDialog("回复" + draftReply.getPlman() + "：", new ReplyDialog.ReplyDialogCallback() {
                @Override
                public void onReplyInput(final String content) {
                    // The send waits 100 ms on a Handler created here. It then hides the input,
                    // sends and closes the dialog in that order, the same sequence
                    // DelayedReplyRunnable uses for row replies.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addLineDialog.hideInput();
                            sendReply(draftReply, content);
                            addLineDialog.closeDialog();
                        }
                    }, 100);
                }
            });
            addLineDialog.showDialog(getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * Posts one reply. hyid and ParentID come from the reply and msg is the typed text. The
     * reply's receiveman is sent as openid and its plman as receiveman, so the sender goes out as
     * openid.
     */
    final void sendReply(final news reply, final String content) {

        ServiceRequest request = new ServiceRequest("USP_ADD_HYPL_APP");

        request.putPar("hyid",reply.getHyid());
        request.putPar("ParentID",reply.getParentID());
        request.putPar("openid",reply.getReceiveman());
        request.putPar("msg",content);
        request.putPar("receiveman",reply.getPlman());

        new ApiClient().postApiRequest(request, 0, new ApiClient.JsonCallback() {
            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }

            @Override
            public void onFailure(String errorMsg) {
                loadingHelper.dismissDialog();
                loadingHelper.showError(errorMsg);
            }

            @Override
            public void onSuccess(JSONObject json, int retry) {
                loadingHelper.dismissDialog();

                try
                {
                    // Code 3 makes OnRefreshData call loadDetail, so the new reply appears after a
                    // fresh fetch.
                    loadingHelper.refreshData(3);

                }
                catch (Exception ex)
                {
                    AppLog.debug("---->",ex.toString());
                }
            }
        });

    }


    /**
     * Fetches the listing for gid. The response must carry three tables: goods in Table, messages
     * in Table1 and images in Table2.
     */
    private void loadDetail(){

        ServiceRequest request = new ServiceRequest("QSP_GET_HY_DETAIL_APP");
        request.putPar("gid",gid);

        new ApiClient().postApiRequest(request,0, new ApiClient.JsonCallback() {
            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }

            @Override
            public void onFailure(String errorMsg) {
                loadingHelper.dismissDialog();
                loadingHelper.showError(errorMsg);
            }

            @Override
            public void onSuccess(JSONObject json, int retry) {
                loadingHelper.dismissDialog();
                try {
                    // A missing table or a parse failure lands in the catch, which logs it and
                    // shows the error instead of refreshing. Lists parsed before the failure have
                    // already been replaced.
                    goodList= JSON.parseArray(json.get("Table").toString(),wt_Good.class);
                    newsList = JSON.parseArray(json.get("Table1").toString(),news.class);
                    imageList =JSON.parseArray(json.get("Table2").toString(),wtImg.class);
                    loadingHelper.refreshData(0);

                }
                catch (Exception ex)
                {
                    AppLog.debug("---->",ex.toString());
                    loadingHelper.showError(ex.toString());
                }

            }
        });

    }

}
