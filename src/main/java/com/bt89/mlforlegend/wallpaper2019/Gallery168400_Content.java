package com.bt89.mlforlegend.wallpaper2019;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/** Pages through the gallery's photos, with captions, share and set-as-wallpaper. */
public class Gallery168400_Content extends AndromoActivity implements ViewPager.OnPageChangeListener
{
    private static AndromoActivity.RateHelper rateHelper = new AndromoActivity.RateHelper();

    int pendingIndex = -1;
    PhotoViewPager viewPager;
    Gallery168400_Content.PhotoPagerAdapter pagerAdapter;

    // Whether the index value in the intent selects the photo that will be shown first
    private boolean useIntentIndex = true;

    // Whether photos can be saved as wallpaper
    private boolean wallpaperEnabled = !LicenseChecker.isRestricted();

    // Whether photos that are shown in this activity can be shared to other apps
    private boolean shareEnabled = true;

    // Whether photos display captions when this activity loads
    private boolean captionsAvailable = true;

    private int storageRequestCode;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
    private boolean wallpaperPending = false, captionsShown = captionsAvailable;
    private ImageLoader imageLoader = null;

    @Override
    protected final boolean isDetailActivity()
    {
        return true;
    }

    @Override
    public final String[] getActivityClasses()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType()
    {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle()
    {
        return getString(R.string.Gallery168400_activity_title);
    }

    @Override
    protected final boolean shouldShowRateDialog()
    {
        return rateHelper.shouldShow(this, "none");
    }

    @Override
    protected final void setContentLayout()
    {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final int getThemeStyle()
    {
        int style = super.getThemeStyle();
        // Unpinned detail styles are swapped for their pinned twins; any other style passes
        // through unchanged.
        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (style == R.style.DetailOverrides_UnpinnedNoImage)
        {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        else
            return style;
    }

    @Override
    public final void loadAds() 
    {
		super.loadAds();
		
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadBanner(this, adLayout, AdConfig.AdPosition.CONTENT);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() 
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

    }

    @Override
    protected void onStop()
    {
        super.onStop();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        boolean result = true;
        switch (item.getItemId())
        {
            case R.id.set_as_wallpaper:
                checkStoragePermission();
                break;
            case R.id.share:
                startActivity(createShareIntent(viewPager.getCurrentItem()));
                break;
            case R.id.captions:
                // Change current captions status
                captionsShown = !captionsShown;

                // This will animate the current fragment, if there is one
                int currentItem = viewPager.getCurrentItem();
                updateFragment(currentItem, captionsShown, true);

                // Update all the others already loaded (which may be not animated,
                // but at least their status will be updated)
                for(int index = 0; index < pagerAdapter.getCount(); index++)
                {
                    Fragment loadedFragment = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragments.get(index);
                    if (ref != null)
                        loadedFragment = ref.get();
                    PhotoViewerFragment fragment = (PhotoViewerFragment)loadedFragment;
                    if (index != currentItem && fragment != null)
                    {
                        fragment.setCaptionsVisible(captionsShown, false);
                    }
                }

                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        int currentItem = viewPager.getCurrentItem();

        // Make sure a current item exists and is selected before handling any
        // of the group selections
        if (currentItem != -1)
        {
            // The group ids match the ones given to menu.add in onCreateContextMenu: 1 is
            // wallpaper and 3 is share.
            switch (item.getGroupId())
            {
                case 1:
                    if (wallpaperEnabled)
                        checkStoragePermission();
                    return true;

                case 2:
                    return true;

                case 3:
                    if (shareEnabled)
                    {
                        Intent shareIntent = createShareIntent(currentItem);
                        if (shareIntent != null)
                            startActivity(shareIntent);
                    }
                    return true;
                default:
                    break;
            }
        }

        // If we get here, defer handling of the request to the implementation
        // of the base class
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setActivityTitle(R.string.Gallery168400_activity_title);

        // A saved state overrides the default; a missing key falls back to showing captions.
        captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsAvailable;

        imageLoader = ImageLoader.getInstance(this);

        // Set up a broadcast receiver to receive notifications about wallpaper changes
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered in onCreate and removed in onDestroy; the two calls must stay paired or
        // unregisterReceiver throws.
        registerReceiver(wallpaperChangedReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = (PhotoViewPager)findViewById(R.id.pager);
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // Runs after the adapter is attached, so the pager can jump to the requested page; -1 or
        // no extras keeps the first photo.
        if (useIntentIndex)
        {
            // Set the initial photo selection based on the index passed in via the intent
            Bundle extras = getIntent().getExtras();
            int index = extras != null ? extras.getInt("index_position", -1) : -1;
            if (index != -1)
            {
                // Set the index to be displayed at creation time, again without animating.
                viewPager.setCurrentItem(index, false);
            }
        }

        // Load and show the content ad
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, adLayout, AdConfig.AdPosition.CONTENT);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);

        // Check for nulls
        if (savedInstanceState != null)
        {
            savedInstanceState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Check for nulls
        if (savedInstanceState != null)
        {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Stop listening to wallpaper change events now that we no longer need to
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    /**
     * Both the page leaving and the page coming in during a swipe get the current caption state,
     * so neither shows a stale overlay.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // This snippet of code makes sure the previous and next adjacent views
        // are properly displaying captions when appearing/disappearing
        updateFragment(position, captionsShown, false);
        updateFragment(position + 1,captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position)
    {
        // The pager's active view is cleared when a page is selected.
        viewPager.activeView = null;
        updateFragment(position, captionsShown, false);
    }

    private void updateFragment(int position, boolean captionsShown, boolean animated)
    {
        // Out-of-range positions are skipped, which covers position + 1 on the last page.
        if (position >= 0 && position < pagerAdapter.getCount())
        {
            // instantiateItem returns the fragment already held for this position or builds one,
            // so this can create a page the pager has not yet shown.
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
            if (fragment != null)
            {
                fragment.setCaptionsVisible(captionsShown, animated);
            }
        }
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Entries are weak so the adapter never keeps a destroyed page alive; a cleared reference
         * returns null, and callers must allow for that.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
        }

        @Override
        public final Fragment getItem(int position)
        {
            Fragment fragment = null;
            Resources res = getResources();
            if (res != null)
            {
                String[] photoFiles = res.getStringArray(R.array.Gallery168400_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery168400_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery168400_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null)
                {
                    // Titles and captions are read by the same index as the files, so all three
                    // arrays must be the same length, or a short array throws here.
                    fragment = PhotoViewerFragment.newInstance("Gallery168400/gallery_842018_693820_168400/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsShown, imageLoader);
                }
            }
            return fragment;
        }

        @Override
        public final int getCount()
        {
            // The page count comes from the file array alone.
            return getResources().getStringArray(R.array.Gallery168400_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            Object item = super.instantiateItem(container, position);
            if (item != null)
            {
                // This is a workaround so that we can get current active fragment outside the adapter
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) item;
                // Clears the old reference for this position before replacing it.
                WeakReference<Fragment> ref = fragments.get(position);
                if (ref != null)
                    ref.clear();
                fragments.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return item;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);

            WeakReference<Fragment> ref = fragments.get(position);
            if (ref != null)
                ref.clear();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Change the context menu title
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Add the group for setting the wallpaper
        if (wallpaperEnabled)
        {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        // Add the sharing option to the menu
        if (shareEnabled)
        {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null)
        {
            // If no captions are available at all, remove that item
            if (!captionsAvailable)
                menu.removeItem(R.id.captions);

            // If wallpaper setting is disabled, remove that item
            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }

        // Conditionally include the share icon
        if (shareEnabled)
        {
            // The share item is added in code after inflation, which means the inflated menu must
            // not define R.id.share as well, or it appears twice.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);

            if (shareItem != null)
            {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                // Set up the share icon
                if (shareItem != null)
                {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    // Shows a confirmation when a wallpaper change started by this activity is reported
    private final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // Check if we already know that we changed the wallpaper
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared so a later change made elsewhere does not show the toast again.
                wallpaperPending = false;
            }
        }
    }

    private Intent createShareIntent(int position)
    {
        // Check if sharing is enabled
        if (shareEnabled == true)
        {
            Intent shareIntent = null;

            if (shareEnabled)
            {
                Uri uri = null;

                // Create an intent used for sharing
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg"); // This intent is always for a JPEG image only

                String assetValue = getPhotoPath(position);
                // This compares references, not contents; it relies on getPhotoPath returning the
                // same "" literal when no path is found.
                if (assetValue != "")
                {
                    // The path after the authority is the asset path, for the app's own provider
                    // to resolve.
                    uri = Uri.parse("content://com.bt89.mlforlegend.wallpaper2019.provider.FileAssetProvider/" + assetValue);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                }
                else
                {
                    shareIntent = null;
                }
            }

            // Launch the ACTION_SEND intent with the given chooser title. The sharing chooser title is defined in strings.xml
            if (shareIntent != null)
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));

            // Return the intent that should be executed
            return shareIntent;
        }

        // Return a default null intent if the above steps didn't work
        return null;
    }

    private String getPhotoPath(int position)
    {
        String sourcePath = "";
        Resources res = getResources();
        String[] photoFiles = res.getStringArray(R.array.Gallery168400_photo_files);

        // Out-of-range positions give an empty path rather than throwing, so a bad index reaches
        // callers as "" and they skip their work.
        if (position >= 0 && position < photoFiles.length && photoFiles[position] != "")
            sourcePath = "Gallery168400/gallery_842018_693820_168400/" + photoFiles[position];

        return sourcePath;
    }

    private void setPhotoAs(int position)
    {
        // Check if use of this feature is allowed
        if (wallpaperEnabled)
        {
            // On API versions prior to Gingerbread without "set as" support, we will set the wallpaper directly
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSetAsSupported())
            {
                if (wallpaperEnabled)
                {
                    String sourcePath = getPhotoPath(position);
                    if (sourcePath != "")
                    {
                        try
                        {
                            // Now set the wallpaper image using the Android wallpaper manager
                            wallpaperPending = true;
                            InputStream stream = getResources().getAssets().open(sourcePath);
                            try
                            {
                                WallpaperManager.getInstance(this).setStream(stream);
                            }
                            finally
                            {
                                stream.close();
                            }
                            {
                                // Send this as an Analytics event
                                AnalyticsTracker.trackEventWithCategory("Photo", "Set as wallpaper", sourcePath);

                                // Send this one as well
                                AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
                            }
                        }
                        catch (IOException e)
                        {
                            // Reset the state
                            wallpaperPending = false;

                            // Show the error
                            Toast.makeText(Gallery168400_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
            else
            {
                // Otherwise let the user choose an app to set the photo with
                if (wallpaperEnabled)
                {
                    Uri pictureUri = null;

                    // Make a copy of the wallpaper to set to the picture folder
                    String sourcePath = getPhotoPath(position);
                    if (sourcePath != "")
                    {
                        // Also save a copy of the file on the picture folder
                        Uri destinationUri = saveToPictures(position, wallpaperEnabled);

                        // Generate a proper image URI to pass to the wallpaper intent
                        File newPicture = new File(destinationUri.getPath());
                        String photoPath = newPicture.getAbsolutePath();
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{photoPath}, null);
                        if (cursor != null && cursor.moveToFirst())
                        {
                            int id = cursor.getInt(cursor
                                    .getColumnIndex(MediaStore.MediaColumns._ID));
                            pictureUri = Uri.withAppendedPath(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        }
                        else if (newPicture.exists())
                        {
                            // If the scanner has not indexed the file yet, a row is inserted by
                            // hand so the chooser still gets a content URI.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, photoPath);
                            pictureUri = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null)
                        {
                            cursor.close();
                        }

                        if (pictureUri != null)
                        {
                            Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            setAsIntent.setDataAndType(pictureUri, "image/*");
                            setAsIntent.putExtra("mimeType", "image/*");
                            // The target app needs read access to the content URI handed to it
                            // through the chooser.
                            setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent sharingIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                            // Sets NEW_TASK on the chooser intent that is started.
                            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            {
                                // Send this as an Analytics event
                                AnalyticsTracker.trackEventWithCategory("Photo", "Set picture as", sourcePath);

                                // Send this one as well
                                AnalyticsTracker.trackEvent("Photo", "Set picture as");
                            }

                            try
                            {
                                startActivity(sharingIntent);
                                // Returning here skips the fallbacks, which run only when no
                                // activity can take the chooser.
                                return;
                            }
                            catch (android.content.ActivityNotFoundException ex)
                            {
                                // No activity could handle the chooser, so fall back
                                if (WallpaperHelper.hasWallpaperPicker())
                                {
                                    WallpaperHelper.openWallpaperPicker(this);
                                }
                                else if (wallpaperEnabled)
                                {
                                    // Set the wallpaper directly
                                    try
                                    {
                                        if (sourcePath != "")
                                        {
                                            try
                                            {
                                                // Now set the wallpaper image using the Android wallpaper manager
                                                wallpaperPending = true;
                                                InputStream stream = getResources().getAssets().open(sourcePath);
                                                try
                                                {
                                                    WallpaperManager.getInstance(this).setStream(stream);
                                                }
                                                finally
                                                {
                                                    stream.close();
                                                }
                                                {
                                                    // Send this as an Analytics event
                                                    AnalyticsTracker.trackEventWithCategory("Photo", "Set as wallpaper", sourcePath);

                                                    // Send this one as well
                                                    AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
                                                }
                                            }
                                            catch (IOException e2)
                                            {
                                                // Reset the state
                                                wallpaperPending = false;

                                                // Show the error
                                                Toast.makeText(Gallery168400_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                    catch (NullPointerException ex2)
                                    {
                                        // Ignored
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Save selected photo to the pictures directory on external directory
     *
     * @param position             index of the image to be saved
     * @param alwaysGeneratedTitle flag indicating if title of the image should be always generated
     *                             and override existing image title
     * @return returns the Uri of the new file on the pictures repository.
     */
    private Uri saveToPictures(int position, boolean alwaysGeneratedTitle)
    {
        Uri newUri = null;

        // Get the path of the photo first
        String file = getPhotoPath(position);
        if (file != "")
        {
            // Retrieve the filename of the original photo and find the
            // extension so we can determine the best filename for the
            // picture in the Pictures folder
            Uri assetUri = Uri.parse(file);
            if (assetUri != null)
            {
                String fileName = assetUri.getLastPathSegment();
                String title = fileName;
                // This runs before the null and empty checks below, so a name with no dot makes
                // lastIndexOf return -1 and substring throw, and a null name throws here too.
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // The caller passes wallpaperEnabled, which is true on this path, so every saved
                // copy is named "wallpaper" plus a counter rather than after the asset file.
                if (alwaysGeneratedTitle)
                {
                    // Generate a new image title instead of using the fileName
                    title = "wallpaper";
                    if (fileName != null && !"".equals(fileName))
                    {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                    }
                    else
                    {
                        extension = ".jpg";
                    }
                }
                else if (fileName == null || "".equals(fileName))
                {
                    title = "image";
                    extension = ".jpg";
                }

                // Use the default save directory
                File dirFile;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    dirFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anime Wallpaper Cute");
                else
                    dirFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anime Wallpaper Cute");
                // The mkdirs result is not checked; if the folder can't be made, the copy below
                // fails with an IOException and the failure toast is shown.
                if (!dirFile.exists())
                {
                    dirFile.mkdirs();
                }
                String dirPath = dirFile.getAbsolutePath();

                // Determine the name for this picture in the Pictures folder
                // and check to make sure there's no conflict on the resulting
                // filename
                String finalImage = null;
                if (dirPath != null)
                {
                    // Create a unique filename that won't overwrite an existing file
                    finalImage = buildUniqueFileUrl(dirPath, title, extension);
                }

                // Convert the final image to a Uri and return
                if (finalImage != null)
                {
                    newUri = Uri.parse(finalImage);
                }

                // Copy the source file to the new location
                File destinationFile = null;
                if (newUri != null)
                {
                    destinationFile = new File(newUri.getPath());
                }
                if (destinationFile != null)
                {
                    try
                    {
                        // Make a duplicate copy of the file
                        copyAsset(getResources().getAssets().openFd(file), destinationFile);

                        // Make Android recognize the saved picture in the MediaStore
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        destinationFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        // A Uri is returned even when the copy failed, so callers must not assume the file exists;
        // setPhotoAs checks newPicture.exists() before inserting a MediaStore row.
        return newUri;
    }

    /**
     * A utility to build unique file location to avoid rewriting existing image
     * file location
     *
     * @param dirPath    directory path to the image destination
     * @param fileName   desired title of the image after saving
     * @param fileExt    extension of the file
     * @return a file:// URL of a file that does not exist yet
     */
    private static String buildUniqueFileUrl(String dirPath, String fileName, String fileExt)
    {
        // Starts from the bare name and adds a counter only on a clash, e.g. "wallpaper.jpg", then
        // "wallpaper1.jpg", "wallpaper2.jpg" until a free name is found.
        String result = fileName + fileExt;
        int i = 0;
        File f = new File(dirPath, result);
        while (f.exists())
        {
            i++;
            result = fileName + i + fileExt;
            f = new File(dirPath, result);
        }
        String imageUrl = "file://" + dirPath + File.separator + result;
        return imageUrl;
    }

    /**
     * a utility to copy image file from asset directory to physical storage
     *
     * @param srcFd       file descriptor for the asset file
     * @param destFile    destination file
     * @throws IOException
     */
    private static void copyAsset(AssetFileDescriptor srcFd, File destFile) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(srcFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            int len;
            // Copies in 8 KB chunks until read returns -1; only the bytes read are written each
            // time.
            while ((len = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, len);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    // If closing the input throws, the output is left open and the error is
                    // rethrown.
                    in.close();
                }
                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private void checkStoragePermission()
    {
        // This value is read later by the dialog listener when the user taps OK, so it has to be
        // set before any dialog can be shown; it matches the literal 2 used in the direct request
        // and in onRequestPermissionsResult.
        storageRequestCode = 2;

        // Check that the user hasn't revoked permissions by going to Settings.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                String title = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery168400_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(title).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();

                // Note: Clicking "OK" causes the app to request the permission
                // again.
            }
            else
            {
                // Request the permission. A callback gets the result.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
        else
        {
            // With the permission already held the photo is set right away on the page showing
            // now, with no callback round trip.
            setPhotoAs(viewPager.getCurrentItem());
        }
    }

    /**
     * Request code 2 is the one checkStoragePermission passes, both directly and from the
     * rationale dialog, so only that result starts setPhotoAs; a denied or cancelled request
     * (empty grantResults) does nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 2:
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Permission was granted.
                    setPhotoAs(viewPager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
