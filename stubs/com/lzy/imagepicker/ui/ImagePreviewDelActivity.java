/*
 * Stand-in for the lzy image picker's ImagePreviewDelActivity (com.lzy.imagepicker.ui): pages
 * through the given images, lets the user delete one and hands the remaining list back.
 */
package com.lzy.imagepicker.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Shows the ImageItems of "extra_image_items" one page each, starting at
 * "selected_image_position", with "n/total" as title. "删除" (hidden when "hideDeleteBtn" is true)
 * removes the page shown after a confirmation. Leaving by back or "返回" returns result code 1005
 * with the remaining list under "extra_image_items"; deleting the last image leaves at once.
 */
public class ImagePreviewDelActivity extends PickerScreen {

    private ArrayList<ImageItem> items;
    private int current;
    private ViewPager pager;
    private PagerAdapter adapter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        items = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        if (items == null) {
            items = new ArrayList<ImageItem>();
        }
        current = getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
        boolean hideDelete = getIntent().getBooleanExtra("hideDeleteBtn", false);

        LinearLayout root = buildFrame("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView delete = barText("删除");
        delete.setVisibility(hideDelete ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
        bar.addView(delete);

        pager = new ViewPager(this);
        adapter = new PreviewAdapter();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                updateTitle();
            }
        });
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        pager.setCurrentItem(current, false);
        updateTitle();

        setContentView(root);
    }

    private void updateTitle() {
        titleView.setText((current + 1) + "/" + items.size());
    }

    private void confirmDelete() {
        new AlertDialog.Builder(this)
                .setMessage("要删除这张照片吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        items.remove(current);
                        if (items.isEmpty()) {
                            onBackPressed();
                            return;
                        }
                        adapter.notifyDataSetChanged();
                        current = pager.getCurrentItem();
                        updateTitle();
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_BACK, data);
        finish();
    }

    /** One page per item, drawn from its path by the picker's image loader. */
    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(ImagePreviewDelActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImagePicker.getInstance().getImageLoader().displayImage(ImagePreviewDelActivity.this,
                    items.get(position).path, image, screenWidth, getResources().getDisplayMetrics().heightPixels);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
