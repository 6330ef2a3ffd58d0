// Stand-in for the business SDK's ad template: it only keeps the layout to show an ad in.
package com.daltedex.business.func.hades;

public class DefaultCustomMaterialView {
    private final int layoutId;

    public DefaultCustomMaterialView(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
