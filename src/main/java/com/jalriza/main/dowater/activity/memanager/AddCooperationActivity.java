/*
 * Screen for composing a cooperation post: a title with a live character counter, a description,
 * up to nine images, and a province and city chosen from popups. Province lists are taken from
 * memory first, then the local database, then the presenter. City lists are cached in memory per
 * province name once the presenter delivers them. On release the form is validated, and any local
 * images are uploaded first. Their returned keys become URLs that are merged with already-remote
 * image paths before presenter.addCooperation is called. Results from the image picker and the
 * preview screen rebuild the split between local paths and remote URLs, and a successful submit
 * opens the system hint screen and closes this one.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.SystemHintActivity;
import com.jalriza.main.dowater.adapter.ImagePickerAdapter;
import com.jalriza.main.dowater.db.DbManager;
import com.jalriza.main.dowater.db.ProvinceDao;
import com.jalriza.main.dowater.entity.region.City;
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter3.CooperationPresenter;
import com.jalriza.main.dowater.ui.CityPopup;
import com.jalriza.main.dowater.ui.GridSpacingItemDecoration;
import com.jalriza.main.dowater.ui.ListDialog;
import com.jalriza.main.dowater.ui.ProvincePopup;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.util.QiniuUploader;
import com.jalriza.main.dowater.view.CityProvinceView;
import com.jalriza.main.dowater.view.MvpActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作用:新增协作界面
 */
public class AddCooperationActivity extends MvpActivity implements ImagePickerAdapter.OnItemClickListener, CityProvinceView {

    /**
     * These view fields are filled by ButterKnife's bind and nulled by its unbind, so they are
     * only usable while bound.
     */
    @Bind(R.id.iv_back) ImageView ivBack;
    @Bind(R.id.tv_left) TextView tvTitle;
    @Bind(R.id.et_add_coop_title) EditText etTitle;
    @Bind(R.id.tv_add_coop_title_limit) TextView tvLimit;
    @Bind(R.id.et_add_coop_content) EditText etContent;
    @Bind(R.id.recyclerView) RecyclerView recyclerView;
    @Bind(R.id.rb_add_coop_province) RadioButton rbProvince;
    @Bind(R.id.rb_add_coop_city) RadioButton rbCity;
    @Bind(R.id.btn_release_cooperation) Button btnRelease;
    private ImagePickerAdapter imagePickerAdapter;
    /**
     * Backing list handed to the adapter; it holds every shown image, both local files and remote
     * URLs.
     */
    private ArrayList<ImageItem> selectedImages;
    ArrayList<ImageItem> resultImages = null;
    /**
     * Paths containing "http" are kept as they are and submitted ahead of newly uploaded images.
     */
    List<String> uploadedUrls = new ArrayList<>();
    /**
     * Paths without "http"; these are the files uploaded on submit.
     */
    private List<String> localImagePaths;
    /**
     * Total image cap; each picker launch allows only the remainder, e.g. 9 with 4 already
     * selected allows 5 more.
     */
    private int selectLimit = 9;
    private ProvincePopup provincePopup;
    private ProvinceDao provinceDao;
    private CityPopup cityPopup;
    private List<Province> provinces;
    /**
     * provinceName is the key into cityCache, while provinceId is what gets sent with the request.
     */
    private String provinceName;
    private String provinceId;
    private List<City> cities;
    private String cityId;
    private CooperationPresenter presenter;
    /**
     * Keyed by province name and filled only by onLoadCitySuccess; entries are never removed while
     * this activity lives.
     */
    private Map<String, List<City>> cityCache = new HashMap<>();

    @Override
    protected BasePresenter createPresenter() {
        // Going through initPresenter keeps the presenter field and the instance handed to the
        // base class the same object.
        return initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cooperation);

        // The DAO must be ready before showProvinceSelector or onLoadProvinceSuccess run, since
        // both use it.
        provinceDao = DbManager.getInstance().getSession().getProvinceDao();
        initPreferences();
        // On a fresh creation nothing has assigned this list yet, so the check always creates it
        // here.
        if (localImagePaths == null){
            localImagePaths = new ArrayList<>();
        }
        initRecyclerView();

        //显示输入框的字数
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)){
                    Logger.info("aaa AddCooperationActivity","文本字数 = " + s.length());
                    String textLength = s.length() + "/" + 18;
                    tvLimit.setText(textLength);
                } else {
                    tvLimit.setText("0/" + 18);
                }
            }
        });

    }

    private void initPreferences() {
        //重置已选省份和城市的位置
        String phone = HApplication.getmContext().getPhone();
        SharedPreferences sp = getSharedPreferences(phone, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("add_case_selectProvincePosition",0);
        edit.putInt("add_case_selectCityPosition",0);
        edit.apply();
    }

    private void initRecyclerView() {
        tvTitle.setText("返回");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        selectedImages = new ArrayList<>();
        // The adapter shares selectedImages, so later changes to that list reach the grid once
        // setImages is called.
        imagePickerAdapter = new ImagePickerAdapter(this, selectedImages,selectLimit, R.layout.list_item_image_cooper);
        imagePickerAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The decoration is given three columns to match the three-column grid layout above.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 18, true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imagePickerAdapter);
    }

    protected CooperationPresenter initPresenter() {
        presenter = new CooperationPresenter(this);
        return presenter;
    }

    @Override
    public void fail(String requestCode, String errorMsg) {
        // Closing the loading indicator first covers a submit that fails after showLoading was
        // called.
        hideLoading();
        super.fail(requestCode, errorMsg);
    }

    //获取省份的回调
    @Override
    public void onLoadProvinceSuccess(Object data) {
        // The list is cast unchecked; a null or empty result shows a toast and leaves the database
        // untouched.
        provinces = (List<Province>) data;
        if (provinces == null || provinces.isEmpty()) {
            toastShow(getString(R.string.no_result_area_info));
            return;
        }
        //把获取到的省份列表插入到数据库中
        provinceDao.deleteAll();
        provinceDao.insertOrReplaceInTx(provinces);
        // An open popup only gets its data refreshed; otherwise the popup is opened for the first
        // selection.
        if (provincePopup != null && provincePopup.isShowing()) {
            provincePopup.refresh(provinces);
        } else {
            showProvincePopup();
        }
    }

    //获取某省份内的城市信息的回调
    @Override
    public void onLoadCitySuccess(Object data, String provinceName) {
        // The list is cached under the province name passed back with the result, so a later tap
        // for that province skips the network. An empty result is not cached, so the next tap
        // tries again.
        cities = (List<City>) data;
        if (cities == null || cities.isEmpty()) {
            toastShow(getString(R.string.no_result_area_info));
            return;
        }
        Logger.info("aaa AddCooperationActivity", "把获取到的城市列表插入到数据库中");
        cityCache.put(provinceName, cities);
        if (cityPopup != null && cityPopup.isShowing()) {
            cityPopup.refresh(cities);
        } else {
            showCityPopup();
        }
    }

    private void showCityPopup() {
        hideLoading();
        //在城市弹窗中展示
        cityPopup = new CityPopup(AddCooperationActivity.this, cities, rbCity.getWidth());
        cityPopup.showPopupWindow(rbCity);
        cityPopup.setCallBack(new CityPopup.CitySelectListener() {
            @Override
            public void onItemClick(City city) {
                // Picking a city stores its id for submission and shows its name on the button;
                // validateInput requires both.
                cityId = city.getId();
                rbCity.setText(city.getName());
            }
        });
    }

    @Override
    public void onLoadProvinceFail(String requestCode, String errorMsg) {
        // A province-specific message is shown before the base failure handling runs.
        toastShow(getString(R.string.query_failed_by_province));
        super.fail(requestCode, errorMsg);
    }

    @Override
    public void onLoadCityFail(String requestCode, String errorMsg) {
        toastShow(getString(R.string.query_failed_by_city));
        super.fail(requestCode, errorMsg);
    }

    private void showProvincePopup() {
        // The province popup is created only once, with the button's current label passed in;
        // later calls reuse it, and onLoadProvinceSuccess refreshes its data.
        if (provincePopup == null) {
            provincePopup = new ProvincePopup(this, provinces, rbProvince.getWidth(), rbProvince.getText().toString());
        }
        provincePopup.showPopupWindow(rbProvince);
        // The selection callback is set again on every show, replacing the earlier one.
        provincePopup.setCallBack(new ProvincePopup.ProvinceSelectListener() {
            @Override
            public void onItemClick(Province province) {
                // Choosing a different province clears the chosen city, so a city from the
                // previous province cannot be submitted. On the first choice provinceId is still
                // null, which also counts as different.
                if (!TextUtils.equals(province.getId(), provinceId)) {
                    cityId = null;
                    rbCity.setText(R.string.city);
                }
                provinceName = province.getName();
                provinceId = province.getId();
                rbProvince.setText(provinceName);
            }
        });
    }

    //协作发送请求的回调
    @Override
    public void success(Object o) {
        hideLoading();
        //跳转到系统提示界面
        SystemHintActivity.start(this);
        // The activity finishes after starting the hint screen, so going back does not return to
        // the submitted form.
        finish();
    }

    //界面交互部分
    @Override
    public void onItemClick(View view, int position) {
        // Position -1 is handled as a request to add images and offers camera or album; any other
        // position opens the preview at that index.
        switch (position) {
            case -1:
                List<String> names = new ArrayList<>();
                names.add(getString(R.string.take_photo));
                names.add(getString(R.string.album));
                showDialog(new ListDialog.DialogItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0: // 直接调起相机
                                //打开选择,本次允许选择的数量
                                ImagePicker.getInstance().setSelectLimit(selectLimit - selectedImages.size());
                                Intent intent = new Intent(AddCooperationActivity.this, ImageGridActivity.class);
                                intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                // Camera and album both use request code 100, so onActivityResult
                                // treats their results the same way.
                                startActivityForResult(intent, 100);
                                break;
                            case 1:
                                //打开选择,本次允许选择的数量
                                ImagePicker.getInstance().setSelectLimit(selectLimit - selectedImages.size());
                                Intent intent1 = new Intent(AddCooperationActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent1, 100);
                                break;
                        }
                    }

                }, names);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The preview gets the adapter's current images and uses request code 101. Its
                // delete button stays visible, so the returned list may be shorter.
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) imagePickerAdapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                intentPreview.putExtra("hideDeleteBtn",false);
                startActivityForResult(intentPreview, 101);
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.rb_add_coop_province, R.id.rb_add_coop_city, R.id.btn_release_cooperation})
    public void onClick(View view) {
        // Rapid repeat clicks are ignored before any branch runs.
        if (ClickUtil.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.iv_back://返回
                hideSoftInput();
                finish();
                break;
            case R.id.rb_add_coop_province://选择省份
                showProvinceSelector();
                break;
            case R.id.rb_add_coop_city://选择城市
                showCitySelector();
                break;
            case R.id.btn_release_cooperation://发布协作
                // Inputs are trimmed before validation, so a title made only of spaces arrives as
                // an empty string.
                String title = etTitle.getText().toString().trim();
                String descStr = etContent.getText().toString().trim();
                String province = rbProvince.getText().toString().trim();
                String city = rbCity.getText().toString().trim();

                // validateInput returns true when a check fails, and it has already shown the
                // matching toast.
                if (validateInput(title, descStr, province, city))//校验失败后不允许发送请求
                    return;
                //上传协作表单信息
                submitCooperation(title, descStr, province, city);
                break;
            default:
                break;
        }
    }

    //展示省份选择器
    private void showProvinceSelector() {
        //先判断是否存在网络省份数据，
        if (provinces != null && provinces.size() > 0) {
            showProvincePopup();
            return;
        }
        //如果没有就尝试从本地数据库获取省份数据
        provinces = provinceDao.loadAll();
        if (provinces != null && !provinces.isEmpty()) {
            showProvincePopup();
            return;
        }
        //最后尝试从服务器获取
        presenter.loadProvicesList();
    }

    //展示城市选择器
    private void showCitySelector() {

        // A city can only be chosen after a province, because the city lookup needs provinceId and
        // provinceName.
        if (TextUtils.isEmpty(provinceId)) {
            toastShow(getString(R.string.please_select_province));
            return;
        }

        //首先尝试同步的从内存里取出城市数据，如果成功 展示，如果失败则去网络拉取
        if (cityCache != null && !cityCache.isEmpty()) {
            cities = cityCache.get(provinceName);
            if (cities != null && !cities.isEmpty()) {
                showCityPopup();
                return;
            }
        }
        //尝试异步的从网络拉取城市列表数据
        presenter.loadCitiesList(provinceId, provinceName);
    }

    //验证表单输入信息，校验失败返回true
    private boolean validateInput(String titleStr, String descStr, String provinceStr, String cityStr) {
        // The checks run in the order title, province, city, description; the first failure shows
        // its toast and returns true.
        boolean invalidate = true;
        //如果标题是空或者空格
        if (TextUtils.isEmpty(titleStr) || " ".equals(titleStr)) {
            toastShow(getString(R.string.please_input_coop_title));
            return invalidate;
        }

        // Both the stored id and the button label must be non-empty, so a province must have been
        // picked from the popup.
        if (TextUtils.isEmpty(provinceId)|| TextUtils.isEmpty(provinceStr)) {
            toastShow(getString(R.string.please_select_province));
            return invalidate;
        }

        if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(cityStr)) {
            toastShow(getString(R.string.please_select_city));
            return invalidate;
        }
        //如果需求描述是空或者空格
        if (TextUtils.isEmpty(descStr) || " ".equals(descStr)) {
            toastShow(getString(R.string.please_input_coop_desc));
            return invalidate;
        }

        invalidate = false;

        return invalidate;

    }

    //上传协同的表单信息
    private void submitCooperation(String titleStr, String descStr, String provinceStr, String cityStr) {

        Logger.info("aaa AddCooperationActivity", "titleStr = " + titleStr + "province = " + provinceStr + "city = " + cityStr + "descStr = " + descStr);

        // The loading indicator opened here is closed by success, fail or the upload's onFailure.
        showLoading(getString(R.string.try_hard_uploading));
        //图片不为空，需要先把本地图片上传到七牛服务器，然后在把图片路径给服务器
        if (localImagePaths != null && !localImagePaths.isEmpty()) {
            QiniuUploader.getInstance().uploadMultiFile(localImagePaths,
                new QiniuUploader.UploadCallback() {
                    @Override
                    public void onProgress(double progress) {

                    }

                    @Override
                    public void onSuccess(Object object) {
                        Logger.info("aaa AddCooperationActivity", "UploadFileQiniuUtils.OnResponse onSuccess()");
                        // Each returned key gets a fixed base address prefixed in place, e.g. key
                        // "a.jpg" becomes that base followed by "a.jpg".
                        List<String> remoteUrls = (List<String>) object;
                        for (int i = 0;i < remoteUrls.size();i++){
                            remoteUrls.set(i,"http://static.cdn.example/" + remoteUrls.get(i));
                        }
                        // The submitted list starts with the already-remote URLs, then the new
                        // uploads, whatever their order in the grid.
                        List<String> urls = new ArrayList<>(uploadedUrls);
                        for (String url : remoteUrls) {
                            // Empty entries are skipped, so the submitted list holds only non-empty
                            // URLs.
                            if (!TextUtils.isEmpty(url)) {
                                urls.add(url);
                            }
                        }
                        //网络请求
                        presenter.addCooperation(titleStr, provinceStr, provinceId, cityStr, cityId, descStr, urls);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // On upload failure no cooperation request is sent; the user sees the
                        // error and can tap release again.
                        hideLoading();
                        toastShow(errorMsg);
                        Logger.info("aaa AddCooperationActivity", "UploadFileQiniuUtils.OnResponse  onFailure(String message)" + errorMsg);
                    }


                });
        } else {
            // With no local images, the request goes out with null as its image list.
            presenter.addCooperation(titleStr, provinceStr, provinceId, cityStr, cityId, descStr, null);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result (request 100) appends the new items to the current selection.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                resultImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (resultImages != null) {
                    //添加图片前，先清空已记录的图片路径
                    uploadedUrls.clear();
                    localImagePaths.clear();
                    selectedImages.addAll(resultImages);
                    imagePickerAdapter.setImages(selectedImages);
                    //新添加的图片再检查重新是否需要
                    if (selectedImages != null && !selectedImages.isEmpty()) {
                        for (ImageItem item : selectedImages) {
                            // Images are sorted by whether the path contains "http": a device file
                            // path goes to localImagePaths, and a remote URL goes to uploadedUrls.
                            if (!item.path.contains("http")) {//只添加本地图片,用来上传
                                localImagePaths.add(item.path);
                            } else {//把已经上传的文件信息记录下来
                                //上次剩下的和用户新增的都放在uploadedUrls
                                uploadedUrls.add(item.path);
                            }
                        }
                    }
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == 101) {
                resultImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (resultImages != null) {
                    uploadedUrls.clear();
                    selectedImages.clear();
                    localImagePaths.clear();
                    if (resultImages.isEmpty()) {
                        imagePickerAdapter.setImages(selectedImages);
                    } else {
                        selectedImages.addAll(resultImages);
                        if (selectedImages != null && !selectedImages.isEmpty()) {
                            //图片集合的分类
                            for (ImageItem item : selectedImages) {
                                // The same "http" test as for picker results sorts each remaining
                                // image into uploadedUrls or localImagePaths.
                                if (item.path.contains("http")) {//把已经上传的文件信息记录下来
                                    uploadedUrls.add(item.path);
                                } else {//只添加本地图片,用来上传
                                    localImagePaths.add(item.path);
                                }
                            }
                        }
                        imagePickerAdapter.setImages(selectedImages);
                    }
                }
            }
        }
    }


}
