/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.syvotix.picturebook.pkg.secondblood;

public class ShowPicPopEvent {
}
