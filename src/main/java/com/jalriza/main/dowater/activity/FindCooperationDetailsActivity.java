/*
 * Shows the details of one cooperation post and lets the user contact its publisher. initView
 * reads the title and id from the launching intent, and onResume asks CooperationDetailsPresenter
 * to load the details while none are held; the presenter answers through success, fail or
 * networkError. success stores the CooperationDetails, and showCooperationDetails fills the text
 * views, the status-dependent bottom bar and a three-column thumbnail grid. The chat and send-card
 * clicks check login and the publisher id, then ask the presenter to add the publisher as a
 * contact; onAddContactSuccess saves the contact, opens a RongIM private chat and can send a card
 * message.
 */
package com.jalriza.main.dowater.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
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

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.adapter.ImagePickerAdapter;
import com.jalriza.main.dowater.customize.CardMessage;
import com.jalriza.main.dowater.presenter2.CooperationDetailsPresenter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.db.ContactDao;
import com.jalriza.main.dowater.db.DbManager;
import com.jalriza.main.dowater.entity.chat.DWUser;
import com.jalriza.main.dowater.entity.contact.Contact;
import com.jalriza.main.dowater.entity.cooperation.CooperationDetails;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.util.DateUtils;
import com.jalriza.main.dowater.util.ExceptionReporter;
import com.jalriza.main.dowater.util.NickUtil;
import com.jalriza.main.dowater.util.SingleToast;
import com.jalriza.main.dowater.util.AccountUtil;
import com.jalriza.main.dowater.util.WXShareUtil;
import com.jalriza.main.dowater.ui.GridSpacingItemDecoration;
import com.jalriza.main.dowater.ui.FindCooperationMorePopupWindow;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.ContactBaoView;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发现-合作详情
 */
public class FindCooperationDetailsActivity extends MvpActivity implements ContactBaoView {

    @Bind(R.id.iv_back)
    ImageView ivLeft;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.ll_right)
    LinearLayout llRight;

    /**
     * Despite the id tv_left, this holds the page title, which initView fills from the intent
     * title.
     */
    @Bind(R.id.tv_left)
    TextView tvTitle;
    /*======title======*/
    //标题文本
    @Bind(R.id.tv_cooperation_details_title)
    TextView tvCooperationTitle;
    //编号
    @Bind(R.id.tv_cooperation_details_no)
    TextView tvCooperationNo;
    //区域
    @Bind(R.id.tv_cooperation_details_area)
    TextView tvCooperationArea;
    //编号、区域
    @Bind(R.id.rl_cooperation_details_no_title)
    RelativeLayout rlNo;
    //创建时间
    @Bind(R.id.tv_cooperation_details_create_time)
    TextView tvCooperationCreateTime;
    //内容
    @Bind(R.id.tv_cooperation_details_desc)
    TextView tvCooperationDesc;
    //提示
    @Bind(R.id.tv_cooperation_details_warning)
    TextView tvCooperationWarning;

    /**
     * 最近活跃状态 例如：X天前活跃
     */
    @Bind(R.id.tv_active_state)
    TextView tvActiveState;

    //图片列表
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    /*====bottom bar=====*/
    //和他聊聊
    @Bind(R.id.tv_cooperation_details_chat)
    TextView tvChat;
    //发送名片
    @Bind(R.id.tv_cooperation_details_send_card)
    TextView tvSend;
    //和小宝聊聊
    @Bind(R.id.tv_cooperation_details_chat_xiaobao)
    TextView tvBao;
    //聊天栏
    @Bind(R.id.ll_cooperation_details_bottom_bar)
    LinearLayout llBottomBar;

    /*=======close state==========*/
    //已关闭告知栏
    @Bind(R.id.btn_cooperation_details_wait)
    Button btnWait;
    /**
     * Stays at its layout visibility unless the loaded status is Closed.
     */
    @Bind(R.id.ll_cooperation_details_wait)
    LinearLayout llWait;


    /**
     * Read from the intent extra "cooperationtitle" and may be null; it is used as the page title
     * and reused by shareToWX and reportCooperation.
     */
    private String cooperationTitle;

    /**
     * Read from the intent extra "cooperationId"; it is sent to the presenter to load the details
     * and forwarded to sharing and reporting.
     */
    private String cooperationId;
    /**
     * Null until success receives a non-null result; onResume reloads while it is null, and the
     * click handlers check it before reading the publisher.
     */
    private CooperationDetails cooperationDetails;
    /**
     * Assigned only in createDetailsPresenter; onResume and the click handlers rely on it having
     * been assigned by then.
     */
    private CooperationDetailsPresenter presenter;

    //图片列表
    private List<ImageItem> imageItems;
    /**
     * Created on the first non-empty image list; later loads pass the new list through setImages
     * instead.
     */
    private ImagePickerAdapter imageAdapter;
    /**
     * Fetched from DbManager on the first successful contact add and dropped in onDestroy, so a
     * later add fetches it again.
     */
    private ContactDao contactDao;

    /**
     * Delegates so the typed presenter field and the base class's presenter are the same object.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createDetailsPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView touches the bound fields tvChat, tvSend, tvBao, tvTitle and llRight, so the
        // layout has to be set before it runs.
        setContentView(R.layout.activity_find_cooperation_details);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // The keys must match the sender's exactly, including the lowercase "cooperationtitle";
        // reportCooperation passes the same two keys on to ReportActivity.
        cooperationTitle = intent.getStringExtra("cooperationtitle");
        cooperationId = intent.getStringExtra("cooperationId");

        tvChat.setVisibility(View.VISIBLE);
        tvSend.setVisibility(View.VISIBLE);
        tvBao.setVisibility(View.VISIBLE);

        // A null or empty title leaves the layout's default text in place.
        if (!TextUtils.isEmpty(cooperationTitle)) tvTitle.setText(cooperationTitle);
        llRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        contactDao = null;
    }

    protected CooperationDetailsPresenter createDetailsPresenter() {
        presenter = new CooperationDetailsPresenter(this);
        return presenter;
    }

    /**
     * Dismisses the loading indicator first, then lets the base class report the error.
     */
    @Override
    public void fail(String errorCode, String msg) {
        hideLoading();
        super.fail(errorCode, msg);
    }

    @Override
    public void networkError(String message) {
        hideLoading();
        super.networkError(message);
    }

    /**
     * Reloads only while no details are held, so coming back from a chat or a preview does not
     * fetch again, while a failed or empty load is retried on the next resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (cooperationDetails == null) {
            //加载详情
            presenter.loadCooperationDetailsById(cooperationId);
        }
    }


    /**
     * contact1 arrives untyped and is cast to Contact; a null result does nothing. The nick is
     * rebuilt by NickUtil from the nick and company, and that rebuilt nick is both saved and used
     * as the chat title.
     */
    @Override
    public void onAddContactSuccess(Object contact1, boolean sendCard) {
        Contact contact = (Contact) contact1;
        if (contact != null) {
            contact.setNick(NickUtil.convertNickWithCompany(contact.getNick(), contact.getCompany()));
            if (contactDao == null) {
                contactDao = DbManager.getInstance().getSession().getContactDao();
            }
            // insertOrReplace overwrites a row with the same key, so adding the same publisher
            // again does not duplicate it. The chat is opened first and the card is sent
            // afterwards, to the same employee id.
            contactDao.insertOrReplace(contact);
            //启动聊天
            RongIM.getInstance().startPrivateChat(this, contact.getEmployeeId(), contact.getNick());
            //发送名片信息
            if (sendCard) sendCardMessage(contact.getEmployeeId());
        }
    }

    /**
     * Builds a CardMessage from the current user's company id, company name, card URL and card
     * description held on the application object, and sends it as a private message to targetId.
     */
    private void sendCardMessage(String targetId) {
        String userId = HApplication.getmContext().getCompanyId();
        String userName = HApplication.getmContext().getCompany();
        String avatar = HApplication.getmContext().getCardUrl();
        String title = HApplication.getmContext().getCardDesc();
        CardMessage content = new CardMessage(userId, userName, avatar, title);
        Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content);
        // Push content and push data are passed as null; only onError reacts, with a send_failed
        // toast, while onAttached and onSuccess do nothing.
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {

            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                SingleToast.showToast(FindCooperationDetailsActivity.this, R.string.send_failed);
            }
        });
    }

    /**
     * Calls the base fail directly, skipping this class's override, so hideLoading is not called
     * on this path.
     */
    @Override
    public void onAddContactFail(String errorCode, String msg) {
        super.fail(errorCode, msg);
    }

    /**
     * Opens a private chat only when the returned user has both a non-empty id and a non-empty
     * nick; otherwise nothing visible happens.
     */
    @Override
    public void onLoadBaoSuccess(Object o) {
        DWUser xiaoBao = (DWUser) o;
        if (xiaoBao != null) {
            String name = xiaoBao.getNick();
            String id = xiaoBao.getUserId();
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                RongIM.getInstance().startPrivateChat(FindCooperationDetailsActivity.this,id,name);
            }
        }
    }

    @Override
    public void onLoadBaoFail(String errorCode, String msg) {
        super.fail(errorCode, msg);
    }


    /**
     * A null result shows cooperation_info_null and leaves cooperationDetails null, so the next
     * onResume tries to load again.
     */
    @Override
    public void success(Object s) {
        cooperationDetails = (CooperationDetails) s;
        if (cooperationDetails != null) {
            showCooperationDetails();
        } else {
            toastShow(getString(R.string.cooperation_info_null));
        }
    }

    private void showCooperationDetails() {
        tvChat.setVisibility(View.VISIBLE);
        tvSend.setVisibility(View.VISIBLE);
        tvBao.setVisibility(View.VISIBLE);

        // An empty or null title falls back to the no_title string.
        String title = cooperationDetails.getTitle();
        if (!TextUtils.isEmpty(title)) {
            tvCooperationTitle.setText(title);
        } else {
            tvCooperationTitle.setText(R.string.no_title);
        }

        // A number of 0 or more counts as present, so 0 is shown. For example, no=12 with an empty
        // province makes the row visible with "12" and leaves the area text unchanged, while no=-1
        // with an empty province leaves rlNo at its layout visibility.
        int no = cooperationDetails.getNo();
        String provice = cooperationDetails.getProvince();
        if (no >= 0 || !TextUtils.isEmpty(provice)) {
            rlNo.setVisibility(View.VISIBLE);
            if (no >= 0) {
                tvCooperationNo.setText(String.valueOf(no));
            }
            if (!TextUtils.isEmpty(provice)) {
                tvCooperationArea.setText(provice);
            }
        }


        // DateUtils.timeStrToYMD formats the refresh time; an empty result clears the date text
        // instead of showing a stale value.
        String lastRefreshTime = cooperationDetails.getLastRefreshTime();
        String formatLastRefreshTime = DateUtils.timeStrToYMD(lastRefreshTime);
        if (TextUtils.isEmpty(formatLastRefreshTime)) {
            tvCooperationCreateTime.setText("");
        } else {
            tvCooperationCreateTime.setText(formatLastRefreshTime);
        }

        // The active-state text is shown only when the last online time is present and not
        // earlier, in milliseconds, than the last refresh time; equal times qualify. A
        // ParseException is reported, and the text is then cleared because activeTime stays empty.
        String lastOnlineTime = cooperationDetails.getLastOnlineTime();
        String activeTime = "";
        try {
            if (!TextUtils.isEmpty(lastOnlineTime)
                    && DateUtils.timeStringToMilliSecond(lastOnlineTime) >= DateUtils.timeStringToMilliSecond(lastRefreshTime)) {
                activeTime = DateUtils.getTimeFormatText2(lastOnlineTime);
            }
        } catch (ParseException e) {
            ExceptionReporter.handleException(e);
        }
        if (TextUtils.isEmpty(activeTime)) {
            tvActiveState.setText("");
        } else {
            tvActiveState.setText(activeTime);
        }

        // Empty content falls back to no_cooperation_desc; an empty warning below simply clears
        // its text.
        String content = cooperationDetails.getContent();
        if (!TextUtils.isEmpty(content)) {
            tvCooperationDesc.setText(content);
        } else {
            tvCooperationDesc.setText(R.string.no_cooperation_desc);
        }

        String warning = cooperationDetails.getWarning();
        if (TextUtils.isEmpty(warning)) {
            tvCooperationWarning.setText("");
        } else {
            tvCooperationWarning.setText(warning);
        }

        String status = cooperationDetails.getStatus();
        // A null status is mapped to "" because switching on a null String throws
        // NullPointerException. "Online" and any other value show the bottom bar; only "Closed"
        // shows the closed notice and hides the bar.
        switch (status == null ? "" : status) {
            case "Online":
                llBottomBar.setVisibility(View.VISIBLE);
                break;
            case "Closed":
                llWait.setVisibility(View.VISIBLE);
                btnWait.setText(R.string.cannot_chat_by_this_cooperation_already_closed);
                llBottomBar.setVisibility(View.GONE);
                break;
            default:
                llBottomBar.setVisibility(View.VISIBLE);
                break;
        }


        // A null pics list is treated as empty, and empty entries are skipped. A fresh list is
        // built on each call.
        List<String> pics = cooperationDetails.getPics();
        imageItems = new ArrayList<>();
        for (String pic : pics != null ? pics : new ArrayList<String>()) {
            if (TextUtils.isEmpty(pic)) continue;
            ImageItem image = new ImageItem();
            image.path = pic;
            //使用缩略图地址
            if (pic.contains("http://static.images.example/") && !pic.contains("-sl260")) {
                image.thumb = pic + "-sl260";
            } else {
                image.thumb = pic;
            }
            imageItems.add(image);
        }

        setupImageList();
    }

    /**
     * 缩略图
     */
    private void setupImageList() {
        // With no images the grid is hidden and no adapter is created.
        if (imageItems == null || imageItems.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        if (imageAdapter == null) {
            // The adapter is created with the list and its current size; later calls only replace
            // the images.
            imageAdapter = new ImagePickerAdapter(this, imageItems, imageItems.size());
        } else {
            imageAdapter.setImages(imageItems);
        }
        //设置3列网格布局
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        //添加分隔线
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 18, true));
        // The three-column grid uses GridSpacingItemDecoration with 18 spacing and edge spacing
        // enabled.
        recyclerView.setHasFixedSize(true);
        //设置适配器
        recyclerView.setAdapter(imageAdapter);

        // A tapped thumbnail opens ImagePreviewDelActivity at that position with the delete button
        // hidden. The cast to ArrayList requires getImages to return an ArrayList, and the request
        // code is 101.
        imageAdapter.setOnItemClickListener(new ImagePickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //打开预览
                Intent intentPreview = new Intent(FindCooperationDetailsActivity.this, ImagePreviewDelActivity.class);
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) imageAdapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items",true);
                intentPreview.putExtra("hideDeleteBtn",true);
                startActivityForResult(intentPreview, 101);
            }
        });
    }


    //返回、更多、聊天、发送名片、和小宝聊聊
    @OnClick({R.id.iv_back, R.id.ll_right, R.id.tv_cooperation_details_chat, R.id.tv_cooperation_details_send_card, R.id.tv_cooperation_details_chat_xiaobao})
    public void onClick(View view) {
        // The fast-click gate comes before the switch, so it also throttles back and the more
        // menu.
        if (ClickUtil.isFastClick()) return;
        switch (view.getId()) {
            // A default (guest) account is sent to LoginActivity with FromDesc. Otherwise chatting
            // needs loaded details with a publisher whose id is non-empty, and the
            // case-insensitive compare with the current id blocks chatting with oneself before
            // addContact runs with sendCard false.
            case R.id.tv_cooperation_details_chat:
                if (AccountUtil.isDefault(HApplication.getmContext().getType())) {
                    toastShow(getString(R.string.need_logined));
                    Intent login = new Intent(this, LoginActivity.class);
                    login.putExtra("FromDesc", true);
                    startActivity(login);
                } else {
                    if (cooperationDetails != null && cooperationDetails.getPublisher() != null) {
                        if (TextUtils.isEmpty(cooperationDetails.getPublisher().getId())) {
                            toastShow(getString(R.string.retry_later_by_get_this_tech_contact_failed));
                        } else {
                            if (HApplication.getmContext().getCurrentId().equalsIgnoreCase(cooperationDetails.getPublisher().getId())) {
                                toastShow(getString(R.string.canot_chat_to_self));
                            } else {
                                addContact(cooperationDetails.getPublisher().getId(), cooperationDetails.getPublisher().getName(), false);
                            }

                        }
                    } else {
                        toastShow(getString(R.string.retry_later_by_get_this_tech_contact_failed));
                    }
                }
                break;
            // Same checks as chat, but sendCard true makes onAddContactSuccess also send the card
            // message after opening the chat.
            case R.id.tv_cooperation_details_send_card:
                if (AccountUtil.isDefault(HApplication.getmContext().getType())) {
                    toastShow(getString(R.string.need_logined));
                    Intent login = new Intent(this, LoginActivity.class);
                    login.putExtra("FromDesc", true);
                    startActivity(login);
                } else {
                    if (cooperationDetails != null && cooperationDetails.getPublisher() != null) {
                        if (TextUtils.isEmpty(cooperationDetails.getPublisher().getId())) {
                            toastShow(getString(R.string.retry_later_by_get_this_tech_contact_failed));
                        } else {
                            if (HApplication.getmContext().getCurrentId().equalsIgnoreCase(cooperationDetails.getPublisher().getId())) {
                                toastShow(getString(R.string.canot_chat_to_self));
                            } else {
                                addContact(cooperationDetails.getPublisher().getId(), cooperationDetails.getPublisher().getName(), true);
                            }
                        }
                    } else {
                        toastShow(getString(R.string.retry_later_by_get_this_tech_contact_failed));
                    }
                }
                break;
            // A guest account gets the phone dialog; a logged-in account asks the presenter to
            // load the fixed user, and the result arrives in onLoadBaoSuccess or onLoadBaoFail.
            case R.id.tv_cooperation_details_chat_xiaobao:
                if (AccountUtil.isDefault(HApplication.getmContext().getType())) {
                    showDialogCustomerService();
                } else {
                    presenter.loadXiaoBao("1A85D4E6-D69B-408B-9539-BC9BC97900CB");
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            // A new popup is created on each tap and anchored to llRight.
            case R.id.ll_right:
                FindCooperationMorePopupWindow findCooperationMorePopupWindow = new FindCooperationMorePopupWindow(this);
                findCooperationMorePopupWindow.showPopupWindow(llRight);
                break;
        }
    }


    /**
     * 添加人到通讯录
     */
    public void addContact(String userid, String nick, boolean sendCard) {
        // The presenter answers through onAddContactSuccess or onAddContactFail, carrying sendCard
        // through to the success callback.
        presenter.addContact(userid, nick, sendCard);
    }

    /**
     * The positive button starts a direct call and the negative button only dismisses the dialog.
     */
    public void showDialogCustomerService() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FindCooperationDetailsActivity.this);
        builder.setTitle("小宝");
        builder.setMessage("4000000000");
        builder.setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    String phone = "tel:4000000000";
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phone));
                    // The call starts only when the CALL_PHONE permission is already granted;
                    // otherwise the dialog just closes. Any exception shows parse_phone_error and
                    // is reported.
                    if (ActivityCompat.checkSelfPermission(FindCooperationDetailsActivity.this, Manifest.permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    toastShow(getString(R.string.parse_phone_error));
                    ExceptionReporter.handleException(e);
                }

            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * 分享到微信
     */
    public void shareToWX() {
        // Sharing needs both the id and the title from the launching intent; if either is missing,
        // share_failed is shown instead. The fixed description and the 150 argument go to
        // WXShareUtil.shareToWXCooperation unchanged.
        if (TextUtils.isEmpty(cooperationId) || TextUtils.isEmpty(cooperationTitle)) {
            toastShow(getString(R.string.share_failed));
        } else {
            String desc = "清源通是污染处理行业知名品牌,每一位有污染处理需求的客户都可以通过清源通获得最佳解决方案。包括项目合作,设备采购,工程承包施工等";
            WXShareUtil.shareToWXCooperation(this, cooperationId, cooperationTitle, desc, 150);
        }

    }

    /**
     * 举报
     */
    public void reportCooperation() {
        // A guest account is sent to LoginActivity with FromDesc; otherwise ReportActivity
        // receives the id and title under the same extra keys this activity reads.
        Intent intent0;
        if (AccountUtil.isDefault(HApplication.getmContext().getType())) {
            intent0 = new Intent(this, LoginActivity.class);
            intent0.putExtra("FromDesc", true);
        } else {
            intent0 = new Intent(this, ReportActivity.class);
            intent0.putExtra("cooperationId", cooperationId);
            intent0.putExtra("cooperationtitle", cooperationTitle);
        }
        startActivity(intent0);
    }


}
