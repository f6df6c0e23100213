/*
 * Builds and submits a case made of a title, a description, a province, a city, a sewage type and
 * up to nine images. Province, city and type lists are fetched through AddCasePresenter on the
 * first tap and shown in popups. The presenter answers through the onLoad*Success/Fail callbacks,
 * and through success or fail once the case is added. The chosen images are kept in two parallel
 * lists: one for the grid adapter and one of local paths for uploading. Submitting first uploads
 * the images, then passes the resulting addresses to presenter.addCase. Preview sends the raw
 * field texts to CaseDetailsActivity instead.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.jalriza.main.dowater.activity.CaseDetailsActivity;
import com.jalriza.main.dowater.adapter.ImagePickerAdapter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter3.AddCasePresenter;
import com.jalriza.main.dowater.db.DbManager;
import com.jalriza.main.dowater.db.ProvinceDao;
import com.jalriza.main.dowater.entity.region.City;
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.entity.sewagetype.SewageType;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.util.QiniuUploader;
import com.jalriza.main.dowater.ui.CityPopup;
import com.jalriza.main.dowater.ui.GridSpacingItemDecoration;
import com.jalriza.main.dowater.ui.ListDialog;
import com.jalriza.main.dowater.ui.ProvincePopup;
import com.jalriza.main.dowater.ui.SewageTypePopupWindow;
import com.jalriza.main.dowater.view.CityProvinceTypeView;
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
 * Acts as the image grid's click listener and as the presenter's view, receiving the province,
 * city and sewage type load results.
 */
public class AddCaseActivity extends MvpActivity implements ImagePickerAdapter.OnItemClickListener, CityProvinceTypeView {

    /**
     * The view fields below are filled by the generated ViewBinder, so they must stay non-private.
     */
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_left)
    TextView tvTitle;
    @Bind(R.id.btn_right)
    Button btnRight;
    @Bind(R.id.et_add_case_title)
    EditText etTitle;
    @Bind(R.id.rb_add_case_province)
    RadioButton rbProvince;
    @Bind(R.id.rb_add_case_city)
    RadioButton rbCity;
    @Bind(R.id.rb_add_case_type)
    RadioButton rbType;
    @Bind(R.id.et_add_case_desc)
    EditText etDesc;
    @Bind(R.id.btn_add_case)
    Button btnSubmit;

    /**
     * Set only by initPresenter, which createPresenter returns; every load and submit request goes
     * through it.
     */
    private AddCasePresenter presenter;
    private CityPopup cityPopup;
    /**
     * Images shown in the grid; the same list object is handed to the adapter and passed back to
     * it through setImages.
     */
    private ArrayList<ImageItem> selectedImages;

    /**
     * Local file paths kept in the same order as selectedImages and used only for the upload;
     * onActivityResult updates both lists together.
     */
    private List<String> imagePaths;
    private ImagePickerAdapter imageAdapter;
    /**
     * Picker limit is this cap minus the images already chosen, e.g. 9 - 4 selected = 5 more
     * allowed.
     */
    private int maxImageCount = 9;
    private ProvincePopup provincePopup;
    private SewageTypePopupWindow sewageTypePopup;
    private List<SewageType> sewageTypes;
    private List<Province> provinces;
    private List<City> cities;
    /**
     * City lists cached per province name, so switching back to a province already loaded skips
     * the request.
     */
    private Map<String, List<City>> cityMap = new HashMap<>();
    /**
     * provinceName, provinceId, cityId and sewageTypeId are set only from popup selections; the
     * ids, not the button texts, go into addCase.
     */
    private String provinceName;
    private String provinceId;
    private String cityId;
    private ProvinceDao provinceDao;
    private String sewageTypeId;

    @Override
    protected BasePresenter createPresenter() {
        return initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_case);

        // The DAO is used only to replace the stored province rows when a province list arrives.
        provinceDao = DbManager.getInstance().getSession().getProvinceDao();

        // Resets the stored picker positions on every creation of this screen.
        resetPickerPositions();
        // Must exist before any picker result arrives, because onActivityResult adds paths to it.
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        initViews();

    }

    /**
     * Drops the popup references; the next show call creates new popups.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();
        hideSoftInput();
        cityPopup = null;
        provincePopup = null;
        sewageTypePopup = null;
    }

    private void resetPickerPositions() {
        // The preferences file is named after the current user's phone value, so positions are
        // kept per user; this class only writes these keys and never reads them.
        SharedPreferences sp = getSharedPreferences(HApplication.getmContext().getPhone(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("add_case_selectProvincePosition", 0);
        editor.putInt("add_case_selectCityPosition", 0);
        editor.putInt("add_case_selectTypePosition", 0);
        editor.apply();
    }

    /**
     * Sets up the header texts and a three-column image grid whose adapter shares selectedImages
     * and enforces maxImageCount.
     */
    private void initViews() {
        tvTitle.setText(R.string.upload_case);
        btnRight.setText(R.string.preview);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        selectedImages = new ArrayList<>();
        imageAdapter = new ImagePickerAdapter(this, selectedImages, maxImageCount);
        imageAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Spacing of 18 between 3 columns; true also applies the spacing at the outer edges.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 18, true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imageAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position -1 is the adapter's add tile; any other position is an existing image.
        switch (position) {
            case -1:
                List<String> names = new ArrayList<>();
                names.add(getString(R.string.take_photo));
                names.add(getString(R.string.album));
                showDialog(new ListDialog.DialogItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        switch (i) {
                            case 0:
                                // Only the remaining free slots can be picked, e.g. 9 - 2 = 7.
                                ImagePicker.getInstance().setSelectLimit(maxImageCount - selectedImages.size());
                                Intent intent = new Intent(AddCaseActivity.this, ImageGridActivity.class);
                                // Camera and album differ only by the TAKE extra; both use request
                                // 100, so onActivityResult handles them the same way.
                                intent.putExtra("TAKE", true);
                                startActivityForResult(intent, 100);
                                break;
                            case 1:
                                ImagePicker.getInstance().setSelectLimit(maxImageCount - selectedImages.size());
                                Intent intent1 = new Intent(AddCaseActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent1, 100);
                                break;
                        }
                    }
                }, names);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The cast gives putExtra a Serializable list; the preview can delete items and
                // returns the rest under request 101.
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) imageAdapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items", true);
                intentPreview.putExtra("hideDeleteBtn", false);
                startActivityForResult(intentPreview, 101);
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_right, R.id.rb_add_case_province, R.id.rb_add_case_city, R.id.rb_add_case_type, R.id.btn_add_case})
    public void onClick(View view) {
        // Taps that ClickUtil reports as too fast are ignored before any branch runs.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                hideSoftInput();
                finish();
                break;
            // Preview and submit read the same trimmed texts; only submit validates them.
            case R.id.btn_right://preview
            case R.id.btn_add_case:
                String companyId = HApplication.getmContext().getCompanyId();
                String titleStr = etTitle.getText().toString().trim();
                String descStr = etDesc.getText().toString().trim();

                String province = rbProvince.getText().toString().trim();
                String city = rbCity.getText().toString().trim();
                String sewageTypeName = rbType.getText().toString().trim();
                if (view.getId() == R.id.btn_right) {
                    previewCase(titleStr, descStr, province, city, sewageTypeName);
                } else {
                    // validateInput returns true on bad input, so submission happens only when it
                    // returns false; the type is sent by sewageTypeId, not by its displayed name.
                    if (!validateInput(titleStr, descStr, province, city, sewageTypeName)) {
                        uploadCase(companyId, titleStr, descStr, province, city, sewageTypeId);
                    }
                }
                break;
            case R.id.rb_add_case_province:
                pickProvince();
                break;
            case R.id.rb_add_case_city:
                pickCity();
                break;
            case R.id.rb_add_case_type:
                pickSewageType();
                break;
            default:
                break;
        }
    }

    /**
     * The first tap only starts a load, and onLoadTypeSuccess opens the popup. Later taps reuse
     * the cached list and refresh the popup if it is already open.
     */
    private void pickSewageType() {
        if (sewageTypes == null || sewageTypes.isEmpty()) {
            presenter.loadAllSewageTypeList();
        } else {
            if (sewageTypePopup != null && sewageTypePopup.isShowing()) {
                sewageTypePopup.refresh(sewageTypes);
            } else {
                showSewageTypePopup();
            }
        }
    }

    /**
     * Shows the loading indicator, which stays up until success, fail or an upload failure hides
     * it. With no images, addCase gets a null image list.
     */
    private void uploadCase(final String companyId, final String titleStr, final String descStr, final String province, final String city, final String sewageTypeId) {
        Logger.i("aaa AddCaseActivity", "titleStr = " + titleStr
                + "province = " + province + "city = " + city
                + "sewageTypeName = " + sewageTypeId + "descStr = " + descStr);

        showLoading(getString(R.string.try_hard_uploading));

        if (imagePaths != null && !imagePaths.isEmpty()) {
            QiniuUploader.getInstance().uploadMultiFile(imagePaths, new QiniuUploader.UploadCallback() {
                @Override
                public void onSuccess(Object data) {
                    Logger.i("aaa AddCaseActivity", "UploadFileQiniuUtils.OnResponse onSuccess()");
                    List<String> qiniuPathList = (List<String>) data;
                    for (int i = 0; i < qiniuPathList.size(); i++) {
                        // Each key returned by the uploader is replaced in place by a fixed base
                        // address plus the key, so the same list becomes the image address list.
                        String scheme = "http://static.images.example/" + qiniuPathList.get(i);
                        qiniuPathList.set(i, scheme);
                    }
                    presenter.addCase(companyId,
                            titleStr, province, provinceId, city, cityId, sewageTypeId, descStr, null, null, qiniuPathList);
                }

                @Override
                public void onFailure(String message) {
                    // An upload failure stops here without calling addCase, so nothing is
                    // submitted.
                    hideLoading();
                    toastShow(message);
                    Logger.i("aaa AddCaseActivity", "UploadFileQiniuUtils.OnResponse  onFailure(String message)" + message);
                }

                @Override
                public void onProgress(double percent) {
                }
            });
        } else {
            presenter.addCase(companyId,
                    titleStr, province, provinceId, city, cityId, sewageTypeId, descStr, null, null, null);
        }
    }

    /**
     * A city can only be picked after a province, since the request needs provinceId. Cities are
     * loaded when the cache is empty or has no entry for the current province name. For example,
     * with province A cached and B selected, get(B) is null and triggers a load.
     */
    private void pickCity() {
        if (TextUtils.isEmpty(provinceId)) {
            toastShow(getString(R.string.please_select_province));
        } else {
            if (cityMap == null || cityMap.isEmpty()) {
                presenter.loadCitiesList(provinceId, provinceName);
            } else {
                cities = cityMap.get(provinceName);
                if (cities == null || cities.isEmpty()) {
                    presenter.loadCitiesList(provinceId, provinceName);
                } else {
                    showCityPopup();
                }
            }
        }
    }

    /**
     * Same pattern as pickSewageType: load once, then show or refresh the cached list.
     */
    private void pickProvince() {
        if (provinces == null || provinces.isEmpty()) {
            presenter.loadProvicesList();
        } else {
            if (provincePopup != null && provincePopup.isShowing()) {
                provincePopup.refresh(provinces);
            } else {
                showProvincePopup();
            }
        }
    }

    private void previewCase(String titleStr, String descStr, String province, String city, String sewageTypeName) {
        // The texts are sent as they are, so unchosen fields show their placeholder text in the
        // preview.
        Intent intent = new Intent(this, CaseDetailsActivity.class);
        intent.putExtra("preview", true);
        intent.putExtra("titleStr", titleStr);
        intent.putExtra("descStr", descStr);
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("type", sewageTypeName);
        intent.putExtra("company", HApplication.getmContext().getCompany());
        // Images reach the preview through the application object rather than the intent.
        HApplication.getmContext().setSelImageList(selectedImages);
        startActivityForResult(intent, 1);
    }

    /**
     * 校验输入是否合法
     * @return 输入不合法时返回 true
     */
    private boolean validateInput(String titleStr, String descStr, String province, String city, String sewageTypeName) {
        // Starts as invalid and becomes false only when every check passes. Checks run in the
        // order title, province, city, type, description, and the first failure shows its toast. A
        // placeholder text or a missing id fails the check, e.g. a city text without a cityId.
        boolean validateResult = true;
        if (TextUtils.isEmpty(titleStr) ||
                " ".equals(titleStr)) { // 标题不能为空
            toastShow(getString(R.string.please_input_case_title));
            // 所在省份不能为空
        } else if (getString(R.string.province).equals(province) ||
                TextUtils.isEmpty(province) ||
                TextUtils.isEmpty(provinceId)) {
            toastShow(getString(R.string.please_select_province));
            // 所在城市不能为空
        } else if (getString(R.string.city).equals(city) ||
                TextUtils.isEmpty(city) ||
                TextUtils.isEmpty(cityId)) {
            toastShow(getString(R.string.please_select_city));
            // 污水类型不能为空
        } else if (getString(R.string.select_sewage_type).equals(sewageTypeName) ||
                TextUtils.isEmpty(sewageTypeName)) {
            toastShow(getString(R.string.select_sewage_type));
            // 描述不能为空
        } else if (TextUtils.isEmpty(descStr) ||
                " ".equals(descStr)) {
            toastShow(getString(R.string.please_input_case_desc));
        } else {
            validateResult = false;
        }
        return validateResult;
    }

    /**
     * 展示省份列表下拉框
     */
    private void showProvincePopup() {
        // Created once with the button's current width and text; later calls reuse it, and the
        // list is updated through refresh.
        if(provincePopup == null) {
            provincePopup = new ProvincePopup(this, provinces, rbProvince.getWidth(), rbProvince.getText().toString());
        }
        provincePopup.showPopupWindow(rbProvince);
        provincePopup.setCallBack(new ProvincePopup.ProvinceSelectListener() {
            @Override
            public void onItemClick(Province province) {
                // Changing to a different province clears cityId and resets the city text, so an
                // old city cannot pass validation with the new province.
                if (!TextUtils.equals(provinceId, province.getId())) {
                    cityId = null;
                    rbCity.setText(R.string.city);
                }
                provinceName = province.getName();
                provinceId = province.getId();
                rbProvince.setText(provinceName);
            }
        });
    }

    /**
     * 展示城市列表下拉框
     */
    private void showCityPopup() {
        // Unlike the other popups, a new one is built each time because the city list depends on
        // the province.
        hideLoading();
        cityPopup = new CityPopup(this, cities, rbCity.getWidth());
        cityPopup.showPopupWindow(rbCity);
        cityPopup.setCallBack(new CityPopup.CitySelectListener() {
            @Override
            public void onItemClick(City city) {
                cityId = city.getId();
                rbCity.setText(city.getName());
            }
        });
    }

    /**
     * 展示污水类型列表下拉框
     */
    private void showSewageTypePopup() {
        // Created once, then reused; the callback is attached again on every show.
        if(sewageTypePopup == null) {
            sewageTypePopup = new SewageTypePopupWindow(this, sewageTypes, rbType.getWidth(),rbType.getText().toString());
        }
        sewageTypePopup.showPopupWindow(rbType);
        sewageTypePopup.setCallBack(new SewageTypePopupWindow.TypeSelectListener() {
            @Override
            public void onItemClick(String id,String sewageType) {
                rbType.setText(sewageType);
                sewageTypeId = id;
            }
        });
    }

    protected AddCasePresenter initPresenter() {
        presenter = new AddCasePresenter(this);
        return presenter;
    }

    /**
     * Holds the last list returned by the picker or the preview; it is only read inside
     * onActivityResult.
     */
    ArrayList<ImageItem> pickedImages = null;

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1004 for request 100 appends the picked images, and their paths are appended in
        // the same order. For example, 2 selected + 3 picked gives 5 images and 5 paths.
        if (resultCode == 1004) {
            if (data != null) {
                if (requestCode == 100) {
                    pickedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (pickedImages != null) {
                        selectedImages.addAll(pickedImages);
                        imageAdapter.setImages(selectedImages);
                        if (selectedImages != null && !selectedImages.isEmpty()) {
                            for (ImageItem item : pickedImages) {
                                imagePaths.add(item.path);
                            }
                        }
                    }
                }
            }
        } else if (resultCode == 1005) {
            if (data != null && requestCode == 101) {
                pickedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (pickedImages != null) {
                    selectedImages.clear();
                    imagePaths.clear();
                    selectedImages.addAll(pickedImages);
                    if (selectedImages != null && !selectedImages.isEmpty()) {
                        for (ImageItem item : selectedImages) {
                            imagePaths.add(item.path);
                        }
                    }
                    imageAdapter.setImages(selectedImages);
                }
            }
        }
    }

    @Override
    public void onLoadProvinceSuccess(Object object) {
        // The field cache is filled before the check, so an empty result leaves it empty and the
        // next tap reloads.
        provinces = (List<Province>) object;
        if (provinces != null && !provinces.isEmpty()) {
            // Stored rows are replaced in one transaction by the newly loaded province list.
            provinceDao.deleteAll();
            provinceDao.insertOrReplaceInTx(provinces);
            if (provincePopup != null && provincePopup.isShowing()) {
                provincePopup.refresh(provinces);
            } else {
                showProvincePopup();
            }
        } else {
            toastShow(getString(R.string.no_result_area_info));
        }
    }

    @Override
    public void onLoadCitySuccess(Object object,String provinceName) {
        // Cities are cached only in cityMap, under the province name passed back with the result
        // rather than the current field value.
        cities = (List<City>) object;
        if (cities != null && !cities.isEmpty()) {
            Logger.i("aaa AddCaseActivity", "把获取到的城市列表插入到数据库中");
            cityMap.put(provinceName,cities);
            if (cityPopup != null && cityPopup.isShowing()) {
                cityPopup.refresh(cities);
            } else {
                showCityPopup();
            }
        } else {
            toastShow(getString(R.string.no_result_area_info));
        }
    }

    @Override
    public void onLoadTypeSuccess(Object object) {
        // An empty or null result only shows a toast; no popup opens, and the next tap requests
        // the list again.
        sewageTypes = (List<SewageType>) object;
        if(sewageTypes == null || sewageTypes.isEmpty()) {
            toastShow(getString(R.string.no_result_sewage_type_info));
        }else {
            if(sewageTypePopup != null && sewageTypePopup.isShowing()) {
                sewageTypePopup.refresh(sewageTypes);
            }else {
                showSewageTypePopup();
            }
        }
    }

    @Override
    public void onLoadProvinceFail(String errorCode,String message) {
        // Shows a message for the failed list, then applies the shared failure handling.
        toastShow(getString(R.string.query_failed_by_province));
        super.fail(errorCode,message);
    }

    @Override
    public void onLoadCityFail(String errorCode,String message) {
        toastShow(getString(R.string.query_failed_by_city));
        super.fail(errorCode,message);
    }

    @Override
    public void onLoadTypeFail(String errorCode,String message) {
        toastShow(getString(R.string.query_failed_by_sewage_type));
        super.fail(errorCode,message);
    }

    @Override
    public void success(Object data) {
        // Reached after addCase succeeds; it returns RESULT_OK with addCase=true to the caller and
        // closes the screen.
        hideLoading();
        Intent intent = new Intent();
        intent.putExtra("addCase", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void fail(String errorCode,String message) {
        // Hides the indicator that uploadCase opened before the shared failure handling runs.
        hideLoading();
        super.fail(errorCode,message);
    }

}
