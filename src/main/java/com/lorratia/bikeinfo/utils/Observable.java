/*
 * Subject side of an observer pair that broadcasts a boolean outcome.
 */
package com.lorratia.bikeinfo.utils;

public interface Observable {
    void registerObserver(Observer o);

    void removeObserver(Observer o);

    void notifyObserver(boolean result);
}
