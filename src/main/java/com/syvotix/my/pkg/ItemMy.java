package com.syvotix.my.pkg;

/**
 * One menu row. name is also the key VRvHelper uses to pick the click action.
 */
class ItemMy {
    String name;
    /**
     * Left drawable resource id. 0 means no drawable.
     */
    int ds;
    String sub = "";
    int bgSub;
    /**
     * -1 marks a row without a trailing drawable. The default 0 keeps the layout's one.
     */
    int de;

    ItemMy(int icon, String name) {
        this.name = name;
        this.ds = icon;
    }

    public ItemMy(String name) {
        this.name = name;
    }

    public ItemMy(String name, String sub) {
        this.name = name;
        this.sub = sub;
    }

    boolean noDe() {
        return de == -1;
    }

    public static ItemMy createNoDe(String name, String sub) {
        ItemMy itemMy = new ItemMy(name, sub);
        itemMy.de = -1;
        return itemMy;
    }

    public static ItemMy createhaed() {
        return new ItemMy("头像");
    }

    public int getDs() {
        return ds;
    }
}
