/*
 * Wraps a subclass's content view in a FrameLayout together with loading, error and empty views,
 * and optionally a pull-to-refresh container, then lets ViewStateManager switch which of them is
 * visible. Pull refresh uses a RefreshDelegate found in the content under R.id.refreshLayout, or
 * else a new SmartRefreshDelegate wrapping the content. startRefresh shows loading and calls
 * onRefresh, and the error view's retry button leads back there unless isDiyTryAgain is set.
 * Subclasses override onRefresh and onLoadMore and call the show methods when data arrives.
 */
package id.vellatec.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import id.vellatec.R;
import id.vellatec.base.refresh.RefreshDelegate;
import id.vellatec.base.refresh.SmartRefreshDelegate;
import id.vellatec.view.ViewStateManager;

public abstract class BaseRefreshFragment extends BaseFragment implements RefreshDelegate.OnRefreshListener {
    private TextView tvNoResultTips;
    private View mContentView;
    private FrameLayout mLayout;
    private RefreshDelegate mRefreshDelegate;
    private View mEmptyView;
    private ViewStateManager mViewStateManager;
    /**
     * When true, tryAgain does nothing, so the subclass handles retry itself.
     */
    protected boolean isDiyTryAgain = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The wrapper is built once and returned again when the view is recreated, keeping its
        // child views and their state.
        if (mLayout != null) return mLayout;
        //	获得contentView
        mContentView = super.onCreateView(inflater, container, savedInstanceState);
        // With no content view there is nothing to wrap, so no wrapper is made.
        if (mContentView == null) {
            return null;
        }
        mLayout = new FrameLayout(getContext());
        //	创建loading视图
        final View loadingView = onCreateLoadingView(LayoutInflater.from(mContext), mLayout);
        loadingView.setVisibility(View.GONE);
        //	创建错误视图
        final View errorView = onCreateErrorView(LayoutInflater.from(mContext), mLayout);
        errorView.setVisibility(View.GONE);

        if (enablePullRefresh()) {
            View refreshLayout = this.mContentView.findViewById(R.id.refreshLayout);
            // A content layout that already holds a RefreshDelegate is used as it is and added
            // directly; otherwise the content is placed inside a new SmartRefreshDelegate.
            if (refreshLayout != null && refreshLayout instanceof RefreshDelegate) {
                mRefreshDelegate = (RefreshDelegate) refreshLayout;
                mLayout.addView(this.mContentView);
            } else {
                //	创建mRefreshDelegate
                mRefreshDelegate = new SmartRefreshDelegate(getContext());
                mRefreshDelegate.addContentView(this.mContentView);
                mLayout.addView(mRefreshDelegate.getRefreshView());
            }
            // The empty view below is inflated against the refresh view's layout params but, as in
            // the other branch, added to the wrapper.
            mRefreshDelegate.setOnRefreshListener(this);
            //	创建empty视图
            mEmptyView = onCreateEmptyView(LayoutInflater.from(mContext), mRefreshDelegate.getRefreshView());
        } else {
            mLayout.addView(this.mContentView);
            //	创建empty视图
            mEmptyView = onCreateEmptyView(LayoutInflater.from(mContext), mLayout);
        }
        // Children stack in this order, so the loading view sits on top of the error and empty
        // views, which sit above the content.
        mLayout.addView(errorView);
        mEmptyView.setVisibility(View.GONE);
        mLayout.addView(mEmptyView);
        mLayout.addView(loadingView);

        //	初始化视图管理类
        mViewStateManager = new ViewStateManager(this.mContentView, loadingView, errorView, mEmptyView);
        return mLayout;
    }

    /**
     * 开始刷新
     */
    protected void startRefresh() {
        showLoading();
        onRefresh();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    protected boolean enablePullRefresh() {
        return true;
    }


    /**
     * contentView不可见，显示加载视图。
     */
    protected void showLoading() {
        if (mViewStateManager != null) {
            mViewStateManager.showLoading();
        }
    }

    /**
     * contentView不可见，显示空内容。
     */
    protected void showEmpty() {
        if (mViewStateManager != null) {
            mViewStateManager.showEmpty();
        }
    }

    /**
     * 让content可见，并显示内容
     */
    protected void showContent() {
        if (mViewStateManager != null) {
            mViewStateManager.showContent();
        }
    }

    /**
     * contentView不可见，错误信息。
     */
    protected void showRetry() {
        if (mViewStateManager != null) {
            mViewStateManager.showError();
        }
    }

    /**
     * Needs pull refresh enabled and a SmartRefreshLayout as the refresh view, since it casts the
     * delegate's view directly.
     */
    public SmartRefreshLayout getRefreshLayout() {
        return (SmartRefreshLayout) mRefreshDelegate.getRefreshView();
    }

    public View onCreateEmptyView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        final View view = layoutInflater.inflate(R.layout.basecore_layout_no_result, viewGroup, false);
        // Kept so that setEmptyText can change the message later.
        tvNoResultTips = view.findViewById(R.id.tvNoResultTips);
        tvNoResultTips.setGravity(Gravity.CENTER);
        tvNoResultTips.setText(R.string.base_no_data);
        return view;
    }

    public View onCreateErrorView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.basecore_layout_load_failed, viewGroup, false);
        view.findViewById(R.id.tvTryAgain).setOnClickListener(v -> tryAgain());
        return view;
    }

    public View onCreateLoadingView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.base_loading_layout, viewGroup, false);
    }

    /**
     * 可以设置空页面的展示内容
     *
     * @param tips
     */
    public void setEmptyText(String tips) {
        // Works only after onCreateView has built the empty view through the default
        // onCreateEmptyView, which sets tvNoResultTips.
        tvNoResultTips.setText(tips);
    }

    /**
     * 请求接口失败后，弹出的加载页面，点击后会再调用startRefresh方法
     */
    public void tryAgain() {
        if (!isDiyTryAgain) {
            startRefresh();
        }
    }

    public void setEnableLoadMore(boolean enable) {
        // Before onCreateView, or with pull refresh disabled, there is no delegate and these calls
        // do nothing.
        if (mRefreshDelegate != null) {
            mRefreshDelegate.setEnableLoadMore(enable);
        }
    }

    public void setEnableRefresh(boolean enable) {
        if (mRefreshDelegate != null) {
            mRefreshDelegate.setEnableRefresh(enable);
        }
    }
}
