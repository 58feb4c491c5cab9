/*
 * Reports one feedback upload's outcome as success or failure, without details.
 */
package com.ixvivex.react.modules.feedback;

public interface FeedbackListener {
    void onSuccess();
    void onFailure();
}
