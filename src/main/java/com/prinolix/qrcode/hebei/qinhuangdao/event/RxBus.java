/*
 * Process-wide event bus: one lazily built singleton wraps a serialized PublishSubject shared by
 * every poster and subscriber.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.event;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线：post 发送，toObservable 按类型订阅
 */
public class RxBus {
    private static volatile RxBus instance;
    /**
     * Serialized so post may be called from several threads; subscribers receive only events
     * posted after they subscribe.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getDefault() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType also passes instances of subclasses of eventType.
        return bus.ofType(eventType);
    }
}
