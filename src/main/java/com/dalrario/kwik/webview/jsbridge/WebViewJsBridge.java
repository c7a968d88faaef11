package com.dalrario.kwik.webview.jsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.d.prefs.AppPrefs;
import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.app.activity.callback.ActivityCallbackRegistry;
import com.dalrario.kwik.app.fragment.LoadingDialogFragment;
import com.dalrario.kwik.design.dialog.ConfirmDialog;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.model.Action;
import com.dalrario.kwik.model.ActionType;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.model.response.ResponseConstants;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge;
import com.dalrario.kwik.module.impl.selectcountry.SelectCountryBridge;
import com.dalrario.kwik.module.impl.settings.SettingsModuleBridge;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.util.ContactUtils;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.kwik.webview.KwikWebView;
import com.dalrario.kwik.webview.R;
import com.dalrario.kwik.webview.WebViewActivity;
import com.dalrario.kwik.webview.jsbridge.model.BridgeResult;
import com.dalrario.kwik.webview.jsbridge.model.CallbackParams;
import com.dalrario.kwik.webview.jsbridge.model.SuccessResult;
import com.dalrario.kwik.webview.jsbridge.model.auth.AuthEvent;
import com.dalrario.kwik.webview.jsbridge.model.device.DeviceInfoResult;
import com.dalrario.kwik.webview.jsbridge.model.device.IdentifierParams;
import com.dalrario.kwik.webview.jsbridge.model.param.CallbackDescParams;
import com.dalrario.kwik.webview.jsbridge.model.param.ImagePickParams;
import com.dalrario.kwik.webview.jsbridge.model.param.ImageResult;
import com.dalrario.kwik.webview.jsbridge.model.param.ImageUrlParams;
import com.dalrario.kwik.webview.jsbridge.model.param.OpenUrlParams;
import com.dalrario.kwik.webview.jsbridge.model.param.PhoneCodeResult;
import com.dalrario.kwik.webview.jsbridge.model.param.ShareParams;
import com.dalrario.kwik.webview.jsbridge.model.param.SmsParams;
import com.dalrario.kwik.webview.jsbridge.model.param.UploadParams;
import com.dalrario.kwik.webview.jsbridge.model.ui.ClickParams;
import com.dalrario.kwik.webview.jsbridge.model.ui.JsDialogParams;
import com.dalrario.kwik.webview.jsbridge.model.ui.JsToastParams;
import com.dalrario.kwik.webview.jsbridge.model.ui.NavBarParams;
import com.dalrario.kwik.webview.jsbridge.model.ui.NavButtonParams;
import com.dalrario.kwik.webview.jsbridge.model.ui.TitleBarStyle;
import com.dalrario.kwik.webview.jsbridge.model.ui.TitleParams;
import com.dalrario.kwik.webview.keyboard.ActionHandler;
import com.dalrario.kwik.webview.keyboard.CookieHelper;
import com.dalrario.kwik.webview.keyboard.FileUploader;
import com.dalrario.kwik.webview.keyboard.IconMapper;
import com.dalrario.kwik.webview.keyboard.ImagePublisher;
import com.dalrario.kwik.webview.keyboard.JsBridgeHandler;
import com.dalrario.kwik.module.impl.share.ShareHelper;
import com.dalrario.kwik.webview.keyboard.UrlValidator;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.multipart.UploadProgressListener;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.ClipboardUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DialogUtil;
import com.dalrario.util.ImageCompressor;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.PackageUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.ThreadUtils;
import com.dalrario.util.file.FileExtUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class WebViewJsBridge {

    public final WebViewActivity activity;

    public WebViewJsBridge(WebViewActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void getDeviceInfo(String json) {
        new JsBridgeHandler<CallbackParams>(activity) {
            @Override
            public void handle(CallbackParams param) {
                DeviceInfoResult resp = new DeviceInfoResult();
                DeviceInfoResult.DeviceInfo data = new DeviceInfoResult.DeviceInfo();
                data.appVersion = "2.8.0.1000656";
                data.manufacturer = AppConfig.getManufacturer();
                data.model = Build.MODEL;
                data.systemVersion = AppConfig.getSystemVersion();
                data.uuid = AppConfig.getDeviceId();
                data.locale = String.valueOf(Locale.getDefault());
                data.networkType = NetworkUtils.getNetworkType();
                data.screenWidth = ScreenUtils.getScreenWidth();
                data.screenHeight = ScreenUtils.getScreenHeight();
                resp.data = data;
                reply(param.callback, resp);
            }
        }.dispatchAsync(json);
    }

    @JavascriptInterface
    public void setTopLeftBtn(String json) {
        new JsBridgeHandler<NavButtonParams>(activity) {
            @Override
            public void handle(final NavButtonParams param) {
                param.show = param.show == null ? true : param.show;
                if (param.show) {
                    if (param.icon == null && TextUtils.isEmpty(param.text)) {
                        param.icon = "back";
                    }
                    if (param.icon != null) {
                        activity.getLeftIconView().setVisibility(View.VISIBLE);
                        activity.getLeftTextView().setVisibility(View.INVISIBLE);
                        int iconRes = IconMapper.getIconRes(param.icon);
                        if (iconRes != 0) {
                            activity.getLeftIconView().setImageDrawable(DesignDrawables.getTintedDrawable(iconRes, R.color
                                    .color_000000, 0, false));
                            ((TextView) activity.findViewById(R.id.web_left_word)).setText(IconMapper.getIconWord(param.icon));
                        }
                    } else if (!TextUtils.isEmpty(param.text)) {
                        activity.getLeftTextView().setVisibility(View.VISIBLE);
                        activity.getLeftIconView().setVisibility(View.INVISIBLE);
                        activity.getLeftTextView().setText(param.text);
                    } else {
                        activity.getLeftTextView().setVisibility(View.INVISIBLE);
                        activity.getLeftIconView().setVisibility(View.INVISIBLE);
                        return;
                    }
                    if (TextUtils.isEmpty(param.onClick)) {
                        activity.getLeftTextView().setOnClickListener(null);
                        activity.getLeftIconView().setOnClickListener(null);
                    } else {
                        View.OnClickListener clickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reply(param.onClick, null);
                            }
                        };
                        activity.getLeftTextView().setOnClickListener(clickListener);
                        activity.getLeftIconView().setOnClickListener(clickListener);
                    }
                } else {
                    activity.getLeftTextView().setVisibility(View.INVISIBLE);
                    activity.getLeftIconView().setVisibility(View.INVISIBLE);
                }
                ((KwikWebView)activity.getWebView()).setJsSetTopLeftButton(true);
            }
        }.dispatch(json);
    }

    @JavascriptInterface
    public void setTopRightBtn(String json) {
        new JsBridgeHandler<NavButtonParams>(activity) {
            @Override
            public void handle(final NavButtonParams param) {
                if (param.show != null && param.show) {
                    if (param.icon != null) {
                        activity.getRightIconView().setVisibility(View.VISIBLE);
                        activity.getRightTextView().setVisibility(View.INVISIBLE);
                        int iconRes = IconMapper.getIconRes(param.icon);
                        if (iconRes != 0) {
                            activity.getRightIconView().setImageDrawable(DesignDrawables.getTintedDrawable(iconRes, R.color
                                    .color_000000, 0, false));
                            ((TextView) activity.findViewById(R.id.web_right_word)).setText(IconMapper.getIconWord(param.icon));
                        }
                    } else if (!TextUtils.isEmpty(param.text)) {
                        activity.getRightTextView().setVisibility(View.VISIBLE);
                        activity.getRightIconView().setVisibility(View.INVISIBLE);
                        activity.getRightTextView().setText(param.text);
                    } else {
                        activity.getRightTextView().setVisibility(View.INVISIBLE);
                        activity.getRightIconView().setVisibility(View.INVISIBLE);
                        return;
                    }
                    if (TextUtils.isEmpty(param.onClick)) {
                        activity.getRightTextView().setOnClickListener(null);
                        activity.getRightIconView().setOnClickListener(null);
                    } else {
                        View.OnClickListener clickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reply(param.onClick, null);
                            }
                        };
                        activity.getRightTextView().setOnClickListener(clickListener);
                        activity.getRightIconView().setOnClickListener(clickListener);
                    }
                } else {
                    activity.getRightTextView().setVisibility(View.INVISIBLE);
                    activity.getRightIconView().setVisibility(View.INVISIBLE);
                }
                ((KwikWebView)activity.getWebView()).setJsSetTopRightButton(true);
            }
        }.dispatch(json);
    }

    @JavascriptInterface
    public void setPageTitle(String json) {
        new JsBridgeHandler<TitleParams>(activity) {
            @Override
            public void handle(TitleParams param) {
                activity.getTitleView().setText(param.title);
                ((KwikWebView)activity.getWebView()).setJsSetTitle(true);
            }
        }.dispatch(json);
    }

    @JavascriptInterface
    public void setNavigationBarStyle(String json) {
        new JsBridgeHandler<TitleBarStyle>(activity) {
            @Override
            public void handle(TitleBarStyle param) {
                activity.getTitleBar().setBackgroundColor(Color.parseColor(param.backgroundColor));
                TextView titleTextView = activity.getTitleView();
                if (titleTextView != null) {
                    titleTextView.setTextColor(Color.parseColor(param.textColor));
                }

                int styleType = param.styleType;
                int bottomBorder = param.bottomBorder;

                activity.getLeftIconView().setImageDrawable(TextUtils.equals(activity.getTopLeftType(), "close")
                        ? DesignDrawables.getTintedDrawable(R.drawable.ic_titlebar_close, R.color
                        .color_000000_alpha_64, R.color.color_000000_alpha_32, false)
                        : (styleType == 1) ?
                        DesignDrawables.getTintedDrawable(R.drawable.ic_titlebar_back, R.color.color_000000_alpha_64,
                                R.color.color_000000_alpha_32, false)
                        : DesignDrawables.getDrawable(R.drawable.ic_titlebar_back));

                activity.findViewById(R.id.title_divider).setVisibility(bottomBorder == 0 ? View.GONE : View.VISIBLE);
            }
        }.dispatch(json);
    }

    @JavascriptInterface
    public void setPhysicalBackButton(String json) {
        new JsBridgeHandler<ClickParams>(activity) {
            @Override
            public void handle(final ClickParams param) {
                if (!TextUtils.isEmpty(param.onClick)) {
                    ((KwikWebView)activity.getWebView()).setOnBackPressedListener(new KwikWebView.OnBackPressedListener() {
                        @Override
                        public void onBackPressed() {
                            reply(param.onClick, null);
                        }
                    });
                } else {
                    ((KwikWebView)activity.getWebView()).setOnBackPressedListener(null);
                }
                ((KwikWebView)activity.getWebView()).setJsSetPhysicalBack(true);
            }
        }.dispatch(json);
    }

    @JavascriptInterface
    public void showToast(String message) {
        new JsBridgeHandler<JsToastParams>(activity) {
            @Override
            public void handle(JsToastParams params) {
                if (params.type == null) {
                    return;
                }
                switch (params.type) {
                    case SUCCESS:
                        ToastUtil.normal(params.text);
                        break;
                    case ERROR:
                        ToastUtil.error(params.text);
                        break;
                    default:
                        ToastUtil.normal(params.text);
                        break;
                }
            }
        }.dispatch(message);
    }

    @JavascriptInterface
    public void showDialog(String paramJson) {
        new JsBridgeHandler<JsDialogParams>(activity) {
            @Override
            public void handle(final JsDialogParams params) {
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder();
                builder.title(params.title)
                        .setMessage(params.content);

                builder.setCancelable(true);
                if (params.negativeButton != null) {
                    builder.setNegativeButton(params.negativeButton.text, (dialog -> handleNegativeActions(params, dialog)));
                }
                if (params.positiveButton != null) {
                    JsDialogParams.ColorType colorType = params.positiveButton.colorType;
                    if (colorType == null) {
                        colorType = JsDialogParams.ColorType.POSITIVE;
                    }
                    builder.setPositiveButton(params.positiveButton.text, (dialog -> handlePositiveActions(params, dialog)));
                    builder.setPositiveTextColor(colorType.mTextColorRes);
                }
                DialogUtil.show(activity, builder.build());
            }

            private void handleNegativeActions(JsDialogParams params, ConfirmDialog dialog) {
                if (params.negativeButton.actions == null) {
                    return;
                }
                for (Action action : params.negativeButton.actions) {
                    if (TextUtils.isEmpty(action.url) || action.type == null) {
                        continue;
                    }
                    if (action.type == ActionType.JS_CALLBACK) {
                        if (!TextUtils.isEmpty(action.url)) {
                            reply(action.url, null);
                        }
                    } else if (action.type == ActionType.WEB) {
                        activity.getWebView().loadUrl(action.url);
                    } else {
                        ActionHandler.execute(activity, action, null);
                    }
                }
            }

            private void handlePositiveActions(JsDialogParams params, ConfirmDialog dialog) {
                if (params.positiveButton.actions == null) {
                    return;
                }
                for (Action action : params.positiveButton.actions) {
                    if (TextUtils.isEmpty(action.url) || action.type == null) {
                        continue;
                    }
                    if (action.type == ActionType.JS_CALLBACK) {
                        if (!TextUtils.isEmpty(action.url)) {
                            reply(action.url, null);
                        }
                    } else if (action.type == ActionType.WEB) {
                        activity.getWebView().loadUrl(action.url);
                    } else {
                        ActionHandler.execute(activity, action, null);
                    }
                }
            }
        }.dispatch(paramJson);
    }

    @JavascriptInterface
    public void popBack() {
        new JsBridgeHandler<String>(activity) {
            @Override
            public void handle(String param) {
                if (activity.getWebView().canGoBack()) {
                    activity.getWebView().goBack();
                } else {
                    activity.finish();
                }
            }
        }.dispatch(null);
    }

    @JavascriptInterface
    public void exitWebView() {
        new JsBridgeHandler<String>(activity) {
            @Override
            public void handle(String param) {
                activity.finish();
            }
        }.dispatch(null);
    }

    @JavascriptInterface
    public void loadUrlOnNewPage(String json) {
        new JsBridgeHandler<NavBarParams>(activity) {
            @Override
            public void handle(NavBarParams param) {
                if (!TextUtils.isEmpty(param.url)) {
                    WebViewIntentParams intentParams = new WebViewIntentParams(param.url);
                    intentParams.backAction = param.leftTopBtnType;
                    activity.startActivity(ModuleManager.get(WebViewModuleBridge.class).buildIntent(intentParams));
                }
            }
        }.dispatch(json);
    }

    @JavascriptInterface
    public void sendSMS(String json) {
        new JsBridgeHandler<SmsParams>(activity) {
            @Override
            public void handle(SmsParams param) {
                Intent intent;
                if (!TextUtils.isEmpty(param.mobile)) {
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + param.mobile));
                } else {
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                }
                if (!TextUtils.isEmpty(param.content)) {
                    intent.putExtra("sms_body", param.content);
                }
                activity.startActivity(intent);
            }
        }.dispatchAsync(json);
    }

    @JavascriptInterface
    public void selectCountryPhoneCode(String json) {
        new JsBridgeHandler<CallbackParams>(activity) {
            @Override
            public void handle(final CallbackParams param) {
                Intent intent = ModuleManager.get(SelectCountryBridge.class).buildSelectCountryIntent(activity);
                activity.startActivityForCallback(intent, 1, new
                        ActivityCallbackRegistry() {
                            @Override
                            public void onActivityCallback(int requestCode, int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK && data != null) {
                                    String phoneCode = data.getStringExtra("COUNTRY_CODE").substring(1);
                                    reply(param.callback, new PhoneCodeResult(phoneCode));
                                } else {
                                    reply(param.callback, new BridgeResult(0, R.string
                                            .user_canceled));
                                }
                            }
                        });
                activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.scale_down);
            }
        }.dispatchAsync(json);
    }

    @JavascriptInterface
    public void logout(String params) {
        new JsBridgeHandler<CallbackParams>(activity) {
            @Override
            public void handle(CallbackParams param) {
                ModuleManager.get(LoginModuleBridge.class).logout();
                ModuleManager.get(LoginModuleBridge.class).login(activity, 3, null, null);
                reply(param.callback, new SuccessResult());
                activity.finish();
            }
        }.dispatchAsync(params);
    }

    @JavascriptInterface
    public void bindPhone(String json) {
        new JsBridgeHandler<CallbackParams>(activity) {
            @Override
            public void handle(final CallbackParams params) {
                Intent intent = ModuleManager.get(SettingsModuleBridge.class).buildBindPhoneIntent(activity, null);
                activity.startActivityForCallback(intent, 2, new ActivityCallbackRegistry() {
                    @Override
                    public void onActivityCallback(int requestCode, int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            reply(params.callback, new SuccessResult());
                        } else {
                            reply(params.callback, new BridgeResult(0, R.string.user_canceled));
                        }
                    }
                });
            }
        }.dispatchAsync(json);
    }

    @JavascriptInterface
    public void uploadContacts(String json) {
        new JsBridgeHandler<CallbackParams>(activity) {
            @SuppressLint("CheckResult")
            @Override
            public void handle(final CallbackParams params) {
                RxLoadingTransformer.LoadingOptions options = new RxLoadingTransformer.LoadingOptions(activity);
                ContactUtils.getContacts(null, false)
                        .compose(new RxLoadingTransformer<>(options))
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String contacts) throws Exception {
                                upload(contacts);
                            }

                            private void upload(String contacts) {
                                String uploadData = "";
                                try {
                                    uploadData = new org.apache.commons.codec.binary.Base64()
                                            .encodeToString(contacts.getBytes("UTF-8"));
                                } catch (Throwable ignored) {
                                }
                                ApiClient.getService().uploadContacts(uploadData, false)
                                        .map(new ResponseMapper<>())
                                        .observeOn(RxSchedulers.MAIN)
                                        .subscribe(new Consumer<ResponseConstants>() {
                                            @Override
                                            public void accept(ResponseConstants response) throws Exception {
                                                onUploaded(response);
                                            }

                                            private void onUploaded(ResponseConstants response) {
                                                AppPrefs.setLastContactsUploadTime(System.currentTimeMillis());
                                                reply(params.callback, new SuccessResult());
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable e) throws Exception {
                                                onUploadFailed(e);
                                            }

                                            private void onUploadFailed(Throwable e) {
                                                reply(params.callback, new BridgeResult(412, R
                                                        .string.operation_failed));
                                            }
                                        });
                            }
                        }, Functions.emptyConsumer());
            }
        }.dispatchAsync(json);
    }

    @JavascriptInterface
    public void selectImage(String json) {
        new JsBridgeHandler<ImagePickParams>(activity) {
            @Override
            public void handle(ImagePickParams params) {
                if (params.sourceType.contains("album")) {
                    MediaPickIntentParams mediaPickParams = new MediaPickIntentParams();
                    mediaPickParams.maxCount = 5;
                    Intent intent = ModuleManager.get(MediaPickModuleBridge.class).buildMediaPickIntent
                            (mediaPickParams);
                    activity.startActivityForCallback(intent, 6, (requestCode, resultCode,
                                                                 data) -> onMediaPicked
                            (params, requestCode, resultCode, data));
                } else if (params.sourceType.contains("camera")) {
                    // camera source has no handler
                }
            }

            private void onMediaPicked(ImagePickParams params, int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && requestCode == 6) {
                    List<PickedMedia> pickedMediaList = data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
                    if (CollectionUtils.isEmpty(pickedMediaList)) {
                        return;
                    }
                    PickedMedia pickedMedia = pickedMediaList.get(0);
                    final long blockStartTime = System.currentTimeMillis();
                    ImageCompressor.getInstance().compress(activity, AppStorage.getCompressDir(), pickedMedia
                            .croppedPath, params.maxWidth, params.maxHeight, params.maxFileSize, new ImageCompressor
                            .Callback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onProgress(String path) {

                        }

                        @Override
                        public void onSuccess(String path) {
                            Log.i("compress", "block complete " + (System.currentTimeMillis() - blockStartTime));
                            final long startTime = System.currentTimeMillis();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(path, options);
                            ImageResult result = new ImageResult();
                            ImageResult.ImageItem item = new ImageResult.ImageItem();
                            item.width = options.outWidth;
                            item.height = options.outHeight;
                            item.filePath = path;
                            item.fileType = FileExtUtil.getExtension(path);
                            try {
                                item.base64 = Base64.encodeToString(Files.readAllBytes(new File(path)
                                        .toPath()), Base64.NO_WRAP);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            List<ImageResult.ImageItem> items = new ArrayList<>();
                            items.add(item);
                            result.data = items;
                            Log.i("compress", "complete " + (System.currentTimeMillis() - startTime));
                            ThreadUtils.runOnUiThread(() -> sendResult(params, result));
                        }

                        private void sendResult(ImagePickParams params, ImageResult result) {
                            reply(params.callback, result);
                        }
                    });
                } else {
                    reply(params.callback, new BridgeResult(0, R.string.user_canceled));
                }
            }
        }.dispatchAsync(json);
    }

    @JavascriptInterface
    public void submitData(String json) {
        new JsBridgeHandler<AuthEvent>(activity) {
            @Override
            public void handle(AuthEvent event) {
                if ("captcha".equals(event.type)) {
                    Intent intent = new Intent();
                    intent.putExtra(Intent.EXTRA_RETURN_RESULT, event.data.token);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        }.dispatchAsync(json);
    }

    @JavascriptInterface
    public void injectCookie(String json) {
        new JsBridgeHandler<OpenUrlParams>(activity) {
            @Override
            public void handle(OpenUrlParams params) {
                if (!UrlValidator.isAllowed(params.url)) {
                    reply(params.callback, new BridgeResult(412, R.string.operation_failed));
                    return;
                }
                CookieHelper.inject(params.url);
                reply(params.callback, new SuccessResult());
            }
        }.dispatchAsync(json);
    }

    @JavascriptInterface
    public void hasInstalledApp(String json) {
        new JsBridgeHandler<IdentifierParams>(activity) {
            @Override
            public void handle(IdentifierParams param) {
                if (PackageUtils.isInstalled(param.identifier)) {
                    reply(param.callback, new SuccessResult());
                } else {
                    reply(param.callback, new BridgeResult(432, null));
                }
            }
        }.dispatchAsync(json);
    }

    @JavascriptInterface
    public void selectAndUploadMedia(String json) {
        new JsBridgeHandler<UploadParams>(activity) {
            @Override
            public void handle(UploadParams params) {
                if (params.sourceType.contains("album")) {
                    MediaPickIntentParams mediaPickIntentParams = new MediaPickIntentParams();
                    mediaPickIntentParams.maxCount = 5;
                    Intent intent = ModuleManager.get(MediaPickModuleBridge.class).buildMediaPickIntent
                            (mediaPickIntentParams);
                    activity.startActivityForCallback(intent, 6, (requestCode, resultCode,
                                                                 data) -> onMediaPicked
                            (params, requestCode, resultCode, data));
                } else if (params.sourceType.contains("camera")) {
                    // camera source has no handler
                }
            }

            private void onMediaPicked(UploadParams params, int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && requestCode == 6) {
                    List<PickedMedia> pickedMediaList = data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
                    if (CollectionUtils.isEmpty(pickedMediaList)) {
                        return;
                    }
                    PickedMedia pickedMedia = pickedMediaList.get(0);
                    String file = pickedMedia.croppedPath;
                    String fileExtension = FileExtUtil.getExtension(file);
                    if ("jpeg".equals(fileExtension) || "png".equals(fileExtension)) {
                        ImageCompressor.getInstance().compress(activity, AppStorage.getCompressDir
                                (), file, Integer.MAX_VALUE, Integer.MAX_VALUE, params
                                .maxFileSize, new ImageCompressor.Callback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                reply(params.callback, new BridgeResult(412, R.string
                                        .operation_failed));
                            }

                            @Override
                            public void onProgress(String path) {

                            }

                            @Override
                            public void onSuccess(String path) {
                                uploadFile(params, path);
                            }
                        });
                    } else {
                        uploadFile(params, file);
                    }
                } else {
                    reply(params.callback, new BridgeResult(0, R.string.user_canceled));
                }
            }

            protected LoadingDialogFragment createLoadingDialog() {
                LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
                loadingDialogFragment.setProgressRange(0, 100);
                loadingDialogFragment.setAllowCancel(false);
                loadingDialogFragment.display(activity.getSupportFragmentManager(), "runner");
                return loadingDialogFragment;
            }

            @SuppressLint("CheckResult")
            void uploadFile(UploadParams params, String file) {
                File f = new File(file);
                if (params.maxFileSize < f.length()) {
                    reply(params.callback, new BridgeResult(412, ResourceUtils.getString(R
                            .string.video_size_xx_limit, String.valueOf(params.maxFileSize / 1024 / 1024))));
                    return;
                }
                final LoadingDialogFragment loadingDialogFragment = createLoadingDialog();
                FileUploader.upload(params.uploadToken, file, new UploadProgressListener() {
                            @Override
                            public boolean onProgress(int progress, int total, Object context) {
                                loadingDialogFragment.setProgress((int) (100L * progress / total));
                                return false;
                            }
                        })
                        .subscribe(new Consumer<ApiResponse<ResponseConstants>>() {
                            @Override
                            public void accept(ApiResponse<ResponseConstants> responseConstantsApiResponse)
                                    throws Exception {
                                onUploadSuccess(responseConstantsApiResponse);
                            }

                            private void onUploadSuccess(ApiResponse<ResponseConstants> responseConstantsApiResponse) {
                                loadingDialogFragment.hide();
                                reply(params.callback, new SuccessResult());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                onUploadFailure(e);
                            }

                            private void onUploadFailure(Throwable e) {
                                loadingDialogFragment.hide();
                                reply(params.callback, new BridgeResult(412, R.string
                                        .operation_failed));
                            }
                        });
            }
        }.dispatchAsync(json);
    }

    @JavascriptInterface
    public void systemShare(String json) {
        new JsBridgeHandler<ShareParams>(activity) {
            @Override
            public void handle(final ShareParams params) {
                ShareHelper.systemShare(activity, params, new ShareHelper.ShareCallback() {
                    @Override
                    public void onSuccess() {
                        reply(params.callback, new BridgeResult(1, ""));
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        reply(params.callback, new BridgeResult(code, message));
                    }
                });
            }
        }.dispatchAsync(json);
    }

    @JavascriptInterface
    public void directShare(String json) {
        new JsBridgeHandler<ShareParams>(activity) {
            @Override
            public void handle(final ShareParams params) {
                ShareHelper.directShare(activity, params, new ShareHelper.ShareCallback() {
                    @Override
                    public void onSuccess() {
                        reply(params.callback, new BridgeResult(1, ""));
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        reply(params.callback, new BridgeResult(code, message));
                    }
                });
            }
        }.dispatchAsync(json);
    }

    @JavascriptInterface
    public void copyToClipboard(String json) {
        new JsBridgeHandler<CallbackDescParams>(activity) {
            @Override
            public void handle(final CallbackDescParams params) {
                ClipboardUtils.copy(params.paramObject.desc);
                ToastUtil.normal(R.string.copyed_to_clipboard);
                reply(params.callback, new BridgeResult(1, ""));
            }
        }.dispatchAsync(json);
    }

    @JavascriptInterface
    public void publishImage(String json) {
        new JsBridgeHandler<ImageUrlParams>(activity) {
            @Override
            public void handle(ImageUrlParams params) {
                ImagePublisher.publish(params.imgUrl);
            }
        }.dispatchAsync(json);
    }
}
