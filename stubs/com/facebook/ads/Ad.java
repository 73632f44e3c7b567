// Stand-in for the Facebook Audience Network SDK (not served here): an ad the callbacks name.
package com.facebook.ads;

public interface Ad {
}
