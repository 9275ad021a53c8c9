// Stand-in for the Pangle ad SDK's TTAdDislike: the "not interested" choice on an express ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onCancel();

        void onShow();

        void onSelected(int position, String value, boolean enforce);
    }
}
