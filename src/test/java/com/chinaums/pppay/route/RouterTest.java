/*
 * Exercises Router with Endpoint and Dispatcher. connect makes the router listen on a Dispatcher,
 * and each dispatch there moves the current endpoint along a connected pair whose from side
 * matches. Every move is reported as an Endpoint.Change on the router's own dispatcher. The tests
 * also fix the rules that only the first setCurrentOnce counts and that a pair with equal values
 * is registered once.
 */
package com.chinaums.pppay.route;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class RouterTest {

    private static List<Endpoint.Change> changesOf(Router router) {
        final List<Endpoint.Change> changes = new ArrayList<>();
        // The listener casts each payload to Endpoint.Change and keeps the changes in the order
        // they arrive.
        router.dispatcher.register(payload -> changes.add((Endpoint.Change) payload));
        return changes;
    }

    // a broadcast moves the router along a connected route and reports the change
    @Test
    public void movesAlongConnectedRoutes() {
        Router router = new Router();
        Dispatcher bus = new Dispatcher();
        List<Endpoint.Change> changes = changesOf(router);
        router.setCurrentOnce(new Endpoint(1));
        router.connect(bus, new Endpoint(1), new Endpoint(2));

        bus.dispatch("pay");
        assertEquals(2, router.getCurrent().getValue());
        assertEquals(1, changes.size());
        assertEquals(1, changes.get(0).from);
        assertEquals(2, changes.get(0).to);
        assertEquals("pay", changes.get(0).payload);

        // After the move the current value is 2 and no pair starts there, so this dispatch records
        // nothing.
        bus.dispatch("again"); // no route starts at 2
        assertEquals(1, changes.size());
    }

    @Test
    public void lockAndLinkedPairRules() {
        Router router = new Router();
        Endpoint a = new Endpoint(1);
        router.setCurrentOnce(a);
        router.setCurrentOnce(new Endpoint(3));
        assertSame(a, router.getCurrent());       // only the first setCurrentOnce counts
        Endpoint c = new Endpoint(3);
        router.setCurrent(c);
        assertSame(c, router.getCurrent());       // setCurrent bypasses the lock
        router.setCurrentOnce(a);
        assertSame(c, router.getCurrent());

        // a pair linked by value is registered once, on the first broadcaster only
        Dispatcher first = new Dispatcher();
        Dispatcher second = new Dispatcher();
        List<Endpoint.Change> changes = changesOf(router);
        router.connect(first, new Endpoint(3), new Endpoint(4));
        // The endpoints are new objects both times, so the duplicate is found by value. second
        // therefore moves nothing, while first moves 3 to 4 and records a single change.
        router.connect(second, new Endpoint(3), new Endpoint(4));
        second.dispatch("x");
        assertEquals(3, router.getCurrent().getValue());
        first.dispatch("y");
        assertEquals(4, router.getCurrent().getValue());
        assertEquals(1, changes.size());
    }
}
