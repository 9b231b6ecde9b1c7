/*
 * Process-wide event hub keyed by string. post, observe and observeSticky all delegate to the
 * LiveEventBus channel for the given key, so any poster and observer using the same key are
 * connected. The single instance is created lazily through a holder class, which the JVM
 * initializes once.
 */
package com.syvotix.base.util.event;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jeremyliao.liveeventbus.core.Observable;

public class EventUtil implements IEventBus {
    private IEventBus eventBus;

    private IEventBus getEventBus() {
        if (eventBus == null) {
            // The constructor installs a no-op bus, and setEventBus is private, so this guard does
            // not fire after construction.
            throw new NullPointerException("need a EventBus by setEventBus");
        }
        return eventBus;
    }

    private EventUtil() {
        setEventBus(new IEventBus() { //空EventBus，什么都不做
            @Override
            public <T> void post(String key, T value) {

            }
        });
    }

    public static EventUtil getInstance() {
        return Holder.instance;
    }

    private static final class Holder {
        /**
         * Created on the first getInstance call. JVM class initialization makes the creation
         * happen exactly once.
         */
        private static final EventUtil instance = new EventUtil();
    }

    /**
     * 设置 EventBus
     */
    private void setEventBus(IEventBus eventBus) {
        this.eventBus = eventBus;
    }

    private Observable getObservable(String key) {
        return LiveEventBus.get(key);
    }

    @Override
    public <T> void post(String key, T value) {
        // T is not checked, so observers of this key must expect the posted type.
        getObservable(key).post(value);
    }

    public <T> void observe(String key, LifecycleOwner lifecycleOwner, Observer<T> observer) {
        // The observer is tied to the owner's lifecycle and stops receiving values once the owner
        // is destroyed.
        getObservable(key).observe(lifecycleOwner, observer);
    }

    public <T> void observeSticky(String key, LifecycleOwner lifecycleOwner, Observer<T> observer) {
        // Sticky variant: a new observer also receives the last value posted on the key before it
        // subscribed.
        getObservable(key).observeSticky(lifecycleOwner, observer);
    }
}
