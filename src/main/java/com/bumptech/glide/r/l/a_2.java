package com.bumptech.glide.r.l;

import android.util.Log;

import androidx.core.util.Pools;

import com.bumptech.glide.util.pool.StateVerifier;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Factory methods for pools that create instances on demand and reset them on release.
 */
public final class a_2 {
  /**
   * Ignores its argument, so this one instance serves every element type through the unchecked
   * cast in c().
   */
  private static final g_2<Object> a = new g_2<Object>() {
    @Override
    public void a(Object object) {
      // Do nothing.
    }
  };

  private static <T extends f_2> Pools.Pool<T> a(
      Pools.Pool<T> realPool, d_2<T> factory) {
    return b(realPool, factory, a_2.<T>c());
  }

  private static <T> Pools.Pool<T> b(Pools.Pool<T> realPool, d_2<T> factory,
      g_2<T> resetter) {
    return new e_2<>(realPool, factory, resetter);
  }

  @SuppressWarnings("unchecked")
  private static <T> g_2<T> c() {
    return (g_2<T>) a;
  }

  /**
   * Objects whose recycled state is tracked while they move in and out of the pool.
   */
  public interface f_2 {
    StateVerifier i();
  }

  /**
   * Creates a pool of the given size whose instances have their recycled state tracked.
   */
  public static <T extends f_2> Pools.Pool<T> d(int size,
      d_2<T> factory) {
    return a(new Pools.SynchronizedPool<T>(size), factory);
  }

  /**
   * Creates a pool of lists with the default size of 20.
   */
  public static <T> Pools.Pool<List<T>> e() {
    return f(20);
  }

  /**
   * Creates a pool of lists that are cleared when released.
   */
  public static <T> Pools.Pool<List<T>> f(int size) {
    // Lists are cleared on release, so the next borrower never sees old elements.
    Pools.Pool<List<T>> pool = new Pools.SynchronizedPool<>(size);

    return b(pool, new d_2<List<T>>() {
      @Override
      public List<T> a() {
        return new ArrayList<>();
      }
    }, new g_2<List<T>>() {
      @Override
      public void a(List<T> object) {
        object.clear();
      }
    });
  }

  /**
   * Glide's StateVerifier keeps setRecycled package-private, so it is reached by reflection.
   */
  private static void setRecycled(StateVerifier verifier, boolean recycled) {
    try {
      Method method = StateVerifier.class.getDeclaredMethod("setRecycled", boolean.class);
      method.setAccessible(true);
      method.invoke(verifier, recycled);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Resets an instance before it goes back into the pool. */
  public interface g_2<T> {
    void a(T object);
  }

  /** Creates a new instance when the pool is empty. */
  public interface d_2<T> {
    T a();
  }

  private static final class e_2<T> implements Pools.Pool<T> {
    private final Pools.Pool<T> c;
    private final d_2<T> a;
    private final g_2<T> b;

    e_2(Pools.Pool<T> pool, d_2<T> factory, g_2<T> resetter) {
      this.c = pool;
      this.a = factory;
      this.b = resetter;
    }

    /**
     * Release order is to mark the instance recycled, then reset it, then hand it back; the
     * backing pool's result is returned unchanged.
     */
    @Override
    public boolean release(T instance) {
      if (instance instanceof f_2) {
        setRecycled(((f_2) instance).i(), true);
      }

      b.a(instance);

      return c.release(instance);
    }

    @Override
    public T acquire() {
      // A null from the backing pool means it is empty, so the factory builds a fresh instance
      // instead.
      T result = c.acquire();
      if (result == null) {
        result = a.a();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }

      // Fresh or reused, every instance handed out is marked not recycled.
      if (result instanceof f_2) {
        setRecycled(((f_2) result).i(), false);
      }

      return result;
    }
  }
}
