/*
 * Asks the upload API to start a pipeline, blocking the calling thread until the reply or an error
 * arrives, and turns the reply into a gateway response holding a token and a server list. The raw
 * request and the elapsed time are captured along the way, so success and failure are each logged
 * with the event key and the fallback flag.
 */
package com.dalrario.kwik.publish.upload;

import com.ks.gateway.GatewayFetcher;
import com.ks.gateway.GatewayResponse;
import com.dalrario.kwik.publish.upload.api.UploadApis;
import com.dalrario.kwik.publish.upload.model.UploadGateway;
import com.dalrario.kwik.publish.upload.stats.PipelineUploadLogger;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.Ref;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class UploadJob implements GatewayFetcher {
  private final String eventKey;
  private final boolean fallbackEnabled;

  public UploadJob(String eventKey, boolean fallbackEnabled) {
    this.eventKey = eventKey;
    this.fallbackEnabled = fallbackEnabled;
  }

  @Override
  public GatewayResponse fetch() throws Exception {
    long startTime = System.currentTimeMillis();
    GatewayResponse response = new GatewayResponse();
    // store to the two ref because of the lambda scope limitation (local variable must be effectively final)
    Ref<Request> requestRef = new Ref<>();
    Ref<UploadGateway> resRef = new Ref<>();
    try {
      Ref<Throwable> err = new Ref<>();
      // doOnNext keeps the raw request before mapping, so it can still be logged when the mapper
      // rejects the reply.
      UploadApis.goUploadApi().startPipeline()
          .doOnNext(_response -> {
            requestRef.value = _response.raw().request();
          })
          .map(new ResponseMapper<>())
          .blockingSubscribe(_response -> {
            resRef.value = _response;
          }, _error -> {
            err.value = _error;
          });

      // Rethrowing here sends the error through the catch below, where it is logged and wrapped.
      if (err.value != null) throw err.value;
      response.token = resRef.value.fileKey;
      // The server list is filled only when the reply carries gateway servers; otherwise it keeps
      // whatever value the new response started with.
      if(!CollectionUtils.isEmpty(resRef.value.gatewayServer)) {
        List<GatewayResponse.Server> servers = new ArrayList<>();
        for (UploadGateway.GatewayServer _server : resRef.value.gatewayServer) {
          servers.add(new GatewayResponse.Server(_server.host, _server.port, _server.protocol));
        }
        response.servers = servers;
      }
      PipelineUploadLogger.logRequestSuccess(requestRef.value, resRef.value, System.currentTimeMillis() - startTime, eventKey, fallbackEnabled);
    } catch (Throwable e) {
      // requestRef is still null when the call failed before any response arrived.
      PipelineUploadLogger.logRequestFailure(requestRef.value, e, System.currentTimeMillis() - startTime, eventKey, fallbackEnabled);
      throw new Exception(e);
    }
    return response;
  }

  @Override
  public GatewayResponse fetch(String value) {
    return null;
  }
}
