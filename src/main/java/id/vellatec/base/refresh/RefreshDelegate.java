/*
 * A list screen hands its content to the container, switches pull-to-refresh and load-more on or
 * off, and hears both gestures through OnRefreshListener.
 */
package id.vellatec.base.refresh;

import android.view.View;
import android.view.ViewGroup;

/**
 * A pull-to-refresh container around a list screen's content.
 */
public interface RefreshDelegate {
    void addContentView(View contentView);

    void setOnRefreshListener(OnRefreshListener listener);

    void setFooterText(String footerText);

    void setEnableLoadMore(boolean enabled);

    void setEnableRefresh(boolean enabled);

    ViewGroup getRefreshView();

    interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
