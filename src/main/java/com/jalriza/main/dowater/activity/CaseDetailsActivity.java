/*
 * Shows one case's details in either of two modes chosen in onCreate. In preview mode, every field
 * comes from intent extras and the application's selected-image list. Otherwise a case id from the
 * intent is fetched in onResume, either as the user's own case (loadCaseDetailsSelf, then success,
 * then showCaseDetails) or as a supplier's case (loadCaseDetails, then onLoadSeeCaseDetails, then
 * showSeeCaseDetails). isManager picks the fetch, the right-button dialog and the chat behaviour.
 * The cached caseDetails or seeCaseDetails stops repeat fetches and gates the dialogs, and
 * shareUrl is built during rendering for the browse action.
 */
package com.jalriza.main.dowater.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.memanager.MyDemandSideActivity;
import com.jalriza.main.dowater.adapter.ImagePickerAdapter;
import com.jalriza.main.dowater.customize.CaseMessage;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter.impl.CaseDetailsPresenter;
import com.jalriza.main.dowater.db.ContactDao;
import com.jalriza.main.dowater.db.DbManager;
import com.jalriza.main.dowater.entity.casedetails.CaseDetails;
import com.jalriza.main.dowater.entity.casedetails.SeeCaseDetails;
import com.jalriza.main.dowater.entity.caseentity.CasePicture;
import com.jalriza.main.dowater.entity.techdetails.Contact;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.util.NickUtil;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.util.AccountUtil;
import com.jalriza.main.dowater.util.WXShareUtil;
import com.jalriza.main.dowater.ui.GridSpacingItemDecoration;
import com.jalriza.main.dowater.ui.BottomCaseDialog;
import com.jalriza.main.dowater.ui.CaseChatPopupWindow;
import com.jalriza.main.dowater.ui.SelfBottomCaseDialog;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.CaseDetailsView;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class CaseDetailsActivity extends MvpActivity implements CaseDetailsView {

    /**
     * Supplier-case result, set only by onLoadSeeCaseDetails. While it is null, onResume keeps
     * refetching and showShareDialog refuses to open.
     */
    SeeCaseDetails seeCaseDetails;
    /**
     * Taken from the case_manager extra, and forced to true in preview mode.
     */
    private boolean isManager; //判断是不是查看自己的案例
    private String caseId;
    private String companyName;
    private String companyId;
    private String companyStatus;//进入供应方公司主页的状态 --- 有效或无效
    /**
     * Own-case result, set by success even when null. It stops refetching in onResume and is
     * required by showMoreDialog.
     */
    private CaseDetails caseDetails;
    /**
     * Set only by the two render methods, from caseId and the URL-encoded companyName. It stays
     * null until a load succeeds, and onBrowse does nothing while it is empty.
     */
    private String shareUrl;//测试及正式版分享出去的链接不一样
    @Bind(R.id.iv_back)
    ImageView ivBack;//返回
    @Bind(R.id.iv_right)
    ImageView ivRight;
    private CaseDetailsPresenter presenter;
    /**
     * Contacts of the supplier case. null or empty blocks chat with a toast.
     */
    private List<Contact> contacts;
    @Bind(R.id.ll_case_details_area)
    LinearLayout llArea;//省市区
    @Bind(R.id.ll_case_details_chat)
    LinearLayout llChat;
    @Bind(R.id.ll_case_checking_status)
    LinearLayout llCheckingStatus;//审核状态
    @Bind(R.id.ll_case_details_pics)
    LinearLayout llPics;
    @Bind(R.id.ll_right)
    LinearLayout llRight;
    @Bind(R.id.ll_case_details_type)
    LinearLayout llType;//废水类型
    @Bind(R.id.ll_case_details_company)
    LinearLayout llcompany;//供应商公司
    private ImagePickerAdapter imageAdapter;
    /**
     * Images shown in the grid. In preview mode this is the application's selected list; after a
     * load it is rebuilt from the case pictures.
     */
    private ArrayList<ImageItem> imageItems;
    private ContactDao contactDao;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;//图片recyclerview
    @Bind(R.id.tv_case_details_title)
    TextView tvCaseTitle;//标题
    @Bind(R.id.tv_chat)
    TextView tvChat;
    @Bind(R.id.tv_case_details_checking_status)
    TextView tvCheckingStatus;
    @Bind(R.id.tv_case_details_city)
    TextView tvCity;
    @Bind(R.id.tv_case_details_company)
    TextView tvCompany;//公司名称
    @Bind(R.id.tv_case_details_desc)
    TextView tvDesc;//废水描述
    @Bind(R.id.tv_case_details_province)
    TextView tvProvince;
    @Bind(R.id.tv_case_details_count)
    TextView tvReadCount;
    @Bind(R.id.tv_left)
    TextView tvTitle;//标题
    @Bind(R.id.tv_case_details_type)
    TextView tvType;//废水类型
    /**
     * Read once in onCreate. When true, onResume never fetches and chat is refused.
     */
    private boolean preview = false;

    @Override
    protected BasePresenter createPresenter() {
        return initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_details);
        Intent intent = getIntent();
        // Without an intent there is neither preview data nor a case id, so the screen closes at
        // once.
        if (intent == null) {
            finish();
        } else {
            // A preview has no case id, so the extras themselves carry the content.
            preview = intent.getBooleanExtra("preview", false);
            if (preview) {
                //别人预览的时候是没有case_id的
                showPreview(intent);
            } else {
                loadFromIntent(intent);
            }
        }
    }

    private void showPreview(Intent intent) {
        String titleStr = intent.getStringExtra("titleStr");
        String descStr = intent.getStringExtra("descStr");
        String province = intent.getStringExtra("province");
        String city = intent.getStringExtra("city");
        String caseType = intent.getStringExtra("type");
        String companyName = intent.getStringExtra("company");
        // Each text is set only when its extra is non-empty, so a missing extra leaves the
        // layout's default text in place.
        if (!TextUtils.isEmpty(titleStr)) {
            tvCaseTitle.setText(titleStr);
        }
        if (!TextUtils.isEmpty(descStr)) {
            tvDesc.setText(descStr);
        }
        if (!TextUtils.isEmpty(province)) {
            tvProvince.setText(province);
        }
        if (!TextUtils.isEmpty(city)) {
            tvCity.setText(city);
        }
        if (!TextUtils.isEmpty(caseType)) {
            tvType.setText(caseType);
        }
        if (!TextUtils.isEmpty(companyName)) {
            tvTitle.setText(companyName);
            tvCompany.setText(companyName);
        }
        // A preview has never been viewed, so the read count shows a literal 0.
        tvReadCount.setText("0");
        isManager = true;
        // The pictures come from the application's current selection rather than from a server. An
        // empty or null list hides the grid in setupImages.
        imageItems = HApplication.getmContext().getSelImageList();
        // Hides the share/more button, because neither dialog has loaded data to work with in
        // preview.
        llRight.setVisibility(View.GONE);
        setupImages();
    }

    /**
     * 查看详情的时候
     */
    private void loadFromIntent(Intent intent) {
        caseId = intent.getStringExtra("CaseId");
        // Without CaseId only a toast is shown. The title, right button and chat label are then
        // left unset.
        if (TextUtils.isEmpty(caseId)) {
            toastShow(getString(R.string.info_error));
        } else {
            companyId = intent.getStringExtra("companyId");
            companyName = intent.getStringExtra("companyName");
            // Decides whether onResume fetches the user's own case or a supplier's case.
            isManager = intent.getBooleanExtra("case_manager", false);
            if (!TextUtils.isEmpty(companyName)) tvTitle.setText(companyName);
            llRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(R.drawable.more);
            // A default (not logged-in) account gets the chief-engineer chat label. Tapping chat
            // still sends that account to registration in onClick.
            if (AccountUtil.isDefault(HApplication.getmContext().getType())) {
                //没有登录的时候 就联系总工程师 登录了之后就是私聊
                tvChat.setText(R.string.chat_to_chief_engineer);
            } else {
                tvChat.setText(R.string.connect);
            }
        }
    }

    /**
     * 设置图片
     */
    private void setupImages() {
        // Used by preview and by both render methods. Having no pictures hides the grid instead of
        // showing an empty one.
        if (imageItems == null || imageItems.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        imageAdapter = new ImagePickerAdapter(this, imageItems, imageItems.size());
        // Tapping a thumbnail opens a full-screen preview at that position with the delete button
        // hidden, since the images here are only for viewing. Its result, with request code 101,
        // goes to onActivityResult, which only forwards to the superclass.
        imageAdapter.setOnItemClickListener(new ImagePickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CaseDetailsActivity.this, ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", (ArrayList<ImageItem>) imageAdapter.getImages());
                intent.putExtra("selected_image_position", position);
                intent.putExtra("extra_from_items", true);
                intent.putExtra("hideDeleteBtn", true);
                startActivityForResult(intent, 101);
            }
        });
        // Three columns. The decoration receives 3 columns, 18 spacing and true for edge spacing.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 18, true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imageAdapter);
    }

    /**
     * 初始化Presenter
     */
    protected CaseDetailsPresenter initPresenter() {
        // Keeps the presenter in a field as well as returning it, so that onResume, onCollect and
        // addContact can call it.
        presenter = new CaseDetailsPresenter(this);
        return presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //请求接口 - 获取案例详情
        //我的案例
        if (!preview) {
            // For the user's own case, caseDetails being null means nothing is cached yet, so a
            // fetch starts. Otherwise the cached data is redrawn only if the title view is still
            // empty. For example, returning from the image preview with the title already shown
            // triggers no fetch and no redraw.
            if (isManager) {
                if (caseDetails == null) {
                    // The presenter null check guards against onResume running before the
                    // presenter has been created.
                    if (presenter != null) {
                        presenter.loadCaseDetailsSelf(caseId);
                    }
                } else {
                    if (TextUtils.isEmpty(tvCaseTitle.getText().toString())) {
                        showCaseDetails(caseDetails);
                    }
                }

            } else {
                //供应商案例
                if (seeCaseDetails == null) {
                    // The supplier branch mirrors the own-case branch, but uses seeCaseDetails as
                    // its cache and loadCaseDetails as its fetch.
                    if (presenter != null) {
                        presenter.loadCaseDetails(caseId);
                    }
                } else {
                    if (TextUtils.isEmpty(tvCaseTitle.getText().toString())) {
                        showSeeCaseDetails(seeCaseDetails);
                    }
                }
            }
        }
    }

    private void showCaseDetails(CaseDetails caseDetails) {
        //是自己的案例
        if (HApplication.getmContext().isTestAccount()) {
            // Test accounts share a link on a different port. caseId and companyName are
            // put into the query, the company name URL-encoded.
            shareUrl = "http://share.example:8080/caseShare.html?id=" + caseId + "&company=" + Uri.encode(companyName);
        } else {
            shareUrl = "http://share.example/caseShare.html?id=" + caseId + "&company=" + Uri.encode(companyName);
        }
        // Every text field below is set only when the value is non-empty, so empty data keeps the
        // layout's default text.
        String title = caseDetails.getTitle();
        if (!TextUtils.isEmpty(title)) tvCaseTitle.setText(title);
        String province = caseDetails.getProvince();
        if (!TextUtils.isEmpty(province)) tvProvince.setText(province);
        String city = caseDetails.getCity();
        if (!TextUtils.isEmpty(city)) tvCity.setText(city);
        // The area row is hidden only when both province and city are empty. With one of them
        // present, the row stays visible.
        if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) llArea.setVisibility(View.GONE);
        // The company name comes from the intent extra, not from the loaded details.
        tvCompany.setText(companyName);
        //案例审核状态
        String status = caseDetails.getStatus();
        // An empty status hides the row. A non-empty status is mapped to an index first, then to
        // text and colour: Unaudited gives 0 (auditing, orange), Audited gives 1 (audited, green),
        // Dismissed gives 2 (red). Any other value keeps i at -1, so the row shows empty text.
        if (!TextUtils.isEmpty(status)) {
            llCheckingStatus.setVisibility(View.VISIBLE);
            String checkedStatus = "";
            int i = -1;
            switch (status) {
                case "Unaudited":
                    i = 0;
                    break;
                case "Audited":
                    i = 1;
                    break;
                case "Dismissed":
                    i = 2;
                    break;
            }
            switch (i) {
                case 0:
                    checkedStatus = getString(R.string.auditing);
                    tvCheckingStatus.setTextColor(ContextCompat.getColor(this, R.color.orange_ff9e05));
                    break;
                case 1:
                    checkedStatus = getString(R.string.audited);
                    tvCheckingStatus.setTextColor(ContextCompat.getColor(this, R.color.wx_green));
                    break;
                case 2:
                    tvCheckingStatus.setTextColor(ContextCompat.getColor(this, R.color.red_e8413b));
                    checkedStatus = getString(R.string.unaudited);
                    String reason = caseDetails.getReason();
                    // For a dismissed case, a non-empty reason is appended after a full-width
                    // comma. For example, a reason R shows as the unaudited text, then "，", then
                    // R.
                    if (!TextUtils.isEmpty(reason)) checkedStatus = getString(R.string.unaudited) + "，" + reason;
                    break;
            }
            tvCheckingStatus.setText(checkedStatus);
        } else {
            llCheckingStatus.setVisibility(View.GONE);
        }
        //类型
        String sewageType = caseDetails.getSewageType();
        if (!TextUtils.isEmpty(sewageType)) {
            tvType.setText(sewageType);
        } else {
            // An empty sewage type hides its whole row, unlike the description, which falls back
            // to no_info text.
            llType.setVisibility(View.GONE);
        }
        //描述
        String content = caseDetails.getContent();
        if (!TextUtils.isEmpty(content)) {
            tvDesc.setText(content);
        } else {
            tvDesc.setText(R.string.no_info);
        }
        //查看次数
        int readCount = caseDetails.getReadCount();
        tvReadCount.setText(String.valueOf(readCount));
        List<String> equipmentPictures = caseDetails.getEquipmentPicture();
        // A null or empty picture list hides the grid. Otherwise each non-empty URL becomes an
        // ImageItem and the grid is rebuilt.
        if (equipmentPictures == null || equipmentPictures.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            imageItems = new ArrayList<>();
            for (String picture : equipmentPictures) {
                if (!TextUtils.isEmpty(picture)) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = picture;
                    // A picture on the image host checked here that does not already contain
                    // -sl260 gets -sl260 appended as its thumb. For example, a path p on that host
                    // gives the thumb p-sl260, and a second pass adds nothing more. Other pictures
                    // use the path itself as thumb.
                    if (picture.contains("http://img.example/") && !picture.contains("-sl260")) {
                        imageItem.thumb = picture + "-sl260";
                    } else {
                        imageItem.thumb = picture;
                    }
                    imageItems.add(imageItem);
                }
            }
            setupImages();
        }


    }

    /**
     * -- 请求案例详情 --
     * 查看供应商的案例详情
     */
    private void showSeeCaseDetails(SeeCaseDetails caseDetails) {
        //测试版和正式版
        if (HApplication.getmContext().isTestAccount()) {
            // The share link is built exactly as for the user's own case: test accounts get the
            // link with a port, and other accounts get the link without one.
            shareUrl = "http://share.example:8080/caseShare.html?id=" + caseId + "&company=" + Uri.encode(companyName);
        } else {
            shareUrl = "http://share.example/caseShare.html?id=" + caseId + "&company=" + Uri.encode(companyName);
        }
        String company_status = caseDetails.getCompanyStatus();
        // Kept only when non-empty, so an empty value leaves the earlier status in place. The chat
        // click refuses to chat when the status is Disabled.
        if (!TextUtils.isEmpty(company_status)) this.companyStatus = company_status;
        //案例标题
        String title = caseDetails.getTitle();
        if (!TextUtils.isEmpty(title)) {
            tvCaseTitle.setText(title);
        }
        //省
        String province = caseDetails.getProvince();
        if (!TextUtils.isEmpty(province)) {
            tvProvince.setText(province);
        }
        //市
        String city = caseDetails.getCity();
        if (!TextUtils.isEmpty(city)) {
            tvCity.setText(city);
        }
        if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) llArea.setVisibility(View.GONE);
        //公司名称
        tvCompany.setText(companyName);
        //类型
        String sewageType = caseDetails.getSewageType();
        if (!TextUtils.isEmpty(sewageType)) {
            tvType.setText(sewageType);
        } else {
            llType.setVisibility(View.GONE);
        }
        //描述
        String content = caseDetails.getContent();
        if (!TextUtils.isEmpty(content)) {
            tvDesc.setText(content);
        } else {
            tvDesc.setText(getString(R.string.no_info));
        }
        //查看次数
        int readCount = caseDetails.getReadCount();
        tvReadCount.setText(String.valueOf(readCount));
        // Overwrites the companyId taken from the intent. The company page, the chat popup and
        // addContact all use this value afterwards.
        companyId = caseDetails.getCompanyId();
        //联系人
        contacts = caseDetails.getContacts();
        //URL
        List<CasePicture> pictures = caseDetails.getPictures();
        if (pictures == null || pictures.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            imageItems = new ArrayList<>();
            // Null entries are skipped, and only pictures of type Equipment with a non-empty URL
            // are kept. If none match, imageItems is empty and setupImages hides the grid.
            for (CasePicture fujian : pictures) {
                if (fujian == null) continue;
                if ("Equipment".equals(fujian.getType())) {
                    //设备图片
                    ImageItem imageItem = new ImageItem();
                    String path = fujian.getUrl();
                    if (!TextUtils.isEmpty(path)) {
                        imageItem.path = path;
                        if (path.contains("http://img.example/") && !path.contains("-sl260")) {
                            imageItem.thumb = path + "-sl260";
                        } else {
                            imageItem.thumb = path;
                        }
                        imageItems.add(imageItem);
                    }
                }
            }
            setupImages();
        }
    }

    @Override
    public void success(Object o) {
        // The result is cached even when null. A null result therefore shows a toast and hides the
        // grid, yet onResume still sees caseDetails as null and fetches again next time.
        this.caseDetails = (CaseDetails) o;
        if (caseDetails == null) {
            toastShow(getString(R.string.no_case_info));
            recyclerView.setVisibility(View.GONE);
        } else {
            //是自己的案例
            showCaseDetails(caseDetails);
        }
    }

    @OnClick({R.id.ll_case_details_chat, R.id.tv_case_details_company, R.id.iv_back, R.id.ll_right})
    public void onClick(View v) {
        // A time-based guard in ClickUtil, checked before any branch and in addition to the
        // binder's debouncing.
        if (ClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_right:
                // Visitors get the share dialog, while the user's own case gets the more dialog.
                // Each dialog waits until its own kind of data has loaded.
                if (!isManager) {
                    //分享
                    showShareDialog();
                } else {
                    //更多
                    showMoreDialog();
                }
                break;
            case R.id.ll_case_details_chat:
                // The checks run in this order, and the first failing one shows its toast: a
                // default account is sent to registration, then preview is refused, then the
                // user's own case is refused, then a Disabled company is refused, then missing
                // contacts are refused. Only when all pass does the contact popup open, anchored
                // at the chat row.
                if (AccountUtil.isDefault(HApplication.getmContext().getType())) {
                    toastShow(getString(R.string.need_regist));
                    Intent intent = new Intent(this, RegisterActivity.class);
                    startActivity(intent);
                } else {
                    if (preview) {
                        toastShow(getString(R.string.canot_chat_when_preview));
                    } else {
                        if (isManager) {
                            //我的案例
                            toastShow(getString(R.string.canot_chat_to_self));
                        } else {
                            //供应商案例
                            if ("Disabled".equals(companyStatus)) {
                                toastShow(getString(R.string.disabled_company));
                            } else {
                                //去和个人行聊天
                                if (contacts == null || contacts.isEmpty()) {
                                    toastShow(getString(R.string.chat_no_contacts));
                                } else {
                                    new CaseChatPopupWindow(this, contacts, false, companyId).showPopupWindow(llChat);
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.tv_case_details_company:
                //跳转到行家详情
                if (getIntent() != null) {
                    // An extra of FromTech equal to 1 means this screen was opened from the
                    // company's detail page. Finishing returns there instead of stacking another
                    // copy of that page.
                    int fromTech = getIntent().getIntExtra("FromTech", 0);
                    if (fromTech == 1) {
                        //从行家详情跳转过来的 返回
                        finish();
                    } else {
                        //行家详情
                        Intent intent = new Intent(CaseDetailsActivity.this, TechDetailsActivity.class);
                        intent.putExtra("companyId", companyId);
                        intent.putExtra("companyName", companyName);
                        intent.putExtra("case_manager", isManager);
                        startActivity(intent);
                    }
                }
                break;

        }
    }

    private void showShareDialog() {
        // Supplier data must have loaded first, because the share uses its title.
        if (seeCaseDetails == null) {
            toastShow("请等待数据加载完成");
            return;
        }
        BottomCaseDialog bottomDialog = new BottomCaseDialog(CaseDetailsActivity.this);
        bottomDialog.setOnDialogClickListener(new BottomCaseDialog.CaseDialogListener() {
            @Override
            public void onSeeCompany() {
                Intent intent = new Intent(CaseDetailsActivity.this, TechDetailsActivity.class);
                intent.putExtra("companyName", companyName);
                intent.putExtra("companyId", companyId);
                startActivity(intent);
            }

            @Override
            public void onShare() {
                Logger.i("aaa CaseDetailsActivity", "caseId = " + caseId);
                Logger.i("aaa CaseDetailsActivity", "companyName = " + companyName);
                Logger.i("aaa CaseDetailsActivity", "caseDetails = " + caseDetails);
                // Shares caseId, companyName, the supplier case title, a fixed promotional
                // description and the number 150.
                WXShareUtil.shareToWXCase(CaseDetailsActivity.this, caseId, companyName,
                        seeCaseDetails.getTitle(),
                        "净源通是污水处理行业知名品牌,每一位有污水处理需求的客户都可以通过净源通获得最佳解决方案。包括项目合作,设备采购,工程承包施工等",
                        150);
            }

            @Override
            public void onCollect() {
                // Default accounts are sent to login with FromDesc set. Logged-in accounts collect
                // through the presenter, and the result arrives in onAddCollectionSuccess or
                // onAddCollectionFail.
                if (AccountUtil.isDefault(HApplication.getmContext().getType())) {
                    //默认账号跳转到登录界面
                    toastShow(getString(R.string.need_logined));
                    Intent intent = new Intent(CaseDetailsActivity.this, LoginActivity.class);
                    intent.putExtra("FromDesc", true);
                    startActivity(intent);
                } else {
                    //登录账号进行收藏
                    presenter.addCollectCase(caseId);
                }
            }

            @Override
            public void onComplain() {
                if (AccountUtil.isDefault(HApplication.getmContext().getType())) {
                    //默认账号跳转到登录界面
                    toastShow(getString(R.string.need_logined));
                    Intent intent = new Intent(CaseDetailsActivity.this, LoginActivity.class);
                    intent.putExtra("FromDesc", true);
                    startActivity(intent);
                } else {
                    //登录账号进行投诉
                    Intent intent = new Intent(CaseDetailsActivity.this, ComplaintActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onBrowse() {
                //本地浏览器
                if (!TextUtils.isEmpty(shareUrl)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse(shareUrl);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }

        });
        bottomDialog.show();
    }

    private void showMoreDialog() {
        // The user's own case must have loaded first, because status, title and pictures all come
        // from caseDetails.
        if (caseDetails == null) {
            toastShow("请等待数据加载完成");
            return;
        }
        // A null status becomes an empty string, because a switch on a null String throws a
        // NullPointerException. Being effectively final, status can also be read by the listener
        // below.
        String status = caseDetails.getStatus() == null ? "" : caseDetails.getStatus();
        SelfBottomCaseDialog selfDialog = new SelfBottomCaseDialog(CaseDetailsActivity.this);
        selfDialog.setOnDialogClickListener(new SelfBottomCaseDialog.SelfCaseDialogListener() {
            @Override
            public void onShare() {
                Logger.i("aaa CaseDetailsActivity", "caseId = " + caseId +
                        "companyName = " + companyName + "caseDetails = " + caseDetails);
                // Unaudited and Dismissed cases are blocked with a toast. Audited and any other
                // value, including an empty one, go on to share.
                switch (status) {
                    case "Unaudited":
                        toastShow("案例正在审核中...无法进行分享");
                        break;
                    case "Dismissed":
                        toastShow("案例未通过审核, 无法进行分享");
                        break;
                    case "Audited":
                    default:
                        WXShareUtil.shareToWXCase(CaseDetailsActivity.this, caseId,
                                companyName, caseDetails.getTitle(),
                                "净源通是污水处理行业知名品牌,每一位有污水处理需求的客户都可以通过净源通获得最佳解决方案。包括项目合作,设备采购,工程承包施工等",
                                150);
                        break;
                }
            }

            @Override
            public void onSend() {
                // Sending follows the same status rule as sharing. For an allowed case, it builds
                // a CaseMessage whose picture is the first equipment picture, or an empty string
                // when there are none, and passes it to MyDemandSideActivity with SEND_FROM_CASE
                // set.
                switch (status) {
                    case "Unaudited":
                        toastShow("案例正在审核中...无法发送给其他人");
                        break;
                    case "Dismissed":
                        toastShow("案例未通过审核, 无法发送给其他人");
                        break;
                    case "Audited":
                    default:
                        Intent intent = new Intent(CaseDetailsActivity.this, MyDemandSideActivity.class);
                        intent.putExtra("SEND_FROM_CASE", true);
                        List<String> equipmentPicture = caseDetails.getEquipmentPicture();
                        String picUrl = "";
                        if (equipmentPicture != null && !equipmentPicture.isEmpty()) {
                            picUrl = equipmentPicture.get(0);
                        }
                        CaseMessage caseMessage = new CaseMessage(caseId, caseDetails.getTitle(),
                                caseDetails.getNo(),
                                caseDetails.getProvince(), caseDetails.getCity(),
                                picUrl, companyName, companyId);
                        intent.putExtra("caseMessage", caseMessage);
                        startActivityForResult(intent, 101);
                        break;
                }
            }
        });
        selfDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAddCollectionSuccess() {
        //添加案例收藏成功
        toastShow(getString(R.string.collect_success));
    }

    @Override
    public void onAddCollectionFail(String errorCode, String errorMsg) {
        // The localized "collect failed" prefix is put in front of the server's message before the
        // base class handles the failure.
        super.fail(errorCode, getString(R.string.collect_failed) + errorMsg);
    }

    @Override
    public void onCancelCollectSuccess(String folderId) {
        //取消收藏成功
        toastShow(getString(R.string.cancelled_collection));
    }

    @Override
    public void onCancelCollectFail(String code, String errorMsg) {
        super.fail(code, getString(R.string.cancel_collection_failed) + errorMsg);
    }

    @Override
    public void onLoadSeeCaseDetails(Object o) {
        // Caches the supplier case, even when null, in the same way that success caches the user's
        // own case.
        seeCaseDetails = (SeeCaseDetails) o;
        if (seeCaseDetails == null) {
            toastShow(getString(R.string.no_case_info));
            recyclerView.setVisibility(View.GONE);
        } else {
            showSeeCaseDetails(seeCaseDetails);
        }
    }

    @Override
    public void onLoadSeeCaseFails(String errorCode, String errorMsg) {
        super.fail(errorCode, getString(R.string.load_failed_by_case_details) + errorMsg);
    }

    //添加联系人成功
    @Override
    public void onAddContactSuccess(Object o) {
        // Returns silently when the contact is null. Otherwise the nick is first combined with the
        // company name, then stored and used as the chat title.
        com.jalriza.main.dowater.entity.contact.Contact contact = (com.jalriza.main.dowater.entity.contact.Contact) o;
        if (contact != null) {
            contact.setNick(NickUtil.convertNickWithCompany(contact.getNick(), contact.getCompany()));
            // The DAO is fetched lazily, because onDestroy clears it.
            if (contactDao == null) {
                contactDao = DbManager.getInstance().getSession().getContactDao();
            }
            // insertOrReplace means adding the same contact again overwrites the stored row
            // instead of failing.
            contactDao.insertOrReplace(contact);
            // Opens a RongIM private chat keyed by the contact's employeeId, showing the adjusted
            // nick.
            RongIM.getInstance().startPrivateChat(CaseDetailsActivity.this, contact.getEmployeeId(), contact.getNick());
        }
    }

    //添加联系人失败
    @Override
    public void onAddContactFail(String errorCode, String errorMsg) {
        super.fail(errorCode, errorMsg);
    }

    /**
     * 添加到联系人
     */
    public void addContact(String userId, String type) {
        // Passes along the companyId most recently set, either from the intent or from the
        // supplier details.
        presenter.addContact(userId, type, companyId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the DAO reference. A later onAddContactSuccess would fetch it again.
        contactDao = null;
    }
}
