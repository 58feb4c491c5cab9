/*
 * Runs a feedback form where the user picks a type, writes text, may enter a phone number and
 * attaches images, then submits. In reply mode, started with a feedback id extra, the same form
 * sends a reply to that feedback and hides the type and phone sections. onCreate reads the mode
 * and any saved rotation state, initViews builds the views, image picker and dialogs, and
 * setupListeners applies remote configuration through refreshViews and wires the RxJava streams.
 * Image count, content length and phone length combine to enable submit, and each submit click
 * drives one upload-then-submit chain whose success closes the screen.
 */
package com.jd.feedback;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import com.jd.feedback.network.FeedbackRequestHelper;
import com.jd.feedback.network.result.FeedbackRequestResult;
import com.jd.feedback.network.result.StatisticsRequestResult;
import com.jd.feedback.ui.FeedbackDialogs;
import com.jd.feedback.ui.ImageItem;
import com.jd.feedback.ui.JDGridView;
import com.jd.feedback.ui.TitleAdapter;
import com.jd.feedback.ui.images.ImagePickerAdapter;
import com.jd.feedback.util.ImageLoader2;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yu.bundles.album.AlbumListener;
import com.yu.bundles.album.ConfigBuilder;
import com.yu.bundles.album.MaeAlbum;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class FeedbackActivity extends AppCompatActivity {

    private Button submitButton;
    private EditText contentEditText;
    private ConstraintLayout rootLayout;
    private View phoneArea;
    private EditText phoneEditText;
    private RecyclerView imageRecyclerView;
    private ImagePickerAdapter<ImageItem> imageAdapter;
    private TextView questionText;
    private JDGridView titlesGridView;
    private TitleAdapter typeAdapter;
    private TextView controlText;
    private View titleBarArea;
    private TextView unreadDot;
    private TextView phoneLabel;
    private TextView titleText;
    private Observable<Object> submitClicks;
    private ImageView historyButton;
    private AppCompatImageView backButton;
    /**
     * Handed to TitleAdapter at construction; refreshViews clears and refills this same list from
     * FeedbackConfig and then notifies the adapter.
     */
    private List<String> typeOptions = new ArrayList<>();
    /**
     * Carries the current image count into the submit-enable stream; a ReplaySubject so counts
     * pushed in initViews before setupListeners subscribes are still delivered.
     */
    ReplaySubject<Integer> imageCountSubject;
    Observable<Integer> contentLengthObservable;
    Observable<Integer> phoneLengthObservable;
    /**
     * Its positive button feeds submitClicks, so pressing retry re-runs the whole upload and
     * submit chain.
     */
    private Dialog failDialog;
    private Dialog pullingDialog;
    private Dialog successDialog;
    private Dialog uploadingDialog;
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate; both sides must use
     * the same fields.
     */
    private final String phoneKey = "PHONE";
    private final String imagePathKey = "IMAGE_PATH";
    private final String typeIndexKey = "SELECTED_TYPE_INDEX";
    /**
     * True only when onCreate received a saved state; initViews and refreshViews then prefer the
     * saved phone, image paths and type index over defaults.
     */
    private boolean restored = false;
    /**
     * Set in onCreate when the intent carries a feedback id; it switches the title, the enable
     * rule, the upload call and the request to their reply variants.
     */
    private boolean replyMode = false;
    private String replyId = null;
    private ScrollView scrollView;
    /**
     * Returning false from onTouch leaves the event to the touched view's own handling; the
     * listener only adjusts keyboard and parent interception.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (view.getId() == R.id.feedback_scrollview) {
                if (view.getId() != R.id.feedback_edit_content) {
                    hideKeyboard(view);
                }
            } else if (view.getId() == R.id.feedback_edit_content) {// 点击意见反馈子控件或弹出菜单 的时候 不让scrollview这个父控件拦截
                // While the content field is being pressed or dragged, the ScrollView is told not
                // to intercept, so the field can scroll its own text; on ACTION_UP the parent may
                // intercept again.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    //让父视图拦截touch事件
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    //不让父视图拦截touch事件
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
            }
            return false;
        }
    };

    /**
     * Converts file paths to image items, skipping any path whose file no longer exists; a null or
     * empty list yields an empty list.
     */
    private List<ImageItem> toImageItems(List<String> uris){
        List<ImageItem> items=new ArrayList<>();
        if(uris!=null && uris.size()>0){
            for(String path: uris){
                File file=new File(path);
                if(!file.exists()){
                    continue;
                }
                Uri uri = Uri.fromFile(file);
                if(uri!=null) {
                    items.add(new ImageItem(uri));
                }
            }
        }
        return items;
    }

    /**
     * Hides the type question, the type grid and the phone section; it runs after setupListeners
     * so it applies after the first refreshViews pass.
     */
    private void applyReplyMode() {
        if (replyMode) {
            questionText.setVisibility(View.GONE);
            titlesGridView.setVisibility(View.GONE);
            phoneLabel.setVisibility(View.GONE);
            phoneEditText.setVisibility(View.GONE);
            phoneArea.setVisibility(View.GONE);
        }
    }

    private final int permissionRequestCode = 101;
    private final int albumRequestCode = 102;
    /**
     * Permission name to last known state, shared by checkPermissions and
     * onRequestPermissionsResult; keys accumulate across calls, so after one add request both
     * storage and camera stay tracked.
     */
    private HashMap<String, Integer> permissionStates = new HashMap<>();

    /**
     * Opens the album picker limited to maxSize images, four columns, images only, with a camera
     * capture entry; the image engine is chosen from FeedbackSDK's configured module.
     */
    private void openAlbum(int maxSize, ImagePickerAdapter.Placeholder funcholder) {
        MaeAlbum.setImageEngine(FeedbackSDK.getImageModule() == FeedbackSDK.ImageModule.Fresco
                ? new FrescoImageEngine() : new DefaultImageEngine());
        MaeAlbum.from(FeedbackActivity.this).maxSize(maxSize).column(4).fileType(ConfigBuilder.FILE_TYPE.IMAGE).setIsShowCapture(true)
                .forResult(new AlbumListener() {
                    //相册已满
                    @Override
                    public void onFull(List<String> pathList, String preSelectUrl) {
                        showToast("不能选太多哦");
                    }

                    //选择图片后的回调
                    @Override
                    public void onSelected(List<String> pathList) {
                        // An empty selection returns early without pushing a new count.
                        if (pathList.size() <= 0) {
                            return;
                        }
                        List<ImageItem> imageItems = new ArrayList<>();
                        for(String path: pathList){
                            File file=new File(path);
                            if(!file.exists()){
                                continue;
                            }
                            Uri uri = Uri.fromFile(file);
                            if(uri!=null) {
                                imageItems.add(new ImageItem(uri));
                            }
                        }
                        // Appends the surviving items, then pushes the adapter's full size, e.g.
                        // one existing plus two picked gives 3, so the submit button state is
                        // recomputed.
                        imageAdapter.addItems(imageItems);
                        imageCountSubject.onNext(imageAdapter.getItems().size());
                        Log.d("FeedbackActivity", "图片 change 增加");
                    }

                });

    }

    /**
     * Hides the soft keyboard only while the input method manager reports itself active.
     */
    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Enabled uses the configured button color, parsed by Color.parseColor, which throws on an
     * unparseable string; disabled uses the frame_gray resource.
     */
    private void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
        submitButton.setClickable(enabled);
        if (enabled) {
            submitButton.setBackgroundColor(Color.parseColor(FeedbackConfig.getButtonBackgroundColor()));
        } else {
            submitButton.setBackgroundColor(this.getResources().getColor(R.color.frame_gray));
        }
    }

    // Returns true when every tracked permission is granted; optionally requests the missing ones.
    private boolean checkPermissions(int code, boolean request, String... permission) {
        // Each requested permission is first recorded as granted; the loop below overwrites it
        // with denied if the system says so.
        for (String permi : permission) {
            permissionStates.put(permi, PackageManager.PERMISSION_GRANTED);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> denied = new ArrayList<>();
            // Checks every tracked permission, including ones added by earlier calls, not only the
            // ones passed in this call.
            for (String permiss : permissionStates.keySet()) {
                int result = ContextCompat.checkSelfPermission(this, permiss);
                if (result == PackageManager.PERMISSION_DENIED) {
                    denied.add(permiss);
                    permissionStates.put(permiss, PackageManager.PERMISSION_DENIED);
                }
            }
            if (denied.size() > 0) {
                if (request) {
                    // Only the denied permissions are requested, under the given code; the answer
                    // arrives in onRequestPermissionsResult, and this call still returns false.
                    ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), code);
                }
                return false;
            }
        } else {
            // Before Android M, permissions are granted at install, so no runtime check is done.
            return true;
        }
        return true;
    }

    /**
     * Builds the initial images from the imagesToAdd string list extra of the launching intent;
     * without an intent it returns an empty list.
     */
    private List<ImageItem> loadSavedImages() {
        Intent intent = getIntent();
        List<String> uriStrings=null;

        if (intent != null) {
            uriStrings = intent.getStringArrayListExtra("imagesToAdd");
            if(uriStrings!=null && uriStrings.size()>3){
                
            }else{
                return toImageItems(uriStrings);
            }
        }
        return new ArrayList<>();
    }

    // Strips script-like fragments from user input.
    private static String sanitize(String value){
        // Applies the removals in sequence, so text left by one pattern can still be caught by a
        // later one; null input is returned as null.
        if(value!=null){
            value=value.replaceAll("", "");
            // Whole script blocks go first, e.g. "a<script>x</script>b" becomes "ab"; this pattern
            // lacks DOTALL, so a body with a newline is not matched here and only its tags are
            // stripped by the later passes.
            value=Pattern.compile("<script>(.*?)</script>", Pattern.CASE_INSENSITIVE).matcher(value).replaceAll("");
            value=Pattern.compile("src[\r\n]*=[\r\n]*\\\'(.*?)\\\'", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL).matcher(value).replaceAll("");
            value=Pattern.compile("src[\r\n]*=[\r\n]*\\\"(.*?)\\\"", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL).matcher(value).replaceAll("");
            value=Pattern.compile("</script>", Pattern.CASE_INSENSITIVE).matcher(value).replaceAll("");
            value=Pattern.compile("<script(.*?)>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL).matcher(value).replaceAll("");
            // The lazy .*? stops at the first closing parenthesis, so "eval(a) eval(b)" has each
            // call removed separately, while "eval(f(x))" leaves the final ")".
            value=Pattern.compile("eval\\((.*?)\\)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL).matcher(value).replaceAll("");
            value=Pattern.compile("e\u00adxpression\\((.*?)\\)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL).matcher(value).replaceAll("");
            value=Pattern.compile("javascript:", Pattern.CASE_INSENSITIVE).matcher(value).replaceAll("");
            value=Pattern.compile("vbscript:", Pattern.CASE_INSENSITIVE).matcher(value).replaceAll("");
            // Removes from "onload" through the next "=", e.g. "onload = run()" becomes " run()".
            value=Pattern.compile("onload(.*?)=", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL).matcher(value).replaceAll("");
        }


        return value;
    }

    private String savedPhone;
    private List<String> savedImagePaths;
    private int savedTypeIndex;

    /**
     * Binds views and builds the adapters, Rx length sources and dialogs; it must run before
     * setupListeners and refreshViews, which read these fields.
     */
    private void initViews() {
        setContentView(R.layout.activity_feed_back);
        titleText = findViewById(R.id.text_title);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBarArea = findViewById(R.id.feedback_titlebar_area);
        historyButton = findViewById(R.id.feedback_history);
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FeedbackActivity.this, FeedbackHistoryActivity.class);
                startActivity(intent);
            }
        });
        unreadDot = findViewById(R.id.red_point);
        unreadDot.setVisibility(View.GONE);
        scrollView = (ScrollView) findViewById(R.id.feedback_scrollview);
        questionText = findViewById(R.id.feedback_question_sentence);
        titlesGridView = findViewById(R.id.feedback_titles_view);
        // Selecting a title only re-renders the grid; the chosen text is read later through
        // getSelectedText at submit time.
        typeAdapter = new TitleAdapter(this, typeOptions);
        titlesGridView.setAdapter(typeAdapter);
        typeAdapter.setListener(new TitleAdapter.OnTitleSelectedListener() {
            @Override
            public void onTitleSelected(int position) {
                typeAdapter.notifyDataSetChanged();
            }
        });
        contentEditText = (EditText) findViewById(R.id.feedback_edit_content);
        // Maps every edit of the content field to its untrimmed character count; setupListeners
        // subscribes to this for the counter, the limit toast and the enable rule.
        contentLengthObservable = RxTextView.afterTextChangeEvents(contentEditText).map(new Function<TextViewAfterTextChangeEvent, Integer>() {
            @Override
            public Integer apply(TextViewAfterTextChangeEvent message) {
                return message.editable().toString().length();
            }
        });
        controlText = (TextView) findViewById(R.id.feedback_control_text);
        // Created before any adapter exists so the initial image count below has somewhere to go.
        imageCountSubject = ReplaySubject.create();
        imageRecyclerView = (RecyclerView) findViewById(R.id.feedback_dragView);

        // Without storage read permission no images are restored or loaded and the picker starts
        // empty; saved rotation paths win over intent-supplied paths when restored.
        if(!checkPermissions(albumRequestCode,false,Manifest.permission.READ_EXTERNAL_STORAGE)){
            Log.d("FeedbackActivity","没有存储访问权限，不加载图片.");
            imageAdapter = new ImagePickerAdapter<>();
        }else {
            //兼容屏幕旋转，还原之前的图片
            if (restored && savedImagePaths != null) {
                imageAdapter = new ImagePickerAdapter<>(toImageItems(savedImagePaths));
            } else {
                imageAdapter = new ImagePickerAdapter<>(loadSavedImages());
            }
        }
        // Seeds the count stream with the starting number of images so the enable rule sees
        // restored images.
        imageCountSubject.onNext(imageAdapter.size());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //RecyclerView 绑定 LayoutManager
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        imageRecyclerView.setLayoutManager(layoutManager);
        imageRecyclerView.setAdapter(imageAdapter);
        imageAdapter.setCallback(new ImagePickerAdapter.Callback2<ImageItem>() {

            @Override
            public void onAddRequested(int maxTotal, ImagePickerAdapter.Placeholder placeholder) {
                // Requests storage and camera if any tracked permission is missing; the album then
                // opens from onRequestPermissionsResult once all are granted.
                if (!checkPermissions(permissionRequestCode, true, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    return;
                }
                openAlbum(maxTotal,placeholder);
            }

            @Override
            public void bindImage(ImageView imageView, ImageItem imageObject) {
                ImageLoader2.loadImage(((ImageItem) imageObject).getUri().toString(), imageView);
            }

            @Override
            public void onItemDeleted(List<ImageItem> list, int i) {
                // Pushes list.size() - 1 as the new count, e.g. a list of 3 yields 2.
                imageCountSubject.onNext(list.size() - 1);
                Log.d("FeedbackActivity", "图片 change 减少");
            }
        });
        submitButton = (Button) findViewById(R.id.feedback_submit_button);

        //手机号相关 初始化
        phoneEditText = (EditText) findViewById(R.id.feedback_personal_phone);
        phoneLengthObservable = RxTextView.afterTextChangeEvents(phoneEditText).map(new Function<TextViewAfterTextChangeEvent, Integer>() {
            @Override
            public Integer apply(TextViewAfterTextChangeEvent message) {
                return message.editable().toString().length();
            }
        });
        //兼容屏幕旋转 手机号
        if (restored && savedPhone != null) {
            // A saved phone from rotation takes precedence; otherwise the SDK's user phone is
            // prefilled when non-empty.
            phoneEditText.setText(savedPhone);
        } else {
            if (!TextUtils.isEmpty(FeedbackSDK.getUserPhoneNumber())) {
                phoneEditText.setText(FeedbackSDK.getUserPhoneNumber());
            }
        }
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Writing the sanitized text back fires this watcher again, but then the value
                // equals its sanitized form and the loop stops; only a non-empty changed result is
                // written back, with the cursor moved to the end.
                try {
                    String value = phoneEditText.getText().toString();
                    String v = sanitize(value);
                    if(!TextUtils.isEmpty(v)) {
                        if (!value.equals(v)) {
                            phoneEditText.setText(v);
                            phoneEditText.setSelection(v.length());
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reapplies the configured phone hint whenever the field becomes blank.
                if (editable.toString().trim().length() == 0) {
                    phoneEditText.setHint(FeedbackConfig.getPhoneTip());
                }
            }
        });

        phoneLabel = (TextView) findViewById(R.id.phoneTextleft);
        phoneArea = findViewById(R.id.phone_area);

        rootLayout = (ConstraintLayout) findViewById(R.id.feedback_root);
        failDialog = new Dialog(this, R.style.bgTransparent);
        failDialog.setContentView(R.layout.dialog_fail);
        failDialog.setCanceledOnTouchOutside(false);
        failDialog.findViewById(R.id.btn_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                failDialog.dismiss();
            }
        });
        // Retry clicks dismiss the failure dialog before passing on, and setupListeners merges
        // them with submit button clicks.
        submitClicks = RxView.clicks(failDialog.findViewById(R.id.btn_positive)).doOnNext(new Consumer<Object>() {
            @Override
            public void accept(Object message) {
                failDialog.dismiss();
            }
        });
        pullingDialog = new Dialog(this, R.style.bgTransparent);
        pullingDialog.setContentView(R.layout.dialog_pulling);
        pullingDialog.setCanceledOnTouchOutside(false);
        successDialog = new Dialog(this, R.style.bgTransparent);
        successDialog.setContentView(R.layout.dialog_success);
        uploadingDialog = new Dialog(this, R.style.bgTransparent);
        uploadingDialog.setContentView(R.layout.dialog_uploading);
        uploadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the pulling dialog while configuration is fetched, then wires sanitizing, the length
     * counter, submit enabling and the submit chain, each bound to the lifecycle through
     * AutoDispose.
     */
    private void setupListeners() {
        //默认不自动弹出键盘
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The first refresh uses whatever configuration is already held; the success callback
        // below refreshes again with the pulled values.
        refreshViews();
        showPullingDialog();
        FeedbackSDK.api_pullconfig(this, new FeedbackSDK.PullConfigListener() {
            @Override
            public void onFailure(Throwable throwable) {
                if (pullingDialog != null) {
                    pullingDialog.dismiss();
                }
                // Unread count is loaded after the pull either way, since it depends on the
                // history button visibility that refreshViews sets.
                loadUnreadCount();
            }

            @Override
            public void onSuccess(String s) {
                if (pullingDialog != null) {
                    pullingDialog.dismiss();
                }
                refreshViews();
                loadUnreadCount();
            }
        });
        // Runs sanitize on every content change, written back under the same non-empty and changed
        // rule as the phone field.
        RxTextView.textChangeEvents(contentEditText).doOnNext(new Consumer<TextViewTextChangeEvent>() {
            @Override
            public void accept(TextViewTextChangeEvent message) {
                try {
                    String value = message.text().toString();
                    String v = sanitize(value);
                    if(!TextUtils.isEmpty(v)) {
                        if (!value.equals(v)) {

                            contentEditText.setText(v);
                            contentEditText.setSelection(v.length());
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe();
        contentLengthObservable.doOnNext(new Consumer<Integer>() {
            @Override
            public void accept(Integer message) {
                // Updates the counter on every change, before the filtering below, e.g. 37
                // characters shows "37/500".
                controlText.setText(message + "/500");
            }
        }).distinctUntilChanged(new BiPredicate<Integer, Integer>() {
            @Override
            public boolean test(Integer message, Integer message2) {
                // Treats two consecutive values as equal when both are at least 480, so the toast
                // fires once on crossing into that range: 479 then 480 passes, 481 next is
                // dropped, and after falling to 470 a later 485 passes again.
                return message >= 480 && message2 >= 480;
            }
        }).filter(new Predicate<Integer>() {
            @Override
            public boolean test(Integer message) {
                // Values under 480 never reach the toast.
                return message >= 480;
            }
        }).as(AutoDispose.<Integer>autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer message) {
                        showToast(getString(R.string.lib_setting_feedback_text_size_limitcontent));
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
        });
        // Each source starts with 0 so the first combined value is available before any edit; the
        // result drives setSubmitEnabled.
        Observable.combineLatest(imageCountSubject.startWith(0), contentLengthObservable.startWith(0), phoneLengthObservable.startWith(0), new Function3<Integer, Integer, Integer, Boolean>() {
            @Override
            public Boolean apply(Integer imageSize, Integer contentlength, Integer phoneLength) {
                Log.d("FeedbackActivity", "combine imageSize=" + imageSize + ", contentlength=" + contentlength + ", phoneLength=" + phoneLength);
                if (replyMode) {
                    if (imageSize > 0 || contentlength > 0) {
                        return true;
                    }
                } else {
                    // The phone length argument is not used here; the field is re-read and
                    // trimmed, so "   " counts as empty and keeps submit disabled when a phone is
                    // required.
                    if ((imageSize > 0 || contentlength > 0) && (!FeedbackConfig.isPhoneRequired() || phoneEditText.getText().toString().trim().length() > 0)) {
                        return true;
                    }
                }
                return false;
            }
        }).doOnNext(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean message) {
                setSubmitEnabled(message);
            }
        }).as(AutoDispose.<Boolean>autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe();
        // concatMap runs one upload and submit at a time; a click during an upload is queued and
        // processed after the current one ends.
        Observable<FeedbackRequestResult> submit = Observable
                .merge(submitClicks, RxView.clicks(submitButton)).doAfterNext(new Consumer<Object>() {
                    @Override
                    public void accept(Object message) {
                        // Runs after the click has gone downstream, i.e. after the upload chain
                        // for it has been subscribed.
                        showUploading();
                    }
                }).concatMap(new Function<Object, ObservableSource<FeedbackRequestResult>>() {
                    @Override
                    public ObservableSource<FeedbackRequestResult> apply(Object message) {
                        // Collects the file path of every attached image; with no images the
                        // upload list is empty and the request goes out with no URLs.
                        List<String> paths = new ArrayList<>();
                        paths.clear();
                        StringBuilder sb = new StringBuilder("image paths: ");
                        for (ImageItem item : imageAdapter.getItems()) {
                            paths.add(item.getUri().getPath());
                            sb.append("\n" + item.getUri().getPath());
                        }
                        Log.d("FeedbackActivity", sb.toString());
                        Observable<String> dataUploads;

                        if (replyMode) {
                            // Reply uploads are made with replyId as the token; normal feedback
                            // uses the plain upload.
                            dataUploads = ImageUploader.uploadImagesWithToken(paths, replyId);
                        } else {
                            dataUploads = ImageUploader.uploadImages(paths);
                        }


                        return dataUploads
                                .observeOn(Schedulers.computation())
                                .toList()
                                .doOnSuccess(new Consumer<List<String>>() {
                                    @Override
                                    public void accept(List<String> message) throws Exception {
                                        // Fewer returned URLs than attached images turns into an
                                        // error, e.g. 2 URLs for 3 images, which shows the failure
                                        // dialog instead of submitting.
                                        if (message.size() < imageAdapter.getItems().size()) {
                                            throw new Exception("部分图片上传失败");
                                        }
                                    }
                                })
                                .flatMapObservable(new Function<List<String>, ObservableSource<FeedbackRequestResult>>() {
                                    @Override
                                    public ObservableSource<FeedbackRequestResult> apply(List<String> message) {
                                        Log.i("FeedbackActivity", "-------------意见反馈开始");
                                        // Form values are read at submit time, after the uploads,
                                        // not at click time.
                                        String type = typeAdapter.getSelectedText();
                                        String text = contentEditText.getText().toString();
                                        String phone = phoneEditText.getText().toString();

                                        Log.d("FeedbackActivity", "\ntype: " + type + "\ntext: " + text + "\nphone: " + phone + "\nurls: " + message);

                                        if (replyMode) {
                                            return FeedbackRequestHelper.submitReply(text, message, replyId);
                                        } else {
                                            return FeedbackRequestHelper.submitFeedback(type, text, phone, message);
                                        }

                                    }
                                });
                    }
                });

        // Dialog and finish handling is moved to the main thread before touching any views.
        submit
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(new Consumer<Notification<FeedbackRequestResult>>() {
                    @Override
                    public void accept(Notification<FeedbackRequestResult> objectNotification) {
                        Log.i("FeedbackActivity", "-------------意见反馈结束");
                        // Runs on next, error and completion alike, so the uploading dialog closes
                        // whatever the outcome.
                        hideUploading();
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // After logging and showing the failure dialog, retry() resubscribes to
                        // the merged click stream, so both the submit button and the dialog's
                        // retry button keep working after a failure.
                        Log.w("FeedbackActivity", "反馈失败 ：" + throwable.getMessage());
                        throwable.printStackTrace();
                        failDialog.show();
                    }
                })
                .retry()
                .doOnNext(new Consumer<FeedbackRequestResult>() {
                    @Override
                    public void accept(FeedbackRequestResult message) {
                        // The success dialog stays up for the two-second delay below before the
                        // screen finishes.
                        successDialog.show();
                    }
                })
                .delay(2, TimeUnit.SECONDS)
                .doOnNext(new Consumer<FeedbackRequestResult>() {
                    @Override
                    public void accept(FeedbackRequestResult message) {
                        Log.d("FeedbackActivity", "after delay at : " + Thread.currentThread().getName());
                    }
                })
                .as(AutoDispose.<FeedbackRequestResult>autoDisposable(AndroidLifecycleScopeProvider.from(this))).
                subscribe(new Consumer<FeedbackRequestResult>() {
                    @Override
                    public void accept(FeedbackRequestResult message) {
                        Log.d("FeedbackActivity", "after delay finish at : " + Thread.currentThread().getName());
                        // Closing the activity ends the lifecycle scope, which disposes this and
                        // the other AutoDispose subscriptions.
                        finish();
                    }
                });

    }

    /**
     * Shows a tip dialog with the given message; both buttons only close it.
     */
    private void showPermissionDialog(final String content) {
        View view = getLayoutInflater().inflate(R.layout.dialog_permission_tip, null);
        final Dialog dialog = FeedbackDialogs.createDialog(this,view,R.style.PermissionTipDialog);
        TextView textView = (TextView) view.findViewById(R.id.message);
        textView.setText(content);
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Applies the current FeedbackConfig to the title bar, type list, hints, phone section and
     * button, and recomputes submit enablement; it is called once before and again after the
     * configuration pull.
     */
    private void refreshViews() {

        titleBarArea.setBackgroundColor(Color.parseColor(FeedbackConfig.getNavigationBackgroundColor()));
        titleText.setTextColor(Color.parseColor(FeedbackConfig.getNavigationFontColor()));
        if (replyMode) {
            titleText.setText(getResources().getString(R.string.feedback_title_reply));
        } else {
            titleText.setText(FeedbackConfig.getNavigationTitle());
        }

        Drawable drawableBack = ImageLoader2.loadVectorDrawable(this, R.drawable.button_back, FeedbackConfig.getNavigationFontColor());
        if (drawableBack != null) {
            backButton.setImageDrawable(drawableBack);
        }

        // History and its unread dot are hidden in reply mode or when replies are not shown;
        // loadUnreadCount checks this visibility.
        if (replyMode || !FeedbackConfig.isShowReply()) {
            historyButton.setVisibility(View.GONE);
            unreadDot.setVisibility(View.GONE);
        } else {
            historyButton.setVisibility(View.VISIBLE);
            Drawable drawable = ImageLoader2.loadVectorDrawable(this, R.drawable.icon_list, FeedbackConfig.getNavigationFontColor());
            if (drawable != null) {
                historyButton.setImageDrawable(drawable);
            }
        }

        questionText.setText(FeedbackConfig.getFeedbackTitle());
        typeOptions.clear();
        typeOptions.addAll(FeedbackConfig.getFeedbackTypes());
        // Reapplied on every refresh, so the saved type index survives the list being rebuilt
        // after the pull.
        if(restored) {
            typeAdapter.setSelectedPosition(savedTypeIndex);
        }
        typeAdapter.notifyDataSetChanged();
        contentEditText.setHint(FeedbackConfig.getFeedbackTip());
        if(FeedbackConfig.isPhoneEnabled() && !replyMode) {
            phoneArea.setVisibility(View.VISIBLE);
            phoneLabel.setVisibility(View.VISIBLE);
            phoneLabel.setText(FeedbackConfig.getPhoneBarTitle());
            phoneEditText.setVisibility(View.VISIBLE);
            phoneEditText.setHint(FeedbackConfig.getPhoneTip());
        }else{
            phoneArea.setVisibility(View.GONE);
            phoneLabel.setVisibility(View.GONE);
            phoneEditText.setVisibility(View.GONE);
        }
        submitButton.setText(FeedbackConfig.getButtonText());
        submitButton.setTextColor(Color.parseColor(FeedbackConfig.getButtonFontColor()));
        rootLayout.setBackgroundColor(Color.parseColor(FeedbackConfig.getBackgroundColor()));
        // Mirrors the combined stream's rule using trimmed content: reply mode needs images or
        // text, normal mode also needs a phone when one is required, e.g. no images and "  "
        // content leaves submit disabled.
        if (replyMode) {
            if (imageAdapter.size() > 0 || contentEditText.getText().toString().trim().length() > 0) {
                setSubmitEnabled(true);
            } else {
                setSubmitEnabled(false);
            }
        } else {
            if (imageAdapter.size() <= 0 && contentEditText.getText().toString().trim().length() <= 0) {
                setSubmitEnabled(false);
            } else if (FeedbackConfig.isPhoneRequired() && phoneEditText.getText().toString().trim().length() <= 0) {
                setSubmitEnabled(false);
            } else {
                setSubmitEnabled(true);
            }
        }
    }

    /**
     * Fetches reply statistics only when the history button is visible outside reply mode;
     * otherwise, and on any failure, the dot is hidden.
     */
    private void loadUnreadCount() {
        if (replyMode || historyButton.getVisibility() != View.VISIBLE) {
            unreadDot.setVisibility(View.GONE);
            return;
        }


        FeedbackSDK.api_getFeedbackStatistics(this, new FeedbackSDK.FeedbackRequestListener() {
            @Override
            public void onFailure(Throwable throwable) {
                unreadDot.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                StatisticsRequestResult result = gson.fromJson(s, StatisticsRequestResult.class);
                // A positive unread count shows the dot with the number, e.g. 3 shows "3"; zero
                // hides it.
                if (result.getData().getUnreadReplyCount() > 0) {
                    unreadDot.setVisibility(View.VISIBLE);
                    unreadDot.setText(String.valueOf(result.getData().getUnreadReplyCount()));
                } else {
                    unreadDot.setVisibility(View.GONE);
                }
            }
        });

    }

    private void showUploading() {
        uploadingDialog.show();
    }

    private void hideUploading() {
        if (uploadingDialog != null) {
            uploadingDialog.dismiss();
        }
    }
    private void showPullingDialog() {
        pullingDialog.show();
    }
    public void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // The presence of the feedback id extra alone selects reply mode and keeps the id for uploads
    // and the reply request.
    if (intent.getStringExtra(FeedbackReplyActivity.EXTRA_FEEDBACK_ID) != null) {
        replyId = intent.getStringExtra(FeedbackReplyActivity.EXTRA_FEEDBACK_ID);
        replyMode = true;
    }
    // Saved state must be read before initViews, which uses restored and the saved fields to
    // rebuild the form.
    if (savedInstanceState != null) {
        //屏幕已经旋转
        restored = true;
        savedPhone = savedInstanceState.getString(phoneKey);
        savedImagePaths = savedInstanceState.getStringArrayList(imagePathKey);
        savedTypeIndex = savedInstanceState.getInt(typeIndexKey);
    }
    initViews();
    setupListeners();
    applyReplyMode();
}

@Override
protected void onDestroy() {
    // Dismisses open dialogs so they do not outlive the destroyed activity's window.
    super.onDestroy();
    if (successDialog != null) {
        successDialog.dismiss();
    }
    if (failDialog != null) {
        failDialog.dismiss();
    }
    if (pullingDialog != null) {
        pullingDialog.dismiss();
    }
}

@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only the add-image permission request is handled; the results overwrite the tracked states
    // before all of them are checked.
    if (requestCode == permissionRequestCode) {
        StringBuffer sb = new StringBuffer();
        for (String per : permissions) {
            Log.d("FeedbackActivity", "permission: " + per);
        }
        if (grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                permissionStates.put(permissions[i], grantResults[i]);
            }
        }
        boolean granted = true;
        for (String permi : permissionStates.keySet()) {
            if (permissionStates.get(permi) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                Log.i("FeedbackActivity", "权限请求结果： " + permi + " 拒绝");
                if (sb.length() > 0) {
                    sb.append("、");
                }
                // Denied permissions become readable names, storage first matched by its suffix,
                // joined with "、"; HashMap order decides the order of the names.
                if (permi.endsWith("STORAGE")) {
                    sb.append("存储空间");
                } else if (permi.endsWith("CAMERA")) {
                    sb.append("相机");
                }
            }
        }
        if (granted) {
            // With all tracked permissions granted, the album opens for the remaining slots, e.g.
            // 1 image attached allows 2 more.
            openAlbum(3 - imageAdapter.size(),null);
        } else {
            if (sb.length() > 0) {
                Log.i("FeedbackActivity", "权限请求结果： 拒绝");
                // Wraps the names into a settings hint; when only unnamed permissions are denied,
                // the buffer stays empty and no dialog is shown.
                sb.insert(0, "请在设置-->权限管理中开启本应用的");
                sb.append("访问权限");
                showPermissionDialog(sb.toString());
            }

        }
    }
}

@Override
protected void onSaveInstanceState(Bundle outState) {
    // Saves the phone text, each image's file path and the selected type index, which onCreate
    // reads back into the saved fields.
    super.onSaveInstanceState(outState);
    if (phoneEditText != null) {
        outState.putString(phoneKey, phoneEditText.getText().toString());
    }
    //存储图片
    if (imageAdapter != null) {
        ArrayList<String> items = new ArrayList<String>();
        for (ImageItem uri : imageAdapter.getItems()) {
            items.add(uri.getUri().getPath());
        }
        outState.putStringArrayList(imagePathKey, items);
    }

    if (typeAdapter != null) {
        outState.putInt(typeIndexKey, typeAdapter.getSelectedPosition());
    }
}

@Override
protected void onStart() {
    super.onStart();
    // Refreshes the unread dot each time the screen becomes visible, such as after returning from
    // the history screen.
    loadUnreadCount();
}
}
