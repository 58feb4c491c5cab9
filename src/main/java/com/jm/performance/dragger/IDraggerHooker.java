/*
 * Lets an implementer decide whether the drag handle is shown and which items it lists. By
 * default, a long click calls a login-module route method with the view's context, and a plain
 * click is delegated to DebugHelper.
 */
package com.jm.performance.dragger;

import android.view.View;

import com.weltetia.amon.router.JDRouter;
import com.jm.performance.DebugHelper;

import java.util.List;

public interface IDraggerHooker {

    boolean showDragger();

    List<DragItem> getSelfDragItem();

    default void onDraggerLongClick(View draggerView) {
        JDRouter.buildMethod("/LoginModule/LoginService", "execSwitchVarint").withParameters(draggerView.getContext())
                .navigation();
    }

    default void onDraggerClick(View draggerView) {
        DebugHelper.onDraggerClick(draggerView);
    }

}
