package com.dalrario.kwik;

import android.content.Intent;

import com.dalrario.kwik.entity.QUser;

import io.reactivex.Observable;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain bridges for the modules a test's screens call and whose screens come with later issues: an
 * intent a bridge builds (or hands over in an Observable) is named after the method, with its
 * arguments (a user by its id) as the "args" extra.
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
            return method.getReturnType() == Intent.class ? intent : Observable.just(intent);
          }
          return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        });
  }
}
