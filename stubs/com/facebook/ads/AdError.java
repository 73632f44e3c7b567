// Stand-in for the Facebook Audience Network SDK (not served here): the stand-in ads never fail.
package com.facebook.ads;

public class AdError {
}
