/*
 * Shows a set of photos bundled as app assets in a swipeable pager, with a caption toggle,
 * sharing, and "set as wallpaper". onCreate wires a PhotoPagerAdapter, which builds one
 * PhotoViewerFragment per entry of parallel string arrays and keeps weak references to live
 * fragments so that caption toggles can reach them. Setting a wallpaper starts at
 * requestStoragePermissionAndSet, then runs setPhotoAs once the permission is granted. setPhotoAs
 * copies the asset to public storage through exportPhotoToStorage, resolves a media store URI and
 * opens a set-as chooser, falling back to writing the wallpaper directly. The wallpaperPending
 * flag is shared with a broadcast receiver, so a success toast appears only for wallpapers this
 * activity set itself.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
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

public class Gallery168404_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
  /**
   * Static, so every instance of this activity shares one helper; shouldShowRateDialog asks it
   * with the key "none".
   */
  private static AndromoActivity.RateHelper rateHelper = new AndromoActivity.RateHelper();

  /**
   * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy. It clears
   * the flag after one toast, so a later wallpaper change made elsewhere shows nothing.
   */
  private final class WallpaperChangedReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if (Gallery168404_Content.this.wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Gallery168404_Content.this.wallpaperPending = false;
      }
    }
  }

  /**
   * Folder prefix inside the assets; getPhotoPath appends an entry of the photo_files array to it,
   * so an entry "a.jpg" resolves to this prefix followed by "a.jpg".
   */
  private static final String PHOTO_PATH = "Gallery168404/gallery_842018_693820_168404/";

  int selectedIndex = -1;
  PhotoViewPager pager;
  PhotoPagerAdapter pagerAdapter;
  /**
   * When true, onCreate opens the pager at the "index_position" extra of the launching intent.
   */
  private boolean useIntentIndex;
  private boolean wallpaperEnabled, shareEnabled;
  private boolean captionsDefault;
  private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
  /**
   * Set to true just before WallpaperManager.setStream is called. It is cleared again on an
   * IOException or by the receiver once the change is broadcast.
   */
  private boolean wallpaperPending;
  /**
   * Caption state applied to every page. It starts at captionsDefault, is restored from the
   * "CaptionState" bundle key, and is flipped by the captions menu item.
   */
  private boolean captionsVisible;
  private ImageLoader imageLoader;
  /**
   * Set to 2 before a permission request; onRequestPermissionsResult acts only on code 2.
   */
  private int permissionRequestCode;

  public Gallery168404_Content() {
    this.useIntentIndex = true;
    this.captionsDefault = true;
    this.wallpaperPending = false;
    // Wallpaper actions are offered only when LicenseChecker.isRestricted() returns false. The
    // flag gates both menus and setPhotoAs.
    this.wallpaperEnabled = !LicenseChecker.isRestricted();
    this.shareEnabled = true;
    this.captionsVisible = this.captionsDefault;
    this.imageLoader = null;
  }

  /**
   * Pages come from the photo_files, photo_titles and photo_captions arrays, matched by index. The
   * base adapter destroys off-screen fragments, so fragmentRefs holds weak references that let the
   * activity reach the pages still alive without keeping them in memory.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

    public PhotoPagerAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
    }

    @Override
    public final Fragment getItem(int index) {
      Resources resources = Gallery168404_Content.this.getResources();
      if (resources != null) {
        // getCount uses the length of photo_files, so the titles and captions arrays must be at
        // least as long, or indexing below goes out of range.
        String[] filePaths = resources.getStringArray(R.array.Gallery168404_photo_files);
        String[] titles = resources.getStringArray(R.array.Gallery168404_photo_titles);
        String[] captions = resources.getStringArray(R.array.Gallery168404_photo_captions);
        // Each new fragment receives the current captionsVisible, so pages created after a toggle
        // already show the right state.
        return filePaths != null && titles != null && captions != null
            ? PhotoViewerFragment.newInstance("Gallery168404/gallery_842018_693820_168404/" + filePaths[index], titles[index],
                captions[index], Gallery168404_Content.this.captionsVisible, Gallery168404_Content.this.imageLoader)
            : null;
      } else {
        return null;
      }
    }

    @Override
    public final int getCount() {
      return Gallery168404_Content.this.getResources().getStringArray(R.array.Gallery168404_photo_files).length;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int index) {
      // The base adapter returns the fragment already attached for this index or creates one
      // through getItem. Either way, the result replaces any earlier weak reference for the index.
      Object object = super.instantiateItem(viewGroup, index);
      if (object != null) {
        PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) object;
        WeakReference<Fragment> weakReference = this.fragmentRefs.get(index);
        if (weakReference != null) {
          weakReference.clear();
        }
        this.fragmentRefs.put(index, new WeakReference<Fragment>(photoViewerFragment));
      }
      return object;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int index, Object object) {
      // The map entry stays, but its reference is cleared, so the caption loop in
      // onOptionsItemSelected gets null for destroyed pages and skips them.
      super.destroyItem(viewGroup, index, object);
      WeakReference<Fragment> weakReference = this.fragmentRefs.get(index);
      if (weakReference != null) {
        weakReference.clear();
      }
    }
  }

  // Copies the photo asset into the public pictures folder and returns the file URI of the copy.
  private Uri exportPhotoToStorage(int index, boolean isWallpaper) {
    File file = null;
    // Empty when the index is out of range, which ends the export with a null result.
    String photoPath = this.getPhotoPath(index);
    if (photoPath != "") {
      Uri uri = Uri.parse(photoPath);
      if (uri != null) {
        String baseName;
        String lastSegment = uri.getLastPathSegment();
        // Takes the text from the last dot onward, so a segment "pic.png" gives ".png".
        String extension = lastSegment.substring(lastSegment.lastIndexOf("."));
        // setPhotoAs, the only caller, passes true, so exports are named "wallpaper" plus the
        // asset's own extension.
        if (isWallpaper) {
          if (lastSegment != null && !"".equals(lastSegment)) {
            String segmentExtension = lastSegment.substring(lastSegment.lastIndexOf("."));
            baseName = "wallpaper";
            extension = segmentExtension;
          } else {
            baseName = "wallpaper";
            extension = ".jpg";
          }
        } else if (lastSegment != null && !"".equals(lastSegment)) {
          baseName = lastSegment;
        } else {
          extension = ".jpg";
          baseName = "image";
        }
        File directory;
        // From API 8 the public Pictures directory is used. Older versions build the same Pictures
        // path under the external storage root. Both lead to the same app subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anime Wallpaper Cute");
        } else {
          directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anime Wallpaper Cute");
        }
        if (!directory.exists()) {
          directory.mkdirs();
        }
        String directoryPath = directory.getAbsolutePath();
        if (directoryPath != null) {
          directoryPath = Gallery168404_Content.buildUniqueFilePath(directoryPath, baseName, extension);
        }
        Uri fileUri;
        if (directoryPath != null) {
          fileUri = Uri.parse(directoryPath);
          if (fileUri != null) {
            file = new File(fileUri.getPath());
          }
        } else {
          fileUri = null;
        }
        if (file != null) {
          try {
            // openFd throws an IOException for an asset stored compressed in the package, which
            // lands in the catch below.
            AssetFileDescriptor assetFileDescriptor = this.getResources().getAssets().openFd(photoPath);
            Gallery168404_Content.copyDescriptorToFile(assetFileDescriptor, file);
            // Asks the media scanner to index the new file so that gallery apps and the media
            // store can see it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
            this.sendBroadcast(intent);
            return fileUri;
          }
          catch (IOException e) {
            // The partial copy is deleted, but the URI is still returned. setPhotoAs then finds no
            // media entry and no file, gets a null URI, and stops.
            e.printStackTrace();
            file.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return fileUri;
          }
        }
        return fileUri;
      }
    }
    return null;
  }

  private static String buildUniqueFilePath(String path, String str, String ext) {
    File file;
    int count = 0;
    String fileName = str + ext;

    for (file = new File(new File(path), fileName); file.exists(); file = new File(new File(path), fileName)) {
      ++count;
      fileName = str + count + ext;
    }

    return "file://" + path + File.separator + fileName;
  }

  // Shows or hides the caption of the page at the given index.
  private void updateFragmentCaptions(int index, boolean showCaptions, boolean animate) {
    if (index >= 0 && index < this.pagerAdapter.getCount()) {
      // Getting the fragment through the adapter also records it in fragmentRefs.
      PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, index);
      if (photoViewerFragment != null) {
        photoViewerFragment.setCaptionsVisible(showCaptions, animate);
      }
    }
  }

  private static void copyDescriptorToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
    OutputStream outputStream = null;
    InputStream inputStream = null;
    try {
      // Copies in 8 KB chunks until read returns -1 at the end of the asset.
      byte[] buffer = new byte[8192];
      inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
      outputStream = new BufferedOutputStream(new FileOutputStream(file));
      while (true) {
        int read;
        if ((read = inputStream.read(buffer)) == -1) {
          break;
        }
        outputStream.write(buffer, 0, read);
      }
    }
    catch (IOException ex) {
      ex.printStackTrace();
      throw ex;
    }
    finally {
      // An exception thrown while closing is rethrown from finally and replaces any exception from
      // the copy itself.
      try {
        if (inputStream != null) {
          inputStream.close();
        }
        if (outputStream != null) {
          outputStream.close();
        }
      }
      catch (IOException ex2) {
        ex2.printStackTrace();
        throw ex2;
      }
    }
  }

  /**
   * Returns a chooser wrapping an ACTION_SEND with the MIME type fixed to image/jpeg. The stream
   * is a content URI made of the provider authority followed by the asset path. It returns null
   * when sharing is off or the index has no photo.
   */
  private Intent createShareIntent(int index) {
    Intent intent = null;

    if (this.shareEnabled) {
      intent = null;
      if (this.shareEnabled) {
        intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        String photoPath = this.getPhotoPath(index);
        if (photoPath != "") {
          intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.bt89.mlforlegend.wallpaper2019.provider.FileAssetProvider/" + photoPath));
        } else {
          intent = null;
        }
      }
    }
    if (intent != null) {
      return Intent.createChooser(intent, this.getString(R.string.share_using));
    }
    return null;
  }

  private String getPhotoPath(int index) {
    String[] photoFiles = this.getResources().getStringArray(R.array.Gallery168404_photo_files);
    // Accepts only an index inside the array whose entry is not empty.
    if (index >= 0 && index < photoFiles.length && photoFiles[index] != "") {
      return PHOTO_PATH + photoFiles[index];
    }
    return "";
  }

  /**
   * Two routes exist. Before API 9, when WallpaperHelper reports no set-as support, the asset is
   * streamed straight into WallpaperManager. Otherwise the asset is exported, given a media store
   * URI, and offered through an ACTION_ATTACH_DATA chooser.
   */
  private void setPhotoAs(int index) {
    if (!this.wallpaperEnabled) {
      return;
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSetAsSupported()) {
      String photoPath = this.getPhotoPath(index);
      if (photoPath != "") {
        try {
          // Set before setStream so that the wallpaper-changed broadcast, which may arrive
          // afterwards, finds the flag already raised.
          this.wallpaperPending = true;
          InputStream inputStream = this.getResources().getAssets().open(photoPath);
          try {
            WallpaperManager.getInstance(this).setStream(inputStream);
          }
          finally {
            inputStream.close();
          }
          AnalyticsTracker.trackEventWithCategory("Photo", "Set as wallpaper", photoPath);
          AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
          return;
        }
        catch (IOException e) {
          this.wallpaperPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          return;
        }
      }
      return;
    }
    if (this.wallpaperEnabled) {
      String photoPath = this.getPhotoPath(index);
      if (photoPath == "") {
        return;
      }
      // wallpaperEnabled is true at this point, so the export is named "wallpaper" with the
      // asset's extension.
      Uri uri = exportPhotoToStorage(index, this.wallpaperEnabled);
      File file = new File(uri.getPath());
      String absolutePath = file.getAbsolutePath();
      String[] projection = new String[]{MediaStore.Images.Media._ID};

      // Reuse the media store entry of the exported file, or register the file if it has none.
      Cursor query = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
      if (query != null && query.moveToFirst()) {
        // Builds the media item URI by appending the row id to EXTERNAL_CONTENT_URI, for example
        // id 42 gives ".../images/media/42".
        int id = query.getInt(query.getColumnIndex(MediaStore.MediaColumns._ID));
        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
      } else if (file.exists()) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
        // The scan requested during export may not have finished yet, so the file is registered by
        // its path directly, and the insert returns its new content URI.
        uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
      } else {
        uri = null;
      }
      if (query != null) {
        query.close();
      }
      if (uri != null) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("mimeType", "image/*");
        // Grants read and write URI permission to whichever app handles the intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The grant flags stay on the inner intent. FLAG_ACTIVITY_NEW_TASK is added to the chooser
        // itself.
        intent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AnalyticsTracker.trackEventWithCategory("Photo", "Set picture as", photoPath);
        AnalyticsTracker.trackEvent("Photo", "Set picture as");
        try {
          this.startActivity(intent);
          return;
        }
        catch (ActivityNotFoundException e) {
          // If no app can take the chooser, the system wallpaper picker is opened when one exists,
          // before falling back to a direct setStream.
          if (WallpaperHelper.hasWallpaperPicker()) {
            WallpaperHelper.openWallpaperPicker(this);
            return;
          }

          // No activity handles the chooser: set the wallpaper directly.
          try {
            if (photoPath == "") return;

            this.wallpaperPending = true;
            InputStream inputStream = this.getResources().getAssets().open(photoPath);
            try {
              WallpaperManager.getInstance(this).setStream(inputStream);
            }
            finally {
              inputStream.close();
            }
            AnalyticsTracker.trackEventWithCategory("Photo", "Set as wallpaper", photoPath);
            AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
          }
          catch (IOException e2) {
            this.wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
          catch (NullPointerException e2) {
            // ignored
          }
        }
      }
      return;
    }
  }

  /**
   * Called from both menus. If WRITE_EXTERNAL_STORAGE is already granted, it sets the current page
   * at once. Otherwise it requests the permission, first showing a rationale dialog when the
   * system says one is needed. A grant then reaches setPhotoAs through onRequestPermissionsResult.
   */
  private void requestStoragePermissionAndSet() {
    this.permissionRequestCode = 2;
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        String message = this.getString(R.string.file_save_permission_request);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener(){

          @Override
          public final void onClick(DialogInterface dialogInterface, int which) {
            // OK falls through to the permission request below, while any other button returns
            // from the default branch.
            switch (which) {
              default: {
                return;
              }
              // Cancel returns without asking for the permission.
              case DialogInterface.BUTTON_POSITIVE: 
            }
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(Gallery168404_Content.this, permissions, Gallery168404_Content.this.permissionRequestCode);
          }
        };
        // One listener serves both buttons and tells them apart by `which`.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
        return;
      }
      String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
      ActivityCompat.requestPermissions(this, permissions, 2);
      return;
    }
    int currentItem = this.pager.getCurrentItem();
    this.setPhotoAs(currentItem);
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
  }

  @Override
  public final void onPageScrolled(int position, float offset, int offsetPixels) {
    // While dragging, the page at position and the one after it are both partly on screen, so both
    // get the current caption state without animation.
    this.updateFragmentCaptions(position, this.captionsVisible, false);
    this.updateFragmentCaptions(position + 1, this.captionsVisible, false);
  }

  @Override
  public final void onPageSelected(int position) {
    this.pager.activeView = null;
    this.updateFragmentCaptions(position, this.captionsVisible, false);
  }
  @Override
  protected final String getActivityType() {
    return "Photo";
  }

  @Override
  protected final String getActivityTitle() {
    return this.getString(R.string.Gallery168404_activity_title);
  }

  @Override
  protected final boolean shouldShowRateDialog() {
    return Gallery168404_Content.rateHelper.shouldShow(this, "none");
  }

  @Override
  protected final void setContentLayout() {
    this.setContentView(R.layout.photo_main);
  }

  @Override
  protected final int getThemeStyle() {
    int style = super.getThemeStyle();
    // Unpinned detail styles are swapped for their pinned counterparts; any other style is
    // returned unchanged.
    if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      style = R.style.DetailOverrides_PinnedWithBackgroundImage;
    } else if (style == R.style.DetailOverrides_UnpinnedNoImage) {
      style = R.style.DetailOverrides_PinnedNoImage;
    }
    return style;
  }

  @Override
  protected final boolean isDetailActivity() {
    return true;
  }

  @Override
  public final String[] getActivityClasses() {
    return this.getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  public final void loadAds() {
    super.loadAds();
    // onCreate also loads this same content banner at its end.
    AdLoader.loadBanner(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.AdPosition.CONTENT);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(MenuItem menuItem) {
    // Group ids match those added in onCreateContextMenu: 1 for wallpaper and 3 for share. Group 2
    // is accepted and does nothing.
    int currentItem = this.pager.getCurrentItem();
    if (currentItem != -1) {
      switch (menuItem.getGroupId()) {
        default: {
          return super.onContextItemSelected(menuItem);
        }
        case 1: {
          if (this.wallpaperEnabled) {
            this.requestStoragePermissionAndSet();
          }
          break;
        }
        case 2:
          break;
        case 3: {
          if (!this.shareEnabled) break;
          Intent intent = this.createShareIntent(currentItem);
          if (intent != null) {
            this.startActivity(intent);
            break;
          }
          break;
        }
      }
      return true;
    }
    return super.onContextItemSelected(menuItem);
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    this.setActivityTitle(R.string.Gallery168404_activity_title);
    // After a restart the saved state wins, defaulting to true; a fresh start uses
    // captionsDefault.
    this.captionsVisible = bundle != null ? bundle.getBoolean("CaptionState", true) : this.captionsDefault;
    this.imageLoader = ImageLoader.getInstance(this);
    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    this.registerReceiver(this.wallpaperChangedReceiver, intentFilter);
    this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
    this.pager = (PhotoViewPager)this.findViewById(R.id.pager);
    // Converts a 16 dp gap between pages to pixels, for example 32 px at a density of 2.0.
    int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, this.getResources().getDisplayMetrics());
    this.pager.setPageMargin(pageMargin);
    this.pager.setAdapter(this.pagerAdapter);
    this.pager.setOnPageChangeListener(this);
    if (this.useIntentIndex) {
      Bundle extras = this.getIntent().getExtras();
      int startIndex = -1;
      if (extras != null) {
        startIndex = extras.getInt("index_position", -1);
      }
      // A missing extra or -1 leaves the pager on page 0. Passing false jumps to the page without
      // a scroll animation.
      if (startIndex != -1) {
        this.pager.setCurrentItem(startIndex, false);
      }
    }
    AdLoader.loadBanner(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.AdPosition.CONTENT);
  }

  @Override
  public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
    super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
    contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
    if (this.wallpaperEnabled) {
      // The group ids here are the ones onContextItemSelected switches on.
      contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }
    if (this.shareEnabled) {
      contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
    if (menu != null) {
      // The menu resource supplies the captions and wallpaper items; they are removed when
      // captions are off by default or wallpaper actions are disabled.
      if (!this.captionsDefault) {

        menu.removeItem(R.id.captions);
      }

      if (!this.wallpaperEnabled) {

        menu.removeItem(R.id.set_as_wallpaper);
      }
    }
    MenuItem menuItem = null;
    if (this.shareEnabled) {
      // The share item is added in code under R.id.share, so onOptionsItemSelected handles it like
      // an inflated item, and it is always shown as an action with an icon.
      menuItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
      if (menuItem != null) {
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (menuItem != null) {
          menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
          menuItem.setIcon(R.drawable.ic_share_black_24dp);
        }
      }
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    this.unregisterReceiver(this.wallpaperChangedReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    switch (menuItem.getItemId()) {
      default: {
        return super.onOptionsItemSelected(menuItem);
      }
      case R.id.share: {
        int currentItem = this.pager.getCurrentItem();
        this.startActivity(this.createShareIntent(currentItem));
        return true;
      }
      case R.id.set_as_wallpaper: {
        this.requestStoragePermissionAndSet();
        return true;
      }
      case R.id.captions: {
        // Only the current page animates the change. The other live pages in fragmentRefs switch
        // without animation, and pages created later get the new state through getItem.
        this.captionsVisible =  ! this.captionsVisible;
        int currentItem = this.pager.getCurrentItem();
        this.updateFragmentCaptions(currentItem, this.captionsVisible, true);
        for (int i = 0; i < this.pagerAdapter.getCount(); ++i) {
          Fragment fragment;
          WeakReference<Fragment> weakReference = this.pagerAdapter.fragmentRefs.get(i);
          if (weakReference != null) {
            fragment = weakReference.get();
          } else {
            fragment = null;
          }
          PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
          // The current page was already updated with animation above.
          if (i == currentItem || photoViewerFragment == null) continue;
          photoViewerFragment.setCaptionsVisible(this.captionsVisible, false);
        }
        return true;
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      default: {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        return;
      }
      case 2: {
        // A denial or an empty result from a cancelled request does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          int currentItem = this.pager.getCurrentItem();
          this.setPhotoAs(currentItem);
          return;
        }
        return;
      }
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle bundle) {
    if (bundle != null) {
      // Reads the same "CaptionState" key that onSaveInstanceState writes and onCreate reads.
      this.captionsVisible = bundle.getBoolean("CaptionState", true);
    }
    super.onRestoreInstanceState(bundle);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    if (bundle != null) {
      bundle.putBoolean("CaptionState", this.captionsVisible);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }
}
