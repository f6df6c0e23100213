/*
 * Builds and stores JPEG images: generateGroupAvator tiles up to nine bitmaps into one square of
 * avatarSize pixels, compressBitmap decodes a file down toward 1080x1920 and writes it as a JPEG
 * in the same folder, and saveBitmap writes a given bitmap under storageDir. compressBitmap
 * depends on the two-pass decode in decodeSampledBitmapFromFile and calculateInSampleSize. Both
 * writers send failures to ExceptionReporter and close their stream through closeQuietly.
 */
package com.jalriza.main.dowater.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 图片的工具类：具有根据多张头像生成群头像等功能
 */
public class BitmapUtils {
    private final static String LOG_TAG = BitmapUtils.class.getSimpleName();
    /**
     * Resolved once when the class loads; it ends in a slash, so saveBitmap appends file names
     * directly.
     */
    public static final String storageDir = Environment.getExternalStorageDirectory() + "/dowater/";
    /**
     * Side of every composite in pixels; cell sizes use integer division, so three columns get
     * 50/3 = 16 pixels each and leave a 2-pixel strip at the right and bottom.
     */
    private static int avatarSize = 50;

    /**
     * 对多张图像生成对应的群头像
     *
     * @param avatars 获得一组图像
     * @return 根据多张图像生成对应的群头像
     */

    public static Bitmap generateGroupAvator(List<Bitmap> avatars) {
        Bitmap groupAvatar = null;
        int cellWidth;
        int cellHeight;
        int size = avatars == null? 0: avatars.size();
        switch (size) {
            case 1:
                // A single bitmap comes back as the same object, unscaled, at whatever size the
                // caller passed.
                groupAvatar = avatars.get(0);
                break;
            case 2:
                cellWidth = avatarSize/2;
                cellHeight = avatarSize/2;
                // Each multi-image case starts from a new ARGB_8888 square filled light grey, then
                // draws the scaled cells over it.
                groupAvatar = Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888);
                Canvas canvas2 = new Canvas(groupAvatar);
                canvas2.drawColor(0xffe1e2e3);

                for (int i = 0; i < avatars.size(); i++) {
                    Bitmap bmp2 = avatars.get(i);
                    int width2 = bmp2.getWidth();
                    int height2 = bmp2.getHeight();
                    Matrix matrix2 = new Matrix();
                    // X and y factors are separate, so each source is stretched to exactly one
                    // cell without keeping its aspect ratio: a 100x200 image scales by 0.25 and
                    // 0.125 into 25x25.
                    matrix2.postScale(1.0F * cellWidth / width2, 1.0F * cellHeight / height2);
                    Bitmap scaledBitmap = Bitmap.createBitmap(bmp2, 0, 0, bmp2.getWidth(), bmp2.getHeight(), matrix2, false);
                    // i/2 is 0 for both images, so they sit side by side at x = 0 and 25 with y =
                    // (50-25)/2 = 12, centred vertically.
                    canvas2.drawBitmap(scaledBitmap, i%2*cellWidth, (avatarSize-cellHeight)/2+(i/2)*cellHeight, null);
                }
                canvas2.save();
                canvas2.restore();

                break;

            case 3:
                cellWidth = avatarSize/2;
                cellHeight = avatarSize/2;
                groupAvatar = Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888);
                Canvas canvas3 = new Canvas(groupAvatar);
                canvas3.drawColor(0xffe1e2e3);

                for (int i = 0; i < avatars.size(); i++) {
                    Bitmap bmp = avatars.get(i);
                    int width3 = bmp.getWidth();
                    int height3 = bmp.getHeight();
                    Matrix matrix3 = new Matrix();
                    matrix3.postScale(1.0F * cellWidth / width3, 1.0F * cellHeight / height3);
                    Bitmap scaledBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix3, false);
                    // Image 0 is centred on the top row at x = (50-25)/2 = 12; for images 1 and 2,
                    // i/2 gives 0 and 1, placing them at x = 0 and 25 on the bottom row.
                    if (i ==0) {
                        canvas3.drawBitmap(scaledBitmap, (avatarSize-cellWidth)/2, 0, null);
                    }else {
                    canvas3.drawBitmap(scaledBitmap, (i/2)*cellWidth, cellHeight, null);
                    }
                }
                canvas3.save();
                canvas3.restore();


                break;

            case 4:
                cellWidth = avatarSize/2;
                cellHeight = avatarSize/2;
                groupAvatar = Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888);
                Canvas canvas4 = new Canvas(groupAvatar);
                canvas4.drawColor(0xffe1e2e3);

                for (int i = 0; i < avatars.size(); i++) {
                    Bitmap bmp2 = avatars.get(i);
                    int width2 = bmp2.getWidth();
                    int height2 = bmp2.getHeight();
                    Matrix matrix2 = new Matrix();
                    matrix2.postScale(1.0F * cellWidth / width2, 1.0F * cellHeight / height2);
                    Bitmap scaledBitmap = Bitmap.createBitmap(bmp2, 0, 0, bmp2.getWidth(), bmp2.getHeight(), matrix2, false);
                    // Plain 2x2 grid: indices 0 to 3 land at (0,0), (25,0), (0,25) and (25,25).
                    canvas4.drawBitmap(scaledBitmap, i%2*cellWidth, (i/2)*cellHeight, null);
                }
                canvas4.save();
                canvas4.restore();
                break;
            case 5:

                cellWidth = avatarSize/3;
                cellHeight = avatarSize/3;
                groupAvatar = Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888);
                Canvas canvas5 = new Canvas(groupAvatar);
                canvas5.drawColor(0xffe1e2e3);

                for (int i = 0; i < avatars.size(); i++) {
                    Bitmap bmp = avatars.get(i);
                    int width3 = bmp.getWidth();
                    int height3 = bmp.getHeight();
                    Matrix matrix3 = new Matrix();
                    matrix3.postScale(1.0F * cellWidth / width3, 1.0F * cellHeight / height3);
                    Bitmap scaledBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix3, false);
                    // Images 0 and 1 form a top row offset by half a cell, at x = 8 and 24 with y
                    // = 8; the other three sit at y = 24, where i%3 puts index 2 at x = 32, index
                    // 3 at 0 and index 4 at 16.
                    if (i < 2) {
                        canvas5.drawBitmap(scaledBitmap, (cellWidth/2)+i*cellWidth, cellHeight/2, null);
                    }else {
                        canvas5.drawBitmap(scaledBitmap, i%3*cellWidth, cellHeight/2+cellHeight, null);
                    }
                }
                canvas5.save();
                canvas5.restore();


                break;
            case 6:

                cellWidth = avatarSize/3;
                cellHeight = avatarSize/3;
                groupAvatar = Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888);
                Canvas canvas6 = new Canvas(groupAvatar);
                canvas6.drawColor(0xffe1e2e3);

                for (int i = 0; i < avatars.size(); i++) {
                    Bitmap bmp2 = avatars.get(i);
                    int width2 = bmp2.getWidth();
                    int height2 = bmp2.getHeight();
                    Matrix matrix2 = new Matrix();
                    matrix2.postScale(1.0F * cellWidth / width2, 1.0F * cellHeight / height2);
                    Bitmap scaledBitmap = Bitmap.createBitmap(bmp2, 0, 0, bmp2.getWidth(), bmp2.getHeight(), matrix2, false);
                    // Two full rows of three, moved down half a cell so they start at y = 8 and
                    // 24.
                    canvas6.drawBitmap(scaledBitmap, i%3*cellWidth, (cellHeight/2)+(i/3)*cellHeight, null);
                }
                canvas6.save();
                canvas6.restore();
                break;
            case 7:

                cellWidth = avatarSize/3;
                cellHeight = avatarSize/3;
                groupAvatar = Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888);
                Canvas canvas7 = new Canvas(groupAvatar);
                canvas7.drawColor(0xffe1e2e3);

                for (int i = 0; i < avatars.size(); i++) {
                    Bitmap bmp = avatars.get(i);
                    int width3 = bmp.getWidth();
                    int height3 = bmp.getHeight();
                    Matrix matrix3 = new Matrix();
                    matrix3.postScale(1.0F * cellWidth / width3, 1.0F * cellHeight / height3);
                    Bitmap scaledBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix3, false);
                    // Image 0 fills the top middle cell alone; adding 2 maps indices 1 to 6 onto
                    // grid slots 3 to 8, filling the lower two rows left to right.
                    if (i ==0) {
                        canvas7.drawBitmap(scaledBitmap, cellWidth, 0, null);
                    }else {
                        canvas7.drawBitmap(scaledBitmap, ((i+2)%3)*cellWidth, ((i+2)/3)*cellHeight, null);
                    }
                }
                canvas7.save();
                canvas7.restore();
                break;
            case 8:

                cellWidth = avatarSize/3;
                cellHeight = avatarSize/3;
                groupAvatar = Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888);
                Canvas canvas8 = new Canvas(groupAvatar);
                canvas8.drawColor(0xffe1e2e3);

                for (int i = 0; i < avatars.size(); i++) {
                    Bitmap bmp = avatars.get(i);
                    int width3 = bmp.getWidth();
                    int height3 = bmp.getHeight();
                    Matrix matrix3 = new Matrix();
                    matrix3.postScale(1.0F * cellWidth / width3, 1.0F * cellHeight / height3);
                    Bitmap scaledBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix3, false);
                    // Images 0 and 1 make a top row shifted by half a cell, at x = 8 and 24;
                    // adding 1 maps indices 2 to 7 onto slots 3 to 8 for the two full rows below.
                    if (i <2 ) {
                        canvas8.drawBitmap(scaledBitmap, (cellWidth/2)+i*cellWidth, 0, null);
                    }else {
                        canvas8.drawBitmap(scaledBitmap, ((i+1)%3)*cellWidth, ((i+1)/3)*cellHeight, null);
                    }
                }
                canvas8.save();
                canvas8.restore();
                break;
            case 9:

                cellWidth = avatarSize/3;
                cellHeight = avatarSize/3;
                groupAvatar = Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888);
                Canvas canvas9 = new Canvas(groupAvatar);

                for (int i = 0; i < avatars.size(); i++) {
                    Bitmap bmp2 = avatars.get(i);
                    int width2 = bmp2.getWidth();
                    int height2 = bmp2.getHeight();
                    Matrix matrix2 = new Matrix();
                    matrix2.postScale(1.0F * cellWidth / width2, 1.0F * cellHeight / height2);
                    Bitmap scaledBitmap = Bitmap.createBitmap(bmp2, 0, 0, bmp2.getWidth(), bmp2.getHeight(), matrix2, false);
                    // Full 3x3 grid in row order, with cell corners at (i%3*16, i/3*16).
                    canvas9.drawBitmap(scaledBitmap, i%3*cellWidth, (i/3)*cellHeight, null);
                }
                canvas9.save();
                canvas9.restore();
                break;
            // Reached for zero images, a null list included, or more than nine, so the method
            // returns null.
            default:
                break;
        }
        return groupAvatar;
    }

    /**
     * @param imageOriginalPath 原始图片的路径
     * @param imageName 存储的图片名称
     * @return 对原始图片进行压缩后以指定名字存储的文件，失败时返回null
     */
    public static File compressBitmap(String imageOriginalPath, String imageName) {

        File bitmapFile = null;
        if(!TextUtils.isEmpty(imageOriginalPath)) {
            // An empty path, or a file that cannot be decoded, leaves bitmapFile null, and null is
            // returned.
            Bitmap outBitmap = decodeSampledBitmapFromFile(imageOriginalPath, 1080, 1920);
            if (outBitmap != null) {
                String newFilePath = imageOriginalPath;
                // Output goes into the source folder under imageName; a path with no slash is kept
                // as it is, so the output then replaces the source file, after the existing file
                // is deleted below.
                if (newFilePath.contains("/")) {
                   newFilePath = newFilePath.substring(0, newFilePath.lastIndexOf("/")) + "/" + imageName;
                }
                bitmapFile = new File(newFilePath);
                Logger.i(LOG_TAG, "newFilePath = " + newFilePath);
                // Integer division logs whole megabytes, so a bitmap under 1 MB shows 0.
                Log.i("wechat", "压缩前图片的大小" + (outBitmap.getByteCount() / 1024 / 1024) + "M宽度为" + outBitmap.getWidth() + "高度为" + outBitmap.getHeight());

                if (bitmapFile.exists()) {
                    bitmapFile.delete();
                }
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(bitmapFile);
                    // Quality 50 of 100; flush and close sit inside the try, so write errors
                    // become IOException and return null.
                    outBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    Logger.i(LOG_TAG, "已经保存");
                } catch (FileNotFoundException e) {
                    ExceptionReporter.handleException(e);
                    return null;
                } catch (IOException e) {
                    ExceptionReporter.handleException(e);
                    return null;
                } finally {
                    // Runs on success and on both early null returns, so the decoded bitmap is
                    // recycled on every path through the try.
                    closeQuietly(fileOutputStream);
                    outBitmap.recycle();
                }
            }
        }


        return bitmapFile;
    }

    /**
     * Expects options already filled by a bounds-only decode, as decodeSampledBitmapFromFile does
     * first.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Stays 1 unless a side exceeds its target. A 4000x3000 image against 1080x1920 gives
        // widthRatio round(3.70) = 4 and heightRatio round(1.56) = 2; the smaller, 2, is returned
        // and decodes to 2000x1500, so rounding can leave a side below target.
        if (height > reqHeight || width > reqWidth) {

            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // 选择宽和高中最小的比率作为inSampleSize的值
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromFile(String path,
                                                         int reqWidth, int reqHeight) {

        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this pass loads no pixels and only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        // The flag must be cleared first to get pixels; decodeFile returns null when the file
        // cannot be decoded.
        Bitmap src = BitmapFactory.decodeFile(path, options);

        return src;
    }

    public static boolean saveBitmap(Bitmap bitmap, String imageName) {
        boolean isSaved = false;
        String imagePath = null;
        Log.e(LOG_TAG, "保存图片");
        File appDir = new File(storageDir);
        if (!appDir.exists()) {
            // If the folder still cannot be created, opening the stream below fails and the method
            // returns false.
            appDir.mkdirs();
        }
        // Existing files of the same name are deleted and replaced.
        imagePath = storageDir + imageName + ".jpg";
        File file = new File(imagePath);
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 90; isSaved becomes true only after compress, flush and close all return.
            // The caller's bitmap is not recycled, so the caller still owns it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            Logger.i(LOG_TAG, "已经保存");

            isSaved = true;

        } catch (FileNotFoundException e) {
            ExceptionReporter.handleException(e);
        } catch (IOException e) {
            ExceptionReporter.handleException(e);
        } finally {
            closeQuietly(fos);
        }

        return isSaved;
    }

    /**
     * The null check covers a stream whose constructor threw; any IOException on close is
     * discarded.
     */
    private static void closeQuietly(FileOutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

}
