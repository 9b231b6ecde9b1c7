/*
 * Mutable row model read by VRvHelper's adapter: label, optional start icon, sub text defaulting
 * to empty, and a trailing-drawable marker.
 */
package com.syvotix.my.pkg;

class ItemMy {
    String name;
    int drawableStart;
    String sub = "";
    int bgSub;
    int drawableEnd;

    ItemMy(int icon, String name) {
        this.name = name;
        this.drawableStart = icon;
    }

    public ItemMy(String name) {
        this.name = name;
    }

    public ItemMy(String name, String sub) {
        this.name = name;
        this.sub = sub;
    }

    /**
     * -1 is set only by createNoDrawableEnd; the default 0 leaves the sub text's drawables
     * untouched.
     */
    boolean noDrawableEnd() {
        return drawableEnd == -1;
    }

    public static ItemMy createNoDrawableEnd(String name, String sub) {
        ItemMy itemMy = new ItemMy(name, sub);
        itemMy.drawableEnd = -1;
        return itemMy;
    }

    public static ItemMy createHead() {
        return new ItemMy("头像");
    }

    public int getDrawableStart() {
        return drawableStart;
    }
}
