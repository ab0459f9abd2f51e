/*
 * Shows the app's bundled asset photos in a grid, opens a detail screen on tap, and offers
 * set-as-wallpaper and share from a long-press context menu. PhotoAdapter builds square thumbnails
 * from one resource array, and each PhotoViewHolder reports taps and builds the menu. The menu
 * encodes the action in the group id and the grid position in the item id, and
 * onContextItemSelected dispatches on them. Setting a wallpaper first secures storage permission,
 * keeping the position in selectedPosition until onRequestPermissionsResult, then calls
 * applyPhotoAt. A broadcast receiver shows a success toast when the wallpaper changes while
 * wallpaperSetPending is raised.
 */
package com.bt89.mlforlegend.wallpaper2019;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

/**
 * Acts as its own OnPhotoClickListener: the adapter hands this activity to each view holder, which
 * calls openPhotoDetail on a tap.
 */
public class Gallery168404 extends AndromoActivity implements OnPhotoClickListener {

    /** Request code for file save permissions. */
    private static final int REQUEST_CODE_FILE_PERMISSION = 2;
    /**
     * Grid position of the photo whose wallpaper action waits on the storage-permission result;
     * written in onContextItemSelected before any request is made and read again in
     * onRequestPermissionsResult.
     */
    private int selectedPosition;
    /**
     * Request code the rationale dialog's OK button passes when it asks for permission; set to
     * REQUEST_CODE_FILE_PERMISSION just before the dialog can appear.
     */
    int pendingPermissionCode;
    /**
     * -1 means not yet read; onCreate fills it from ConfigProvider only in that case.
     */
    int themeId = -1;
    private int pendingIndex = -1;
    /**
     * Raised just before a wallpaper stream is written and lowered by the receiver's toast or by
     * an IOException, so a wallpaper-changed broadcast arriving while nothing is pending shows no
     * message.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Static so the static nested view holder can read it when deciding which menu items to add.
     */
    private static boolean canShare = true;
    /**
     * Evaluated once when the class loads; a restricted licence hides the wallpaper menu item and
     * makes applyPhotoAt do nothing.
     */
    private static boolean canSetWallpaper = !LicenseChecker.isRestricted();
    /**
     * Zero until onCreate derives it from the display size; it is then both the grid column width
     * and the thumbnail side.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spanCount columns and spacing decoration; 0 or any other value selects
     * a single-column list.
     */
    private int layoutMode = 1;

    /**
     * Shared across instances, so its state survives the activity being recreated.
     */
    private static AndromoActivity.RateHelper rateHelper = new AndromoActivity.RateHelper();

    /** The listener for broadcasted intents about the system wallpaper changes. */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the first broadcast after a set attempt toasts; clearing the flag keeps later
            // broadcasts from repeating the message.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    @Override
    protected final boolean isDetailActivity() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery168404_activity_title);
    }

    @Override
    protected final boolean shouldShowRateDialog() {
        // The rate dialog decision is delegated to the shared helper, with "none" passed as its
        // key.
        return rateHelper.shouldShow(this, "none");
    }

    @Override
    protected final void setContentLayout() {
    	setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        AdLoader.loadBanner(this, (LinearLayout) this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public final void openPhotoDetail(int photoIndex) {
        try
        {
            // The detail activity is looked up by name; if the class cannot be found, the
            // exception is swallowed and the tap does nothing.
            Class<?> activityClass = Class.forName("com.bt89.mlforlegend.wallpaper2019.Gallery168404_Content");
            Intent i = new Intent(this, activityClass);
            // Clear the activities above the target.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped grid position under the index_position extra.
            i.putExtra("index_position", photoIndex);
            ActivityLauncher.launch(this, i);
        }
        catch (ClassNotFoundException cex)
        {
        }
    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    Gallery168404.PhotoAdapter adapter;

    private Uri copyPhotoToPictures(int position, boolean forWallpaper)
    {
        File file = null;
        Uri uri = null;
        // Get a photo.
        String photoPath = getPhotoPath(position);

        if (photoPath != "")
        {
            uri = Uri.parse(photoPath);
            if (uri != null)
            {
                String fileName = uri.getLastPathSegment();
                // The extension keeps its dot; for photo.jpg this gives .jpg, and it is reused
                // unchanged unless one of the branches below replaces it.
                String fileExt = fileName.substring(fileName.lastIndexOf("."));

                String baseName = fileName;
                String extension = fileExt;

                if (forWallpaper) {
                    if (fileName != null && !"".equals(fileName))
                    {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                    }
                    else
                    {
                        extension = ".jpg";
                    }
                    baseName = "wallpaper";
                } else {
                    if (fileName == null || "".equals(fileName))
                    {
                        baseName = "image";
                        extension = ".jpg";
                    }
                }

                File appPicturesFolder = null;
                // Before FROYO the public Pictures directory call is unavailable, so the same
                // location is built by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    appPicturesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anime Wallpaper Cute");
    			} else {
                    appPicturesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anime Wallpaper Cute");
    			}

    	        // The result of mkdirs is not checked; if the folder cannot be made, the later
    	        // FileOutputStream throws and the IOException branch below handles it.
    	        if (!appPicturesFolder.exists()) {
                    appPicturesFolder.mkdirs();
    	        }
                String url =  appPicturesFolder.getAbsolutePath();

                if (url != null)
                {
                    url = uniqueFileUrl(url, baseName, extension);
                }

                if (url != null)
                {
                    // From here uri points at the destination file rather than at the asset, and
                    // that is the value returned.
                    uri = Uri.parse(url);
                    if (uri != null)
                    {
                        file = new File(uri.getPath());
                    }
                }
                else
                {
                    uri = null;
                }
            }
            else
            {
                uri = null;
            }
        }
        else
        {
            uri = null;
        }

        // file stays null whenever an earlier step produced no destination, and in that case
        // nothing is copied.
        if (file != null) {
            try {
                // Copy the file from the assets to the new location.
                copyAssetToFile(this.getResources().getAssets().openFd(photoPath), file);

                // Scan for the image in the media content.
                Intent scanMedia = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                // The scan broadcast asks the media scanner to index the new picture, which
                // applyPhotoAt then looks up in MediaStore by path.
                sendBroadcast(scanMedia);
            } catch (IOException e) {
                e.printStackTrace();
                // Removes the partly written copy so a failed attempt leaves no broken file
                // behind.
                file.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return uri;
    }

    /**
     * Generates a unique file URL that is not among the files specified in the given directory.
     *
     * @param directoryUrl
     *            the directory path where to generate the file URL.
     * @param baseName
     *            the base name of the file, not including the filename extension.
     * @param extension
     *            the extension of the file, including the dot character (for example, ".doc").
     * @return the unique URL of the file generated from the given directory.
     */
    private static String uniqueFileUrl(String directoryUrl, String baseName, String extension)
    {
        // Tries the plain name first, then appends 1, 2, ... until no file matches; with image.jpg
        // and image1.jpg present the result is image2.jpg.
        String fileName = baseName + extension;
        File file = new File(directoryUrl, fileName);

        int i = 0;
        while (file.exists()) {
            i++;
            fileName = baseName + i + extension;
            file = new File(directoryUrl, fileName);
        }

        return "file://" + directoryUrl + File.separator + fileName;
    }

    /**
     * Streams the asset into the file in 8 KB chunks, closing the input and then the output in
     * finally. Any IOException is printed and rethrown so copyPhotoToPictures can delete the file
     * and warn the user.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File file) throws IOException {
    	InputStream in = null;
    	OutputStream out = null;
    	try {
    	    // Copy the file.
    	    int bufferSize = 8192;
    	    int bytesRead;
			byte[] data = new byte[bufferSize];
    	    in = new BufferedInputStream(assetFd.createInputStream());
    	    out = new BufferedOutputStream(new FileOutputStream(file));
            // read returns -1 at end of stream; only bytesRead bytes of each chunk are written, so
            // the final short chunk adds no padding.
            while ((bytesRead = in.read(data)) != -1) {
            	out.write(data, 0, bytesRead);
            }
    	} catch (IOException e) {
    	    e.printStackTrace();
    	    throw e;
    	} finally {
    	    try {
    	        if (in != null) in.close();
    	        if (out != null) out.close();
    	    } catch (IOException e) {
    	        e.printStackTrace();
    	        throw e;
    	    }
    	}
    }

    /**
     * Maps a grid position to an asset path by putting the gallery's fixed asset folder in front
     * of the entry in the photo_files array; an empty entry yields an empty string, which callers
     * test for. Positions come from the adapter, which reads photo_index_files instead, so both
     * arrays must list the photos in the same order, and a position outside the array throws.
     */
    private String getPhotoPath(int position) {
        String photoPath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery168404_photo_files);
        String photoFile = photoFiles[position];
        if (photoFile != "")
        {
            photoPath = "Gallery168404/gallery_842018_693820_168404/";
            photoPath = photoPath + photoFile;
        }

        return photoPath;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The view holder's menu stores the action in the group id and the grid position in the
        // item id.
        int groupId = item.getGroupId();
        int position = item.getItemId();
        int itemPosition = -1;
        Intent intentToSend = null;

        // An item id of -1 is not a grid position, so such items go to the superclass.
        if (position != -1)
        {
            itemPosition = item.getItemId();
            intentToSend = null;
        }
        else
        {
            return super.onContextItemSelected(item);
        }

        switch (groupId)
        {
	        case 1: // Set as wallpaper.
	        {
	            if (canSetWallpaper)
	            {
	                // Both fields are set before any request so the dialog callback and
	                // onRequestPermissionsResult can recover the request code and the photo.
	                pendingPermissionCode = REQUEST_CODE_FILE_PERMISSION;
	                selectedPosition = itemPosition;

			        // Writing the copy to public storage needs WRITE_EXTERNAL_STORAGE; if it is
			        // already granted the photo is applied at once, otherwise the flow resumes in
			        // onRequestPermissionsResult.
			        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
			                != PackageManager.PERMISSION_GRANTED)
			        {
			            // Should we show an explanation?
			            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
			                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			                // Show an explanation to the user *asynchronously* -- don't block
			                // this thread waiting for the user's response! After the user
			                // sees the explanation, try again to request the permission.
			                String msg = this.getString(R.string.file_save_permission_request);
			            	// Both buttons share this listener; only the positive button requests
			            	// the permission, so Cancel ends the flow without applying anything.
			            	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			                    @Override
			                    public void onClick(DialogInterface dialog, int which) {
			                        switch (which){
			                        case DialogInterface.BUTTON_POSITIVE:
			                			ActivityCompat.requestPermissions(Gallery168404.this,
			                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
			                                    pendingPermissionCode);
			                            break;
			                        default:
			                            break;
			                        }
			                    }
			            	};

			            	android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
			                builder.setMessage(msg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
			            } else {
			                // No explanation needed, we can request the permission.
			                ActivityCompat.requestPermissions(this,
			                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
			                        REQUEST_CODE_FILE_PERMISSION);
			            }
			        } else {
			        	applyPhotoAt(selectedPosition);
			        }
	            }
	            break;
	        }
	        // The view holder's menu adds only groups 1 and 3; group 2 is consumed here with no
	        // action.
	        case 2:
	        {
	            break;
	        }
	        case 3: // Share.
	        {
	            if (canShare)
	            {
	                if (canShare)
	                {
	                    intentToSend = new Intent(Intent.ACTION_SEND);
	                    // The declared type is image/jpeg whatever the asset's extension is.
	                    intentToSend.setType("image/jpeg");
	                    String photoPath = getPhotoPath(itemPosition);
	                    if (photoPath != "")
	                    {
	                        // Sharing uses a content URI made of the provider authority followed
	                        // by the asset path, so no copy is written and no storage permission
	                        // is requested for it.
	                        intentToSend.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.bt89.mlforlegend.wallpaper2019.provider.FileAssetProvider/" + photoPath));
	                        intentToSend = Intent.createChooser(intentToSend, getString(R.string.share_using));
	                    }
	                    else
	                    {
	                        intentToSend = null;
	                    }
	                }
	                if (intentToSend != null)
	                {
	                    startActivity(intentToSend);
	                }
	            }
	            break;
	        }
	        default:
	            return super.onContextItemSelected(item);
        }

        // Returning true marks the item as handled for groups 1 to 3.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the layout is set up and removed only in onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, filter);

        if (themeId == -1) {
            themeId = ConfigProvider.getThemeId(this);
        }

        setActivityTitle(R.string.Gallery168404_activity_title);

        recyclerView = (RecyclerView) this.findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Calculate ideal span count.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;
            // Any remainder adds one more column so the columns fill the width. On a 1920×1080
            // landscape display, 1920 / 360 = 5 but 1920 / 360.0 ≈ 5.33, so spanCount becomes 6
            // and the final width is 1920 / 6 = 320.
            if (spanCount < ((double)display.getWidth() / columnWidth)) {
                spanCount++;
            }
            // Calculate actual column width.
            columnWidth = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);
            switch (layoutMode){
                case 0:  layoutManager = new LinearLayoutManager(this); break;
                case 1:  layoutManager = new GridLayoutManager(this, spanCount); break;
                default:  layoutManager = new LinearLayoutManager(this); break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The adapter sizes every thumbnail to the final column width and routes taps back to
            // this activity.
            adapter = new Gallery168404.PhotoAdapter(this, columnWidth, this);

            if (layoutMode == 1) {
                // Spacing decoration is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }

            recyclerView.setAdapter(adapter);
        }

        AdLoader.loadBanner(this, (LinearLayout) this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate; leaving the receiver registered would leak the
        // activity.
        this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Covers both permission requests for the wallpaper action: the direct one and the one
            // from the rationale dialog, whose pendingPermissionCode holds the same value. An
            // empty result array means the request was cancelled, and then nothing is applied.
            case REQUEST_CODE_FILE_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The requested permission is granted.
                    applyPhotoAt(selectedPosition);
                }
                break;
            }
            default:
                // Other request codes are left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Supplies one square thumbnail per entry of the photo_index_files array, each thumbnailSize
     * pixels on a side, and passes taps to the listener given to its constructor.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        /** An inflater for the layouts. */
        private final LayoutInflater inflater;

        /** The loader for the thumbnail images. */
        private ImageLoader imageLoader = null;

        /**
         * The thumbnail array is read once in the constructor, so the item count is fixed for the
         * adapter's lifetime.
         */
        int photoIndexArrayId = R.array.Gallery168404_photo_index_files;

        String[] photoFiles;

        Resources resources;

        private OnPhotoClickListener clickListener;

        private int thumbnailSize;

        /**
         * Instantiates a new PhotoAdapter for displaying the given photos.
         *
         * @param context
         *            the context to get resources from.
         */
        public PhotoAdapter(Context context, int size, OnPhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexArrayId);
            thumbnailSize = size;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
            if (photoHolder != null) {
                if (photoHolder.thumbnail != null)
                {
                    // Get a photo.
                    String photoPath = "Gallery168404/gallery_842018_693820_168404/" + photoFiles[position];

                    // Set the loader to load the item's thumbnail into the view.
                    ImageLoadTask it = new ImageLoadTask(photoHolder.thumbnail, photoPath);

                    // Create a temporary tag in the view for keeping its URL for the image load task.
                    photoHolder.thumbnail.setTag(photoPath);
                    // When loadDrawable returns a drawable at once, it is shown directly and the
                    // path tag is cleared; otherwise the view keeps the tag set above, which
                    // identifies the image the ImageLoadTask was created for.
                    BitmapDrawable image = this.imageLoader.loadDrawable(photoPath, it);
                    if (image != null) {
                        photoHolder.thumbnail.setImageDrawable(image);
                        photoHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Create a new view.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the same thumbnail size and the activity as its click listener.
            Gallery168404.PhotoAdapter.PhotoViewHolder viewHolder = new Gallery168404.PhotoAdapter.PhotoViewHolder(v, thumbnailSize, this.clickListener);

            return viewHolder;

        }

        /**
         * Registers itself as its row's click listener and, when any action is enabled, as its
         * context-menu listener.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private OnPhotoClickListener clickListener;

            public PhotoViewHolder(View view, int size, OnPhotoClickListener listener) {
                super(view);
                clickListener = listener;
                view.setOnClickListener(this);
                // The context-menu listener is attached only if at least one action is enabled, so
                // a row gets no menu when both are off.
                if (Gallery168404.canSetWallpaper || Gallery168404.canShare) {
	                view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // LinearLayout params mean the thumbnail's parent in index_grid_entry is
                    // expected to be a LinearLayout; using size for both sides keeps every cell
                    // square.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View v) {
                if (this.clickListener != null) {
                	// getAdapterPosition can return -1 while the adapter is updating. That value
                	// is passed through to openPhotoDetail unchanged.
                	int position = this.getAdapterPosition();
                    this.clickListener.openPhotoDetail(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            	// Each menu entry carries the adapter position as its item id and the action as
            	// its group id (1 sets the wallpaper, 3 shares), which onContextItemSelected
            	// dispatches on; both entries use order 0.
            	int position = this.getAdapterPosition();
            	menu.setHeaderTitle(R.string.photo_context_menu_title);
                // Set wallpaper.
                int menuIndex = 0;
            	int menuGroupId = 1;
                if (Gallery168404.canSetWallpaper)
                {
                    menu.add(menuGroupId, position, menuIndex, R.string.photo_context_menu_wallpaper);
                }
                // Share.
            	menuGroupId = 3;
                if (Gallery168404.canShare)
                {
                    menu.add(menuGroupId, position, menuIndex, R.string.photo_context_menu_share);
                }
            }
        }
        
        
    }


    /**
     * Sets the photo at position as wallpaper by one of two routes. Below GINGERBREAD, when
     * WallpaperHelper reports no set-as support, the asset is streamed straight into
     * WallpaperManager. Otherwise the asset is copied to Pictures, its MediaStore entry is looked
     * up or inserted, and an ACTION_ATTACH_DATA chooser lets the user pick an app. If no activity
     * handles that, the system wallpaper picker is opened, or else the direct stream is used.
     */
    private void applyPhotoAt(int position) {

        if (canSetWallpaper)
        {
            // Check SDK versions.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSetAsSupported())
            {
                // Get a photo.
                String photoPath = getPhotoPath(position);

                if (photoPath != "")
                {
                    // wallpaperSetPending is raised before setStream so the change broadcast it
                    // causes brings the success toast.
                    try
                    {
                        // Set a wallpaper.
                        wallpaperSetPending = true;
                        InputStream is = this.getResources().getAssets().open(photoPath);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try
                        {
                            wm.setStream(is);
                        }
                        finally
                        {
                            // The stream is closed even when setStream throws; the IOException
                            // branch then lowers the pending flag and warns the user.
                            is.close();
                        }
                        // Both a categorised event carrying the asset path and a plain event are
                        // recorded for each successful set.
                        AnalyticsTracker.trackEventWithCategory("Photo", "Set as wallpaper", photoPath);
                        AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
                    }
                    catch (IOException e)
                    {
                    	wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
        		}
            }
            else if (canSetWallpaper)
            {
                // Get a photo.
                String photoPath = getPhotoPath(position);

                // canSetWallpaper is true on this branch, so the copy is saved as wallpaper plus
                // the extension, with a counter added if that name is taken.
                if (photoPath != "")
                {
                    // Copy the file from assets.
                    Uri uri = copyPhotoToPictures(position, canSetWallpaper);
                    File file = new File(uri.getPath());

                    final ContentResolver content = getContentResolver();
                    Cursor c = null;
                    Uri imageUri = null;
                    String filePath = null;

                    filePath = file.getAbsolutePath();
                    String[] columns = {MediaStore.Images.Media._ID};
                    String selection = MediaStore.Images.Media.DATA + "=? ";
                    String[] selectionArgs = {filePath};
                    // Looks up the MediaStore row whose DATA column equals the copy's absolute
                    // path, as the media scan started during the copy may already have indexed it.
                    c = content.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, selection, selectionArgs, null);

                    // An existing row gives a content URI of EXTERNAL_CONTENT_URI plus its id;
                    // otherwise, if the copy exists, a row holding just its path is inserted so
                    // the chooser still receives a content URI.
                    if (c != null && c.moveToFirst())
                    {
                        int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                        imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(id));
                    }
                    else if (file.exists())
                    {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed whether or not a row was found.
                    if (c != null)
                    {
                        c.close();
                    }

                    // Without a content URI nothing is launched and no message is shown.
                    if (imageUri != null)
                    {

                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(imageUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grant flags let the chosen app read the content URI; NEW_TASK is
                        // then added to the chooser intent itself.
                        intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

                        AnalyticsTracker.trackEventWithCategory("Photo", "Set picture as", photoPath);
                        AnalyticsTracker.trackEvent("Photo", "Set picture as");

                        try
                        {
                            startActivity(intent);
                        }
                        catch (ActivityNotFoundException e)
                        {
                            // When no app accepts ATTACH_DATA, the system wallpaper picker is
                            // preferred over writing the wallpaper directly.
                            if (WallpaperHelper.hasWallpaperPicker())
                            {
                                WallpaperHelper.openWallpaperPicker(this);
                            }
                            else
                            {
                                // This inner attempt repeats the pre-GINGERBREAD direct-stream
                                // route with the same pending-flag handling; a
                                // NullPointerException here ends the flow without a message.
                                try
                                {
                                    if (photoPath != "")
                                    {
                                        try
                                        {
                                            // Set a wallpaper.
                                            wallpaperSetPending = true;
                                            InputStream is = this.getResources().getAssets().open(photoPath);
                                            WallpaperManager wm = WallpaperManager.getInstance(this);
                                            try
                                            {
                                                wm.setStream(is);
                                            }
                                            finally
                                            {
                                                is.close();
                                            }
                                            AnalyticsTracker.trackEventWithCategory("Photo", "Set as wallpaper", photoPath);
                                            AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
                                        }
                                        catch (IOException ex)
                                        {
                                        	wallpaperSetPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                catch (NullPointerException npe)
                                {

                                }
                            }
                        }
                    }

                }
            }
        }
	}

}
