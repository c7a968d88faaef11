package com.dalrario.kwik;

import android.content.Intent;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.image.FrescoInitializer;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;

import io.reactivex.Observable;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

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
   * The one-time set-up that the app's init modules and ModuleManager will do, until the start
   * comes in: Fresco and the bridges given. Me, which keeps the previous test's settings until a
   * commit, starts afresh.
   */
  public static void setUpApp(Map<Class<?>, Object> bridges) {
    FrescoInitializer.init(RuntimeEnvironment.getApplication());
    ModuleManager.register(bridges);
    Me.getInstance().flush();
  }
}
