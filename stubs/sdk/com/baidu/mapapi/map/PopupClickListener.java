/*
 * Stand-in for the Baidu map SDK's PopupClickListener: told when the view shown by a PopupOverlay
 * is clicked.
 */
package com.baidu.mapapi.map;

/**
 * 弹出框点击回调。
 */
public interface PopupClickListener {

    /** The popup was clicked; index is the clicked part, 0 for a popup shown as one view. */
    void onClickedPopup(int index);
}
