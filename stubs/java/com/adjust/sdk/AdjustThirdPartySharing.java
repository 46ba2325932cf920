// Stand-in for the Adjust attribution SDK (com.adjust.sdk:adjust-android): an attribution service is not
// rebuilt here, so nothing is sent or recorded.

package com.adjust.sdk;

public class AdjustThirdPartySharing {
}
