// Stand-in for the Meta Audience Network SDK, an ad service that is not rebuilt here: any ad.
package com.facebook.ads;

public interface Ad {
}
