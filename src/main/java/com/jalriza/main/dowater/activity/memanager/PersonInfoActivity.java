/*
 * Shows the signed-in user's portrait, nickname, company and post from values held by
 * HApplication, and lets the user change the portrait and the nickname. Tapping the portrait row
 * offers the camera or the album through ImagePicker. The picked image is shown at once and
 * uploaded with QiniuUploader, and the resulting URL is saved on the server through
 * PortraitPresenter. The presenter's callbacks then store the URL and push the nickname and
 * portrait to ImManager. The portrait image and the nickname row open other screens, and
 * onActivityResult refreshes the image or the nickname from HApplication when those screens
 * return.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.ImManager;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter2.PortraitPresenter;
import com.jalriza.main.dowater.ui.ListDialog;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.util.QiniuUploader;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.PortUrlView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;
import java.util.List;

public class PersonInfoActivity extends MvpActivity implements PortUrlView {

    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_left)
    TextView mTvLeft;
    @Bind(R.id.rl_person_portrait)
    RelativeLayout mRlPortrait;
    @Bind(R.id.rl_person_nick)
    RelativeLayout mRlNick;
    @Bind(R.id.iv_person_portrait)
    ImageView mIvPort;
    @Bind(R.id.tv_person_nick)
    TextView mTvNick;
    @Bind(R.id.tv_person_company)
    TextView mTvCompany;
    @Bind(R.id.tv_person_post)
    TextView mTvPost;

    /**
     * Created lazily by getPresenter. uploadPortrait reads this field directly, so it relies on
     * getPresenter having already run, for example through createPresenter.
     */
    private PortraitPresenter presenter;
    private List<ImageItem> selectedImages;
    /**
     * Local path of the picked image, used first for the preview and then as the upload's only
     * file.
     */
    private String portraitPath;
    /**
     * Set when the upload succeeds and read again in onSavePortUrlSuccess once the server confirms
     * the save.
     */
    private String uploadedPortUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        mTvLeft.setText(R.string.personal_info);
        loadUserInfo();
    }

    //refresh UI
    private void loadUserInfo() {
        String portUrl = HApplication.getmContext().getPortUrl();
        if (!TextUtils.isEmpty(portUrl)) {
            // The -sl130 suffix is added only to URLs on the upload host that lack it, so
            // "<host>abc" becomes "<host>abc-sl130". An empty URL skips Glide and leaves the
            // layout's image in place.
            if (portUrl.contains("http://static.qiniu.example/") && !portUrl.contains("-sl130")) {
                portUrl = portUrl + "-sl130";
            }
            Glide.with(this).load(portUrl).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.de_default_portrait).error(R.drawable.de_default_portrait).into(mIvPort);
        }

        String nick = HApplication.getmContext().getNick();
        // Empty values leave the text views with their layout text.
        if (!TextUtils.isEmpty(nick))
            mTvNick.setText(nick);

        String company = HApplication.getmContext().getCompany();
        if (!TextUtils.isEmpty(company))
            mTvCompany.setText(company);

        String post = HApplication.getmContext().getPost();
        if (!TextUtils.isEmpty(post))
            mTvPost.setText(post);

        Logger.info("aaa PersonInfoActivity", "showUI() nick = " + nick + ", portUrl = " + portUrl + " ,company = " + company + " ,post = " + post);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to getPresenter so the base class and this screen share one presenter
        // instance.
        return getPresenter();
    }

    protected PortraitPresenter getPresenter() {
        if (presenter == null)
            presenter = new PortraitPresenter(this);
        return presenter;
    }

    @OnClick({R.id.iv_back, R.id.rl_person_portrait, R.id.rl_person_nick, R.id.iv_person_portrait})
    public void onClick(View view) {
        if (!ClickUtil.isFastClick()) {
            switch (view.getId()) {
                case R.id.iv_person_portrait:
                    openPortraitActivity();
                    break;
                case R.id.rl_person_portrait: {
                    // The list order fixes the positions handled below: 0 is take photo, 1 is
                    // album.
                    List<String> data = new ArrayList<>(2);
                    data.add(getString(R.string.take_photo));
                    data.add(getString(R.string.album));
                    showDialog(new ListDialog.DialogItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                case 0:
                                    // Limiting selection to one image means the result is read
                                    // with get(0).
                                    ImagePicker.getInstance().setSelectLimit(1);
                                    Intent takePhotoIntent = new Intent(PersonInfoActivity.this, ImageGridActivity.class);
                                    takePhotoIntent.putExtra("TAKE", true); // 是否是直接打开相机
                                    // Camera and album both use request code 100, so
                                    // onActivityResult handles them the same way.
                                    startActivityForResult(takePhotoIntent, 100);
                                    break;
                                case 1:
                                    ImagePicker.getInstance().setSelectLimit(1);
                                    Intent albumIntent = new Intent(PersonInfoActivity.this, ImageGridActivity.class);
                                    startActivityForResult(albumIntent, 100);
                                    break;
                            }
                        }
                    }, data);
                }
                break;
                case R.id.rl_person_nick:
                    openNickEditor();
                    break;
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    }

    private void openPortraitActivity() {
        Intent intent = new Intent(this, PersonPortraitActivity.class);
        startActivityForResult(intent, 5);
    }

    private void openNickEditor() {
        Intent intent = new Intent(this, PersonOtherInfoActivity.class);
        intent.putExtra("person", "nick");
        intent.putExtra("nick", HApplication.getmContext().getNick());
        // Request code 998 is matched in onActivityResult, which rereads the nickname from
        // HApplication instead of from the returned intent.
        startActivityForResult(intent, 998);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker reports RESULT_CODE_ITEMS rather than RESULT_OK, so it is checked first; the
        // portrait and nickname screens are handled only on RESULT_OK.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // 添加图片返回
            if (data != null && requestCode == 100) {
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (selectedImages != null) {
                    portraitPath = selectedImages.get(0).path;
                    //立即展示用户的头像
                    Glide.with(this).load(portraitPath).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.de_default_portrait).error(R.drawable.de_default_portrait).into(mIvPort);
                    // The loading indicator stays up through both the upload and the server save;
                    // the upload failure callback hides it.
                    showLoading(getString(R.string.uploading));
                    List<String> mediaFiles = new ArrayList<>();
                    mediaFiles.add(portraitPath);
                    //上传头像
                    uploadPortrait(mediaFiles);
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 5: {
                    String portUrl = HApplication.getmContext().getPortUrl();
                    // This refresh uses the -sl178 suffix, unlike the -sl130 used in loadUserInfo,
                    // so "<host>abc" becomes "<host>abc-sl178".
                    if (!TextUtils.isEmpty(portUrl) && portUrl.contains("http://static.qiniu.example/") && !portUrl.contains("-sl178")) {
                        portUrl = portUrl + "-sl178";
                    }
                    Glide.with(this).load(portUrl).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.de_default_portrait).error(R.drawable.de_default_portrait).into(mIvPort);
                }
                break;
                case 998:
                    mTvNick.setText(HApplication.getmContext().getNick());
                    break;
            }
        }
    }

    /**
     * 上传头像
     */
    private void uploadPortrait(List<String> mediaFiles) {
        QiniuUploader.getInstance().uploadMultiFile(mediaFiles, new QiniuUploader.UploadCallback() {
            @Override
            public void onSuccess(Object data) {
                Logger.info("aaa PersonInfoActivity", "UploadFileQiniuUtils.OnResponse onSuccess()");
                // The upload result is a list of keys; the first key, appended to the fixed host
                // prefix, gives the portrait URL, so key "k1" becomes "<host>k1".
                List<String> keys = (List<String>) data;
                uploadedPortUrl = "http://static.qiniu.example/" + keys.get(0);
                //保存头像地址到服务器
                presenter.saveUserPortPathToServer(uploadedPortUrl);
            }

            @Override
            public void onFailure(String msg) {
                hideLoading();
                toastShow(getString(R.string.retry_by_upload_port));
                Logger.info("aaa PersonInfoActivity", "UploadFileQiniuUtils.OnResponse  onFailure(String message)" + msg);
            }

            @Override
            public void onProgress(double progress) {
            }
        });
    }

    @Override
    public void success(Object o) {
    }

    @Override
    public void onSavePortUrlSuccess() {
        toastShow(getString(R.string.upload_port_success));
        // The URL is stored locally and pushed to the IM profile, along with the current nickname,
        // only after the server has confirmed the save.
        HApplication.getmContext().setPortUrl(uploadedPortUrl);
        String nick = HApplication.getmContext().getNick();
        ImManager.getInstance().updateUserInfo(nick, uploadedPortUrl);
    }

    @Override
    public void onSavePortUrlFail(String type, String message) {
        toastShow(getString(R.string.retry_by_upload_port));
        // After the toast, the type and message are passed on to the inherited fail handling.
        super.fail(type, message);
    }
}
