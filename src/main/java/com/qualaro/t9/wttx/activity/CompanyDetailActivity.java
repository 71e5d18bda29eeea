/*
 * Loads a company's profile and photo album from a service, lets the user edit the text fields,
 * shoot or pick photos that are uploaded one at a time, delete images already on the server, and
 * save everything back. onCreate builds the views through InitUI and then starts DataToUI. Each
 * service callback passes a code to progressHelper.refreshData, and OnRefreshData, registered as
 * the refresh listener, acts on that code. 0 fills the form, 1 redraws the grids, and any other
 * code closes the screen. mainImages, detailImages and currentImage are shared by the grid clicks,
 * the photo popup, the delete dialog and onActivityResult, so currentImage must be set before the
 * popup or dialog is shown.
 */
package com.qualaro.t9.wttx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.adapter3.PhotoAdapter;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ImageUtils;
import com.qualaro.t9.utils.UriUtils;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest;
import com.qualaro.t9.widget.PicturePickPopup;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.wttx.model.CompanyInfo;
import com.qualaro.t9.wttx.model.ImageInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One instance listens for clicks on the section labels, the save button and the popup buttons. It
 * also handles item clicks on both grids and receives refresh codes from progressHelper.
 */
public class CompanyDetailActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener, AdapterView.OnItemClickListener {
    private Button btnSave;
    private GridView gvPhotos;
    private EditText tbName;
    private EditText tbHeadMan;
    private EditText tbPhone;
    private EditText tbBusiness;
    private TextView labName;
    private TextView labCompanyInfo;
    private TextView labPhoto;
    private EditText tbContent;
    private LinearLayout llCompany;
    private GridView gvMainPhotos;
    private LinearLayout llPhotos;
    private TextView labPhotoNum;
    /**
     * Stays null until a load returns a non-empty company table, and OnRefreshData checks for that
     * before filling the form.
     */
    private CompanyInfo companyInfo = null;
    /**
     * After a load this holds exactly two slots: the home display image at index 0 and the
     * business licence at index 1. saveCompany requires slot 0 to have a server path.
     */
    private ArrayList<ImageInfo> mainImages;
    /**
     * Detail images in response order, followed by one blank entry with an empty type that acts as
     * the add cell while there are fewer than 20. New uploads are inserted at index 0.
     */
    private ArrayList<ImageInfo> detailImages;
    private PhotoAdapter mainAdapter;
    private PhotoAdapter detailAdapter;
    private MessageHelper progressHelper;

    // 当前删除/选择的图片记录
    private ImageInfo currentImage = null;
    /**
     * For the camera, this is set to the target file before the capture starts. For a pick, it is
     * filled from the returned URI. It is kept in the saved instance state so a camera result
     * still finds its file if the activity is recreated.
     */
    private String photoPath = "";
    // 照相请求代码
    private int requestCodeCamera = 11;
    // 从文件选择请求代码
    private int requestCodePickPhoto = 12;
    // 选择的是主图还是详情图
    private boolean isMainPhoto = true;

    // 图片选择弹窗
    private PicturePickPopup photoPopup = null;

    /**
     * 确认后删除服务器上选中的图片
     */
    private void confirmDeleteImage() {
        // Nothing is sent until the blue button is pressed; the plain button only closes the
        // dialog.
        UiDialog confirmDialog = new UiDialog(this);
        confirmDialog.setMessage("确定删除选中的图片么？");
        confirmDialog.addPlainButton("取消");
        confirmDialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String buttonText) {
                ServiceRequest request = new ServiceRequest("USP_DELETE_PIC_APP");

                // currentImage is read when the button is pressed. The delete listeners set it
                // only for images that have a server id.
                request.putPar("id", currentImage.getId());

                ApiClient client = new ApiClient();
                client.postApiRequest(request, 0, new ApiClient.JsonCallback() {

                    @Override
                    public void onStart() {
                        progressHelper.showDialog();
                    }

                    @Override
                    public void onFailure(String error) {
                        progressHelper.dismissDialog();
                        progressHelper.showError(error);
                    }

                    @Override
                    public void onSuccess(JSONObject response, int serviceCode) {
                        progressHelper.dismissDialog();
                        try {
                            // Deletion counts as done when the first row of "Table" reports num >
                            // 0. A missing table or row throws and ends in the catch below.
                            Boolean deleted = response.getJSONArray("Table").getJSONObject(0).getInteger("num") > 0;
                            if (deleted) {
                                // Detail images leave the list entirely. A main slot stays in
                                // place but is blanked and marked new, so the home-image or
                                // licence cell keeps its description and type and can be filled
                                // again.
                                if(currentImage.getImgtype().equals("详情")){
                                    detailImages.remove(currentImage);
                                }else{
                                    currentImage.setMinpath("");
                                    currentImage.setImgpath("");
                                    currentImage.setNew(true);
                                }

                                // Code 1 redraws both grids and updates the photo counter.
                                progressHelper.refreshData(1);
                            } else
                                progressHelper.showError("删除图片失败...");
                        } catch (Exception refreshE) {
                            progressHelper.showError("删除图片失败...");
                        }
                    }
                });
            }
        });
        confirmDialog.show();
    }

    /**
     * 根据详情图片数量更新控件显示
     */
    private void updatePhotoCount() {
        // Detail list holds the real images plus, below the limit, one trailing blank entry that
        // serves as the "add" cell, so the count is size minus one only when that entry is present.
        // Example: 5 images plus the blank entry gives size 6 and shows "5/20".
        labPhotoNum.setText(String.format("%s/20", hasAddCell() ? detailImages.size() - 1 : detailImages.size()));
        // 设置相册的高度
        int lines = detailImages.size() / 3 + 1;
        // Each row is a quarter of the screen width tall. Example: 4 entries gives 4/3+1 = 2 rows,
        // and on a 1080 px wide screen 2 × 270 = 540 px.
        if (lines > 0) {
            int width = AppSettings.screenWidth;
            int height = (width / 4) * lines;
            ViewGroup.LayoutParams params = gvPhotos.getLayoutParams();
            params.height = height;
            gvPhotos.setLayoutParams(params);
        }
    }

    /**
     * 详情列表末尾是否为空白添加项
     */
    private boolean hasAddCell() {
        // The blank entry is recognised by its empty type, because server images carry a type and
        // new captures get the detail type before they are added. An empty list has no add cell.
        return !detailImages.isEmpty() && TextUtils.isEmpty(detailImages.get(detailImages.size() - 1).getImgtype());
    }

    /**
     * 保存公司信息
     */
    private boolean saveCompany() {
        // The return value only says whether the request was sent, not whether it was saved;
        // onClick ignores it.
        if (TextUtils.isEmpty(tbName.getText())) {
            Toast.makeText(this, "请输入公司名称", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The list is empty only when no load has completed successfully.
        if (mainImages == null || mainImages.size() == 0) {
            Toast.makeText(this, "请在公司相册中拍摄公司的首页展示图以及营业执照图片...", Toast.LENGTH_LONG).show();
            return false;
        }
        // 首页展示图必须要选择
        if (TextUtils.isEmpty(mainImages.get(0).getImgpath())) {
            Toast.makeText(this, "请先在公司相册中拍摄公司的首页展示图...", Toast.LENGTH_LONG).show();
            return false;
        }

        // Builds three parallel strings, each entry ending in "@". Entries without a server path
        // are skipped so the positions stay aligned; this covers a blank licence slot, the add
        // cell and uploads still in progress. Example: home image a plus detail image b gives
        // "a@b@", their thumbnail paths, and "主图@详情@".
        String image = "", minimage = "", imagetype = "";
        for (ImageInfo bitmap : this.mainImages) {
            if (TextUtils.isEmpty(bitmap.getImgpath())) {
                continue;
            }
            image += bitmap.getImgpath() + "@";
            minimage += bitmap.getMinpath() + "@";
            imagetype += bitmap.getImgtype() + "@";
        }

        // Detail entries follow the two main slots in every string, in list order.
        for (ImageInfo bitmap : this.detailImages) {
            if (TextUtils.isEmpty(bitmap.getImgpath())) {
                continue;
            }
            image += bitmap.getImgpath() + "@";
            minimage += bitmap.getMinpath() + "@";
            imagetype += bitmap.getImgtype() + "@";
        }

        ServiceRequest request = new ServiceRequest("USP_ADD_COMPANYINFO_APP");

        // The company code comes from the AppSettings singleton and is not entered on this form.
        request.putPar("tms_code", AppSettings.getInstance().companyId);
        request.putPar("com_name", tbName.getText().toString());
        request.putPar("contact", tbHeadMan.getText().toString());
        request.putPar("com_tel", tbPhone.getText().toString());
        request.putPar("com_model", tbBusiness.getText().toString());
        request.putPar("com_introduce", tbContent.getText().toString());
        request.putPar("imgpath", image);
        request.putPar("minpath", minimage);
        request.putPar("imgtype", imagetype);

        ApiClient client = new ApiClient();
        client.postApiRequest(request, 0, new ApiClient.JsonCallback() {

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }

            @Override
            public void onFailure(String error) {
                progressHelper.dismissDialog();
                progressHelper.showError(error);
            }

            @Override
            public void onSuccess(JSONObject response, int serviceCode) {
                progressHelper.dismissDialog();
                try {
                    // Uses the same num > 0 test as deletion. Code 2 shows the success toast and
                    // closes the activity.
                    Boolean saved = response.getJSONArray("Table").getJSONObject(0).getInteger("num") > 0;
                    if (saved) {
                        progressHelper.refreshData(2);
                    } else
                        progressHelper.showError("保存失败...");
                } catch (Exception refreshE) {
                    progressHelper.showError(refreshE.getMessage());
                }
            }
        });
        // Returns true as soon as the request is queued, before the server has answered.
        return true;
    }

    /**
     * 加载公司信息及相册图片
     */
    @Override
    public void DataToUI() {
        // The query is sent without parameters.
        ServiceRequest request = new ServiceRequest("QSP_GET_COMPANYINFO_APP");

        ApiClient client = new ApiClient();
        client.postApiRequest(request, 0, new ApiClient.JsonCallback() {
            @Override
            public void onStart() {
                progressHelper.showDialog();
            }

            @Override
            public void onFailure(String error) {
                progressHelper.dismissDialog();
                progressHelper.showError(error);
            }

            @Override
            public void onSuccess(JSONObject response, int serviceCode) {
                progressHelper.dismissDialog();
                try {
                    // "Table" carries the company row and "Table1" carries the album. An empty
                    // "Table" leaves companyInfo null, and OnRefreshData(0) then skips filling
                    // the form.
                    List<CompanyInfo> res = JSON.parseArray(response.get("Table").toString(), CompanyInfo.class);
                    if (res != null && res.size() > 0) {
                        companyInfo = res.get(0);
                    }
                    // Both lists are cleared and refilled in place, because the adapters were
                    // given these same list objects in InitUI. Reloading therefore does not
                    // duplicate entries.
                    mainImages.clear();
                    detailImages.clear();

                    // Blank defaults for the two fixed slots, used when the album has no row of
                    // that type. If several rows share a type, the last one wins.
                    ImageInfo mainImage = new ImageInfo();
                    mainImage.setDescribe("首页展示图");
                    mainImage.setImgtype("主图");

                    ImageInfo licenseImage = new ImageInfo();
                    licenseImage.setDescribe("营业执照");
                    licenseImage.setImgtype("营业执照");

                    List<ImageInfo> albums = JSON.parseArray(response.get("Table1").toString(), ImageInfo.class);
                    for (ImageInfo hd : albums) {
                        // Rows from the server are marked as not new, unlike slots blanked after a
                        // delete.
                        hd.setNew(false);

                        // A row with a null type makes this string switch throw, which ends in the
                        // catch and shows the error.
                        switch (hd.getImgtype()) {
                            case "主图":
                                hd.setDescribe("首页展示图");
                                mainImage = hd;
                                break;
                            case "营业执照":
                                hd.setDescribe("营业执照");
                                licenseImage = hd;
                                break;
                            default:
                                detailImages.add(hd);
                                break;
                        }
                    }

                    mainImages.add(mainImage);
                    mainImages.add(licenseImage);

                    // The add cell is appended only below the limit. With 20 detail images there
                    // is none, the counter shows 20/20, and no more can be added.
                    if(detailImages.size() < 20)
                        detailImages.add(new ImageInfo());

                    progressHelper.refreshData(0);
                } catch (Exception e) {
                    progressHelper.showError(e.toString());
                }
            }
        });
    }

    /**
     * Must run after setContentView and before DataToUI, because it creates the lists, the
     * adapters and progressHelper that the load callback uses.
     */
    public void InitUI() {
        labName = (TextView) findViewById(R.id.labName);
        labCompanyInfo = (TextView) findViewById(R.id.labCompanyInfo);
        labPhoto = (TextView) findViewById(R.id.labPhoto);
        labPhotoNum = (TextView) findViewById(R.id.labPhotoNum);
        tbName = (EditText) findViewById(R.id.tbName);
        tbHeadMan = (EditText) findViewById(R.id.tbHeadMan);
        tbPhone = (EditText) findViewById(R.id.tbPhone);
        tbBusiness = (EditText) findViewById(R.id.tbBusiness);
        tbContent = (EditText) findViewById(R.id.tbContent);
        btnSave = (Button) findViewById(R.id.btnSave);
        llCompany = (LinearLayout) findViewById(R.id.llCompany);
        llPhotos = (LinearLayout) findViewById(R.id.llPhotos);
        gvPhotos = (GridView) findViewById(R.id.gv_Photos);
        gvMainPhotos = (GridView) findViewById(R.id.gv_MainPhotos);
        progressHelper = new MessageHelper(this);
        progressHelper.setRefreshListener(this);
        labName.setOnClickListener(this);
        labCompanyInfo.setOnClickListener(this);
        labPhoto.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        mainImages = new ArrayList<>();
        detailImages = new ArrayList<>();

        // 图片选择弹窗
        photoPopup = new PicturePickPopup(this, this);

        mainAdapter = new PhotoAdapter(this, mainImages, true);
        gvMainPhotos.setAdapter(mainAdapter);
        detailAdapter = new PhotoAdapter(this, detailImages, false);
        gvPhotos.setAdapter(detailAdapter);
        gvMainPhotos.setOnItemClickListener(this);
        gvPhotos.setOnItemClickListener(this);

        // Only images with a server id open the confirmation. Images without an id are ignored
        // here.
        detailAdapter.setOnDeleteListener(new PhotoAdapter.OnDeleteListener() {
            @Override
            public void onDelete(String imageUrl, int position) {
                ImageInfo detailImage = detailImages.get(position);
                // 删除服务器上面的详情图片
                if(!TextUtils.isEmpty(detailImage.getId())) {
                    currentImage = detailImage;

                    // 弹窗确定然后删除服务器的信息
                    confirmDeleteImage();
                }
            }
        });

        mainAdapter.setOnDeleteListener(new PhotoAdapter.OnDeleteListener() {
            @Override
            public void onDelete(String imageUrl, int position) {
                ImageInfo mainImage = mainImages.get(position);
                // 删除服务器上面的图片
                if(!TextUtils.isEmpty(mainImage.getId())) {
                    currentImage = mainImage;

                    // 弹窗确定然后删除服务器的信息
                    confirmDeleteImage();
                }
            }
        });
    }

    /**
     * 根据刷新代码更新界面显示
     */
    @Override
    public void OnRefreshData(int refreshCode) {
        // Code 0 follows a load, code 1 follows a delete or upload, and any other code follows a
        // successful save.
        if (refreshCode == 0) {
            // 更新公司信息显示
            if (companyInfo != null) {
                tbName.setText(companyInfo.getCom_name());
                tbHeadMan.setText(companyInfo.getContact());
                tbPhone.setText(companyInfo.getCom_tel());
                tbBusiness.setText(companyInfo.getCom_model());
                tbContent.setText(companyInfo.getCom_introduce());
            }

            mainAdapter.refresh();
            detailAdapter.refresh();
        } else if (refreshCode == 1) {
            // 更新图片信息显示
            mainAdapter.refresh();
            detailAdapter.refresh();
        } else {
            Toast.makeText(this, "资料保存成功！", Toast.LENGTH_SHORT).show();
            finish();
        }

        // This runs for every code, including after finish() has been called for a save.
        updatePhotoCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture or pick leaves currentImage and photoPath as they were.
        if (resultCode != Activity.RESULT_OK)
            return;

        // 生成图片存储文件
        String localFileName = AppSettings.storageRoot + "/" + new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";

        // 从相册或相机请求照片结果
        boolean oriented = false;
        // Picked files are marked not oriented and camera files oriented. The camera file's path
        // was already stored in photoPath by onClick or restored in onCreate.
        if (requestCode == requestCodePickPhoto) {
            oriented = false;
            try {
                photoPath = UriUtils.getFilePath(this, data.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            oriented = true;
        }

        // 加载拍摄的图片
        if (TextUtils.isEmpty(photoPath)) {
            return;
        }

        // 处理图片并保存到本地路径
        ImageUtils.loadScaledBitmapAndDelete(photoPath, localFileName, oriented);
        // 保存本地路径
        currentImage.setImglocalPath(localFileName);

        // 更新图片显示
        if (isMainPhoto) {
            mainAdapter.refresh();
        } else {
            // A new detail image goes in front, so the add cell stays last. Until its upload
            // succeeds it has no server path, so saving and previewing skip it.
            detailImages.add(0, currentImage);
            detailAdapter.refresh();
        }

        ApiClient client = new ApiClient();
        // A result of 0 means success. "msg" and "msg1" then carry the server paths for the full
        // image and its thumbnail, and the local copy is deleted.
        client.uploadFile(currentImage.getImglocalPath(), 0, new ApiClient.JsonCallback() {
            @Override
            public void onStart() {
                progressHelper.showDialog();
            }

            @Override
            public void onFailure(String error) {
                progressHelper.dismissDialog();
                progressHelper.showError(error);
            }

            @Override
            public void onSuccess(JSONObject response, int serviceCode) {
                progressHelper.dismissDialog();
                try {
                    Boolean uploaded = response.getInteger("result") == 0;
                    if (uploaded) {
                        currentImage.setImgpath(response.getString("msg"));
                        currentImage.setMinpath(response.getString("msg1"));

                        new File(currentImage.getImglocalPath()).delete();

                        progressHelper.refreshData(1);
                    } else
                        progressHelper.showError("上传图片失败...");
                } catch (Exception refreshE) {
                    progressHelper.showError("上传图片失败...");
                }
            }
        });

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // The three labels toggle their sections between visible and gone.
        if (view == btnSave) {
            saveCompany();
        } else if (view == labName) {
            llCompany.setVisibility(llCompany.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (view == labCompanyInfo) {
            tbContent.setVisibility(tbContent.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (view == labPhoto) {
            llPhotos.setVisibility(llPhotos.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (view.getId() == R.id.btn_take_photo) {
            // 调用相机
            photoPath = new File(AppSettings.imageDir, new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg").getAbsolutePath();
            ImageUtils.startCameraCapture(this, photoPath, requestCodeCamera);
            photoPopup.dismiss();
        } else if (view.getId() == R.id.btn_pick_photo) {
            ImageUtils.openFilePicker(this, requestCodePickPhoto);
            photoPopup.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // photoPath is restored before the views are built, so a camera result delivered after
        // recreation can still find its file.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath", "");
        }
        setContentView(R.layout.activity_company_detail);

        // The order matters: views and lists must exist before DataToUI's callback fills them.
        InitUI();

        DataToUI();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only photoPath is saved. The lists and currentImage are rebuilt by the next load.
        outState.putString("photoPath", photoPath);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapterView == gvMainPhotos) {
            // A main slot with a thumbnail opens the preview. An empty slot becomes currentImage,
            // so the upload fills that slot in place.
            currentImage = mainImages.get(position);
            // 查看图片
            if (!TextUtils.isEmpty(currentImage.getMinpath())) {
                openImagePreview(mainImages, position);
                return;
            }

            this.isMainPhoto = true;
        } else {
            this.isMainPhoto = false;
            // 查看图片
            if (position != detailImages.size() - 1 || !hasAddCell()) {
                openImagePreview(detailImages, position);
                return;
            }

            // A fresh entry typed as a detail image. It joins the list only after a photo is
            // returned.
            currentImage = new ImageInfo();
            currentImage.setImgtype("详情");
        }

        // The popup is anchored to the bottom centre of the window through the save button's
        // window.
        photoPopup.showAtLocation(btnSave, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 打开图片预览
     *
     * @param images 图片列表
     * @param index  打开的预览索引
     */
    private void openImagePreview(ArrayList<ImageInfo> images, int index) {
        ArrayList<ImageInfo> imgList = new ArrayList<>();
        ImageInfo tapped = images.get(index);
        for (ImageInfo image : images) {
            // Images without a server path are left out of the preview, and the index is mapped
            // to the tapped image's place in what remains. If the tapped image itself is left out,
            // the preview starts at the first image.
            if (TextUtils.isEmpty(image.getImgpath())) {
                continue;
            }
            imgList.add(image);
        }

        // Nothing opens when no image has a server path, for example when the only shown image has
        // a thumbnail but no full path.
        if (imgList.size() == 0) {
            return;
        }
        index = imgList.indexOf(tapped);
        if (index < 0) {
            index = 0;
        }

        android.content.Intent intent = new Intent(CompanyDetailActivity.this, ImageListActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("imglist", imgList);
        // 显示标题
        intent.putExtra("Title", "图片预览");
        CompanyDetailActivity.this.startActivity(intent);
    }
}
