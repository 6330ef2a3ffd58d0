// Stand-in for the business SDK's ad template; with no ad there is nothing to show in it.
package com.daltedex.business.func.hades;

public class DefaultCustomMaterialView {
    public DefaultCustomMaterialView(int layoutId) {
    }
}
