package com.syvotix.standard.interaction.rv.multitype;

import java.util.ArrayList;

/**
 * The items of a {@link MultiTypeAdapter}: any objects, each shown by the binder of its class.
 */
public class Items extends ArrayList<Object> {
}
