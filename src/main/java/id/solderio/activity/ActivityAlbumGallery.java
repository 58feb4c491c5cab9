/*
 * Lets the user pick up to a limit of images from the device gallery and returns them to the
 * caller. Intent extras give the limit, already-selected paths and three flags. Once storage
 * permission is held, a CursorLoader queries MediaStore, and RxJava turns the cursor into Image
 * and Bucket lists on an IO thread and returns them to the main thread, where earlier paths are
 * checked again and paths that were not found go to mNotMatchList. Grid taps toggle selection
 * within the limit, and the bucket popup filters the grid. On completion, a second loader writes
 * JPEG thumbnails, may add the unmatched paths and sort by tap time, then finishes with RESULT_OK.
 */
package id.solderio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import id.solderio.R;
import id.solderio.adapter.BucketListAdapter;
import id.solderio.adapter.PictureGalleryGridAdapter;
import id.solderio.album.BitmapCompress;
import id.solderio.album.Bucket;
import id.solderio.album.Image;
import id.solderio.loader.TaskLoader;
import id.solderio.popWindow.OverflowPopWindow;
import id.solderio.utils.AlbumFileUtils;
import id.solderio.utils.DensityUtils;
import id.solderio.utils.PermissionsUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

public class ActivityAlbumGallery extends FragmentActivity implements View.OnClickListener, android.widget.AdapterView.OnItemClickListener {

	private static final String TAG = ActivityAlbumGallery.class.getSimpleName();

	/**
	 * Keys for the extras read in onContentChanged; an extra that is absent keeps the field's
	 * initial value.
	 */
	public static final String EXTRA_LIMIT = "Limit";
	public static final String EXTRA_SELECTED_LIST="selected";
	public static final String EXTRA_ACCEPT_NOTHING_SELECTED = "accept nothing selected";
	public static final String EXTRA_IGNORE_UNMATCH_SELECTED = "ignore unmatched";
	public final static String EXTRA_USE_USER_SELECT_ORDER = "use user select order";
	public static final int PICTURE_TYPE_NONE = -1;
	public static final int PICTURE_TYPE_CHAT = 0x00FFFFF1;
	public static final int PICTURE_TYPE_DETAIL_INFO = 0x00FFFFF2;
	public static final int PICTURE_TYPE_SYSTEM_CHAT = 0x00FFFFF3;
	/**
	 * Request code checked in onActivityResult, where only RESULT_OK closes this picker.
	 */
	public static final int CODE_PREVIEW_IMAGE = 1;

	/**
	 * Loader ids that separate the gallery query from the thumbnail preparation step.
	 */
	private static final int LOADER_LOAD_IMAGES = 0;
	private static final int LOADER_PREPARE_IMAGES = 1;

    private AlbumFileUtils mAlbumFileUtils;
    private ListView mBucketList;
    private BucketListAdapter mBucketListAdapter;
    private PictureGalleryGridAdapter mPictureGalleryAdapter;
    private GridView mGridView;
    private TextView mBucketToggle;
    private TextView mCompleteTv;
    private OverflowPopWindow mPopupWindow;
    private boolean mShowOriginal;
    /**
     * Set to -1 when the extra is absent; 0 or less turns off the limit check in onItemClick, and
     * 1 makes each tap replace the current selection.
     */
    private int mLimit;
    private boolean canAcceptNothingSelected = false;
    /**
     * When false, preselected paths not found in the gallery count toward the limit and are
     * returned as well.
     */
    private boolean ignoreUnmatchedSelected = true;
    private boolean useUserSelectOrder = false; // default do not use user select order
    private ArrayList<String> mOldSelectedPathList = new ArrayList<>();
    /**
     * Filled in the gallery onLoadFinished with preselected paths that matched no queried image.
     */
    private ArrayList<String> mNotMatchList = new ArrayList<>();
    /**
     * Static, and cleared to null in onDestroy.
     */
    public static ArrayList<Image> sSelectedImages;
	private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
	private Disposable mDisposable;

	public static Intent getIntent(Context context, int limit) {
		// Defaults: nothing preselected, unmatched paths ignored, an empty selection rejected, and
		// gallery order kept.
		return getIntent(context, limit, null, true, false, false);
	}

	public static Intent getIntent(Context context, int limit, ArrayList<String> selectedPaths, boolean ignoreUnmatchedSelected,
								   boolean acceptNothingSelected,boolean userSelectOrder){
		Intent intent = new Intent(context, ActivityAlbumGallery.class);
		intent.putExtra(EXTRA_LIMIT,limit);
		// A null selectedPaths stores a null extra, which onContentChanged checks before copying.
		intent.putStringArrayListExtra(EXTRA_SELECTED_LIST, selectedPaths);
		intent.putExtra(EXTRA_IGNORE_UNMATCH_SELECTED, ignoreUnmatchedSelected);
		intent.putExtra(EXTRA_ACCEPT_NOTHING_SELECTED, acceptNothingSelected);
		intent.putExtra(EXTRA_USE_USER_SELECT_ORDER, userSelectOrder);
		return intent;
	}


    @Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		// setContentView calls onContentChanged, which does most of the setup; mAlbumFileUtils is
		// assigned right after, before the async query reaches sort().
		this.setContentView(R.layout.jd_id_common_ui_activity_picture_gallery);
		mAlbumFileUtils = new AlbumFileUtils(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// After a grant, runs the popup setup and gallery query that onContentChanged skipped
		// without permission.
		if (PermissionsUtils.checkRequestPermissionsResult(this, requestCode, permissions, grantResults)) {
			initPopMenu();
			getSupportLoaderManager().restartLoader(
					LOADER_LOAD_IMAGES, null, mLoadImageCallback);
		}
	}

	private void initPopMenu() {
		@SuppressLint("InflateParams")
		ViewGroup group = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.jd_id_common_ui_pop_window_menu, null, false);
		mBucketList = (ListView) group.findViewById(R.id.pop_window_menu_listview);
		mBucketListAdapter = new BucketListAdapter(this);
		mBucketList.setOnItemClickListener(this);
		mBucketList.setAdapter(mBucketListAdapter);
		// The popup is 200dp wide and 250dp tall, converted to pixels for OverflowPopWindow.
		int height = DensityUtils.dip2px(this, 250);
		int width = DensityUtils.dip2px(this, 200);
		mPopupWindow = new OverflowPopWindow(this, group, width, height);
		mPopupWindow.setAnimationStyle(R.style.jd_id_common_ui_GalleryAnimationPreview);
	}

	private void updateSelectedCountText() {
		int count = mPictureGalleryAdapter.getSelectedImages().size();
		// Preselected paths that were not found count too: 2 checked plus 1 unmatched with a limit
		// of 5 shows 3 and 5.
		if (!ignoreUnmatchedSelected) {
			count += mNotMatchList.size();
		}
		mCompleteTv.setText(getString(R.string.jd_id_common_ui_gallery_picker_complete, count, mLimit));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CODE_PREVIEW_IMAGE) {
			// Any result other than OK leaves the picker open; no result is set here.
			if (Activity.RESULT_OK != resultCode) {
				return;
			}
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.bucketToggle) {
			int [] location = new int[2];
			view.getLocationOnScreen(location);
			// Subtracting the popup height places it above the toggle; a toggle at y 1800 with a
			// 500px popup gives y 1300.
			mPopupWindow.showPopWindowAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - mPopupWindow.getHeight());
		} else if (id == R.id.preview) {
			if (mPictureGalleryAdapter.getSelectedImages().size() == 0) {
				return;
			}
		} else if (id == R.id.back) {
            finish();
		} else if (id == R.id.gallery_complete_tv) {
            ArrayList<Image> imageList = mPictureGalleryAdapter.getSelectedImages();
            // An empty selection can complete only when the caller allowed it.
            if (imageList.size() == 0 && !canAcceptNothingSelected) {
                return;
            }
            for (Image image : imageList) {
                if (!TextUtils.isEmpty(image.path)) {
                    File file = new File(image.path);
                    // A missing file, or one under 2048 bytes, ends the whole completion with no
                    // message; images with an empty path skip this check.
                    if ((!file.exists()) || file.length() < 2*1024) {
                        return;
                    }
                }
            }
            // The prepare loader builds the result, and its onLoadFinished finishes the activity.
            getSupportLoaderManager().restartLoader(LOADER_PREPARE_IMAGES, null, mPrepareImageCallback);
		}
	}

	@Override
	public void onContentChanged() {
		findViewById(R.id.back).setOnClickListener(this);
		mLimit = getIntent().getIntExtra(EXTRA_LIMIT, -1);
		// A null extra means no preselection, and mOldSelectedPathList stays empty.
		if (getIntent().getStringArrayListExtra(EXTRA_SELECTED_LIST) != null)
			mOldSelectedPathList.addAll(getIntent().getStringArrayListExtra(EXTRA_SELECTED_LIST));
		canAcceptNothingSelected = getIntent().getBooleanExtra(EXTRA_ACCEPT_NOTHING_SELECTED, canAcceptNothingSelected);
		ignoreUnmatchedSelected = getIntent().getBooleanExtra(EXTRA_IGNORE_UNMATCH_SELECTED, ignoreUnmatchedSelected);
		useUserSelectOrder = getIntent().getBooleanExtra(EXTRA_USE_USER_SELECT_ORDER, useUserSelectOrder);
		mGridView = (GridView) findViewById(R.id.grid);
		mGridView.setOnItemClickListener(this);
		mBucketToggle = (TextView) findViewById(R.id.bucketToggle);
		mCompleteTv = (TextView) findViewById(R.id.gallery_complete_tv);
		mCompleteTv.setOnClickListener(this);
		mPictureGalleryAdapter = new PictureGalleryGridAdapter(this);
		mGridView.setAdapter(mPictureGalleryAdapter);

		// Without storage permission, the popup and query are not started here;
		// onRequestPermissionsResult starts them once permission is granted.
		if (PermissionsUtils.checkStoragePermissions(this)) {
			initPopMenu();
			getSupportLoaderManager().restartLoader(
					LOADER_LOAD_IMAGES, null, mLoadImageCallback);
		}
		// API 23 and up gets a white bar with dark icons, since the light-status-bar flag exists
		// only from M on; 5.x gets light gray instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().setStatusBarColor(Color.WHITE);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(Color.LTGRAY);
		}
        // Only the count of unmatched preselected paths can be non-zero here, since no images are
        // loaded yet.
        updateSelectedCountText();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// One listener serves both the bucket popup list and the image grid, told apart by the
		// AdapterView.
		if (adapterView == mBucketList) {
			Bucket bucket = (Bucket) adapterView.getItemAtPosition(i);
			mPictureGalleryAdapter.filteByBucketId(bucket.id);
			mBucketToggle.setText(bucket.name);
			mPopupWindow.dismiss();
		} else {
			Image image = (Image) adapterView.getItemAtPosition(i);
			// The limit applies only when adding an image, so unchecking always works; for
			// example, with a limit of 3 and 3 selected, tapping an unchecked image does nothing.
			if (!image.isChecked() && mLimit > 0) {
				int selectedCount = mPictureGalleryAdapter.getSelectedImages().size();
				if (!ignoreUnmatchedSelected) {
					selectedCount += mNotMatchList.size();
				}
				// A limit of 1 skips this block because the next step clears all selections, so
				// the tap replaces the current pick.
				if ((selectedCount) >= mLimit && mLimit != 1) {
					return;
				}
			}

			if (mLimit == 1) {
				mPictureGalleryAdapter.unselectAll();
			}
			if (!image.isChecked())
				image.timeTag = String.valueOf(System.currentTimeMillis());
			image.toggle();
			mPictureGalleryAdapter.notifyDataSetChanged();
			updateSelectedCountText();
		}
	}

	private LoaderCallbacks<Cursor> mLoadImageCallback =
			new LoaderCallbacks<Cursor>() {
		@Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// Asks for no selection and no sort order; ordering is done later by sort().
			return new CursorLoader(ActivityAlbumGallery.this, Images.Media.EXTERNAL_CONTENT_URI,
					new String[] {
							Images.Media._ID
							, Images.Media.BUCKET_ID
							, Images.Media.DATA
							, Images.Media.TITLE
							, Images.Media.BUCKET_DISPLAY_NAME
							, Images.Media.SIZE
							, Images.Media.MIME_TYPE
							, Images.Media.DATE_MODIFIED
							, Images.Media.ORIENTATION
					},
					null, null, null);
		}

		@Override public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
			if (data != null) {
				// Parsing runs on the IO scheduler, and this lambda runs on the main thread.
				mDisposable = resolveImgQueryResult(data)
						.subscribe(queryResult ->
						{
							ArrayList<Image> selectedImages = queryResult.first;
							ArrayList<String> allSelectedPath = new ArrayList<>();
							// Checks each queried image whose path appears in the list passed in,
							// and notes which paths matched.
							if (selectedImages != null && selectedImages.size() > 0 && mOldSelectedPathList != null && mOldSelectedPathList.size() > 0) {
								for (Image image : selectedImages) {
									if (image != null && mOldSelectedPathList.contains(image.path)) {
										image.setChecked(true);
										allSelectedPath.add(image.path);
									}
								}
							}
							// Every passed-in path that no queried image matched goes to
							// mNotMatchList.
							if (mOldSelectedPathList != null) {
								for (String str : mOldSelectedPathList) {
									if (!allSelectedPath.contains(str)) {
										mNotMatchList.add(str);
									}
								}
							}
							mPictureGalleryAdapter.setImages(selectedImages);
							mBucketListAdapter.setBucketItems(queryResult.second);
							// On the first load, shows the toggle and clicks bucket 0, the
							// all-pictures entry, which filters the grid and sets the toggle text.
							if (mBucketToggle.getVisibility() != View.VISIBLE) {
								mBucketToggle.setVisibility(View.VISIBLE);
								mBucketList.performItemClick(null, 0, 0);
							}
							updateSelectedCountText();
							// Destroying the loader stops it from delivering the cursor again.
							getSupportLoaderManager().destroyLoader(LOADER_LOAD_IMAGES);
						},
						error -> error.printStackTrace());

				mCompositeDisposable.add(mDisposable);
			}
		}

		@Override public void onLoaderReset(Loader<Cursor> loader) {

		}
	};

	private LoaderCallbacks<ArrayList<Image>> mPrepareImageCallback =
			new LoaderCallbacks<ArrayList<Image>>() {
				@Override public Loader<ArrayList<Image>> onCreateLoader(int id, Bundle args) {
					// The list this callable returns arrives in onLoadFinished below.
					return new TaskLoader<>(ActivityAlbumGallery.this, new Callable<ArrayList<Image>>() {
						@Override public ArrayList<Image> call() throws Exception {
							ArrayList<String> success = new ArrayList<>();
							ArrayList<Image> selectedImage = mPictureGalleryAdapter.getSelectedImages();
							File tmpFileFolder = new File(mAlbumFileUtils.getDirTemporary());
                            for (Image image : selectedImage) {
                                // An image that already has a thumbnailPath skips compression and
                                // is not added to success.
                                if (image.thumbnailPath != null) {
                                    continue;
                                }
                                Bitmap bitmap = null;
                                try {
                                    // A failure is only logged, leaving bitmap null.
                                    bitmap = BitmapCompress.revitionImageSize(image.path);
                                } catch (Exception e) {
                                    Log.e(TAG, "exception:", e);
                                }
                                // thumbnail is named after the image, or the current time if it has no name
                                File file = new File(tmpFileFolder, image.name == null ? String.valueOf(System.currentTimeMillis()) : image.name);
                                if (bitmap != null) {
                                    try (FileOutputStream out = new FileOutputStream(file)) {
                                        // JPEG at quality 80; the stream is closed by
                                        // try-with-resources, and an IOException leaves call() as
                                        // an exception.
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                                    }
                                }
                                image.thumbnailPath = file.getAbsolutePath();
                                // success records processed paths so the unmatched pass below does
                                // not add them a second time.
                                success.add(image.path);
                            }
							// Each unmatched preselected path is added as a bare Image that
							// carries only its path.
							if (!ignoreUnmatchedSelected) {
								for (String str : mNotMatchList) {
									if (!success.contains(str)) {
										Image image = new Image();
										image.path = str;
										selectedImage.add(image);
									}
								}
							}
							// Sorts so the earliest tap comes first: taps at 1000 and 900 put the
							// 900 image ahead.
							if (useUserSelectOrder) {
								Collections.sort(selectedImage, new Comparator<Image>() {
									@Override
									public int compare(Image img1, Image img2) {
										long time1 = 0L;
										long time2 = 0L;
										// Each tag is parsed on its own; one that fails to parse
										// stays at 0, so that entry sorts earliest.
										try {
											time1 = Long.parseLong(img1.timeTag);
										} catch (Exception e) {
										}
										try {
											time2 = Long.parseLong(img2.timeTag);
										} catch (Exception e) {
										}
										return Long.compare(time1, time2);
									}
								});
							}
							return selectedImage;
						}
					});
				}

				@Override public void onLoadFinished(Loader<ArrayList<Image>> loader, ArrayList<Image> data) {
					Intent intent = new Intent();
					// The caller reads the picked images under the key "selectImages".
					intent.putExtra("selectImages", data);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}

				@Override public void onLoaderReset(Loader<ArrayList<Image>> loader) {

				}
			};

	private Observable<Pair<ArrayList<Image>, ArrayList<Bucket>>> resolveImgQueryResult(Cursor cursor) {

		// Passes the adapter's current images so existing Image objects, along with their checked
		// state, are reused.
		return Observable.just(cursor)
				.map(data -> resovleImageQueryResult(data, mPictureGalleryAdapter.getImages()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Scratch objects that get only an id before each indexOf lookup, so the lookups depend on the
	 * equals of these types; they are written from the IO thread.
	 */
	private Image mTempImageItem = new Image();
	private Bucket mTempImageBucket = new Bucket(0, null);
	private Pair<ArrayList<Image>, ArrayList<Bucket>> resovleImageQueryResult(Cursor cursor, ArrayList<Image> oldSelectImage) {
		ArrayList<Image> galleryItemList = new ArrayList<>();
		ArrayList<Bucket> bucketList = new ArrayList<>();
		// Index 0 is always the all-pictures bucket, with id 0.
		bucketList.add(new Bucket(0, getString(R.string.jd_id_common_ui_label_all_picture)));
		if (cursor != null) {
			while (cursor.moveToNext()) {
				long id = cursor.getLong(cursor.getColumnIndex(Images.Media._ID));
				long bucketId = cursor.getLong(cursor.getColumnIndex(Images.Media.BUCKET_ID));
				mTempImageBucket.id = bucketId;
				mTempImageItem.id = id;
				// The first row seen with a new bucket id adds that bucket with that row's display
				// name.
				int indexOfBucket = bucketList.indexOf(mTempImageBucket);
				if (indexOfBucket < 0) {
					bucketList.add(new Bucket(bucketId,
							cursor.getString(cursor.getColumnIndex(Images.Media.BUCKET_DISPLAY_NAME))));
				}
				int indexOfImage = -1;
				Image item = null;
				if (oldSelectImage != null) {
					// Reusing the old Image keeps its checked state and timeTag across a reload;
					// its fields are overwritten below.
					indexOfImage = oldSelectImage.indexOf(mTempImageItem);
					if (indexOfImage >= 0) {
						item = oldSelectImage.get(indexOfImage);
					} else {
						item = new Image();
					}
				} else {
					item = new Image();
				}
				item.id = id;
				item.bucketId = bucketId;
				item.path = cursor.getString(cursor.getColumnIndex(Images.Media.DATA));
				item.name = cursor.getString(cursor.getColumnIndex(Images.Media.TITLE));
				item.size = cursor.getLong(cursor.getColumnIndex(Images.Media.SIZE));
				item.mimeType = cursor.getString(cursor.getColumnIndex(Images.Media.MIME_TYPE));
				item.dateModified = cursor.getLong(cursor.getColumnIndex(Images.Media.DATE_MODIFIED));
				item.orientation = cursor.getInt(cursor.getColumnIndex(Images.Media.ORIENTATION));

				Uri baseUri;
				// An empty or non-image MIME type uses the generic Files content URI with the same
				// id.
				if (TextUtils.isEmpty(item.mimeType) || !item.mimeType.toLowerCase().startsWith("image")) {
					baseUri = MediaStore.Files.getContentUri("external");
				} else {
					baseUri = Images.Media.EXTERNAL_CONTENT_URI;
				}
				Uri imageUri = ContentUris.withAppendedId(baseUri, id);
				item.setImageUri(imageUri);
				galleryItemList.add(item);
			}

		}
		// Sorted newest first by file modification time.
		sort(galleryItemList);
		return Pair.create(galleryItemList, bucketList);
	}
	
	public void sort(List<Image> list) {

		// Lists of 0 or 1 items are not sorted; an exception from the comparator is caught and
		// ignored, leaving the list in whatever order the sort left it.
		if (list.size() > 1) {
			try {
				Collections.sort(list, mMyComparator);
			} catch(Exception e) {
				e.toString();
			}
		}
		
	}

	private MyComparator mMyComparator = new MyComparator();
	
	/**
	 * Each comparison reads the modification time of both files through mAlbumFileUtils.
	 */
	public class MyComparator implements Comparator<Object> {
		@Override
		public int compare(Object left, Object right) {
			Image tp1 = (Image) left;
			Image tp2 = (Image) right;
			
			// Newer files come first; equal times compare as 0.
			return Long.compare(mAlbumFileUtils.getFileModifyTime(tp2.path), mAlbumFileUtils.getFileModifyTime(tp1.path));
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static list when the activity is destroyed.
		sSelectedImages = null;
	}

}
