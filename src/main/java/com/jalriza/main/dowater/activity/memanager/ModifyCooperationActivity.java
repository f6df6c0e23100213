/*
 * Lets the user edit an existing cooperation entry. The id from the launching intent is used to
 * load the stored entry through the presenter, and its success callback fills the title, content,
 * province, city and image grid. The province list comes from memory, then the local province
 * table, then the presenter; city lists come from a per-province map, then the presenter. Images
 * live in one item list split into remote URLs and local paths; on submit, local files are
 * uploaded first and their URLs merged in, then updateCoop is sent with the row version from the
 * load. Presenter callbacks close the screen with RESULT_OK on success or report the failure.
 */
package com.jalriza.main.dowater.activity.memanager;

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
import com.jalriza.main.dowater.adapter.ImagePickerAdapter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter3.CooperationEditPresenter;
import com.jalriza.main.dowater.db.DbManager;
import com.jalriza.main.dowater.db.ProvinceDao;
import com.jalriza.main.dowater.entity.cooperationmanage.EditCooperationDetails;
import com.jalriza.main.dowater.entity.region.City;
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.util.QiniuUploader;
import com.jalriza.main.dowater.ui.CityPopup;
import com.jalriza.main.dowater.ui.ProvincePopup;
import com.jalriza.main.dowater.ui.ListDialog;
import com.jalriza.main.dowater.ui.GridSpacingItemDecoration;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.CityProvinceUpdateView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyCooperationActivity extends MvpActivity implements ImagePickerAdapter.OnItemClickListener, CityProvinceUpdateView {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_left)
    TextView tvTitle;
    @Bind(R.id.et_add_coop_title)
    EditText etTitle;
    @Bind(R.id.tv_add_coop_title_limit)
    TextView tvLimit;
    @Bind(R.id.et_add_coop_content)
    EditText etContent;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.rb_add_coop_province)
    RadioButton rbProvince;
    @Bind(R.id.rb_add_coop_city)
    RadioButton rbCity;
    @Bind(R.id.btn_release_cooperation)
    Button btnRelease;
    private ImagePickerAdapter imageAdapter;
    private ArrayList<ImageItem> imageItems;
    private ProvinceDao provinceDao;
    /**
     * Upper bound on images in the grid; the picker's selection limit is this minus the images
     * already shown, e.g. 9 - 3 = 6.
     */
    private final int maxImageCount = 9;
    private CityPopup cityPopup;
    /**
     * provinceId and cityId are what validateInput checks and what updateCoop sends. They come
     * from the loaded entry or from popup picks, and picking a different province clears cityId.
     */
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private ProvincePopup provincePopup;
    private List<Province> provinces;
    private List<City> cities;
    /**
     * Delegates to initPresenter so the presenter given to the base class and the
     * cooperationEditPresenter field used by this activity are the same object.
     */
    @Override
    protected BasePresenter createPresenter4() {
        return initPresenter();
    }

    /**
     * Read from the launching intent; an empty value closes the screen before anything is loaded.
     */
    private String cooperationId;
    CooperationEditPresenter cooperationEditPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cooperation);

        // initIntent returns true when there is no intent; by then it has already called finish,
        // and no views are set up.
        boolean isEmpty = initIntent();
        if (!isEmpty) {
            initViews();

            // With a valid id the entry is fetched and success fills the form; without one there
            // is nothing to edit, so the screen closes.
            if (!TextUtils.isEmpty(cooperationId)) {
                cooperationEditPresenter.loadOldCoop(cooperationId);
            } else {
                finish();
            }

        }

    }

    protected CooperationEditPresenter initPresenter() {
        cooperationEditPresenter = new CooperationEditPresenter(this);
        return cooperationEditPresenter;
    }

    /**
     * Returns true only when the intent is null. A present intent without the extra gives a null
     * cooperationId, which onCreate treats as empty.
     */
    private boolean initIntent() {
        Intent intent = getIntent();
        boolean isEmpty = false;
        if (intent == null) {
            finish();
            isEmpty = true;
        } else {
            cooperationId = intent.getStringExtra("cooperationId");
        }
        return isEmpty;
    }

    private void initViews() {
        // Province records are read from this DAO by showProvinceDialog and overwritten by
        // onLoadProvinceSuccess.
        provinceDao = DbManager.getInstance().getSession().getProvinceDao();

        clearSavedSelection();

        // localImagePaths has no initializer, so it is created here; onActivityResult and the
        // submit branch both call methods on it and need it non-null.
        if (localImagePaths == null) {
            localImagePaths = new ArrayList<>();
        }

        tvTitle.setText("返回");
        hideSoftInput();

        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 18, e.g. typing a five-character title shows 5/18.
                // The count is only displayed; nothing here stops longer input.
                if (s != null) {
                    Logger.info("aaa ModifyCooperationActivity", "文本字数 = " + s.length());
                    String text = s.length() + "/18";
                    tvLimit.setText(text);
                }
            }
        });
    }

    private void clearSavedSelection() {
        // Preferences are stored per user in a file named after the phone from the application
        // context. Both saved popup positions are reset to 0 each time the screen opens.
        final SharedPreferences preferences = getSharedPreferences(HApplication.getmContext().getPhone(), MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("add_case_selectProvincePosition", 0);
        editor.putInt("add_case_selectCityPosition", 0);
        editor.apply();
    }

    @OnClick({R.id.rb_add_coop_province, R.id.rb_add_coop_city, R.id.btn_release_cooperation, R.id.iv_back})
    public void onClick(View view) {
        // Returns without acting when ClickUtil reports a click too soon after the previous one.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                hideSoftInput();
                finish();
                break;

            case R.id.rb_add_coop_province://点击选择省份
                showProvinceDialog();
                break;

            case R.id.rb_add_coop_city://点击选择城市
                showCityDialog();
                break;

            case R.id.btn_release_cooperation://点击提交
                // Values are trimmed. Province and city names are read from the button text rather
                // than from provinceName and cityName.
                String title = etTitle.getText().toString().trim();
                String content = etContent.getText().toString().trim();
                String tempProvinceName = rbProvince.getText().toString().trim();
                String tempCityName = rbCity.getText().toString().trim();

                // validateInput returns true when something is missing, after showing a toast for
                // the first missing item, so submission stops here.
                if (validateInput(title, content, tempProvinceName, tempCityName)) {
                    Logger.info("aaa ModifyCooperationActivity", "输入的参数不合法");
                    return;
                }

                // With no new local files, the current imageUrls list is sent as is. Otherwise
                // uploading comes first, and updateCoop is sent only from the upload callback.
                if (localImagePaths == null || localImagePaths.isEmpty()) {//本地没有图片
                    showLoading(getString(R.string.submitting));
                    cooperationEditPresenter.updateCoop(cooperationId, title, tempProvinceName, provinceId, tempCityName, cityId, content, imageUrls, rowVersion);
                } else {

                    showLoading(getString(R.string.submitting));
                    QiniuUploader.getInstance().uploadMultiFile(localImagePaths, new QiniuUploader.UploadCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            Logger.info("aaa ModifyCooperationActivity", "UploadFileQiniuUtils.OnResponse onSuccess()");
                            // The uploader reports the list of uploaded names, and each entry
                            // becomes a full URL by prefixing a fixed host, e.g. a name n becomes
                            // the host prefix followed by n.
                            List<String> list = (List<String>) o;
                            for (int i = 0; i < list.size(); i++) {
                                String s = list.get(i);
                                list.set(i, "http://static.files.example/" + s);
                            }

                            // Non-empty URLs are appended after the remote URLs already in
                            // imageUrls. localImagePaths is then cleared so the same files are not
                            // uploaded again on a later submit.
                            for (String s : list) {
                                if (!TextUtils.isEmpty(s)) {
                                    imageUrls.add(s);
                                }
                            }
                            localImagePaths.clear();
                            // Form values are read again here because the user may have edited
                            // them while the upload ran.
                            String title = etTitle.getText().toString().trim();
                            String content = etContent.getText().toString().trim();
                            String tempProvinceName = rbProvince.getText().toString().trim();
                            String tempCityName = rbCity.getText().toString().trim();
                            cooperationEditPresenter.updateCoop(cooperationId, title, tempProvinceName, provinceId, tempCityName, cityId, content, imageUrls, rowVersion);

                        }

                        @Override
                        public void onFailure(String error_msg) {
                            // On upload failure nothing is submitted; the loading indicator is
                            // removed and the user is told.
                            hideLoading();
                            toastShow(getString(R.string.modify_failed) + error_msg);
                            Logger.info("aaa ModifyCooperationActivity", "UploadFileQiniuUtils.OnResponse  onFailure(String message)" + error_msg);
                        }

                        @Override
                        public void onProgress(double percent) {

                        }
                    });


                }
                break;
        }
    }

    /**
     * Lookup order is the list already in memory, then the local province table, then a request
     * through the presenter, whose success callback shows the popup.
     */
    private void showProvinceDialog() {
        if (provinces != null && provinces.size() > 0) {
            showProvincePopup();
        } else {
            provinces = provinceDao.loadAll();
            if (provinces == null || provinces.isEmpty()) {
                cooperationEditPresenter.loadProvicesList();
            } else {
                showProvincePopup();
            }
        }
    }

    /**
     * Cities can only be fetched for a chosen province. The in-memory map is keyed by province
     * name, and a missing or empty entry triggers a request by provinceId.
     */
    private void showCityDialog() {
        if (TextUtils.isEmpty(provinceId)) {
            toastShow(getString(R.string.please_select_province));
        } else {
            if (provinceCities == null || provinceCities.isEmpty()) {
                cooperationEditPresenter.loadCitiesList(provinceId);
            } else {
                cities = provinceCities.get(provinceName);
                if (cities == null || cities.isEmpty()) {
                    cooperationEditPresenter.loadCitiesList(provinceId);
                } else {
                    showCityPopup();
                }
            }
        }
    }

    /**
     * Checks title, province, city and content in that order, toasts only the first problem and
     * returns true; returns false when all pass. A title or content of a single space counts as
     * empty, and province and city each need both an id and non-empty button text.
     */
    private boolean validateInput(String title, String content, String tempProvinceName, String tempCityName) {

        if (TextUtils.isEmpty(title) || " ".equals(title)) {
            toastShow(getString(R.string.please_input_coop_title));
        } else if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(tempProvinceName)) {
            toastShow(getString(R.string.please_select_province));
        } else if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(tempCityName)) {
            toastShow(getString(R.string.please_select_city));
        } else if (TextUtils.isEmpty(content) || " ".equals(content)) {
            toastShow(getString(R.string.please_input_coop_desc));
        } else {
            return false;
        }
        return true;
    }

    private void showProvincePopup() {
        // The popup is built once with the list and button text of that moment; later lists reach
        // it through refresh in onLoadProvinceSuccess. The selection callback is set again on
        // every show.
        if (provincePopup == null) {
            provincePopup = new ProvincePopup(this, provinces, rbProvince.getWidth(), rbProvince.getText().toString());
        }
        provincePopup.showPopupWindow(rbProvince);
        provincePopup.setCallBack(new ProvincePopup.ProvinceSelectListener() {
            @Override
            public void onItemClick(Province province) {
                // Choosing a different province clears the city id and name and resets the city
                // button, so a city from the old province cannot be submitted; picking the same
                // province keeps the city.
                if (!TextUtils.equals(provinceId, province.getId())) {
                    cityId = null;
                    cityName = null;
                    rbCity.setText(R.string.city);
                }
                provinceName = province.getName();
                provinceId = province.getId();
                rbProvince.setText(provinceName);
            }
        });
    }

    /**
     * Cached city lists keyed by province name, filled by onLoadCitySuccess and read by
     * showCityDialog; they live only as long as this activity.
     */
    private Map<String, List<City>> provinceCities = new HashMap<>();

    private void showCityPopup() {
        // The first call builds the popup; later calls refresh it with the cities list just chosen
        // for the current province.
        if (cityPopup == null) {
            cityPopup = new CityPopup(this, cities, rbCity.getWidth());
        } else {
            cityPopup.refresh(cities);
        }
        cityPopup.showPopupWindow(rbCity);
        cityPopup.setCallBack(new CityPopup.CitySelectListener() {
            @Override
            public void onItemClick(City city) {
                cityId = city.getId();
                cityName = city.getName();
                rbCity.setText(city.getName());
            }
        });
    }

    @Override
    public void onUpdateSuccess(Object o) {
        // The empty Intent with RESULT_OK tells the opening screen that the entry changed before
        // this one closes.
        hideLoading();
        toastShow(getString(R.string.modify_success));
        setResult(RESULT_OK, new Intent());
        finish();
    }


    @Override
    public void onUpdateFail(String code, String message) {
        // The failure is passed to the base class's fail with the modify-failed text placed in
        // front of the message.
        super.fail(code, getString(R.string.modify_failed) + message);
        hideLoading();
    }

    @Override
    public void onLoadProvinceSuccess(Object o) {
        provinces = (List<Province>) o;
        if (provinces == null || provinces.isEmpty()) {
            toastShow(getString(R.string.no_result_area_info));
        } else {
            // A non-empty result replaces every stored province row, then either updates the open
            // popup or opens it.
            provinceDao.deleteAll();
            provinceDao.insertOrReplaceInTx(provinces);

            if (provincePopup != null && provincePopup.isShowing()) {
                provincePopup.refresh(provinces);
            } else {
                showProvincePopup();
            }
        }
    }

    @Override
    public void onLoadCitySuccess(Object o) {
        cities = (List<City>) o;
        if (cities == null || cities.isEmpty()) {
            toastShow(getString(R.string.no_result_area_info));
        } else {
            Logger.info("aaa ModifyCooperationActivity", "把获取到的城市列表插入到数据库中");
            // Stored under the current provinceName, so the next showCityDialog for the same
            // province uses this list without a request.
            provinceCities.put(provinceName, cities);
            if (cityPopup != null && cityPopup.isShowing()) {
                cityPopup.refresh(cities);
            } else {
                showCityPopup();
            }
        }
    }

    @Override
    public void onLoadProvinceFail(String code, String message) {
        toastShow(getString(R.string.query_failed_by_province));
        super.fail(code, message);
    }

    @Override
    public void onLoadCityFail(String code, String message) {
        toastShow(getString(R.string.query_failed_by_city));
        super.fail(code, message);
    }

    private EditCooperationDetails details;
    private String rowVersion;

    @Override
    public void success(Object o) {
        // Called when loadOldCoop succeeds. Each view is filled only when its loaded value is
        // non-empty, while the ids, rowVersion and image URLs are copied as they are, even when
        // null.
        details = (EditCooperationDetails) o;
        String title = details.getTitle();
        if (!TextUtils.isEmpty(title)) {
            etTitle.setText(title);
            String text = String.valueOf(title.length()) + "/18";
            tvLimit.setText(text);
        }
        provinceName = details.getProvince();

        if (!TextUtils.isEmpty(provinceName)) {
            rbProvince.setText(provinceName);
        }
        cityName = details.getCity();
        if (!TextUtils.isEmpty(cityName)) {
            rbCity.setText(cityName);
        }
        cityId = details.getCityId();
        provinceId = details.getProvinceId();

        String content = details.getContent();
        if (!TextUtils.isEmpty(content)) {
            etContent.setText(content);
        }
        // rowVersion is sent back unchanged with every updateCoop call.
        rowVersion = details.getRowVersion();

        // imageUrls now refers to the loaded list; a null list leaves it null.
        imageUrls = details.getPics();

        imageItems = new ArrayList<>();
        if (imageUrls != null && imageUrls.size() > 0) {
            for (String url : imageUrls) {
                if (!TextUtils.isEmpty(url)) {
                    ImageItem item = new ImageItem();
                    item.path = url;
                    // Remote images on the fixed host get a fixed suffix added for the thumbnail
                    // unless it is already present; other URLs are used for both path and thumb.
                    if (url.contains("http://static.files.example/") && !url.contains("-sl260")) {
                        item.thumb = url + "-sl260";
                    } else {
                        item.thumb = url;
                    }
                    imageItems.add(item);
                }
            }
        }
        // The grid is built only after the items are known, so the adapter starts from the loaded
        // images.
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Three columns with spacing of 18; the adapter shares the imageItems list and receives
        // maxImageCount.
        imageAdapter = new ImagePickerAdapter(this, imageItems, maxImageCount);
        imageAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 18, true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imageAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position -1 is the add tile; any other position previews the existing images.
        switch (position) {
            case -1://点了“加号”
                List<String> names = new ArrayList<>();
                names.add(getString(R.string.take_photo));
                names.add(getString(R.string.album));
                showDialog(new ListDialog.DialogItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0: //直接调用相机
                                // Both choices open the picker with request code 100 and a limit
                                // of the free slots, e.g. 9 - 4 = 5; the camera choice also sets
                                // the take-picture extra.
                                ImagePicker.getInstance().setSelectLimit(maxImageCount - imageItems.size());
                                Intent intent = new Intent(ModifyCooperationActivity.this, ImageGridActivity.class);
                                intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true);
                                startActivityForResult(intent, 100);
                                break;
                            case 1:
                                ImagePicker.getInstance().setSelectLimit(maxImageCount - imageItems.size());
                                Intent intent1 = new Intent(ModifyCooperationActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent1, 100);
                                break;
                        }
                    }
                }, names);
                break;

            default://预览已选图片
                // The preview screen gets the adapter's current images and returns with request
                // code 101, possibly with some removed.
                Intent intent = new Intent(this, ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", (ArrayList<ImageItem>) imageAdapter.getImages());
                intent.putExtra("selected_image_position", position);
                intent.putExtra("extra_from_items", true);
                intent.putExtra("hideDeleteBtn", false);
                startActivityForResult(intent, 101);
                break;
        }

    }


    ArrayList<ImageItem> selectedImages = null;
    /**
     * Local file paths waiting for upload: paths without "http" land here, and the rest go to
     * imageUrls.
     */
    List<String> localImagePaths;
    /**
     * Remote URLs sent with updateCoop, rebuilt from imageItems after each picker or preview
     * result.
     */
    List<String> imageUrls = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pick results (code 100) are appended to the existing items; preview results (code 101)
        // replace the items with what the preview returned. In both cases the two path lists are
        // rebuilt from the full item list.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (selectedImages == null) {
                    return;
                }
                imageUrls.clear();
                localImagePaths.clear();
                imageItems.addAll(selectedImages);
                imageAdapter.setImages(imageItems);

                if (imageItems != null && !imageItems.isEmpty()) {
                    for (ImageItem item : imageItems) {
                        // A path containing "http" is treated as already uploaded; e.g. a picked
                        // gallery file goes to localImagePaths and a loaded URL to imageUrls.
                        if (!item.path.contains("http")) {
                            localImagePaths.add(item.path);
                        } else {
                            imageUrls.add(item.path);
                        }
                    }

                }


            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == 101) {
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (selectedImages == null) {
                    return;
                }
                imageUrls.clear();
                imageItems.clear();
                localImagePaths.clear();

                // An empty returned list means every image was removed, so the grid is shown empty
                // and both lists stay cleared.
                if (selectedImages.isEmpty()) {
                    imageAdapter.setImages(imageItems);
                } else {
                    imageItems.addAll(selectedImages);
                    if (imageItems != null && !imageItems.isEmpty()) {
                        for (ImageItem item : imageItems) {
                            if (item.path.contains("http")) {
                                imageUrls.add(item.path);
                            } else {

                                localImagePaths.add(item.path);

                            }
                        }

                    }

                    imageAdapter.setImages(imageItems);
                }
            }
        }
    }


}
