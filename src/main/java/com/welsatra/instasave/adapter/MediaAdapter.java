/*
 * Binds each SaveMediaData item into a row built from item_save_media: a thumbnail sized to the
 * height set by setItemHeight, the poster's avatar, the username, a play badge for non-zero types
 * and a download button. Both images load through Universal Image Loader with placeholder
 * drawables, and a shared listener fades a bitmap in only the first time its URI finishes loading.
 * The download button checks that external storage is writable, then passes the item to the
 * MediaDownloadTask instance and shows a toast.
 */
package com.welsatra.instasave.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welsatra.instasave.R;
import com.welsatra.instasave.adapter.base.AdapterViewHolder;
import com.welsatra.instasave.adapter.base.QuickAdapter;
import com.welsatra.instasave.bean.SaveMediaData;
import com.welsatra.instasave.download.FileUtil;
import com.welsatra.instasave.download.MediaDownloadTask;
import com.welsatra.instasave.util.MessagePop;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MediaAdapter extends QuickAdapter<SaveMediaData> {
    private int mItemHeight;
    /**
     * One listener is shared by every row, and its URI list is static, so the fade-in record is
     * also shared across all adapter instances.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private MediaDownloadTask mDownloadManageTask;
    private DisplayImageOptions imageLoaderOptions;
    private DisplayImageOptions headLoaderOptions;
    private Context mContext;


    public MediaAdapter(Context context, List<SaveMediaData> dataList) {
        super(context, dataList, R.layout.item_save_media);
        mContext = context;
        // initTask returns the same task to every caller, so all adapters enqueue through one
        // DownloadManager.
        mDownloadManageTask = MediaDownloadTask.initTask(context.getApplicationContext());
        // Thumbnail options use the same colour drawable while loading, for an empty URI and on
        // failure; bitmaps are cached in memory and on disk, and EXIF orientation is applied.
        imageLoaderOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.color_b9) // resource or drawable
                .showImageForEmptyUri(R.drawable.color_b9) // resource or drawable
                .showImageOnFail(R.drawable.color_b9) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()) // default
                .build();

        // Avatar options match the thumbnail options except that the default avatar drawable is
        // the placeholder.
        headLoaderOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_avatar_rectangle) // resource or drawable
                .showImageForEmptyUri(R.drawable.default_avatar_rectangle) // resource or drawable
                .showImageOnFail(R.drawable.default_avatar_rectangle) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())// default
                .build();
    }

    /**
     * This constructor passes its arguments to the base class only, so mContext,
     * mDownloadManageTask and both option sets stay null.
     */
    public MediaAdapter(Context context, List<SaveMediaData> dataList, int itemLayoutId) {
        super(context, dataList, itemLayoutId);
    }

    /**
     * The value becomes the thumbnail height. Until this is called the height stays
     * 0, so thumbnails collapse.
     */
    public void setItemHeight(int height) {
        mItemHeight = height;
    }

    @Override
    public void bindViews(AdapterViewHolder viewHolder, final SaveMediaData item, int position) {
        // Layout params are built on every bind from the current mItemHeight, in pixels: a height
        // of 360 gives a 360-pixel-tall thumbnail that fills the row width.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mItemHeight);

        ImageView imageView = (ImageView) viewHolder.findViewById(R.id.thumbnail);
        imageView.setLayoutParams(lp);

        // Setting the placeholder first replaces any earlier image the view held, before the
        // asynchronous load finishes.
        imageView.setImageResource(R.drawable.color_b9);
        ImageLoader.getInstance().displayImage(item.getImageUrl(), imageView, imageLoaderOptions, animateFirstListener);

        ImageView imageViewUser = (ImageView) viewHolder.findViewById(R.id.user_pro);
        imageViewUser.setImageResource(R.drawable.default_avatar_rectangle);
        ImageLoader.getInstance().displayImage(item.getProfilePicture(), imageViewUser, headLoaderOptions, animateFirstListener);

        viewHolder.setText(R.id.user_name, item.getUsername());

        // The listener captures this row's final item, so each button downloads the item bound
        // with it.
        viewHolder.setOnClickListener(R.id.img_download, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(item);
            }
        });
        // Type 0 is the one MediaDownloadTask saves as a .jpg; any other value is saved as .mp4
        // and gets the play badge here.
        if (item.getType() == 0) {
            viewHolder.setVisible(R.id.play, false);
        } else {
            viewHolder.setVisible(R.id.play, true);
        }
    }

    /**
     * The id returned by the download task is dropped, and the toast only reports that the request
     * was queued.
     */
    private void download(SaveMediaData item) {
        if (!FileUtil.isExternalStorageWritable()) {
            MessagePop.ToastMessage(mContext, R.string.msg_sdcard_error);
        } else {
            mDownloadManageTask.download(item);
            MessagePop.ToastMessage(mContext, R.string.start_download);
        }

    }

    /**
     * Fades a loaded bitmap in over 500 ms only on the first completed load of each URI; later
     * loads of the same URI show without animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Entries are added once per distinct URI and never removed.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap leaves the view as the loader set it and records nothing.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
