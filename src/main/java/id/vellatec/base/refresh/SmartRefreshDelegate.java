/*
 * Wraps a SmartRefreshLayout behind the RefreshDelegate interface. The constructor builds the
 * layout with an image header and an image-plus-text footer. The caller adds its content view and
 * places getRefreshView in its hierarchy. Pull gestures come back through onRefresh and onLoadMore
 * to a single OnRefreshListener. The delegate is the layout's listener, so events are dropped
 * until setOnRefreshListener has run. The footer swaps its loading image for text when the layout
 * reports there is no more data.
 */
package id.vellatec.base.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import id.vellatec.R;

public class SmartRefreshDelegate implements RefreshDelegate, OnRefreshLoadMoreListener {
  /**
   * Created once in the constructor and returned as the view to embed; every enable flag acts on
   * it directly.
   */
  private SmartRefreshLayout mRefreshLayout;
  private OnRefreshListener mListener;
  /**
   * Kept as a field, unlike the header, so setFooterText can reach its text view.
   */
  private RefreshFooterView footerView;

  public SmartRefreshDelegate(Context context) {
    mRefreshLayout = new SmartRefreshLayout(context);
    RefreshHeaderView headerView = new RefreshHeaderView(context);
    footerView = new RefreshFooterView(context);
    mRefreshLayout.setRefreshHeader(headerView);
    mRefreshLayout.setRefreshFooter(footerView);
    // Load-more fires only when the user drags the footer up, not when the list merely scrolls to
    // its end.
    mRefreshLayout.setEnableAutoLoadMore(false);
    mRefreshLayout.setEnableOverScrollBounce(false);//惯性滚动.
    // Keeps the footer, with its end text, shown below the content once no more data is reported.
    mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    mRefreshLayout.setOnRefreshLoadMoreListener(this);
  }

  @Override public void addContentView(View contentView) {
    // The layout treats this child as the content that sits between header and footer.
    mRefreshLayout.addView(contentView);
  }

  @Override public void setOnRefreshListener(OnRefreshListener listener) {
    mListener = listener;
  }

  @Override public void setFooterText(String footerText) {
    footerView.setFooterText(footerText);
  }

  @Override public void setEnableLoadMore(boolean enabled) {
    mRefreshLayout.setEnableLoadMore(enabled);
  }

  @Override public void setEnableRefresh(boolean enabled) {
    mRefreshLayout.setEnableRefresh(enabled);
  }

  @Override public ViewGroup getRefreshView() {
    return mRefreshLayout;
  }

  /**
   * A load-more pull that comes before setOnRefreshListener is dropped here.
   */
  @Override public void onLoadMore(RefreshLayout refreshlayout) {
    if (null != mListener) {
      mListener.onLoadMore();
    }
  }

  @Override public void onRefresh(RefreshLayout refreshlayout) {
    if (null != mListener) {
      mListener.onRefresh();
    }
  }

  /**
   * Header shown while pulling down: one inflated loading image whose frame animation starts when
   * refreshing begins.
   */
  static class RefreshHeaderView extends FrameLayout implements RefreshHeader {

    private ImageView refresh_loading;
    public RefreshHeaderView(@NonNull Context context) {
      this(context, null);
    }

    public RefreshHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
      this(context, attrs,0);
    }

    public RefreshHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init();
    }

    private void init() {
      View loadingView = View.inflate(getContext(), R.layout.jm_view_pull_refresh_img, null);
      refresh_loading = loadingView.findViewById(R.id.refresh_loading);
      addView(loadingView);
    }

    @NonNull @Override public View getView() {
      return this;
    }

    @NonNull @Override public SpinnerStyle getSpinnerStyle() {
      // Translate: the header moves in with the content instead of staying fixed behind it.
      return SpinnerStyle.Translate;
    }

    @Override public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
      // The image's drawable must be an AnimationDrawable, or the cast throws ClassCastException
      // when refreshing starts.
      Drawable animationDrawable = refresh_loading.getDrawable();
      ((AnimationDrawable) animationDrawable).start();
    }

    @Override public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
      refresh_loading.clearAnimation();
      // The returned value is the delay in milliseconds before the layout closes the header; 0
      // closes it at once.
      return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override public boolean isSupportHorizontalDrag() {
      return false;
    }

    // Required by the served refresh kernel (2.1): these views never open by themselves.
    @Override public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
      return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }
  }

  /**
   * Footer shown while pulling up: a loading image and a text view from one inflated layout,
   * switched by setNoMoreData.
   */
  static class RefreshFooterView extends FrameLayout implements RefreshFooter {

    private ImageView ivLoading;
    private TextView tvFooter;

    public RefreshFooterView(@NonNull Context context) {
      this(context, null);
    }

    public RefreshFooterView(@NonNull Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
    }

    public RefreshFooterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init();
    }

    private void init() {
      View footer = View.inflate(getContext(), R.layout.layout_footer, null);
      ivLoading = footer.findViewById(R.id.refresh_loading);
      tvFooter = footer.findViewById(R.id.tv_footer);
      addView(footer);
    }

    public void setFooterText(String text) {
      // The text shows only while setNoMoreData(true) has made the text view visible.
      tvFooter.setText(text);
    }

    @NonNull @Override public View getView() {
      return this;
    }

    @NonNull @Override public SpinnerStyle getSpinnerStyle() {
      return SpinnerStyle.Translate;
    }

    @Override public void setPrimaryColors(@ColorInt int... colors) {}

    @Override public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {}

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {}

    @Override public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {}

    @Override public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
      // The same AnimationDrawable requirement applies as for the header's image.
      Drawable animationDrawable = ivLoading.getDrawable();
      ((AnimationDrawable) animationDrawable).start();
    }

    @Override public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
      ivLoading.clearAnimation();
      // Waits 200 ms before the footer closes, where the header closes at once.
      return 200;
    }

    @Override public boolean isSupportHorizontalDrag() {
      return false;
    }

    // Required by the served refresh kernel (2.1): these views never open by themselves.
    @Override public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
      return false;
    }

    @Override public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {}

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {}

    @Override public boolean setNoMoreData(boolean noMoreData) {
      Log.d(" noMoreData : ", noMoreData + "");
      // True shows the text and hides the loading image; false does the reverse, so a reset brings
      // the spinner back and hides the text.
      tvFooter.setVisibility(noMoreData ? VISIBLE : GONE);
      ivLoading.setVisibility(noMoreData ? GONE: VISIBLE);
      // Returning the flag tells the layout the footer has handled the no-more-data state.
      return noMoreData;
    }
  }
}
