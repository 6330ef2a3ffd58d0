// Stand-in for the privacy SDK's per-region URL type.
package com.daltedex.tark.privacy;

public interface IRegionURL {
}
