package com.dalrario.kwik;

import android.content.Intent;
import android.os.Parcelable;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;

import io.reactivex.Observable;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.rules.ExternalResource;

/**
 * Plain bridges that stand in for the app's where a test observes what its screens ask of a
 * module: an intent a bridge builds (or hands over in an Observable) is named after the method, with its
 * arguments (a user by its id) as the "args" extra, and each Parcelable argument also as itself
 * ("arg0", "arg1", ...).
 */
public final class TestBridges {
  /** The arguments of the last call of each bridge method, by the method's name. */
  public static final Map<String, Object[]> CALLS = new HashMap<>();

  private TestBridges() {
  }

  @SuppressWarnings("unchecked")
  public static <T> T intentsOf(Class<T> bridge) {
    return (T) Proxy.newProxyInstance(bridge.getClassLoader(), new Class<?>[] {bridge},
        (proxy, method, args) -> {
          if (method.isDefault()) {
            return java.lang.invoke.MethodHandles.privateLookupIn(bridge, java.lang.invoke.MethodHandles.lookup())
                .unreflectSpecial(method, bridge).bindTo(proxy).invokeWithArguments(args);
          }
          CALLS.put(method.getName(), args);
          if (method.getReturnType() == Intent.class || method.getReturnType() == Observable.class) {
            Object[] shown = args.clone();
            for (int i = 0; i < shown.length; i++) {
              if (shown[i] instanceof QUser) {
                shown[i] = ((QUser) shown[i]).getUserId();
              }
            }
            Intent intent = new Intent(method.getName()).putExtra("args", Arrays.toString(shown));
            for (int i = 0; i < args.length; i++) {
              if (args[i] instanceof Parcelable) {
                intent.putExtra("arg" + i, (Parcelable) args[i]);
              }
            }
            return method.getReturnType() == Intent.class ? intent : Observable.just(intent);
          }
          return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        });
  }

  /** A login bridge that only notes the type of each login asked for in types. */
  public static LoginModuleBridge loginsInto(List<Integer> types) {
    return (LoginModuleBridge) Proxy.newProxyInstance(LoginModuleBridge.class.getClassLoader(),
        new Class<?>[] {LoginModuleBridge.class}, (proxy, method, args) -> {
          if (method.getName().equals("login")) {
            types.add((Integer) args[1]);
          }
          return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        });
  }

  /**
   * A test's own bridges, in ModuleManager for that test only: ModuleManager outlives a test's
   * Application (the start fills it once a process), so the bridges replaced come back after it.
   */
  public static final class Replaced extends ExternalResource {
    private final Map<Class<?>, Object> originals = new HashMap<>();

    public void put(Map<? extends Class<?>, ?> bridges) {
      for (Class<?> bridge : bridges.keySet()) {
        originals.putIfAbsent(bridge, ModuleManager.get(bridge));
      }
      ModuleManager.register(bridges);
    }

    @Override
    protected void after() {
      ModuleManager.register(originals);
    }
  }
}
