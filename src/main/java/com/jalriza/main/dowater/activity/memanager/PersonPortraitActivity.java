/*
 * Shows the user's current portrait and lets them replace it from the camera or album. Choosing a
 * source opens ImageGridActivity with request code 100; onActivityResult previews the picked file,
 * shows a loading indicator and uploads it, the upload callback builds a URL from the returned
 * key, and PortraitPresenter saves that URL to the server. onSavePortUrlSuccess or
 * onSavePortUrlFail then hides the indicator; on success the URL is stored in the application and
 * pushed to the IM user info along with the current nick.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class PersonPortraitActivity extends MvpActivity  implements PortUrlView  {
    private static final String TAG = "aaa "+PersonPortraitActivity.class.getSimpleName();

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.ll_right)
    LinearLayout llRight;
    @Bind(R.id.tv_left)
    TextView tvTitle;
    @Bind(R.id.iv_preview_port)
    ImageView ivPreviewPort;

    /**
     * Device path of the picked image, used both for the preview and as the only file uploaded.
     */
    private String localPath;
    /**
     * Set from the first upload key, or by success, before being saved; onSavePortUrlSuccess reads
     * it, so it must still hold the URL that was sent.
     */
    private String portUrl;
    private PortraitPresenter portraitPresenter;

    @Override
    protected BasePresenter createPresenter4() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_portrait);
        tvTitle.setText(R.string.portrait);
        llRight.setVisibility(View.VISIBLE);

        // Shows the URL the application holds for the portrait, with the default drawable while
        // loading or on error.
        String url = HApplication.getmContext().getPortUrl();
        Glide.with(this).load(url)
                .fitCenter()
                .placeholder(R.drawable.de_default_portrait)
                .error(R.drawable.de_default_portrait)
                .into(ivPreviewPort);
    }


    @OnClick({R.id.iv_back, R.id.ll_right})
    public void onClick(View view) {
        if (!ClickUtil.isFastClick()) {
            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.ll_right:
                    List<String> choices = new ArrayList<>();
                    choices.add(getString(R.string.take_photo));
                    choices.add(getString(R.string.album));
                    // Position 0 is the photo choice and 1 the album, matching the order the
                    // labels were added; both cap selection at one image and use request code 100,
                    // and only the camera path adds the "TAKE" extra.
                    showDialog(new ListDialog.DialogItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                case 0:
                                    ImagePicker.getInstance().setSelectLimit(1);//设置可选择的数量
                                    Intent intent = new Intent(PersonPortraitActivity.this, ImageGridActivity.class);
                                    intent.putExtra("TAKE", true);
                                    startActivityForResult(intent, 100);
                                    break;
                                case 1:
                                    ImagePicker.getInstance().setSelectLimit(1);//设置可选择的数量
                                    Intent intent2 = new Intent(PersonPortraitActivity.this, ImageGridActivity.class);
                                    startActivityForResult(intent2, 100);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, choices);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with result code 1004 and non-null data is handled; any other
        // combination leaves the preview and state unchanged.
        if (resultCode == 1004 && data != null && requestCode == 100) {
            ArrayList<ImageItem> mCurrentSelectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (mCurrentSelectedImages != null) {
                // Only the first selected item is used, in line with the one-image limit set
                // before picking.
                ImageItem imageItem = mCurrentSelectedImages.get(0);
                localPath = imageItem.path;
                // The local file is previewed before the upload starts, so the new picture shows
                // while the upload is in flight.
                Glide.with(PersonPortraitActivity.this).load(localPath).fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.de_default_portrait)
                        .error(R.drawable.de_default_portrait)
                        .into(ivPreviewPort);
                showLoading(getString(R.string.uploading));
                // 上传图片
                List<String> mFilePaths = new ArrayList<>();
                mFilePaths.add(localPath);
                uploadPortrait(mFilePaths);
            }
        }
    }

    private void uploadPortrait(final List<String> mFilePaths) {
        QiniuUploader.getInstance().uploadMultiFile(mFilePaths, new QiniuUploader.UploadCallback() {
            @Override
            public void onSuccess(Object response) {
                Logger.info(TAG, "UploadFileQiniuUtils.OnResponse onSuccess()");
                // The response is read as a list of stored keys; the single file's key is appended
                // to a fixed base URL to form the portrait URL.
                List<String> keys = (List<String>) response;
                portUrl = "http://static.cdn.example/" + keys.get(0);
                portraitPresenter.saveUserPortPathToServer(portUrl);
            }

            @Override
            public void onFailure(String message) {
                // Hides the loading shown in onActivityResult, since no save request follows a
                // failed upload.
                hideLoading();
                toastShow(getString(R.string.retry_by_upload_port_failed));
                Logger.info(TAG, "UploadFileQiniuUtils.OnResponse  onFailure(String message)"+ message);
            }

            @Override
            public void onProgress(double percent) {

            }
        });
    }


    @Override
    public void success(Object url) {
        // Takes a list of URLs and saves its first element directly, skipping the URL building
        // done in the upload callback.
        ArrayList<String> str = (ArrayList<String>) url;
        portUrl = str.get(0);
        portraitPresenter.saveUserPortPathToServer(portUrl);
    }

    @Override
    public void onSavePortUrlSuccess() {
        hideLoading();
        toastShow(getString(R.string.upload_port_success));
        // Marks RESULT_OK for the caller; the screen is not finished here and stays open until the
        // user leaves it.
        setResult(RESULT_OK, new Intent(PersonPortraitActivity.this, PersonInfoActivity.class));
        // Local portrait state changes only after the server accepts the URL; the IM profile is
        // then refreshed with the existing nick.
        HApplication.getmContext().setPortUrl(portUrl);
        String userName = HApplication.getmContext().getNick();
        ImManager.getInstance().updateUserInfo(userName, portUrl);
    }

    @Override
    public void onSavePortUrlFail(String code, String message) {
        hideLoading();
        toastShow(getString(R.string.retry_by_upload_port_failed));
        super.fail(code, message);
    }


    /**
     * Stores the presenter in portraitPresenter as a side effect; the upload callback and success
     * use that field, so it must exist before any upload completes.
     */
    protected PortraitPresenter createPresenter() {
        portraitPresenter = new PortraitPresenter(this);
        return portraitPresenter;
    }
}
