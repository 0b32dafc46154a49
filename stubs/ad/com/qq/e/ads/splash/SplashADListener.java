/*
 * Stand-in for the splash ad SDK's listener (no registry here serves that SDK): the four calls
 * that SplashADActicity answers.
 */
package com.qq.e.ads.splash;

public interface SplashADListener {
    void onADDismissed();

    void onADPresent();

    void onADClicked();

    void onNoAD(int errorCode);
}
