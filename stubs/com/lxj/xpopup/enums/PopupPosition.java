package com.lxj.xpopup.enums;

/**
 * Stand-in for XPopup's popup position (the library can't be had here): the side of its anchor an
 * attached popup goes to, or the edge a drawer comes from.
 */
public enum PopupPosition {
    Left, Right, Top, Bottom
}
