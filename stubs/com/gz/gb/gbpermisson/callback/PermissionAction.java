// Stand-in for the permission library's callback.
package com.gz.gb.gbpermisson.callback;

import java.util.List;

public interface PermissionAction {
    void onAction(List<String> permissions);
}
