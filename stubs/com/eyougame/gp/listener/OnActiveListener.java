// Stand-in for the channel SDK's service-flags callback (see EyouSDK).
package com.eyougame.gp.listener;

public interface OnActiveListener {
    void onSuccess(boolean isFBshow, boolean isMorePayShow, boolean isFbEffectShow, boolean isEvalShow);
}
