/*
 * Enumerates the two main-screen tabs, map and list. Each carries a position index, string and
 * drawable resource IDs for its label and icon, and the Fragment class it shows.
 */
package com.lorratia.bikeinfo.ui;

import com.lorratia.bikeinfo.R;

// 里面显示Fragment的图标、名称和对应的类名
public enum MainTab {
    MAP(0,R.string.map_mode, R.drawable.map, MapFragment.class),
    LIST(1,R.string.list_mode, R.drawable.list, ListFragment.class);

    private int mIndex;
    private int mResName;
    private int mResIcon;
    private Class<?> mCLS;

    MainTab(int index, int name, int icon, Class<?> clazz) {
        mIndex = index;
        mResName = name;
        mResIcon = icon;
        mCLS = clazz;

    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * Enum constants are shared process-wide, so a setter call changes that tab for every caller.
     */
    public void setIndex(int index) {
        this.mIndex = index;
    }

    public int getResName() {
        return mResName;
    }

    public void setResName(int resName) {
        this.mResName = resName;
    }

    public int getResIcon() {
        return mResIcon;
    }

    public void setResIcon(int resIcon) {
        this.mResIcon = resIcon;
    }

    public Class<?> getCLS() {
        return mCLS;
    }

    public void setCLS(Class<?> CLS) {
        this.mCLS = CLS;
    }
}
