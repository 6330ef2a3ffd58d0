// Stand-in for the business SDK's account config: fixed ad placements (exit and three others).
package com.daltedex.business.base;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountConfig {
    private final Materials material = new Materials();

    public Materials getMaterial() {
        return material;
    }

    public static class Materials {
        private final MaterialBean exit = new MaterialBean(100);
        private final List<MaterialBean> others = new ArrayList<>(Arrays.asList(
                new MaterialBean(101), new MaterialBean(102), new MaterialBean(103)));

        public MaterialBean getExit() {
            return exit;
        }

        public List<MaterialBean> getOthers() {
            return others;
        }
    }

    public static class MaterialBean {
        private final int davinciId;

        public MaterialBean(int davinciId) {
            this.davinciId = davinciId;
        }

        public int getDavinciId() {
            return davinciId;
        }
    }
}
