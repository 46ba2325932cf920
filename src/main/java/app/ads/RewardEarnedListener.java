/*
 * Forwards the user's earned reward to the RewardedCallback; both position branches call
 * onRewarded, so position has no effect on behaviour.
 */
package app.ads;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final int position;
    public final RewardedCallback callback;

    public RewardEarnedListener(RewardedCallback callback, int position) {
        this.position = position;
        this.callback = callback;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        switch (position){
            case 0:{
                callback.onRewarded();
                break;
            }
            default:{
                callback.onRewarded();
                break;
            }
        }


    }

}
