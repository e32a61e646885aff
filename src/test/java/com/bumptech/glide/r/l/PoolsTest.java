/*
 * Tests FactoryPools. threadSafeList gives back released lists emptied. threadSafe pools mark a
 * released Poolable as recycled through its StateVerifier, hand it back unmarked on the next
 * acquire, create a new one from the factory when empty, and refuse a release once full.
 */
package com.bumptech.glide.r.l;

import androidx.core.util.Pools;

import com.bumptech.glide.util.pool.FactoryPools.Factory;
import com.bumptech.glide.util.pool.FactoryPools.Poolable;
import com.bumptech.glide.util.pool.StateVerifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class PoolsTest {

    static class Item implements Poolable {
        /**
         * Each Item owns its verifier, which the pool marks on release and clears on acquire.
         * throwIfRecycled throws IllegalStateException while the item is marked.
         */
        final StateVerifier verifier = StateVerifier.newInstance();

        @Override
        public StateVerifier getVerifier() {
            return verifier;
        }
    }

    @Test
    public void listsComeBackCleared() {
        Pools.Pool<List<String>> pool = FactoryPools.threadSafeList();
        List<String> list = pool.acquire();
        list.add("a");
        // release returns true when the pool accepts the list, so the next acquire returns that
        // same list, now cleared of "a".
        assertTrue(pool.release(list));
        List<String> again = pool.acquire();
        assertSame(list, again);
        assertTrue(again.isEmpty());
    }

    @Test
    public void trackedInstancesAreMarkedRecycledWhileInThePool() {
        // The capacity is 1, so the pool keeps at most one idle Item.
        Pools.Pool<Item> pool = FactoryPools.threadSafe(1, new Factory<Item>() {
            @Override
            public Item create() {
                return new Item();
            }
        });
        Item item = pool.acquire();
        item.verifier.throwIfRecycled();
        pool.release(item);
        try {
            item.verifier.throwIfRecycled();
            fail("a released instance is marked recycled");
        } catch (IllegalStateException expected) {
        }
        assertSame(item, pool.acquire());
        item.verifier.throwIfRecycled();
        // An empty pool hands out a fresh instance from the factory.
        assertNotSame(item, pool.acquire());
        // At this point the pool is empty. The first release fills its single place and returns
        // true. The second finds it full and returns false, so the conjunction is false. Both
        // calls run only because the first one returns true.
        assertEquals(false, pool.release(new Item()) && pool.release(new Item()));
    }
}
