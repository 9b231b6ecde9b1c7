/*
 * Package-private contract for posting a value under a string key.
 */
package com.syvotix.base.util.event;

interface IEventBus {

    <T> void post(String key, T value);
}
