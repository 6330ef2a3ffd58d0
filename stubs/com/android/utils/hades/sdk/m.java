// Stand-in for the ad SDK's icon assist type; nothing uses it here.
package com.android.utils.hades.sdk;

public interface m {
}
