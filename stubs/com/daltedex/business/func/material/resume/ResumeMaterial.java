// Stand-in for the business SDK's resume ad: it only keeps whether it is enabled.
package com.daltedex.business.func.material.resume;

public class ResumeMaterial {
    private boolean enable = true;

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
