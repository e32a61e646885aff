/*
 * Wraps an androidx Pools.Pool in FactoryPool, which fills empty acquires from a Factory and runs
 * a Resetter on every release. For Poolable instances it also flips the recycled flag of their
 * StateVerifier through reflection: false on acquire, true on release. The public entry points
 * build synchronized backing pools, one for Poolable objects with a no-op resetter and one for
 * ArrayLists that are cleared on release.
 */
package com.bumptech.glide.r.l;

import android.util.Log;

import androidx.core.util.Pools;

import com.bumptech.glide.util.pool.FactoryPools.Factory;
import com.bumptech.glide.util.pool.FactoryPools.Poolable;
import com.bumptech.glide.util.pool.FactoryPools.Resetter;
import com.bumptech.glide.util.pool.StateVerifier;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Factory methods for pools that create instances on demand and reset them on release.
 */
public final class FactoryPools {
  /**
   * Ignores its argument, so this one instance serves every element type through the unchecked
   * cast in emptyResetter().
   */
  private static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
    @Override
    public void reset(Object object) {
      // Do nothing.
    }
  };

  private static <T extends Poolable> Pools.Pool<T> build(
      Pools.Pool<T> realPool, Factory<T> factory) {
    // Poolable pools need no reset of their own, so the shared no-op resetter is used.
    return build(realPool, factory, FactoryPools.<T>emptyResetter());
  }

  private static <T> Pools.Pool<T> build(Pools.Pool<T> realPool, Factory<T> factory,
      Resetter<T> resetter) {
    return new FactoryPool<>(realPool, factory, resetter);
  }

  @SuppressWarnings("unchecked")
  private static <T> Resetter<T> emptyResetter() {
    // The cast is unchecked but cannot fail at runtime, because the no-op resetter never touches
    // its argument.
    return (Resetter<T>) EMPTY_RESETTER;
  }

  /**
   * Creates a pool of the given size whose instances have their recycled state tracked.
   */
  public static <T extends Poolable> Pools.Pool<T> threadSafe(int size,
      Factory<T> factory) {
    // size caps how many released instances the backing pool keeps, not how many can be handed
    // out; acquires beyond it are built by the factory.
    return build(new Pools.SynchronizedPool<T>(size), factory);
  }

  /**
   * Creates a pool of lists with the default size of 20.
   */
  public static <T> Pools.Pool<List<T>> threadSafeList() {
    return threadSafeList(20);
  }

  /**
   * Creates a pool of lists that are cleared when released.
   */
  public static <T> Pools.Pool<List<T>> threadSafeList(int size) {
    // Lists are cleared on release, so the next borrower never sees old elements.
    Pools.Pool<List<T>> pool = new Pools.SynchronizedPool<>(size);

    return build(pool, new Factory<List<T>>() {
      @Override
      public List<T> create() {
        return new ArrayList<>();
      }
    }, new Resetter<List<T>>() {
      @Override
      public void reset(List<T> object) {
        object.clear();
      }
    });
  }

  /**
   * Glide's StateVerifier keeps setRecycled package-private, so it is reached by reflection.
   */
  private static void setRecycled(StateVerifier verifier, boolean recycled) {
    try {
      // The method is looked up on every call. A missing or inaccessible method becomes an
      // IllegalStateException, so the pool stops working instead of silently skipping the flag.
      Method method = StateVerifier.class.getDeclaredMethod("setRecycled", boolean.class);
      method.setAccessible(true);
      method.invoke(verifier, recycled);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  private static final class FactoryPool<T> implements Pools.Pool<T> {
    private final Pools.Pool<T> pool;
    private final Factory<T> factory;
    private final Resetter<T> resetter;

    FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    /**
     * Release order is to mark the instance recycled, then reset it, then hand it back; the
     * backing pool's result is returned unchanged.
     */
    @Override
    public boolean release(T instance) {
      // Instances that are not Poolable, such as the pooled lists, skip the verifier step.
      if (instance instanceof Poolable) {
        setRecycled(((Poolable) instance).getVerifier(), true);
      }

      // The reset runs before the instance goes back, so anything later acquired from the backing
      // pool is already clean.
      resetter.reset(instance);

      // When the backing pool is full, it returns false and the reset instance is simply dropped;
      // releasing the same instance twice makes the androidx pool throw.
      return pool.release(instance);
    }

    @Override
    public T acquire() {
      // A null from the backing pool means it is empty, so the factory builds a fresh instance
      // instead.
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        // The message is built only when verbose logging is enabled for this tag.
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }

      // Fresh or reused, every instance handed out is marked not recycled.
      if (result instanceof Poolable) {
        setRecycled(((Poolable) result).getVerifier(), false);
      }

      return result;
    }
  }
}
