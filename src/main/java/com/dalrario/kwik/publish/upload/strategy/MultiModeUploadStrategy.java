/*
 * Uploads a video by one of three modes chosen from task.config.uploadType, and falls back to
 * another mode when one fails. Mode 0 posts the file as multipart to the upload API. Mode 1 runs a
 * local KsUploader, and any other value waits on the shared PublishUploader; both of these then
 * submit the returned job id through publishPipeline. upload() wraps the chosen mode in a
 * RetryFunction and records its retry count on the task. Once retries run out, it switches a
 * non-zero mode to mode 0, and from mode 0 it goes to the chunked delegate if the size check
 * passes.
 */
package com.dalrario.kwik.publish.upload.strategy;

import android.net.Uri;
import android.text.TextUtils;

import com.d.prefs.ModelPreferenceHelper;
import com.ks.ksuploader.KSUploaderCloseReason;
import com.ks.ksuploader.KsUploader;
import com.ks.ksuploader.KsUploaderEventListener;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.model.response.ConfigResponse;
import com.dalrario.kwik.publish.PublishUploader;
import com.dalrario.kwik.publish.upload.RetryFunction;
import com.dalrario.kwik.publish.upload.UploadFileKeys;
import com.dalrario.kwik.publish.upload.UploadJob;
import com.dalrario.kwik.publish.upload.UploadTask;
import com.dalrario.kwik.publish.upload.api.UploadApis;
import com.dalrario.kwik.publish.upload.model.UploadResponse;
import com.dalrario.kwik.publish.upload.params.UploadParams;
import com.dalrario.kwik.publish.upload.stats.PipelineUploadLogger;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.retrofit.multipart.MultipartUtils;
import com.dalrario.retrofit.multipart.UploadProgressListener;
import com.dalrario.router.RouterManager;
import com.dalrario.router.RouterType;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.Ref;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class MultiModeUploadStrategy implements UploadStrategy<UploadTask, UploadResponse> {
   /**
    * Chunked uploader used as the last fallback, reached only after mode 0 has failed and
    * isSizeWithinLimit holds.
    */
   private final ChunkedUploadStrategy delegate;

   public MultiModeUploadStrategy(ChunkedUploadStrategy delegate) {
      this.delegate = delegate;
   }

   /**
    * True only when segmenting is on, the file is strictly larger than the threshold, and the
    * network check passes. Off Wi-Fi that check always passes; on Wi-Fi it needs
    * isDataNetworkSegmentOn. Example: with a 100-byte threshold and no Wi-Fi, a 100-byte file
    * gives false and a 101-byte file gives true.
    */
   static boolean isSizeWithinLimit(long videoSize) {
      return ModelPreferenceHelper.isSegmentOn()
         && videoSize > ModelPreferenceHelper.getPartFileUploadThreshold()
         && (!NetworkUtils.isWifiConnected() || ModelPreferenceHelper.isDataNetworkSegmentOn());
   }

   /**
    * Any uploadType other than 0 or 1, negative values included, takes the PublishUploader path
    * rather than being rejected.
    */
   private Observable<ApiResponse<UploadResponse>> uploadByMode(UploadTask task, UploadProgressListener listener) {
      // 根据 uploadMode 选择不同上传方式
      switch (task.config.uploadType) {
         case 0:
            // uploadModeApi: 使用 goUploadApi().uploadVideo()
            return this.uploadViaApi(task, listener);
         case 1:
            // uploadModeKs: 分步上传 - startKsUploader() -> submitUploadedFile()
            return this.uploadViaKsUploader(task, listener);
         default:
            // uploadModeSdk: PublishUploader.attachListener() -> submitPublishFile()
            return this.uploadViaPublishSdk(task, listener);
      }
   }

   private Observable<ApiResponse<UploadResponse>> uploadViaApi(UploadTask task, UploadProgressListener listener) {
      return UploadApis.goUploadApi()
         .uploadVideo(
            MultipartUtils.createPartMap(UploadParams.buildParams(task)),
            MultipartUtils.createFilePart("file", new File(task.config.filePath), listener),
            UploadFileKeys.fileKey(task)
         )
         .observeOn(RxSchedulers.ioScheduler);
   }

   /**
    * retryWhen in upload() resubscribes to this whole chain. A failed submit therefore starts a
    * fresh KsUploader and uploads the file again, not just the job id.
    */
   private Observable<ApiResponse<UploadResponse>> uploadViaKsUploader(final UploadTask task, final UploadProgressListener listener) {
      // 1. Observable.create -> startKsUploader 启动上传
      // 2. flatMap -> submitUploadedFile 提交上传后的文件
      return Observable.<String>create(emitter -> startKsUploader(task, listener, emitter))
         .flatMap(result -> submitUploadedFile(task, result));
   }

   /**
    * Bridges the callback-based uploader into the emitter. A successful close emits the job id and
    * completes; any other close reason becomes an error carrying that reason.
    */
   private void startKsUploader(final UploadTask task, final UploadProgressListener listener, final ObservableEmitter<String> emitter) throws Exception {
      KsUploader uploader = new KsUploader(AppContext.get(), new UploadJob(task.key, false));
      // Makes release happen at most once, from whichever of onFinished or disposal comes first.
      final AtomicBoolean released = new AtomicBoolean();

      // 设置配置
      ConfigResponse.RickonConfig rickonConfig = ModelPreferenceHelper.getRickonConfig();
      if (rickonConfig != null && !TextUtils.isEmpty(rickonConfig.rickonConfigValue)) {
         uploader.setConfig(rickonConfig.rickonConfigValue);
      }

      // 设置事件监听
      uploader.setEventListener(new KsUploaderEventListener() {
         @Override
         public void onProgress(double progress, int status) {
            // Scales the fractional progress to a total of 1000 with truncation, so 0.4567 is
            // reported as 456 of 1000.
            listener.onProgress((int)(progress * 1000.0), 1000, null);
         }

         @Override
         public void onFinished(KSUploaderCloseReason closeReason, long errorCode, String jobId, String stats, String fileId, long elapsedMs) {
            try {
               if (closeReason == KSUploaderCloseReason.KSUploaderCloseReason_UploadSucceeded) {
                  emitter.onNext(jobId);
                  emitter.onComplete();
               } else {
                  emitter.onError(new Exception("upload fail. reason: " + closeReason));
               }
            } finally {
               // Sits in finally so that release and the task bookkeeping still run if emitting
               // throws.
               if (released.compareAndSet(false, true)) {
                  uploader.release();
               }
               // The close reason, error code and job id are written to the task on success and
               // failure alike. This path logs with false, where the PublishUploader path passes
               // true.
               task.closeReason = closeReason;
               task.status = errorCode;
               task.statistic = jobId;
               PipelineUploadLogger.logPublishPipeline(task, false);
            }
         }
      });
      // Disposal before onFinished releases the uploader here. The shared flag stops a second
      // release if onFinished runs afterwards.
      emitter.setCancellable(() -> {
         if (released.compareAndSet(false, true)) {
            uploader.release();
         }
      });
      String taskId = String.valueOf(task.taskId);
      // The task id given here is not what gets submitted. Only the job id reported by onFinished
      // reaches publishPipeline.
      uploader.start(task.config.filePath, taskId, false);
   }

   /**
    * Submits the uploaded job id with the task's params and file key. The router's API host is
    * read only for the timing logs.
    */
   private static ObservableSource submitUploadedFile(final UploadTask task, String result) {
      final String apiHost = Uri.parse(RouterManager.buildMockUrl(RouterType.API)).getHost();
      // The clock starts when flatMap builds this request. elapsedMs therefore covers the pipeline
      // call but not the file upload.
      final long start = System.currentTimeMillis();
      String fileKey = UploadFileKeys.fileKey(task);
      return UploadApis.goUploadApi()
         .publishPipeline(UploadParams.buildParams(task), result, fileKey)
         .doOnNext(response -> logSubmitSuccess(start, task, apiHost, response))
         .doOnError(throwable -> logSubmitFailure(start, task, apiHost, throwable));
   }

   private static void logSubmitSuccess(long start, final UploadTask task, final String apiHost, final ApiResponse response) {
      long elapsedMs = System.currentTimeMillis() - start;
      // elapsedMs is fixed before posting, so the delay in the main handler's queue is not counted
      // in it.
      RxSchedulers.mainHandler.post(() -> recordSubmitSuccess(task, apiHost, elapsedMs));
   }

   private static void recordSubmitSuccess(UploadTask task, String apiHost, long elapsedMs) {
      PipelineUploadLogger.logPipelineUpload(task, apiHost, elapsedMs, true, null);
   }

   private static void logSubmitFailure(long start, final UploadTask task, final String apiHost, final Throwable error) {
      long elapsedMs = System.currentTimeMillis() - start;
      RxSchedulers.mainHandler.post(() -> recordSubmitFailure(task, apiHost, elapsedMs, error));
   }

   private static void recordSubmitFailure(UploadTask task, String apiHost, long elapsedMs, Throwable error) {
      PipelineUploadLogger.logPipelineUpload(task, apiHost, elapsedMs, false, error);
   }

   /**
    * Same two-step shape as the KsUploader path, but the upload belongs to the shared
    * PublishUploader and is keyed by task id.
    */
   private Observable<ApiResponse<UploadResponse>> uploadViaPublishSdk(final UploadTask task, final UploadProgressListener listener) {
      return Observable.<String>create(emitter -> startPublishSdkUpload(task, listener, emitter))
         .flatMap(result -> submitPublishFile(task, result));
   }

   /**
    * Only registers a listener for this task id and sets no cancellable. Per-task cleanup comes
    * from cancelPublish in upload()'s doFinally.
    */
   private void startPublishSdkUpload(final UploadTask task, final UploadProgressListener listener, final ObservableEmitter<String> emitter) {
      PublishUploader uploader = PublishUploader.getInstance();
      uploader.attachListener(task.taskId, new KsUploaderEventListener() {
         @Override
         public void onProgress(double progress, int status) {
            listener.onProgress((int)(progress * 1000.0), 1000, null);
         }

         @Override
         public void onFinished(KSUploaderCloseReason closeReason, long errorCode, String jobId, String stats, String fileId, long elapsedMs) {
            try {
               if (closeReason == KSUploaderCloseReason.KSUploaderCloseReason_UploadSucceeded) {
                  emitter.onNext(jobId);
                  emitter.onComplete();
               } else {
                  emitter.onError(new Exception("upload fail. reason: " + closeReason));
               }
            } finally {
               task.closeReason = closeReason;
               task.status = errorCode;
               task.statistic = jobId;
               PipelineUploadLogger.logPublishPipeline(task, true);
            }
         }
      });
   }

   /**
    * Same request and timing as submitUploadedFile, logged through its own pair of helpers.
    */
   private static ObservableSource submitPublishFile(final UploadTask task, String result) {
      final String apiHost = Uri.parse(RouterManager.buildMockUrl(RouterType.API)).getHost();
      final long start = System.currentTimeMillis();
      String fileKey = UploadFileKeys.fileKey(task);
      return UploadApis.goUploadApi()
         .publishPipeline(UploadParams.buildParams(task), result, fileKey)
         .doOnNext(response -> logPublishSuccess(start, task, apiHost, response))
         .doOnError(throwable -> logPublishFailure(start, task, apiHost, throwable));
   }

   private static void logPublishSuccess(long start, final UploadTask task, final String apiHost, final ApiResponse response) {
      long elapsedMs = System.currentTimeMillis() - start;
      RxSchedulers.mainHandler.post(() -> recordPublishSuccess(task, apiHost, elapsedMs));
   }

   private static void recordPublishSuccess(UploadTask task, String apiHost, long elapsedMs) {
      PipelineUploadLogger.logPipelineUpload(task, apiHost, elapsedMs, true, null);
   }

   private static void logPublishFailure(long start, final UploadTask task, final String apiHost, final Throwable error) {
      long elapsedMs = System.currentTimeMillis() - start;
      RxSchedulers.mainHandler.post(() -> recordPublishFailure(task, apiHost, elapsedMs, error));
   }

   private static void recordPublishFailure(UploadTask task, String apiHost, long elapsedMs, Throwable error) {
      PipelineUploadLogger.logPipelineUpload(task, apiHost, elapsedMs, false, error);
   }

   /**
    * The response is ignored; after a success the callback only records the retry count.
    */
   private static void runCallback(Runnable callback, ApiResponse response) {
      callback.run();
   }

   /**
    * Reached only after RetryFunction gives up, because onErrorResumeNext sits below retryWhen.
    * The retry count is stored before uploadType changes, so it lands in the counter of the mode
    * that just failed.
    */
   private ObservableSource retryOnError(Runnable callback, UploadTask task, UploadProgressListener listener, Throwable throwable) {
      callback.run();

      // 1. 检查特殊错误码
      if (throwable instanceof KwaiException) {
         int errorCode = ((KwaiException) throwable).getErrorCode();

         // These two KwaiException codes end the upload at once, with no fallback.
         if (errorCode == 9001 || errorCode == 209) {
            return Observable.error(throwable);
         }
      }

      // 2. 降级到 Api 模式
      if (task.config.uploadType != 0) {
         task.config.uploadType = 0;  // 切换到 Api 模式
         task.fallbackUsed = true;    // 标记已降级
         // Example: a mode 1 upload that exhausts its retries stores retryCount, becomes mode 0
         // and runs upload() again with a fresh RetryFunction. If that also fails, it stores
         // fallbackRetryCount and, now being mode 0, goes to the size check instead of recursing
         // again.
         return upload(task, listener);  // 递归重试
      }

      // 3. 文件大小检查
      File videoFile = new File(task.config.filePath);
      // Only mode 0 gets here, either from the start or after the switch above.
      if (isSizeWithinLimit(videoFile.length())) {
         return delegate.upload(task, listener);  // 降级到分片上传
      }

      // 4. 没有降级选项，返回原错误
      return Observable.error(throwable);
   }

   /**
    * Mode 0 writes fallbackRetryCount and every other mode writes retryCount. A task that started
    * in mode 0 also records into fallbackRetryCount.
    */
   private static void storeRetryState(UploadTask task, Ref retryFunctionRef) {
      if (task.config.uploadType == 0) {
          task.fallbackRetryCount = ((RetryFunction)retryFunctionRef.value).getRetryCount();
      } else {
          task.retryCount = ((RetryFunction)retryFunctionRef.value).getRetryCount();
      }
   }

   /**
    * Runs on completion, error or disposal, whatever the mode. After a fallback, the nested
    * upload() runs it as well.
    */
   private static void cancelPublish(UploadTask task) {
      PublishUploader uploader = PublishUploader.getInstance();
      uploader.removeResult(task.taskId);
   }

   @Override
   public Observable<ApiResponse<UploadResponse>> upload(UploadTask task, UploadProgressListener listener) {
      // 1. 创建重试函数
      Ref retryFunction = new Ref();
      // A fresh RetryFunction per upload() call keeps the original mode's count apart from the
      // fallback pass's count. The Ref lets the callback read this same instance.
      retryFunction.value = new RetryFunction();

      // 2. 定义完成回调（记录重试状态）
      Runnable callback = () -> storeRetryState(task, retryFunction);

      // 3. 根据 uploadMode 选择不同上传方式
      return uploadByMode(task, listener)
         // 4. 添加重试逻辑
         .retryWhen((RetryFunction) retryFunction.value)

         // 5. 成功回调
         .doOnNext(response -> runCallback(callback, response))

         // 6. 错误处理（降级策略）
         .onErrorResumeNext((Throwable throwable) -> retryOnError(callback, task, listener, throwable))

         // 7. 取消发布（清理资源）
         .doFinally(() -> cancelPublish(task));
   }
}
