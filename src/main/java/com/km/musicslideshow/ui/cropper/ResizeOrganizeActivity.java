/*
 * Lets the user arrange a batch of picked images in a three-column grid, drag them into a new
 * order, choose a crop aspect ratio and a background colour, and then save every image. URIs taken
 * from the launching intent's ClipData go into a UriResizeAdapter. The crop buttons write the
 * adapter's ratio field and refresh the grid, and the colour slider reports through a
 * ColorPaletteBuilder built on this activity. On done, the adapter's order, ratio and defaultColor
 * are read back and each URI is measured, given a sample size and crop box, and handed to Glide
 * with a SaveImageTarget. Two static helpers stamp a watermark onto a bitmap and write a JPEG
 * under the app's Pictures folder.
 */
package com.km.musicslideshow.ui.cropper;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.km.musicslideshow.R;
import com.km.musicslideshow.views.ColorPaletteSeekBar;

import app.ads.InterstitialManager;
import app.util.ImageUtils;
import app.util.ResizeOwner;
import app.crop.model.AspectRatio;
import app.crop.model.Size;
import app.crop.listener.DragStartListener;
import app.crop.listener.ItemTouchCallback;
import app.resize.adapter.ColorPaletteBuilder;
import app.resize.adapter.SaveImageTarget;
import app.resize.adapter.UriResizeAdapter;

import jp.wasabeef.glide.transformations.CropTransformation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ResizeOrganizeActivity extends AppCompatActivity implements View.OnClickListener, ResizeOwner, DragStartListener {

    public AppCompatImageView cropOriginalIcon, cropSquareIcon, cropRectangleIcon, cropTikTokIcon, cropYouTubeIcon, cropInstaIcon;
    public LinearLayout cropOptionsLayout, colorOptionsLayout;
    public LinearLayout cropToolbar;
    public AppCompatImageView cropOptionIcon, colorOptionIcon;
    public TextView cropOptionText, colorOptionText;
    public View colorToolbar;

    /**
     * Crop ratio copied from the adapter when Done is pressed; it picks the target size for every
     * image in that save run.
     */
    public AspectRatio cropType;
    /**
     * Background colour copied from the adapter's defaultColor in onDoneClick.
     */
    public int backgroundColor;

    /**
     * Images in the adapter's current order, which is the order after any drags, captured in
     * onDoneClick.
     */
    public ArrayList<Uri> selectedUris;
    /**
     * Replaced with a new empty list on each onDoneClick call.
     */
    public ArrayList<String> savedPaths;
    /**
     * Filled from ClipData in onCreate and passed to the adapter as its starting list.
     */
    public ArrayList<Uri> imageUris = new ArrayList<>();
    public UriResizeAdapter adapter;
    public ItemTouchHelper itemTouchHelper;
    public ProgressDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resize_organize);

        // Only ClipData is read, so an intent that carries a single data URI without ClipData
        // leaves the grid empty.
        if (getIntent().getClipData() != null) {
            int imageCount = getIntent().getClipData().getItemCount();
            for (int i = 0; i < imageCount; i++) {
                Uri imageUri = getIntent().getClipData().getItemAt(i).getUri();
                imageUris.add(imageUri);
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);

        RecyclerView galleryRv = findViewById(R.id.rv_images);
        adapter = new UriResizeAdapter(this, imageUris, this);
        galleryRv.setAdapter(adapter);
        galleryRv.setLayoutManager(new GridLayoutManager(this, 3));

        // The touch helper lets grid items be moved by drag; onStartDrag starts a drag for a given
        // holder.
        ItemTouchCallback touchCallback = new ItemTouchCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(galleryRv);

        cropOptionsLayout = findViewById(R.id.ll_crop_options);
        colorOptionsLayout = findViewById(R.id.ll_color_options);
        cropToolbar = findViewById(R.id.crop_toolbar);
        cropOptionIcon = findViewById(R.id.iv_crop_option);
        colorOptionIcon = findViewById(R.id.iv_color_option);
        cropOptionText = findViewById(R.id.tv_crop_option);
        colorOptionText = findViewById(R.id.tv_color_option);

        cropOriginalIcon = findViewById(R.id.iv_crop_original);
        cropSquareIcon = findViewById(R.id.iv_crop_square);
        cropRectangleIcon = findViewById(R.id.iv_crop_rectangle);
        cropYouTubeIcon = findViewById(R.id.iv_crop_youtube);
        cropInstaIcon = findViewById(R.id.iv_crop_insta);
        cropTikTokIcon = findViewById(R.id.iv_crop_tiktok);

        cropOriginalIcon.setBackgroundResource(R.drawable.selector_crop_options);
        cropSquareIcon.setBackgroundResource(R.drawable.selector_crop_options);
        cropRectangleIcon.setBackgroundResource(R.drawable.selector_crop_options);
        cropYouTubeIcon.setBackgroundResource(R.drawable.selector_crop_options);
        cropInstaIcon.setBackgroundResource(R.drawable.selector_crop_options);
        cropTikTokIcon.setBackgroundResource(R.drawable.selector_crop_options);

        cropOptionsLayout.setOnClickListener(this);
        colorOptionsLayout.setOnClickListener(this);

        // Image and text tint lists are set only on API 21 and up; older devices keep the layout's
        // default colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cropOptionIcon.setImageTintList(ContextCompat.getColorStateList(getBaseContext(), R.color.selector_shape_icons));
            colorOptionIcon.setImageTintList(ContextCompat.getColorStateList(getBaseContext(), R.color.selector_shape_icons));
            cropOptionText.setTextColor(ContextCompat.getColorStateList(getBaseContext(), R.color.selector_shape_icons));
            colorOptionText.setTextColor(ContextCompat.getColorStateList(getBaseContext(), R.color.selector_shape_icons));
        }

        colorToolbar = findViewById(R.id.color_toolbar);
        ColorPaletteSeekBar colorSlider = findViewById(R.id.colorSlider);
        colorSlider.setOnColorChangeListener(new ColorPaletteBuilder(this));

        cropOptionIcon.setSelected(true);
        cropOptionText.setSelected(true);

        // Must run after the adapter and all six crop icons exist, since it reads and writes both;
        // it starts the screen on the original ratio with only that icon highlighted.
        onCropOriginal(null);
        adapter.ratio = AspectRatio.ORIGINAL;
        adapter.notifyDataSetChanged();

        // An interstitial is shown on entry when one has already loaded; otherwise nothing is
        // shown.
        if (InterstitialManager.isReady(getApplication())) {
            InterstitialManager.show(ResizeOrganizeActivity.this);
        }
    }

    // Add watermark to the bitmap
    public static Bitmap addWatermark(Context context, Bitmap bitmap) {
        // Draws the source at full size on a new ARGB_8888 bitmap of the same dimensions, then
        // draws the logo scaled to a quarter of its width, keeping the logo's aspect ratio, near
        // the bottom-right corner. For a 1080x1920 bitmap and a 400x100 logo: width 270, height
        // 67.5, placed at x 805 and y 1848.5, so it ends 5 px from the right edge and 4 px from
        // the bottom.
        Bitmap watermark = BitmapFactory.decodeResource(context.getResources(), R.drawable.watermark_logo);
        Bitmap watermarkedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(watermarkedBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);

        float white_print_h_w_ratio = (float) watermark.getHeight() / (float) watermark.getWidth();
        // Integer division happens before the float conversion, so any remainder of the width
        // divided by 4 is dropped.
        float display_width = bitmap.getWidth() / 4;
        float right_margin = 5;
        float bottom_margin = 4;

        RectF rectf_source = new RectF(0, 0, display_width, white_print_h_w_ratio * display_width);
        rectf_source.offsetTo((3 * bitmap.getWidth()) / 4 - right_margin,
                bitmap.getHeight() - rectf_source.height() - bottom_margin);

        canvas.drawBitmap(watermark, null, rectf_source, null);
        // Only the decoded logo is recycled; the input bitmap is untouched and the caller owns the
        // returned copy.
        watermark.recycle();
        return watermarkedBitmap;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onBackPressed() {
        // Shows a loaded interstitial, if any, and then passes the press to the dispatcher for the
        // normal back handling.
        if (InterstitialManager.isReady(getApplication())) {
            InterstitialManager.show(ResizeOrganizeActivity.this);
        }
        getOnBackPressedDispatcher().onBackPressed();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_crop_options:
                // isShown also needs every ancestor to be visible, so a hidden parent makes this
                // branch show the toolbar. Either way the colour toolbar closes and the crop tab
                // is marked selected, even when the crop toolbar is being closed.
                if (cropToolbar.isShown())
                    cropToolbar.setVisibility(View.GONE);
                else
                    cropToolbar.setVisibility(View.VISIBLE);
                colorToolbar.setVisibility(View.GONE);
                cropOptionIcon.setSelected(true);
                colorOptionIcon.setSelected(false);
                cropOptionText.setSelected(true);
                colorOptionText.setSelected(false);
                break;
            case R.id.ll_color_options:
                // Mirrors the crop case: toggles the colour toolbar, closes the crop toolbar and
                // moves the tab highlight to colour.
                if (colorToolbar.isShown())
                    colorToolbar.setVisibility(View.GONE);
                else
                    colorToolbar.setVisibility(View.VISIBLE);
                cropToolbar.setVisibility(View.GONE);
                cropOptionIcon.setSelected(false);
                colorOptionIcon.setSelected(true);
                cropOptionText.setSelected(false);
                colorOptionText.setSelected(true);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts like the back button, and the event still goes on to the
        // superclass.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each crop handler sets one ratio on the adapter, redraws every item, and selects exactly one
     * of the six icons so that its selector background shows the choice. The View argument is not
     * read, which is why onCreate can pass null.
     */
    public void onSquareCrop(View view) {
        adapter.ratio = AspectRatio.SQUARE;
        adapter.notifyDataSetChanged();
        cropOriginalIcon.setSelected(false);
        cropSquareIcon.setSelected(true);
        cropRectangleIcon.setSelected(false);
        cropYouTubeIcon.setSelected(false);
        cropInstaIcon.setSelected(false);
        cropTikTokIcon.setSelected(false);
    }

    public void onRectangleCrop(View view) {
        adapter.ratio = AspectRatio.RECTANGLE;
        adapter.notifyDataSetChanged();
        cropOriginalIcon.setSelected(false);
        cropSquareIcon.setSelected(false);
        cropRectangleIcon.setSelected(true);
        cropYouTubeIcon.setSelected(false);
        cropInstaIcon.setSelected(false);
        cropTikTokIcon.setSelected(false);
    }

    public void onYouTubeCrop(View view) {
        adapter.ratio = AspectRatio.YOUTUBE;
        adapter.notifyDataSetChanged();
        cropOriginalIcon.setSelected(false);
        cropSquareIcon.setSelected(false);
        cropRectangleIcon.setSelected(false);
        cropYouTubeIcon.setSelected(true);
        cropInstaIcon.setSelected(false);
        cropTikTokIcon.setSelected(false);
    }

    public void onInstaStoryCrop(View view) {
        adapter.ratio = AspectRatio.INSTA_STORY;
        adapter.notifyDataSetChanged();
        cropOriginalIcon.setSelected(false);
        cropSquareIcon.setSelected(false);
        cropRectangleIcon.setSelected(false);
        cropYouTubeIcon.setSelected(false);
        cropInstaIcon.setSelected(true);
        cropTikTokIcon.setSelected(false);
    }

    public void onTiktokCrop(View view) {
        adapter.ratio = AspectRatio.TIKTOK;
        adapter.notifyDataSetChanged();
        cropOriginalIcon.setSelected(false);
        cropSquareIcon.setSelected(false);
        cropRectangleIcon.setSelected(false);
        cropYouTubeIcon.setSelected(false);
        cropInstaIcon.setSelected(false);
        cropTikTokIcon.setSelected(true);
    }

    public void onCropOriginal(View view) {
        adapter.ratio = AspectRatio.ORIGINAL;
        adapter.notifyDataSetChanged();
        cropOriginalIcon.setSelected(true);
        cropSquareIcon.setSelected(false);
        cropRectangleIcon.setSelected(false);
        cropYouTubeIcon.setSelected(false);
        cropInstaIcon.setSelected(false);
        cropTikTokIcon.setSelected(false);
    }

    public void onDoneClick(View view) {
        // Reads the adapter's state at press time: the dragged order, the chosen colour and the
        // chosen ratio.
        selectedUris = adapter.uris;
        savedPaths = new ArrayList<>();
        backgroundColor = adapter.defaultColor;
        cropType = adapter.ratio;

        Log.e("KM", "adapter path are -->" + selectedUris.toString());

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.saving_cropped_photos));
        // Not cancelable, so the user can't dismiss it by tapping outside or pressing back.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Output folder is the app name with spaces turned into underscores. Files are named by
        // position, cropped_0.jpg, cropped_1.jpg and so on, so a later run writes to the same
        // names.
        String folderName = getString(R.string.app_name).replace(" ", "_");
        for (int i = 0; i < selectedUris.size(); i++) {

            Uri uri = selectedUris.get(i);
            String filename = "cropped_" + i + ".jpg";
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, the decode below fills only outWidth and outHeight
                // and allocates no pixels.
                options.inJustDecodeBounds = true;
                InputStream is = getContentResolver().openInputStream(uri);

                // The whole stream is copied into memory so the same bytes can be decoded for
                // bounds and read again for EXIF without reopening the URI.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                try {
                    while ((len = is.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                } finally {
                    is.close();
                }

                byte[] imgBuffer = bos.toByteArray();
                BitmapFactory.decodeByteArray(imgBuffer, 0, imgBuffer.length, options);

                int orientation = 0;

                try {
                    // The InputStream constructor of ExifInterface needs API 24, so on older
                    // devices orientation stays 0 and the unrotated branch below is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        ExifInterface exif = new ExifInterface(new ByteArrayInputStream(imgBuffer));
                        orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    }

                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                int screenWidth = displayMetrics.widthPixels;
                int screenHeight = displayMetrics.heightPixels;
                int sampleSize;

                // For a 90 or 270 degree image the stored height is matched against screen width.
                // Example: a 4000x3000 image on a 1080x2340 screen gives heightRatio
                // round(3000/1080)=3 and widthRatio round(4000/2340)=2. The smaller one, 2, is
                // kept.
                if ((options.outHeight > screenWidth || options.outWidth > screenHeight) &&
                        (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270)) {
                    // In case the image needs to rotate 90 or 270 degree, the screen width and height are reversed
                    int heightRatio = Math.round((float) options.outHeight / (float) screenWidth);
                    int widthRatio = Math.round((float) options.outWidth / (float) screenHeight);
                    sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
                } else if (options.outHeight > screenHeight || options.outWidth > screenWidth) {
                    // Same image with normal orientation: round(3000/2340)=1 and
                    // round(4000/1080)=4, so the sample size is 1. Taking the smaller ratio keeps
                    // the tighter dimension at or above screen size.
                    int heightRatio = Math.round((float) options.outHeight / (float) screenHeight);
                    int widthRatio = Math.round((float) options.outWidth / (float) screenWidth);
                    sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
                } else {
                    sampleSize = 1;
                }

                // Snaps the value down to a power of two: 17 and up become 16, 9 to 16 become 8, 5
                // to 8 become 4, 3 and 4 become 2. Values of 1 and 2 stay as they are, and
                // anything below 1 becomes 1.
                if (sampleSize > 16) {
                    sampleSize = 16;
                } else if (sampleSize > 8) {
                    sampleSize = 8;
                } else if (sampleSize > 4) {
                    sampleSize = 4;
                } else if (sampleSize > 2) {
                    sampleSize = 2;
                } else if (sampleSize < 1) {
                    sampleSize = 1;
                }

                // A null size means the sampled image dimensions are used. Otherwise the fixed
                // size for the ratio sets the shape.
                Size size = ImageUtils.getSizeFor(cropType);
                final int width;
                final int height;
                if (size == null) {
                    width = options.outWidth / sampleSize;
                    height = options.outHeight / sampleSize;
                } else {
                    width = size.width;
                    height = size.height;
                }

                // The crop box is as wide as the screen and keeps the target's shape. Example: a
                // 1080x1920 target on a 1080 px wide screen gives a ratio of 0.5625 and a
                // 1080x1920 box. These values only reach Glide when size is non-null.
                float cropRatio = width / (height * 1.0F);
                float imageWidth = displayMetrics.widthPixels;
                float imageHeight = displayMetrics.widthPixels / cropRatio;

                RequestBuilder<Bitmap> glide = Glide.with(getBaseContext())
                        .asBitmap()
                        .load(uri);

                if (size != null) {
                    // A centre crop to the computed box is added only when a fixed target size
                    // exists; otherwise Glide loads the image uncropped.
                    glide = glide.transform(new CropTransformation((int) imageWidth, (int) imageHeight, CropTransformation.CropType.CENTER));
                }

                // Load the image and save the resized result to app storage
                glide.into(new SaveImageTarget(this, size, displayMetrics, folderName, filename));
            } catch (Exception e) {
                // Each image has its own try, so a URI that fails to open or read is logged and
                // the loop goes on with the next one.
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes to the app's own Pictures directory, under fileDir, as JPEG at quality 80. Returns
     * the absolute path, or null if the file could not be opened or written.
     */
    public static String saveBitmap(ResizeOrganizeActivity resizeOrganizeActivity, String fileDir, String fileName, Bitmap bitmap) {
        // The directory comes from getExternalFilesDir, the app-specific external storage. fileDir
        // becomes a subfolder, and any missing parents are created before the stream opens.
        File appStorageDirectory = resizeOrganizeActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String savedPath = null;
        File saveFile = new File(appStorageDirectory, fileDir + "/" + fileName);
        try {
            if (!saveFile.getParentFile().exists()) {
                saveFile.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(saveFile);
            // Quality 80 of 100; an existing file with the same name is overwritten because
            // FileOutputStream truncates it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            savedPath = saveFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return savedPath;
    }

}
