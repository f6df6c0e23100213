/*
 * Shows one of the user's own project demands, loaded by id, and lets the user switch it online or
 * offline. onCreate reads the projectId and optional projectName extras and finishes at once when
 * there is no id. onResume asks the presenter for details until a project has arrived, and the
 * success callback fills the bound views through bindProjectData and showPictures. All clicks pass
 * through onClick, which closes the screen, opens a popup or sends an online/offline request;
 * onOnlineSuccess and onOfflineSuccess then flip the shared isOnline flag and the labels. share
 * and sendToContact reuse the loaded id, name and project.
 */
package com.jalriza.main.dowater.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.memanager.MyTechSideActivity;
import com.jalriza.main.dowater.adapter.ImagePickerAdapter;
import com.jalriza.main.dowater.customize.DemandMessage;
import com.jalriza.main.dowater.db.CollectionDao;
import com.jalriza.main.dowater.db.DbManager;
import com.jalriza.main.dowater.entity.projdetails.MyProjectDetails;
import com.jalriza.main.dowater.entity.projdetails.ProjectTrackLog;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter.impl.ProjectDetailsPresenter;
import com.jalriza.main.dowater.ui.GridSpacingItemDecoration;
import com.jalriza.main.dowater.ui.MyProjectMorePopupWindow;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.util.FormatUtil;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.util.WXShareUtil;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.OnlineStatusView;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目需求详情
 */
public class MyProjectDetailsActivity extends MvpActivity implements OnlineStatusView {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_left)
    TextView tvTitle;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.ll_right)
    LinearLayout llRight;
    @Bind(R.id.tv_project_details_title_me)
    TextView tvProjectTitle;
    @Bind(R.id.rl_project_details_no_title_me)
    RelativeLayout rlNo;
    @Bind(R.id.tv_project_details_no_me)
    TextView tvProjectNo;
    @Bind(R.id.tv_project_details_area_me)
    TextView tvProjectArea;
    @Bind(R.id.tv_project_details_create_time_me)
    TextView tvProjectCreateTime;
    @Bind(R.id.tv_project_details_desc_title_me)
    TextView tvProjectDescTitle;
    @Bind(R.id.tv_project_details_desc_me)
    TextView tvProjectDesc;
    @Bind(R.id.tv_project_track_log_me)
    TextView tvProjectTrackLog;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.ll_project_details_build_type_me)
    LinearLayout llBuildType;
    @Bind(R.id.ll_project_details_enterprise_property_me)
    LinearLayout llProjectEnterpriseProperty;
    @Bind(R.id.ll_project_details_registered_capital_me)
    LinearLayout llProjectRegisterdCapital;
    @Bind(R.id.ll_project_details_post_me)
    LinearLayout llProjectContactPost;
    @Bind(R.id.ll_project_details_expedited_me)
    LinearLayout llProjectExpedited;
    @Bind(R.id.ll_project_details_status_me)
    LinearLayout llProjectStatus;
    @Bind(R.id.tv_project_details_build_type_me)
    TextView tvProjectBuildType;
    @Bind(R.id.tv_project_details_enterprise_property_me)
    TextView tvProjectEnterpriseProperty;

    @Bind(R.id.tv_project_details_registered_capital_me)
    TextView tvProjectRegisterdCapital;
    @Bind(R.id.tv_project_details_currency_me)
    TextView tvProjectCurrency;
    @Bind(R.id.tv_project_details_post_me)
    TextView tvProjectContactPost;
    @Bind(R.id.tv_project_details_expedited_me)
    TextView tvProjectExpedited;
    @Bind(R.id.tv_project_details_status_me)
    TextView tvProjectStatus;

    @Bind(R.id.btn_project_details_offline)
    Button btnOnlineOrOffline;

    /**
     * Created on the first non-empty picture list and reused afterwards through setImages.
     */
    private ImagePickerAdapter pictureAdapter;

    /**
     * Rebuilt from scratch on each bindProjectData call and holds one ImageItem for each non-empty
     * picture path.
     */
    private List<ImageItem> pictureItems;

    /**
     * Stays null until the presenter delivers a non-null result. onResume keeps requesting while
     * it is null, and sendToContact requires it to be set.
     */
    private MyProjectDetails project;

    /**
     * The same instance that createPresenter returns. It is set inside initPresenter so that
     * onResume and onClick can call it with its concrete type.
     */
    private ProjectDetailsPresenter presenter;

    /**
     * Assigned only on the path where a projectId is present. onClick reads from it only to write
     * a log line.
     */
    private CollectionDao collectionDao;

    private String projectId;
    private String projectName;
    /**
     * True only after the loaded status equals "Online" exactly or after onOnlineSuccess. It
     * decides which request the status button sends.
     */
    private boolean isOnline;

    /**
     * Delegates to initPresenter so the returned presenter is also kept in the typed field.
     */
    @Override
    protected BasePresenter createPresenter() {
        return initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_project_details);

        Intent intent = getIntent();
        projectId = intent.getStringExtra("projectId");
        // Both null and empty ids end here. Calling finish inside onCreate means onResume never
        // runs, so no load is attempted without an id.
        if (TextUtils.isEmpty(projectId)) {
            toastShow(getString(R.string.info_error));
            finish();
        } else {
            collectionDao = DbManager.getInstance().getSession().getCollectionDao();

            projectName = intent.getStringExtra("projectName");
            Logger.info("aaa MyProjectDetailsActivity", "projectId = " + projectId + " , projectName = " + projectName);

            // Without a name, the title view keeps the text from the layout.
            if (!TextUtils.isEmpty(projectName)) {
                tvTitle.setText(projectName);
            }

            // Reveals the more-options area whose click opens the popup in onClick.
            llRight.setVisibility(View.VISIBLE);
        }
    }

    protected ProjectDetailsPresenter initPresenter() {
        presenter = new ProjectDetailsPresenter(this);
        return presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Details load once per non-null result, so returning from the picture preview or the
        // contact screen does not fetch again. After a null result, every resume retries.
        if (project == null) {
            presenter.loadMyProjectDetails(projectId);
        }
    }

    @Override
    public void success(Object obj) {
        // A null obj is accepted and leaves project null, which makes the next onResume load
        // again.
        project = (MyProjectDetails) obj;

        if (project == null) {
            toastShow(getString(R.string.project_info_null));
        } else {
            bindProjectData();
        }
    }

    /**
     * Fills each view from project. Optional rows are only ever made visible, never hidden, so a
     * row keeps its layout default when its value is missing.
     */
    private void bindProjectData() {
        String title = project.getTitle();
        if (!TextUtils.isEmpty(title)) {
            tvProjectTitle.setText(title);
        } else {
            tvProjectTitle.setText(R.string.no_title);
        }

        int no = project.getNo();
        String province = project.getProvince();
        String city = project.getCity();

        // The row appears if any of the three values is usable. For example, with no = 0, an empty
        // province and a city set, the row is shown, the number text is left as it is and the city
        // becomes the area.
        if (no > 0 || !TextUtils.isEmpty(province) || !TextUtils.isEmpty(city)) {
            rlNo.setVisibility(View.VISIBLE);

            if (no > 0) {
                tvProjectNo.setText(String.valueOf(no));
            }

            // Province wins over city, so at most one of them is shown.
            if (!TextUtils.isEmpty(province)) {
                tvProjectArea.setText(province);
            } else if (!TextUtils.isEmpty(city)) {
                tvProjectArea.setText(city);
            }
        }

        String about = project.getAbout();
        if (!TextUtils.isEmpty(about)) {
            tvProjectDesc.setText(about);
        } else {
            tvProjectDesc.setText(R.string.no_sewage_desc);
        }

        List<ProjectTrackLog> trackViews = project.getTrackLogViews();
        // Both an empty list and an empty formatted result leave the log view untouched.
        if (null != trackViews && !trackViews.isEmpty()) {
            String trackLog = FormatUtil.handleTrackLogStr(trackViews);
            if (!TextUtils.isEmpty(trackLog)) {
                tvProjectTrackLog.setVisibility(View.VISIBLE);
                tvProjectTrackLog.setText(trackLog);
            }
        }

        String buildType = project.getBuildType();
        if (!TextUtils.isEmpty(buildType)) {
            llBuildType.setVisibility(View.VISIBLE);
            tvProjectBuildType.setText(buildType);
        }

        boolean expedited = project.isExpedited();
        // Unlike the other rows, expedited is always shown, because a boolean has no missing
        // state.
        llProjectExpedited.setVisibility(View.VISIBLE);
        tvProjectExpedited.setText(expedited ? getString(R.string.expedited) : getString(R.string.not_expedited));

        String status = project.getStatus();
        // When status is empty, isOnline keeps its previous value and the button stays as the
        // layout defines it.
        if (!TextUtils.isEmpty(status)) {
            llProjectStatus.setVisibility(View.VISIBLE);

            // The match is exact and case-sensitive, so any other non-empty status counts as
            // offline. The button label always names the opposite action.
            isOnline = "Online".equals(status);
            tvProjectStatus.setText(isOnline ? getString(R.string.already_online) : getString(R.string.already_offline));

            btnOnlineOrOffline.setVisibility(View.VISIBLE);
            if (isOnline) {
                btnOnlineOrOffline.setText("需求下线");
            } else {
                btnOnlineOrOffline.setText("需求上线");
            }
        }

        List<String> pictures = project.getPicture();
        pictureItems = new ArrayList<>();
        if (pictures != null) {
            for (String path : pictures) {
                if (!TextUtils.isEmpty(path)) {
                    ImageItem image = new ImageItem();
                    image.path = path;
                    // Only paths on that image host that lack the suffix get it. For example, a
                    // path there ending in a.jpg gets the thumb a.jpg-sl260, while a path on
                    // another host, or one already holding the suffix, is its own thumb.
                    if (path.contains("http://static.images.example/") && !path.contains("-sl260")) {
                        image.thumb = path + "-sl260";// 使用缩略图样式
                    } else {
                        image.thumb = path;
                    }
                    pictureItems.add(image);
                }
            }
        }

        showPictures();
    }

    private void showPictures() {
        // With no usable pictures, the grid is removed from the layout.
        if (pictureItems == null || pictureItems.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            // The adapter is sized by the count of the first list at creation, and later calls
            // only replace its images.
            if (pictureAdapter == null) {
                pictureAdapter = new ImagePickerAdapter(MyProjectDetailsActivity.this, pictureItems, pictureItems.size());
            } else {
                pictureAdapter.setImages(pictureItems);
            }

            // Sets a three-column grid with spacing on every call that has pictures.
            recyclerView.setLayoutManager(new GridLayoutManager(MyProjectDetailsActivity.this, 3));
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 18, true));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(pictureAdapter);

            pictureAdapter.setOnItemClickListener(new ImagePickerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    /* 点击图片跳转到预览页面 */
                    Intent intent = new Intent(MyProjectDetailsActivity.this, ImagePreviewDelActivity.class);
                    // The cast only succeeds when the adapter's list is an ArrayList, as the list
                    // built in bindProjectData is.
                    intent.putExtra("extra_image_items", (ArrayList<ImageItem>) pictureAdapter.getImages());
                    intent.putExtra("selected_image_position", position);
                    intent.putExtra("extra_from_items", true);
                    intent.putExtra("hideDeleteBtn", true);// 隐藏删除按钮
                    startActivityForResult(intent, 101);
                }
            });
        }
    }

    @OnClick({R.id.ll_right, R.id.btn_project_details_offline, R.id.iv_back})
    public void onClick(View view) {
        // Rapid repeat taps return here, on top of the debouncing in the view binder.
        if (ClickUtil.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_right:
                MyProjectMorePopupWindow popupWindow = new MyProjectMorePopupWindow(this);

                // The collections are read only so they can be logged. The popup does not receive
                // them.
                List collections = collectionDao.loadAll();

                Logger.info("aaa MyProjectDetailsActivity", "项目Id == " + projectId + " ,项目名称 == " + projectName);

                Logger.info("aaa MyProjectDetailsActivity", "数据库中的收藏 == " + collections);

                // The popup is anchored to the right-side area that was tapped.
                popupWindow.showPopupWindow(llRight);
                break;
            case R.id.btn_project_details_offline:
                // isOnline changes only in the success callbacks, so a tap made before a reply
                // arrives sends the same request again.
                if (isOnline) {
                    presenter.offlineMyProject(projectId);
                } else {
                    presenter.onlineMyProject(projectId);
                }
                break;
        }
    }

    @Override
    public void onOfflineSuccess() {
        // Updates the flag, the status text and the button label locally without reloading the
        // project.
        isOnline = false;

        tvProjectStatus.setText("已下线");
        btnOnlineOrOffline.setText("需求上线");

        toastShow(getString(R.string.project_offline_tip), 5000);
    }

    @Override
    public void onOnlineSuccess() {
        isOnline = true;

        tvProjectStatus.setText("已上线");
        btnOnlineOrOffline.setText("需求下线");

        toastShow(getString(R.string.project_online_tip), 5000);
    }

    /**
     * Shares the project's id and name with a fixed promotional text. projectName is null if the
     * starting intent omitted it.
     */
    public void share() {
        WXShareUtil.shareToWXProject(this, projectId, projectName,
                "清源通是污水处理行业知名品牌,每一位有污水处理需求的客户都可以通过清源通获得最佳解决方案。包括项目合作,设备采购,工程承包施工等",
                150);
    }

    /**
     * Requires project to be loaded. The message carries the first picture path, or an empty path
     * when there are no pictures.
     */
    public void sendToContact() {
        String path = "";
        List<String> picture = project.getPicture();
        if (picture != null && !picture.isEmpty()) {
            path = picture.get(0);
        }

        DemandMessage demandMessage = new DemandMessage(projectId, project.getTitle(), project.getNo(),
                project.getProvince(), project.getCity(), path);

        // The target screen gets the demand through the demandMessage extra, with
        // SEND_FROM_PROJECT set to true and request code 102.
        Intent intent = new Intent(this, MyTechSideActivity.class);
        intent.putExtra("SEND_FROM_PROJECT", true);
        intent.putExtra("demandMessage", demandMessage);

        startActivityForResult(intent, 102);
    }
}
