/*
 * Receives the boolean outcome that an Observable passes to notifyObserver.
 */
package com.lorratia.bikeinfo.utils;

public interface Observer {
    void update(boolean isSuccessed);
}
