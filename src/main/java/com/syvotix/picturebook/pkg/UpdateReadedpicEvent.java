/*
 * Wraps a HashSet of strings; the field stays null until assigned.
 */
package com.syvotix.picturebook.pkg;

import java.util.HashSet;

public class UpdateReadedpicEvent {
    public HashSet<String> set;
}
