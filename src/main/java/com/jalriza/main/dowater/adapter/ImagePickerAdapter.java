/*
 * Shows picked images in a RecyclerView, optionally followed by one add-button slot. setImages
 * copies the given images and, while their count is below maxCount, appends a blank ImageItem that
 * stands for the add button; getImages strips that slot again. Each ViewHolder binds either the
 * add button or a picture loaded through ImagePicker's image loader. Clicks reach the listener
 * with the image position, or -1 for the add button.
 */
package com.jalriza.main.dowater.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalriza.main.dowater.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * ================================================
 * 描    述：带有添加按钮RecyclerView的图片选择适配器
 * ================================================
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ViewHolder> {
    private List<ImageItem> images;                 //当前需要显示的所有的图片数据
    private int itemLayout = R.layout.list_item_image;   //单个条目的布局文件
    private int maxCount;                           //图片的最大选择数量
    private boolean hasAddButton;                   //用来标识是否是正常的条目还是带有添加按钮的条目

    private LayoutInflater inflater;
    private Context context;


    private OnItemClickListener itemClickListener;

    public ImagePickerAdapter(Context context, List<ImageItem> images, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        this.inflater = LayoutInflater.from(context);
        setImages(images);
    }

    /**
     * 通过这个构造，配置你想指定的条目布局文件
     */
    public ImagePickerAdapter(Context context, List<ImageItem> images, int maxCount, int items_layout) {
        this.context = context;
        this.maxCount = maxCount;
        this.inflater = LayoutInflater.from(context);
        this.itemLayout = items_layout;
        setImages(images);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * getItemCount here counts only the copied images, before the slot is added: with maxCount 9,
     * three images give four items with the add button last, while nine give nine items and no
     * button.
     */
    public void setImages(List<ImageItem> data) {
        images = new ArrayList<>(data);
        if (getItemCount() < maxCount) {
            images.add(new ImageItem());
            hasAddButton = true;
        } else {
            hasAddButton = false;
        }
        notifyDataSetChanged();
    }

    /**
     * 获取点击添加按钮后，返回的真实list
     */
    public List<ImageItem> getImages() {
        // With the add button, the last element is cut off and a new list is returned; without it,
        // the internal list itself is returned.
        return hasAddButton ? new ArrayList<>(images.subList(0, images.size() - 1)) : images;
    }

    /**
     * 设置最大图片选择数
     */
    public void setMaxImgCount(int maxImgCount) {
        // Takes effect only on the next setImages; the current add-button slot stays as it is.
        this.maxCount = maxImgCount;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * 内部类，显示子条目数据
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imageView;
        private int position;//点击方法所需要的position

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
        }

        /**
         * 加载显示的数据
         */
        public void bind(int position) {
            itemView.setOnClickListener(this);
            ImageItem image = images.get(position);
            // Only the last item is the add button, and only when hasAddButton is set.
            if (hasAddButton && position == getItemCount() - 1) {                     //如果是添加按钮
                // Clearing cancels a picture load still pending on this recycled view before the
                // plus icon is set.
                Glide.clear(imageView);
                imageView.setImageResource(R.drawable.add_card_jia);                //设置+号
                itemView.findViewById(R.id.tv_add).setVisibility(View.VISIBLE);
                // -1 tells the listener that the add button was tapped.
                this.position = -1;
            } else {                                                             //正常条目
                itemView.findViewById(R.id.tv_add).setVisibility(View.GONE);
                // The thumbnail is preferred, and the full path is used only when it is empty; the
                // context must be an Activity for this cast.
                if(TextUtils.isEmpty((image.thumb))) {
                    ImagePicker.getInstance().getImageLoader().displayImage((Activity) context, image.path, imageView, 0, 0); //显示图片
                }else{
                    ImagePicker.getInstance().getImageLoader().displayImage((Activity) context, image.thumb, imageView, 0, 0); //显示图片
                }
                this.position = position;
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) itemClickListener.onItemClick(v, position);
        }
    }

    /**
     * 添加子条目的点击监听操作
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
