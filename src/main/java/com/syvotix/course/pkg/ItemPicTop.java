/*
 * Immutable item holding one image resource id for an FCourse picture row.
 */
package com.syvotix.course.pkg;

class ItemPicTop {
    private final int pic;

    public int getPic() {
        return pic;
    }

    public ItemPicTop(int pic) {
        this.pic = pic;
    }
}
