// Stand-in for the business SDK's polling callback.
package com.daltedex.business.daemon;

public interface IBBasePolling {
    void pollingAction();

    void pollingActionByDay(boolean isDateChanged);
}
