package com.syvotix.picturebook.pkg.widget;

/**
 * What lies beyond the cards of a {@link FlipViewController}: a flip backward on the first page or
 * forward past the last one leaves the book.
 */
public class FlipCards {

    public interface GoActivityListeren {
        /** Flipped backward on the first page. */
        void goBefore();

        /** Flipped forward on the last page. */
        void goNest();
    }
}
