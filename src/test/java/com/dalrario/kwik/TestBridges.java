package com.dalrario.kwik;

import android.content.Intent;
import android.os.Parcelable;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.homepage.HomeModuleBridgeImpl;
import com.dalrario.kwik.image.FrescoInitializer;
import com.dalrario.kwik.login.LoginModuleBridgeImpl;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.draft.DraftModuleBridge;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.module.impl.home.HomePageModuleBridge;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.message.MessageModuleBridge;
import com.dalrario.kwik.module.impl.move.guide.MoveGuideModuleBridge;
import com.dalrario.kwik.module.impl.mv.edit.MVEditModuleBridge;
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewModuleBridge;
import com.dalrario.kwik.module.impl.poster.PosterModuleBridge;
import com.dalrario.kwik.module.impl.processprotect.ProcessProtectModuleBridge;
import com.dalrario.kwik.module.impl.push.FirebasePushModuleBridge;
import com.dalrario.kwik.module.impl.push.OppoPushModuleBridge;
import com.dalrario.kwik.module.impl.push.PushModuleBridge;
import com.dalrario.kwik.module.impl.push.XiaomiPushModuleBridge;
import com.dalrario.kwik.module.impl.record.RecordModuleBridge;
import com.dalrario.kwik.module.impl.settings.SettingsModuleBridge;
import com.dalrario.kwik.module.impl.status.StatusModuleBridge;
import com.dalrario.kwik.module.impl.yodaweb.YodaWebModuleBridge;
import com.dalrario.kwik.processprotect.ProcessProtectModuleBridgeImpl;
import com.dalrario.kwik.settings.SettingsModuleBridgeImpl;
import com.dalrario.kwik.status.StatusModuleBridgeImpl;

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

  /** A bridge whose module isn't in the build: isAvailable() is false, nothing else answers. */
  @SuppressWarnings("unchecked")
  public static <T> T unavailable(Class<T> bridge) {
    return (T) Proxy.newProxyInstance(bridge.getClassLoader(), new Class<?>[] {bridge},
        (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null);
  }

  /**
   * Until ModuleRegistry is in: the bridges InitManager looks up when it is made, and those the
   * start then uses; a bridge whose module is not in the build yet is unavailable.
   */
  public static void registerStartBridges() {
    Map<Class<?>, Object> bridges = new HashMap<>();
    for (Class<?> bridge : Arrays.asList(RecordModuleBridge.class, EditModuleBridge.class,
        PosterModuleBridge.class, FirebasePushModuleBridge.class, OppoPushModuleBridge.class,
        XiaomiPushModuleBridge.class, PushModuleBridge.class, MVPreviewModuleBridge.class,
        MVEditModuleBridge.class, MessageModuleBridge.class, DraftModuleBridge.class,
        YodaWebModuleBridge.class, MoveGuideModuleBridge.class)) {
      bridges.put(bridge, unavailable(bridge));
    }
    bridges.put(HomePageModuleBridge.class, new HomeModuleBridgeImpl());
    bridges.put(LoginModuleBridge.class, new LoginModuleBridgeImpl());
    bridges.put(SettingsModuleBridge.class, new SettingsModuleBridgeImpl());
    bridges.put(StatusModuleBridge.class, new StatusModuleBridgeImpl());
    bridges.put(ProcessProtectModuleBridge.class, new ProcessProtectModuleBridgeImpl());
    ModuleManager.register(bridges);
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
