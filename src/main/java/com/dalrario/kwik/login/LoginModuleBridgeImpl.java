package com.dalrario.kwik.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.app.activity.callback.ActivityCallback;
import com.dalrario.kwik.event.LoginFinishedEvent;
import com.dalrario.kwik.event.LogoutFinishedEvent;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.LoginUserResponse;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.network.ApiRouterConfig;
import com.dalrario.kwik.network.error.ErrorConsumer;
import com.dalrario.retrofit.RetrofitFactory;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.router.RouterType;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for the sign-in service (its screens and its phone, Google and Facebook sign-ins are not
 * in the app): a login signs in at once as the backend's user that the setting
 * kwik.login.user names, with the token the backend issues. Without the setting the login is
 * cancelled: as with a login screen closed without signing in, the callback hears nothing
 * (BaseActivity.startActivityForCallback hands on only RESULT_OK).
 */
public class LoginModuleBridgeImpl implements LoginModuleBridge {
  /** The system property naming the backend user a login signs in as. */
  public static final String LOGIN_USER_PROPERTY = "kwik.login.user";

  /** The backend's sign-in. */
  public interface LoginService {
    @POST("go/user/login")
    @FormUrlEncoded
    Observable<ApiResponse<LoginUserResponse>> login(@Field("userId") String userId);
  }

  private static final class ServiceHolder {
    static final LoginService service =
        RetrofitFactory.newBuilder(new ApiRouterConfig(RouterType.API, RxSchedulers.NETWORKING))
            .build().create(LoginService.class);
  }

  @Override
  public void login(Context context, int type, String message, ActivityCallback callback) {
    String userId = System.getProperty(LOGIN_USER_PROPERTY);
    if (TextUtils.isEmpty(userId)) {
      return;
    }
    ServiceHolder.service.login(userId).map(new ResponseMapper<>()).observeOn(RxSchedulers.MAIN)
        .subscribe(response -> onLoggedIn(response, callback), new ErrorConsumer());
  }

  private static void onLoggedIn(LoginUserResponse response, ActivityCallback callback) {
    Me.getInstance().setUserId(response.userInfo.userId).setName(response.userInfo.userName)
        .setAvatar(response.userInfo.avatarUrl).setServiceToken(response.apiSt)
        .setRefreshToken(response.passToken).commit();
    EventBus.getDefault().post(new LoginFinishedEvent());
    if (callback != null) {
      callback.onResult(new Intent());
    }
  }

  @Override
  public void logout() {
    Me.getInstance().logout();
    EventBus.getDefault().post(new LogoutFinishedEvent());
  }

  @Override
  public void loginWithFacebook(Runnable onLoggedIn) {
    login(AppContext.get(), 0, null, data -> onLoggedIn.run());
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
}
