package com.dalrario.kwik;

import android.content.Intent;
import android.os.Parcelable;

import com.dalrario.kwik.entity.QUser;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * Plain bridges for the modules a test's screens call and whose screens come with later issues: an
 * intent a bridge builds is named after the method, with its arguments (a user by its id) as the
 * "args" extra, and each Parcelable argument also as itself ("arg0", "arg1", ...).
 */
public final class TestBridges {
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
          if (method.getReturnType() == Intent.class) {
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
            return intent;
          }
          return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        });
  }
}
