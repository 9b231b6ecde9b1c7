/*
 * A one-argument callback that takes a value of type Parameter and returns nothing.
 */
package com.syvotix.standard.fp;

/**
 * function procedure
 */
public interface Method<Parameter> {

    void invoke(Parameter arg);

}
