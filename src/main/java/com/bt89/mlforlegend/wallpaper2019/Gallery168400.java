/*
 * Shows the bundled gallery photos as a grid of thumbnails and lets the user open one, set it as
 * wallpaper or share it. PhotoAdapter reads thumbnail names from a string array and builds
 * PhotoViewHolders; a tap calls back into openPhotoDetail, and a long press builds a context menu
 * whose item id is the adapter position and whose group id is the action. For wallpaper,
 * onContextItemSelected stores the position in selectedPosition, asks for storage permission if
 * needed, and setAsWallpaper runs either at once or from onRequestPermissionsResult.
 * setAsWallpaper either streams the asset straight into WallpaperManager or copies it to public
 * Pictures, finds or adds its MediaStore row and offers a "set as" chooser. wallpaperSetPending is
 * shared with WallpaperChangeReceiver, which toasts success only while a direct set is pending.
 */
package com.bt89.mlforlegend.wallpaper2019;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery168400 extends AndromoActivity implements OnPhotoClickListener {
    /**
     * Static so the nested static view holder can read it; it is checked both when the menu is
     * built and when an item is chosen.
     */
    private static boolean shareEnabled = true;
    /**
     * Fixed once when the class loads; a restricted license hides the wallpaper menu item and
     * makes setAsWallpaper do nothing.
     */
    private static boolean wallpaperEnabled = !LicenseChecker.isRestricted();
    private static AndromoActivity.RateHelper rateHelper = new AndromoActivity.RateHelper();
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 marks a theme not yet read; onCreate loads it from ConfigProvider only in that case.
     */
    int themeId = -1;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
    /**
     * Filled in by onCreate: columnWidth becomes the square thumbnail size and spanCount the grid
     * column count.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * 0 selects a vertical list; 1 a grid with spacing; any other value falls back to a list.
     */
    private int layoutType = 1; // grid layout
    protected RecyclerView recyclerView;
    /**
     * Keeps the chosen photo index while a permission request is outstanding, since the result
     * callback gets no position.
     */
    private int selectedPosition;
    /**
     * True only between starting a direct WallpaperManager set and either its failure or the next
     * wallpaper-changed broadcast.
     */
    private boolean wallpaperSetPending = false;

    /**
     * Request code given from the rationale dialog; 2 is the value onRequestPermissionsResult
     * handles.
     */
    int pendingRequestCode;

    @Override
    protected final boolean shouldShowRateDialog() { return rateHelper.shouldShow(this, "none"); }

    private Uri copyAssetToPictures(int index, boolean isWallpaper) {
        Uri uri = null;
        String assetFile = this.getPhotoPath(index);
        if (assetFile != "") {
            uri = Uri.parse(assetFile);
            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                // The extension keeps its dot, so "sunset.jpg" gives ".jpg".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // Wallpaper copies take the base name "wallpaper" with the original extension, so
                // repeated sets produce wallpaper.jpg, wallpaper1.jpg and so on through
                // buildUniqueFileUri.
                if (isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                File targetDirectory;
                // From API 8 the public Pictures folder comes from the platform; before that the
                // same path is built by hand from the storage root.
                if (Build.VERSION.SDK_INT >= 8) {
                    targetDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anime Wallpaper Cute");
                } else {
                    targetDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anime Wallpaper Cute");
                }
                if (!targetDirectory.exists()) {
                    targetDirectory.mkdirs();
                }
                String targetAbsoluteFileName = targetDirectory.getAbsolutePath();
                if (targetAbsoluteFileName != null) {
                    targetAbsoluteFileName = buildUniqueFileUri(targetAbsoluteFileName, fileName, extension);
                }

                File copyDestinationFile = null;
                if (targetAbsoluteFileName != null) {
                    // Parsed back to a Uri so the same value serves as the media-scan target and
                    // the return value, while getPath gives the file system path to write.
                    uri = Uri.parse(targetAbsoluteFileName);
                    if (uri != null) {
                        copyDestinationFile = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }
                if (copyDestinationFile != null) {
                    try {
                        AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetFile);
                        copyStream(assetFd, copyDestinationFile);
                        // The scan broadcast lets MediaStore index the copy, which setAsWallpaper
                        // then looks up by path.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // Removes a half-written copy so no broken image is left in Pictures.
                        copyDestinationFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return uri;
    }

    private static String buildUniqueFileUri(String root, String filename, String extension) {
        String newFileName = filename + extension;
        File newFile = new File(root, newFileName);
        int counter = 0;
        while (newFile.exists()) {
            ++counter;
            newFileName = filename + String.valueOf(counter) + extension;
            newFile = new File(root, newFileName);
        }
        return "file://" + root + File.separator + newFileName;
    }

    /**
     * Copies the asset's bytes to the file in 8 KB chunks until read returns -1. Errors are logged
     * and rethrown so the caller can delete the file and tell the user; both streams are closed in
     * the finally block.
     */
    private static void copyStream(AssetFileDescriptor source, File destination) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));
            int n;
            byte[] buffer = new byte[8192];
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException exc) {
            exc.printStackTrace();
            throw exc;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Maps a grid index to an asset path by prefixing the gallery folder to the entry in
     * Gallery168400_photo_files; an empty entry gives "". The grid shows thumbnails from a
     * different array, so both arrays must list the same photos in the same order, and the index
     * must lie within this one.
     */
    private String getPhotoPath(int index) {
        String assetFile = "";
        String[] assetFiles = getResources().getStringArray(R.array.Gallery168400_photo_files);
        if (assetFiles[index] != "") assetFile = "Gallery168400/gallery_842018_693820_168400/" + assetFiles[index];
        return assetFile;
    }

    /**
     * Does nothing unless wallpaper is enabled; otherwise it picks one of two ways to apply the
     * photo at index.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            Intent intent;
            // at Android 2.2 and lower try to set directly
            if ((Build.VERSION.SDK_INT < 9) && !WallpaperHelper.isSetAsSupported()) {
                if (wallpaperEnabled) {
                    String path = getPhotoPath(index);
                    if (path != "") {
                        InputStream bis = null;
                        try {
                            // The flag is raised before setStream so the wallpaper-changed
                            // broadcast finds it; an IOException lowers it again and shows a
                            // failure toast instead.
                            wallpaperSetPending = true;
                            bis = getResources().getAssets().open(path);
                            WallpaperManager wm = WallpaperManager.getInstance(this);
                            try {
                                wm.setStream(bis);
                            } finally {
                                bis.close();
                            }
                            AnalyticsTracker.trackEventWithCategory("Photo", "Set as wallpaper", path);
                            AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
                        } catch (IOException ex) {
                            wallpaperSetPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    String assetFile = this.getPhotoPath(index);
                    if (assetFile != "") {
                        // The copy is needed because an ATTACH_DATA target gets a MediaStore URI
                        // to read, not the packaged asset.
                        Uri copyUri = copyAssetToPictures(index, true);
                        File copyFile = new File(copyUri.getPath());
                        String copyFilePath = copyFile.getAbsolutePath();

                        // Querying MediaStore with path instead of with Uri
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { copyFilePath }, null);
                        Uri mediaUri = null;
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (copyFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, copyFilePath);
                            mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        // Without a MediaStore URI nothing further happens and no message is
                        // shown.
                        if (mediaUri != null) {
                            intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(mediaUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The receiving app needs these grants to open the media URI; NEW_TASK
                            // is then set on the chooser intent itself.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AnalyticsTracker.trackEventWithCategory("Photo", "Set picture as", assetFile);
                            AnalyticsTracker.trackEvent("Photo", "Set picture as");

                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                if (WallpaperHelper.hasWallpaperPicker()) {
                                    WallpaperHelper.openWallpaperPicker(this);
                                } else {
                                    InputStream bis = null;

                                    try {
                                        if (assetFile != "") {
                                            try {
                                                wallpaperSetPending = true;
                                                bis = getResources().getAssets().open(assetFile);
                                                WallpaperManager wm = WallpaperManager.getInstance(this);
                                                try {
                                                    wm.setStream(bis);
                                                } finally {
                                                    bis.close();
                                                }
                                                AnalyticsTracker.trackEventWithCategory("Photo", "Set as wallpaper", assetFile);
                                                AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
                                            } catch (IOException ex2) {
                                                wallpaperSetPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ex3) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void openPhotoDetail(int index) {
        try {
            Class<?> cls = Class.forName("com.bt89.mlforlegend.wallpaper2019.Gallery168400_Content");
            Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException ex) {
        }
    }

    @Override
    protected final boolean isDetailActivity() { return false; }

    @Override
    public final String[] getActivityClasses() { return getResources().getStringArray(R.array.activity_000_classes); }

    @Override
    protected final String getActivityType() { return "Photo Index"; }

    @Override
    protected final String getActivityTitle() { return getString(R.string.Gallery168400_activity_title); }

    @Override
    protected final void setContentLayout() { setContentView(R.layout.photo_index_main); }

    @Override
    public final void loadAds() {
        super.loadAds();
        // Adds a banner to contentAdLayout after the base class's own ad loading.
        AdLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the adapter position and the group id the action: 1 is wallpaper, 3 is
     * share, and 2 is consumed without doing anything. An id of -1 or an unknown group goes to the
     * base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;
        int position = item.getItemId();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Position and request code are stored before the permission check so the
                        // dialog and onRequestPermissionsResult can carry on with them.
                        pendingRequestCode = 2;
                        selectedPosition = position;
                        // Write access is needed because setAsWallpaper copies the photo into
                        // public storage.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // After an earlier refusal, a message is shown first; OK asks for the
                            // permission again and Cancel drops the request.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String permissionRequestMessage = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery168400.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                            default:
                                                return;
                                        }
                                    }
                                };

                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                                dialogBuilder.setMessage(permissionRequestMessage);
                                dialogBuilder.setPositiveButton(android.R.string.ok, clickListener);
                                dialogBuilder.setNegativeButton(android.R.string.cancel, clickListener);
                                dialogBuilder.create().show();
                            } else {
                                // Uses literal 2, which matches pendingRequestCode and the case
                                // handled in onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                            }
                        } else {
                            // Permission already held, so the wallpaper flow starts at once.
                            setAsWallpaper(selectedPosition);
                        }
                    }
                    handled = true;
                    break;
                case 2:
                    handled = true;
                    break;
                case 3:
                    // Shares a content URI made of the provider authority plus "/" plus the asset
                    // path; FileAssetProvider strips that slash and opens the same asset. An empty
                    // path shares nothing.
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String photoPath = getPhotoPath(position);
                            if (photoPath != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.bt89.mlforlegend.wallpaper2019.provider.FileAssetProvider/" + photoPath));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    handled = true;
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        }
        else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Listens for wallpaper changes so a direct set can be confirmed to the user.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, wallpaperFilter);
        // themeId is read from config only while it still holds the -1 default.
        if (themeId == -1) {
            themeId = ConfigProvider.getThemeId(this);
        }
        setActivityTitle(R.string.Gallery168400_activity_title);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Takes a third of the shorter side, rounds the column count up, then widens columns
            // to fill the width. Example: 1920x1080 gives min(640, 360) = 360, 1920/360 = 5.33,
            // spanCount 6, columnWidth 1920/6 = 320; 1080x1920 gives 360, exactly 3 spans,
            // columnWidth 360.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            double columnCount = (double) display.getWidth() / (double) columnWidth;
            spanCount = (int) columnCount;
            if (spanCount < columnCount) {
                spanCount += 1;
            }
            columnWidth = display.getWidth() / spanCount;

            this.recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            this.recyclerView.setLayoutManager(layoutManager);

            // columnWidth becomes the square size of every thumbnail the adapter creates.
            this.adapter = new PhotoAdapter(this, columnWidth, this);

            if (layoutType == 1) {
                float decorationSpacing = 4F;
                // The 4-unit spacing decoration is added only for the grid layout.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, decorationSpacing));
            }

            this.recyclerView.setAdapter(adapter);
        }
        AdLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) { return super.onOptionsItemSelected(menuItem); }

    @Override
    protected void onPause() { super.onPause(); }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() { super.onStart(); }

    @Override
    protected void onStop() { super.onStop(); }

    /**
     * Shows the success toast only when a direct set started here is pending, then clears the flag
     * so later changes stay silent.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
             if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Supplies one square thumbnail per entry in Gallery168400_photo_index_files; the item count
     * is that array's length.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        String[] fileNames;
        int photoIndexResId;
        Resources resources;
        private ImageLoader imageLoader;
        private final LayoutInflater inflater;

        private OnPhotoClickListener clickListener = null;
        private int thumbnailSize;
        // Provide a suitable constructor (depends on the kind of dataset)
        public PhotoAdapter(Context context, int imageSize, OnPhotoClickListener clickhandler) {
            this.imageLoader = null;
            this.photoIndexResId = R.array.Gallery168400_photo_index_files;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            this.fileNames = resources.getStringArray(photoIndexResId);
            this.thumbnailSize = imageSize;
            this.clickListener = clickhandler;
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            PhotoViewHolder entryHolder = (PhotoViewHolder) viewHolder;

            if (entryHolder != null) {

                if (entryHolder.thumbnail != null) {
                    // load the thumbnail
                    String fileName = "Gallery168400/gallery_842018_693820_168400/" + this.fileNames[index];
                    ImageLoadTask task = new ImageLoadTask(entryHolder.thumbnail, fileName);
                    entryHolder.thumbnail.setTag(fileName);

                    // If loadDrawable returns a drawable, it is shown at once and the tag cleared;
                    // if it returns null, the view keeps the path as its tag and the task is left
                    // with the loader.
                    BitmapDrawable bd = imageLoader.loadDrawable(fileName, task);
                    if (bd != null) {
                        entryHolder.thumbnail.setImageDrawable(bd);
                        entryHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // inflate a grid entry and wrap it in a PhotoViewHolder
            View v = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.index_grid_entry, parent, false);

            PhotoViewHolder pvh = new PhotoViewHolder(v, thumbnailSize, clickListener);

            return pvh;
        }

        /**
         * Sends taps to openPhotoDetail and builds the long-press menu; the menu listener is set
         * only when wallpaper or share is enabled.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private OnPhotoClickListener listener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int thumbnailSize, OnPhotoClickListener clickHandler) {
                super(itemView);
                listener = clickHandler;

                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) itemView.setOnCreateContextMenuListener(this);
                this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Width and height both use the computed column width, so every cell is
                    // square.
                    ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    this.thumbnail.setLayoutParams(lp);
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.listener != null) {
                    int position = getAdapterPosition();
                    listener.openPhotoDetail(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                // The position goes in as the item id and the action as the group id (1 wallpaper,
                // 3 share), matching what onContextItemSelected reads back.
                if (wallpaperEnabled) menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if (shareEnabled) menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }
    }
}
