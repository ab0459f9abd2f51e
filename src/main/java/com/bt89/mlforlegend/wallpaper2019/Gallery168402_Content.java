/*
 * Shows a swipeable gallery of photos that are stored as app assets and listed in string-array
 * resources. It offers menus to toggle captions, share the current photo or set it as wallpaper.
 * PhotoPagerAdapter builds one PhotoViewerFragment per page and keeps weak references to them, so
 * the shared captionsShown flag can be pushed to live pages; the flag survives recreation under
 * "CaptionState". Setting a wallpaper first checks write-storage permission (request code 2), then
 * copies the asset into the public Pictures folder, finds or inserts its MediaStore row and offers
 * an ATTACH_DATA chooser, with a wallpaper picker or WallpaperManager.setStream as fallbacks.
 * wallpaperPending is raised before a direct set and cleared by a receiver for
 * ACTION_WALLPAPER_CHANGED, which shows the success toast.
 */
package com.bt89.mlforlegend.wallpaper2019;

import android.app.Dialog;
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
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
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the pager and is its page-change listener, so caption visibility on pages that scroll into
 * view follows captionsShown.
 */
public class Gallery168402_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Static, so one helper serves every instance; shouldShowRateDialog delegates to it.
	 */
	private static AndromoActivity.RateHelper rateHelper = new AndromoActivity.RateHelper();
	PhotoPagerAdapter photoAdapter;
	PhotoViewPager viewPager;
	int defaultIndex = -1;
	/**
	 * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
	 */
	private boolean useIntentIndex = true;
	/**
	 * Fixed when the activity is constructed; it gates both wallpaper menu entries and
	 * applyWallpaper.
	 */
	private boolean wallpaperEnabled = !LicenseChecker.isRestricted();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	/**
	 * Set to 2 in checkPermissionAndApply, the same literal that onRequestPermissionsResult
	 * matches.
	 */
	private int storagePermissionCode;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it listens only while the activity
	 * exists.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	/**
	 * True from the moment a direct setStream starts until the wallpaper-changed broadcast arrives
	 * or the set fails.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Reset in onCreate from captionsEnabled and then overridden by saved state when there is any.
	 */
	private boolean captionsShown = captionsEnabled;
	private ImageLoader imageLoader = null;

	private Uri copyImageToPictures(int pos, boolean isWallpaper) {
		String imagePath = getAssetPath(pos);
		Uri uri = null;
		AssetFileDescriptor afd = null;
		File destFile = null;
		if (imagePath != "") {
			Uri imageUri = Uri.parse(imagePath);
			if (imageUri != null) {
				String fileName, fileExt;
				fileName = imageUri.getLastPathSegment();
				// The extension includes the dot, e.g. "cat.png" gives ".png".
				fileExt = fileName.substring(fileName.lastIndexOf("."));
				// Wallpaper copies keep their extension but are renamed "wallpaper", so repeated
				// sets produce wallpaper.png, wallpaper1.png and so on.
				if (isWallpaper) {
					if (fileName == null || "".equals(fileName)) {
						fileName = "wallpaper";
						fileExt = ".jpg";
					}
					else {
						fileExt = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				}
				else {
					if (fileName == null || "".equals(fileName)) {
						fileName = "image";
						fileExt = ".jpg";
					}
				}

				File pictures;
				// FROYO and later use the public Pictures directory; older builds compose the same
				// layout under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anime Wallpaper Cute");
				}
				else {
					pictures = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anime Wallpaper Cute");
				}
				if (!pictures.exists()) {
					pictures.mkdirs();
				}
				String tmpPath = pictures.getAbsolutePath();
				if (tmpPath != null) {
					tmpPath = uniqueFileUri(tmpPath, fileName, fileExt);
				}
				if (tmpPath != null) {
					uri = Uri.parse(tmpPath);
					if (uri != null) {
						destFile = new File(uri.getPath());
					}
				}
				if (destFile != null) {
					try
					{
						// openFd works only for assets stored uncompressed in the package;
						// otherwise it throws an IOException subclass, which lands in the catch
						// below.
						afd = getResources().getAssets().openFd(imagePath);
						copyAssetToFile(afd, destFile);

						// The scan gets the copy indexed in MediaStore, where applyWallpaper then
						// looks it up by path.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
						sendBroadcast(mediaScanIntent);
					}
					catch (IOException e)
					{
						e.printStackTrace();
						destFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return uri;
	}

	// Appends a counter to the name until no file with that name exists.
	private static String uniqueFileUri(String parent, String origName, String ext) {
		String retVal = "";

		String fname = origName + ext;
		File f = new File(parent, fname);
		int i = 0;
		while (f.exists()) {
			i++;
			fname = origName + i + ext;
			f = new File(parent, fname);
		}
		retVal = "file://" + parent + File.separator + fname;
		return retVal;
	}

	/**
	 * instantiateItem returns the adapter's existing fragment for the position or creates one
	 * through getItem. Positions outside the range are ignored, so callers may pass position + 1
	 * on the last page.
	 */
	private void updateFragmentCaptions(int position, boolean captionsShown, boolean animate) {
		if (position >= 0 && position < photoAdapter.getCount()) {
			PhotoViewerFragment item;
			item = (PhotoViewerFragment) photoAdapter.instantiateItem(viewPager, position);
			if (item != null) {
				item.setCaptionsVisible(captionsShown, animate);
			}
		}
	}

	/**
	 * Copies in 8 KB chunks until read returns -1. Both streams are closed in finally, input
	 * first. Errors are logged and rethrown so the caller can delete the partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File destFile)
			throws IOException {
		BufferedInputStream istream = null;
		BufferedOutputStream ostream = null;
		try {
			byte[] buffer = new byte[8192];
			int i = 0;

			istream = new BufferedInputStream(afd.createInputStream());
			ostream = new BufferedOutputStream(new FileOutputStream(destFile));
			while ((i = istream.read(buffer)) != -1) {
				ostream.write(buffer, 0, i);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally {
			try
			{
				if (istream != null) {
					istream.close();
				}
				if (ostream != null) {
					ostream.close();
				}
			}
			catch (IOException e1) {
				e1.printStackTrace();
				throw e1;
			}
		}
	}
	/**
	 * Returns a chooser around an ACTION_SEND image/jpeg intent whose EXTRA_STREAM is a content
	 * Uri for the asset, served by the app's own provider. It returns null when sharing is off or
	 * the position has no asset.
	 */
	private Intent createShareIntent(int position) {
		if (!shareEnabled) return null;

		Intent retVal = null;
		if (shareEnabled) {
			retVal = new Intent(Intent.ACTION_SEND);
			retVal.setType("image/jpeg");

			String assetPath = getAssetPath(position);
			if (assetPath != "") {
				retVal.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.bt89.mlforlegend.wallpaper2019.provider.FileAssetProvider/" + assetPath));
			}
			else {
				retVal = null;
			}
		}
		if (retVal != null) {
			retVal = Intent.createChooser(retVal, getString(R.string.share_using));
		}

		return retVal;
	}

	/**
	 * Maps a pager position to its asset path, e.g. files[0] = "a.jpg" gives the gallery folder
	 * prefix plus "/a.jpg". An out-of-range position or an empty entry yields "".
	 */
	private String getAssetPath(int position) {
		String retVal = "";

		String[] files = getResources().getStringArray(R.array.Gallery168402_photo_files);
		if (position >= 0 && position < files.length) {
			String file = files[position];
			if (file != "") {
				retVal = "Gallery168402/gallery_842018_693820_168402/" + file;
			}
		}

		return retVal;
	}

	/**
	 * On GINGERBREAD and later, or when WallpaperHelper reports Set-as support, the photo goes
	 * through a Pictures copy and a MediaStore Uri so that another app can apply it. Otherwise the
	 * asset is streamed straight to WallpaperManager.
	 */
	private void applyWallpaper(int position) {
		if (!wallpaperEnabled) return;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isSetAsSupported()) {
			if (wallpaperEnabled) {
				String assetPath = getAssetPath(position);
				if (assetPath != "") {
					Uri copiedUri = copyImageToPictures(position, wallpaperEnabled);

					File file = new File(copiedUri.getPath());
		            String filePath = file.getAbsolutePath();
		            // Looks up the copy's MediaStore row by its absolute path in the DATA column.
		            Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
		
		            Uri imageUri = null;
		            if (cur != null && cur.moveToFirst())
		            {
		                int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
		                imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		            }
		            else
		            {
		                // If the media scan has not indexed the file yet, a row is inserted for it
		                // so that a content Uri exists.
		                if (file.exists())
		                {
		                    ContentValues values = new ContentValues();
		                    values.put(MediaStore.Images.Media.DATA, filePath);
		                    imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		                }
		            }
		            if (cur != null)
		            {
		                // Closed in every path before any chooser is started.
		                cur.close();
		            }

		            if (imageUri != null)
		            {
		                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		                intent.setDataAndType(imageUri, "image/*");
		                intent.putExtra("mimeType", "image/*");
		                // The grant flags let the chosen app open the MediaStore Uri.
		                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		                Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
		                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                
		                // Both events are logged before the chooser starts, whether or not the
		                // user finishes the action.
		                AnalyticsTracker.trackEventWithCategory("Photo", "Set picture as", assetPath);
		            	AnalyticsTracker.trackEvent("Photo", "Set picture as");
		
		                try {
		                    startActivity(chooserIntent);
		                }
		                catch (ActivityNotFoundException ae) {
		                	// No app handles the chooser; fall back to setting the wallpaper directly.
		                	if (WallpaperHelper.hasWallpaperPicker()) {
		    					WallpaperHelper.openWallpaperPicker(this);
		    				}
		    				else {
		    					try {
		    						if (assetPath != "") {
		    							try
		    							{
		    								// The flag goes up before setStream so the broadcast
		    								// receiver shows the success toast; it is lowered
		    								// again if the stream fails.
		    								wallpaperPending = true;

		    								InputStream inputStream = getResources().getAssets().open(assetPath);

		    								WallpaperManager wpm = WallpaperManager.getInstance(this);
		    								try {
		    									wpm.setStream(inputStream);
		    								}
		    								finally {
		    									inputStream.close();
		    								}

		   									AnalyticsTracker.trackEventWithCategory("Photo", "Set as wallpaper", assetPath);
		   									AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
		    							}
		    							catch (IOException ie) {
		    								wallpaperPending = false;
		    								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		    							}
		    						}
		    					}
		    					catch (NullPointerException npe) { }
		    				}
		                }
		            }
				}
			}
				
		}
		else {
			// Older platforms without Set-as support: the asset stream is handed directly to
			// WallpaperManager, with the same pending-flag handling as the fallback above.
			String assetPath = getAssetPath(position);
			if (assetPath != "") {
				try
				{
					wallpaperPending = true;

					InputStream inputStream = getResources().getAssets().open(assetPath);

					WallpaperManager wpm = WallpaperManager.getInstance(this);
					try {
						wpm.setStream(inputStream);
					}
					finally {
						inputStream.close();
					}

					AnalyticsTracker.trackEventWithCategory("Photo", "Set as wallpaper", assetPath);
					AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
				}
				catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Applies the wallpaper at once if storage permission is held. Otherwise it requests
	 * permission, first showing a rationale dialog when the system asks for one. The grant arrives
	 * in onRequestPermissionsResult, which applies the page current at that time.
	 */
	private void checkPermissionAndApply() {
		storagePermissionCode = 2;
		int permissionStatus = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
			if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						// Only the positive button requests permission; cancel just dismisses the
						// dialog.
						switch (which) {
							case Dialog.BUTTON_POSITIVE:
								android.support.v4.app.ActivityCompat.requestPermissions(Gallery168402_Content.this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, storagePermissionCode);
								break;
						}
					}
				};
				new AlertDialog.Builder(this)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, listener)
						.setNegativeButton(android.R.string.cancel, listener)
						.create()
						.show();
			}
			else {
				android.support.v4.app.ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
			}
		}
		else {
			applyWallpaper(viewPager.getCurrentItem());
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) { }

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While dragging, the pages at position and position + 1 are both visible, so each gets
		// the current caption state without animation.
		updateFragmentCaptions(position, captionsShown, false);
		updateFragmentCaptions(position + 1, captionsShown, false);
	}

	@Override
	protected final boolean isDetailActivity() {
		return true;
	}
	@Override
	public final void onPageSelected(int position) {
		// Clearing the active view once a page is settled stops a stale view from being used
		// later.
		viewPager.activeView = null;

		updateFragmentCaptions(position, captionsShown, false);
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityType() {
		return "Photo";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery168402_activity_title);
	}

	@Override
	protected final boolean shouldShowRateDialog() {
		return rateHelper.shouldShow(this, "none");
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_main);
	}
	@Override
	protected final int getThemeStyle() {
		// Unpinned detail styles are swapped for their pinned counterparts; every other style
		// passes through unchanged.
		int style = super.getThemeStyle();
		if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			style = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (style == R.style.DetailOverrides_UnpinnedNoImage)
			style = R.style.DetailOverrides_PinnedNoImage;

		return style;
	}

	@Override
	public final void loadAds() {
		super.loadAds();
		// Places a content-position banner into contentAdLayout after the base class loads its
		// ads.
		AdLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdPosition.CONTENT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share.
		// Group 2 is consumed without action.
		int index = viewPager.getCurrentItem();
		if (index != -1) {
			switch(item.getGroupId()) { 
			case 1:
				if (wallpaperEnabled) {
					checkPermissionAndApply();
				}
				return true;
			case 2:
				return true;
			case 3:
				if (shareEnabled) {
					Intent intent = createShareIntent(index);
					if (intent != null) {
						startActivity(intent);
					}
				}
				return true;
			default:
				return super.onContextItemSelected(item);
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setActivityTitle(R.string.Gallery168402_activity_title);

		// Defaults to captionsEnabled, then a saved "CaptionState" (missing key reads as true)
		// takes over after recreation.
		captionsShown = captionsEnabled;
		if (savedInstanceState != null) {
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}

		imageLoader = ImageLoader.getInstance(this);

		IntentFilter i = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registration must be paired with the unregister in onDestroy.
        registerReceiver(wallpaperReceiver, i);
		
		photoAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
		viewPager = (PhotoViewPager) findViewById(R.id.pager);
		// A 16dp gap between pages, converted to pixels for this screen's density.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		viewPager.setAdapter(photoAdapter);
		viewPager.setOnPageChangeListener(this);
		
		if (useIntentIndex) {
			Bundle extras = getIntent().getExtras();
			int position = -1;
			if (extras != null) {
				// A missing extra or -1 leaves the pager on its first page; otherwise it jumps
				// there without a scroll animation.
				position = extras.getInt("index_position", -1);
			}
			if (position != -1) {
				viewPager.setCurrentItem(position, false);
			}
		}
		
		AdLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdPosition.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled) {
			// The group ids added here are the ones onContextItemSelected switches on.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			// The inflated menu always contains these items, so disabled features are removed
			// after inflation.
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			// Share is added in code and always shown as a toolbar action with its own icon.
			MenuItem miShare = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);

			if (miShare != null) {
				miShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

				if (miShare != null) {
					miShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					miShare.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Matches the registerReceiver in onCreate; skipping it would leak the receiver.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.captions:
				// The current page animates its change, then the loop updates every other live
				// page without animation.
				this.captionsShown = !this.captionsShown;

				int index = viewPager.getCurrentItem();

				updateFragmentCaptions(index, this.captionsShown, true);

				// Update the other live pages without animation.
				for (int i = 0; i < photoAdapter.getCount(); i++) {
					Fragment fragment = null;
					// A reference may already be cleared by destroyItem or by the garbage
					// collector; such pages are skipped and pick up the state when recreated
					// through getItem.
					WeakReference<Fragment> reference = photoAdapter.fragments.get(i);
					if (reference != null) {
						fragment = reference.get();
					}
					PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;

					if (i != index && photoFragment != null) {
						photoFragment.setCaptionsVisible(this.captionsShown, false);
					}
				}

				return true;
			case R.id.set_as_wallpaper:
				checkPermissionAndApply();
				return true;
			case R.id.share:
				Intent intent = createShareIntent(viewPager.getCurrentItem());
				startActivity(intent);
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
				// A cancelled request delivers an empty grantResults, hence the length check
				// before reading the first entry.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaper(viewPager.getCurrentItem());
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Restored before super so that fragments restored by the base class see the saved
			// caption state through this field.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (outState != null) {
			// Stored under the same key that onCreate and onRestoreInstanceState read.
			outState.putBoolean("CaptionState", captionsShown);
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

	/**
	 * The page count comes from the files array. The fragments map, keyed by position, holds weak
	 * references so caption toggles can reach live pages without keeping destroyed pages in
	 * memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer, WeakReference<Fragment>> fragments;

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fragments = new HashMap<Integer, WeakReference<Fragment>>();
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);

			// The reference is cleared but its key stays in the map; callers must treat a cleared
			// or missing reference alike.
			WeakReference<Fragment> r = this.fragments.get(position);
			if (r != null)
				r.clear();
		}

		@Override
		public final int getCount() {
			Resources res = Gallery168402_Content.this.getResources();
			// The titles and captions arrays are indexed by the same position, so they must be at
			// least as long as files.
			return res.getStringArray(R.array.Gallery168402_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {
			PhotoViewerFragment f = null;
			Resources res = Gallery168402_Content.this.getResources();
			if (res != null) {
				String[] files = res.getStringArray(R.array.Gallery168402_photo_files);
				String[] titles = res.getStringArray(R.array.Gallery168402_photo_titles);
				String[] captions = res.getStringArray(R.array.Gallery168402_photo_captions);

				if (files != null && titles != null && captions != null) {
					String uri = "Gallery168402/gallery_842018_693820_168402/" + files[position];
					String title = titles[position];
					String caption = captions[position];

					// The new fragment receives the current captionsShown, so pages created after
					// a toggle already match it.
					f = PhotoViewerFragment.newInstance(uri, title, caption, captionsShown, imageLoader);
				}
			}
			return f;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// super returns the fragment already held for the position or creates one through
			// getItem; any older reference for that position is cleared and replaced.
			Object o = super.instantiateItem(container, position);

			if (o != null) {
				PhotoViewerFragment f = (PhotoViewerFragment)o;

				WeakReference<Fragment> r = this.fragments.get(position);
				if (r != null) {
					r.clear();
				}

				this.fragments.put(position, new WeakReference<Fragment>(f));
			}

			return o;
		}
	}
	/**
	 * Shows the success toast only while wallpaperPending is set, so wallpaper changes made
	 * through the chooser path, which never sets the flag, raise no toast here.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
