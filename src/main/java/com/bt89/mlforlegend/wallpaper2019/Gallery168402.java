/*
 * Shows bundled asset images as a grid of square thumbnails. Tapping a thumbnail opens a detail
 * screen, and a long press opens a menu to set the image as wallpaper or to share it. A menu
 * item's id carries the adapter position and its group id picks the action. Wallpaper needs
 * write-storage permission first, then applyWallpaper either streams the asset into
 * WallpaperManager or copies it to the Pictures folder and offers a "set as" chooser. The
 * wallpaperPending flag is shared with WallpaperReceiver, which is registered in onCreate and
 * unregistered in onDestroy.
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
import android.content.res.AssetManager;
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

public class Gallery168402 extends AndromoActivity implements OnPhotoClickListener {
	/**
	 * Static and true. It gates the share menu item and decides whether thumbnails get a context
	 * menu at all.
	 */
	private static boolean shareEnabled = true;
	/**
	 * Evaluated once, when the class loads. The wallpaper menu item and applyWallpaper act only
	 * while it is true.
	 */
	private static boolean setWallpaperEnabled = !LicenseChecker.isRestricted();

	/**
	 * Static, so one helper is shared by every instance of this screen.
	 */
	private static AndromoActivity.RateHelper rateHelper = new AndromoActivity.RateHelper();
	PhotoAdapter photoAdapter;

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * Set to 2 before a permission request, matching the only request code that
	 * onRequestPermissionsResult handles itself.
	 */
	int storagePermissionCode;
	/**
	 * Remembers the long-pressed photo so the permission callback can apply the same image once
	 * access is granted.
	 */
	private int selectedPosition;

	/**
	 * -1 means the theme has not been read yet, and onCreate fills it in.
	 */
	int themeId = -1;

	private int pendingId = -1;
	/**
	 * Set true right before a direct WallpaperManager call and cleared on failure or by
	 * WallpaperReceiver, so only a direct set earns the success toast.
	 */
	private boolean wallpaperPending = false;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Filled in onCreate from the display size. It becomes the side length of every square
	 * thumbnail.
	 */
	private int columnWidth = 0;
	private int columnCount = 0;
	// 0 = list, 1 = grid
	private int layoutType = 1;

	@Override
	public final void openPhotoDetail(int position) {
		// The detail activity is looked up by class name at run time. If it cannot be found, the
		// tap does nothing.
		try {
			String photoIndexClass = "com.bt89.mlforlegend.wallpaper2019.Gallery168402_Content";
			Class<?> targetClass = Class.forName(photoIndexClass);
			final Intent intent = new Intent(this, targetClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The tapped position travels under the key index_position, and CLEAR_TOP reuses an
			// existing detail activity already in the task.
			intent.putExtra("index_position", position);

			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException exception) {
		}
	}

	private Uri copyImageToPictures(int position, boolean forWallpaper) {
		Uri assetUri = null;
		File file = null;
		String assetPath = getAssetPath(position);
		if (assetPath != "") {
			Uri photoUri = Uri.parse(assetPath);
			if (photoUri != null) {
				String lastSegment = photoUri.getLastPathSegment();
				// The extension runs from the last dot, e.g. "cat.png" gives ".png".
				String extension = lastSegment.substring(lastSegment.lastIndexOf("."));

				if (forWallpaper) {
					if((null != lastSegment) && (!"".equals(lastSegment))) {
						extension = lastSegment.substring(lastSegment.lastIndexOf("."));
						lastSegment = "wallpaper";
					} else {
						extension = ".jpg";
						lastSegment = "wallpaper";
					}

				} else {
					// set as image
					if((null != lastSegment) && (!"".equals(lastSegment))) {
					} else {
						lastSegment = "image";
						extension = ".jpg";
					}
				}

				final File destDir;
				// SDK 8 and later use the public Pictures directory API. Older versions build the
				// same path by hand.
				if (Build.VERSION.SDK_INT >= 8) {
					destDir = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES), File.separator + "Anime Wallpaper Cute");
				} else {
					destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator
							+ "Anime Wallpaper Cute");
				}
				// Creates the folder and any missing parents on first use.
				if (!destDir.exists()) {
					destDir.mkdirs();
				}

				String destUri = destDir.getAbsolutePath();
				if (destUri != null) {
					destUri = uniqueFileUri(destUri, lastSegment, extension);
				}

				if (destUri != null) {
					assetUri = Uri.parse(destUri);
					if (assetUri != null) {
						file = new File(assetUri.getPath());
					}
				}

				if (file != null) {
					try {
						// On IOException the partly written file is deleted and a failure toast is
						// shown.
						copyAssetToFile(getResources().getAssets().openFd(assetPath), file);
						// The scan request lets the copy appear in MediaStore and gallery apps.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, assetUri);
						sendBroadcast(intent);
						return assetUri;
					} catch (IOException e) {
						e.printStackTrace();
						file.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

				// On IOException the Uri is still returned, but the file behind it is removed.
				return assetUri;
			}
		}

		return null;
	}

	private static String uniqueFileUri(final String directoryPath, final String fileName, final String fileExtension) {
		String newFileName = fileName + fileExtension;
		File testFile = new File(directoryPath, newFileName);

		for (int i = 1; testFile.exists(); i++) {
			newFileName = fileName + i + fileExtension;
			testFile = new File(directoryPath, newFileName);
		}

		return "file://" + directoryPath + File.separator + newFileName;
	}

	/**
	 * Copies the asset in 8 KB chunks, closes both streams in finally and rethrows any IOException
	 * to the caller, which does the cleanup.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFD, File file) throws IOException {
		// Declare the streams here so we can close them in a finally block
		BufferedInputStream inputStream = null;
		BufferedOutputStream outputStream = null;

		try {
			byte[] buffer = new byte[8192];

			// Create a stream with read and write buffers
			inputStream = new BufferedInputStream(assetFD.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(file));

			int len = 0;
			// read returns -1 at end of stream, and only len bytes are written because the last
			// chunk is usually partial.
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				// Close both streams
				if (inputStream != null) {
					inputStream.close();
				}

				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a position to the full-size image's asset path. This array is separate from the
	 * thumbnail array the adapter uses, so both must list photos in the same order and the
	 * position must be in range.
	 */
	private String getAssetPath(int position) {
		String assetPath = "";
		final Resources resources = getResources();
		final String[] photoFileArray = resources.getStringArray(R.array.Gallery168402_photo_files);
		if (photoFileArray[position] != "") {
			assetPath = "Gallery168402/gallery_842018_693820_168402/" + photoFileArray[position];
		}

		return assetPath;
	}

	/**
	 * Has two routes. Below API 9, when "set as" isn't supported, the asset is streamed straight
	 * into WallpaperManager. Otherwise the image is copied to Pictures, given a MediaStore content
	 * Uri and offered through an ACTION_ATTACH_DATA chooser. If no activity can take the chooser,
	 * the system wallpaper picker opens, or failing that the direct route runs.
	 */
	private void applyWallpaper(int position) {
		if (setWallpaperEnabled) {
			if ((android.os.Build.VERSION.SDK_INT < 9) && (!WallpaperHelper.isSetAsSupported())) {
				// apply wallpaper directly
				String assetPath = getAssetPath(position);
				if (assetPath != "") {
					try {
						// Set before setStream so the WALLPAPER_CHANGED broadcast that the set
						// triggers finds it true.
						wallpaperPending = true;
						final AssetManager assets = getResources().getAssets();
						final InputStream stream = assets.open(assetPath);
						final WallpaperManager manager = WallpaperManager.getInstance(this);
						try {
							// The finally block closes the asset stream even if setStream throws.
							manager.setStream(stream);
						} finally {
							stream.close();
						}
						
						AnalyticsTracker.trackEventWithCategory("Photo", "Set as wallpaper", assetPath);
						AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else if (setWallpaperEnabled) {
				String assetPath = getAssetPath(position);
				if (assetPath != "") {
					// setWallpaperEnabled is true on this branch, so the copy is named
					// "wallpaper".
					Uri uri = copyImageToPictures(position, setWallpaperEnabled);
					ContentResolver cr = getContentResolver();
					File imageFile = new File(uri.getPath());
					// The absolute path is matched against MediaStore's DATA column to find the
					// row for the copy.
					String filePath = imageFile.getAbsolutePath();

					String[] projection = new String[] { MediaStore.Images.Media._ID };
					// Match on the file path
					String selection = MediaStore.Images.Media.DATA + "=? ";
					String[] selectionArgs = new String[] { filePath };
					// Query for the ID of the media matching the file path
					Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs,
					        null);
					// Stays null when the file is neither indexed nor present on disk, and then no
					// chooser is started.
					Uri contentUri = null;
					if (c != null && c.moveToFirst()) {
					    // We found the ID.
					    int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
					    // Builds the content Uri from the row id, e.g. id 42 gives
					    // EXTERNAL_CONTENT_URI/42.
					    contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else if (imageFile.exists()) {
					    // File exists but media store doesn't know about this yet. Add it
					    ContentValues values = new ContentValues();
					    // The scan broadcast sent in copyImageToPictures is asynchronous, so the
					    // file may not be indexed yet. Inserting its path registers it directly.
					    values.put(MediaStore.Images.Media.DATA, filePath);
					    contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					// The cursor is closed whichever branch produced the Uri.
					if (c != null) {
					    c.close();
					}

					uri = contentUri;
					if (uri != null) {
						Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						setAsIntent.setDataAndType(uri, "image/*");
						setAsIntent.putExtra("mimeType", "image/*");
						// The grant flags let the app the user picks read the content Uri.
						setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooserIntent = Intent.createChooser(setAsIntent,
								getString(R.string.set_as_chooser_title));
						// The chooser runs in a new task.
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
						AnalyticsTracker.trackEventWithCategory("Photo", "Set picture as", assetPath);
						AnalyticsTracker.trackEvent("Photo", "Set picture as");
						
						try {
							startActivity(chooserIntent);
						} catch (ActivityNotFoundException e) {
							if (WallpaperHelper.hasWallpaperPicker()) {
								WallpaperHelper.openWallpaperPicker(this);
							} else {
								// apply wallpaper directly
								try {
									// Same direct WallpaperManager route as the first branch, used
									// when neither a "set as" handler nor a wallpaper picker is
									// available.
									if (assetPath != "") {
										try {
											wallpaperPending = true;
											final AssetManager assets = getResources().getAssets();
											final InputStream stream = assets.open(assetPath);
											final WallpaperManager manager = WallpaperManager.getInstance(this);
											try {
												manager.setStream(stream);
											} finally {
												stream.close();
											}
											
											AnalyticsTracker.trackEventWithCategory("Photo", "Set as wallpaper", assetPath);
											AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
										} catch (IOException ecx) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException ex) {
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final String[] getActivityClasses() {
		final Resources resources = getResources();
		return resources.getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityType() {
		return "Photo Index";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery168402_activity_title);
	}

	@Override
	protected final boolean isDetailActivity() {
		return false;
	}

	@Override
	protected final boolean shouldShowRateDialog() {
		// Delegates to the shared static helper with the key "none".
		return rateHelper.shouldShow(this, "none");
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public final void loadAds() {
		super.loadAds();
		// Adds this screen's banner, and onCreate also loads a banner into the same layout.
		AdLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position set in onCreateContextMenu, and the group id picks
		// the action: 1 is wallpaper, 3 is share.
		final int position = item.getItemId();
		if (position != -1) {
			switch (item.getGroupId()) {
				case 1: {
					if (setWallpaperEnabled) {
						storagePermissionCode = 2;
						selectedPosition = position;
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						        != PackageManager.PERMISSION_GRANTED) {
							// When a rationale should be shown, a dialog explains the need first.
							// OK then requests permission, and Cancel does nothing.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog, final int which) {
										switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery168402.this,
												        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
												        storagePermissionCode);
												break;

											case DialogInterface.BUTTON_NEGATIVE:
												break;
										}
									}
								};
								
								AlertDialog.Builder builder = new
									AlertDialog.Builder(this);
								builder.setMessage(message)
								        .setPositiveButton(android.R.string.ok, clickListener)
								        .setNegativeButton(android.R.string.cancel, clickListener)
								        .create().show();									
							} else {
								// The literal 2 matches storagePermissionCode and the case in
								// onRequestPermissionsResult.
								ActivityCompat.requestPermissions(this,
										new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
										2);									
							}
						} else {
							// Permission is already held, so the wallpaper is applied at once.
							applyWallpaper(selectedPosition);
						}
						// Reports the item handled even when only a dialog or request was shown.
						// In that case the wallpaper is applied later in
						// onRequestPermissionsResult.
						return true;
					}
					break;
				}
				// No menu item is created in group 2, so nothing happens here beyond the final
				// return true.
				case 2: {
					break;
				}
				case 3: {
					if (shareEnabled) {
						Intent sendIntent = null;

						if (shareEnabled) {
							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("image/jpeg");
							String assetPath = getAssetPath(position);

							if (assetPath != "") {
								// The stream Uri names the asset path under the app's own provider
								// authority, so no file is copied for sharing.
								intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.bt89.mlforlegend.wallpaper2019.provider.FileAssetProvider/" + assetPath));
								sendIntent = Intent.createChooser(intent, getString(R.string.share_using));
							}
						}

						if (sendIntent != null) {
							startActivity(sendIntent);
							return true;
						}
					}
					break;
				}
				default: {
					return super.onContextItemSelected(item);
				}
			}

			// Handled groups that did not return earlier still report the item as consumed.
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Pairs with unregisterReceiver in onDestroy, so the receiver lives exactly as long as the
		// activity.
		final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);

		// Reads the theme only once per instance.
		if (themeId == -1) {
			themeId = ConfigProvider.getThemeId(this);
		}

		final int title = R.string.Gallery168402_activity_title;

		setActivityTitle(title);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			// Calculate ideal column width given display width
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// Rounds the column count up so the columns fill the width. At 1080x1920,
			// min(360,640)=360 gives 3 columns of 360. At 1000x1800, min(333,600)=333 and
			// 1000/333=3, which is below 3.003, so the count becomes 4 and the width 1000/4=250.
			columnCount = display.getWidth() / columnWidth;

			if (columnCount < ((double) display.getWidth() / columnWidth))
				columnCount++;

			columnWidth = display.getWidth() / columnCount;

			// All cells share one size, so RecyclerView can skip some relayout work.
			recyclerView.setHasFixedSize(true);

			switch (layoutType) {
				case 0: {
					layoutManager = new LinearLayoutManager(this);
					break;
				}
				case 1: {
					// layoutType is fixed at 1, so this grid with columnCount spans is the layout
					// actually used.
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				}
				default: {
					layoutManager = new LinearLayoutManager(this);
					break;
				}
			}
			recyclerView.setLayoutManager(layoutManager);

			photoAdapter = new PhotoAdapter(this, columnWidth, this);

			if (layoutType == 1) {
				// Spacing decoration of 4 is added only in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
			}
			recyclerView.setAdapter(photoAdapter);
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
		unregisterReceiver(wallpaperReceiver);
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
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// An empty result array means the request was interrupted, so the wallpaper is
				// applied only on an explicit grant.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaper(selectedPosition);
				}
				break;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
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
	 * Listens for WALLPAPER_CHANGED on behalf of the activity.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Shows the toast only for a set this activity started directly. Clearing the flag
			// keeps later wallpaper changes silent.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Creates one thumbnail cell for each entry of the thumbnail index array and loads each image
	 * through ImageLoader.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		/**
		 * Sizes the thumbnail as a square, forwards taps to the listener and builds the long-press
		 * menu.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
		        View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;

			private OnPhotoClickListener listener;

			public ThumbnailHolder(final View view, final int width, final OnPhotoClickListener listener) {
				super(view);

				this.listener = listener;

				view.setOnClickListener(this);

				// The context menu is registered only when at least one of its actions is enabled.
				if (setWallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}

				thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Width and height both equal columnWidth, making the thumbnail square.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(width, width));
				}
			}

			@Override
			public final void onClick(final View view) {
				if (listener != null) {
					final int position = getAdapterPosition();
					listener.openPhotoDetail(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes the item id. onContextItemSelected ignores an id of -1,
				// which getAdapterPosition returns when the holder has no current position.
				final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (setWallpaperEnabled) {
					// Group 1 and group 3 match the cases in onContextItemSelected.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

		/**
		 * These names feed the thumbnails, while getAssetPath reads the separate photo_files array
		 * for the full images.
		 */
		int photoIndexArray = R.array.Gallery168402_photo_index_files;
		Resources resources;
		String[] fileNames;
		private int columnWidth;
		private OnPhotoClickListener listener;

		private ImageLoader imageLoader = null;

		private final LayoutInflater inflater;

		public PhotoAdapter(final Context context, final int width, final OnPhotoClickListener listener) {
			inflater = LayoutInflater.from(context);

			imageLoader = ImageLoader.getInstance(context);

			resources = context.getResources();
			fileNames = resources.getStringArray(photoIndexArray);

			this.columnWidth = width;
			this.listener = listener;
		}

		@Override
		public final int getItemCount() {
			return fileNames.length;
		}

		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			ThumbnailHolder pholder = (ThumbnailHolder) holder;
			if ((pholder != null) && (pholder.thumbnail != null)) {
				// The path is both the loader key and the view's tag, which records which image
				// the view is waiting for.
				final String path = "Gallery168402/gallery_842018_693820_168402/" + fileNames[position];
				final ImageLoadTask task = new ImageLoadTask(pholder.thumbnail, path);
				pholder.thumbnail.setTag(path);
				final BitmapDrawable image = imageLoader.loadDrawable(path, task);
				// When the loader returns a drawable right away, it is shown and the tag is
				// cleared. A null result leaves the tag set to path.
				if (image != null) {
					pholder.thumbnail.setImageDrawable(image);
					pholder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
			final Context context = parent.getContext();
			final LayoutInflater inflater = LayoutInflater.from(context);

			// Inflated against the parent for its layout params but not attached, because
			// RecyclerView attaches item views itself.
			final View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(view, columnWidth, listener);
		}
	}
}
