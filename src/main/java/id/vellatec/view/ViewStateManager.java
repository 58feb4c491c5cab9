/*
 * Switches a screen between content, loading, empty and error states by toggling the visibility of
 * up to four views given at construction; any of them may be null and is then skipped. Each show
 * method makes its own view VISIBLE and sets the others GONE. showLoading also starts the frame
 * animation behind the loading image and showContent stops it, with the drawable kept in a field
 * between the two calls.
 */
package id.vellatec.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import id.vellatec.R;

public class ViewStateManager {

    private View mContentView;
    private View mEmptyView;
    private View mErrorView;
    private View mLoadingView;
    /**
     * Set by showLoading and read by showContent; it stays null until the first showLoading call
     * that has a loading view.
     */
    private AnimationDrawable animationDrawable;

    public ViewStateManager(View mContentView, View mLoadingView, View mErrorView, View mEmptyView) {
        this.mContentView = mContentView;
        this.mLoadingView = mLoadingView;
        this.mErrorView = mErrorView;
        this.mEmptyView = mEmptyView;
    }

    public void showLoading() {
        if (this.mEmptyView != null) {
            this.mEmptyView.setVisibility(View.GONE);
        }
        if (this.mErrorView != null) {
            this.mErrorView.setVisibility(View.GONE);
        }

        if (this.mContentView != null) {
            this.mContentView.setVisibility(View.GONE);
        }
        if (this.mLoadingView != null) {
            // Expects the loading view to contain imgBaseLoading with an AnimationDrawable
            // background; otherwise the cast fails.
            ImageView imageView = (ImageView) this.mLoadingView.findViewById(R.id.imgBaseLoading);
            animationDrawable = (AnimationDrawable) imageView.getBackground();
            this.mLoadingView.setVisibility(View.VISIBLE);
            animationDrawable.start();
        }
    }

    public void showEmpty() {
        if (this.mEmptyView != null) {
            this.mEmptyView.setVisibility(View.VISIBLE);

            if (this.mErrorView != null) {
                this.mErrorView.setVisibility(View.GONE);
            }

            if (this.mContentView != null) {
                this.mContentView.setVisibility(View.GONE);
            }

            if (this.mLoadingView != null) {
                this.mLoadingView.setVisibility(View.GONE);
            }
        } else if (this.mContentView != null) {
            this.mContentView.setVisibility(View.VISIBLE);
        }
    }

    //展示错误视图
    public void showError() {
        if (this.mErrorView != null) {
            this.mErrorView.setVisibility(View.VISIBLE);
            if (this.mContentView != null) {
                this.mContentView.setVisibility(View.GONE);
            }

            if (this.mEmptyView != null) {
                this.mEmptyView.setVisibility(View.GONE);
            }

            if (this.mLoadingView != null) {
                this.mLoadingView.setVisibility(View.GONE);
            }
        } else if (this.mContentView != null) {
            this.mContentView.setVisibility(View.VISIBLE);
        }
    }

    //展示内容视图
    public void showContent() {
        if (this.mLoadingView != null) {
            this.mLoadingView.setVisibility(View.GONE);
            // The isRunning check guards the stop, so showContent can be called whether or not
            // showLoading ran before it.
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }

        if (this.mErrorView != null) {
            this.mErrorView.setVisibility(View.GONE);
        }

        if (this.mContentView != null) {
            this.mContentView.setVisibility(View.VISIBLE);
        }

        if (this.mEmptyView != null) {
            this.mEmptyView.setVisibility(View.GONE);
        }
    }

}
