package com.dalrario.kwik.mvedit.presenter;

import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.model.VolumeInfo;
import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.data.EssayTextSource;
import com.dalrario.kwik.mvedit.essay.EssayConfig;
import com.dalrario.kwik.mvedit.essay.EssayTextSplitter;
import com.dalrario.kwik.mvedit.essay.MVEssayPreviewView;
import com.dalrario.kwik.mvedit.essay.edit.model.MVEssayItem;
import com.dalrario.kwik.mvedit.media.MvTemplateFiles;
import com.dalrario.kwik.mvedit.model.TemplateElement;
import com.dalrario.kwik.mvedit.presenter.context.EditContext;
import com.dalrario.kwik.mvedit.presenter.event.ClearEvent;
import com.dalrario.kwik.mvedit.presenter.event.ReadyEvent;
import com.dalrario.kwik.mvedit.presenter.event.ShowEvent;
import com.dalrario.kwik.mvedit.presenter.state.EditState;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.file.FileUtils;
import com.google.gson.reflect.TypeToken;
import com.kwai.FaceMagic.nativePort.FMAEAssetsManager;
import com.kwai.FaceMagic.nativePort.FMAEExport;
import com.kwai.video.editorsdk2.EditorSdk2Utils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sets the edit up from the template's files: the project of its video, one element a replaceable
 * asset of its renderer, and its essay (essay_config.json, texts from essay_text.json); then the
 * preview plays it, the elements show, and the sub assets, music and essay are laid on.
 */
public class ProjectInitPresenter extends LyricsBasePresenter {
  private Disposable loading;

  @Override
  protected void onBind(EditState state, EditContext context) {
    super.onBind(state, context);
    if (state.volumeInfo == null) {
      state.volumeInfo = new VolumeInfo();
      state.volumeInfo.musicVolume = 1f;
      state.volumeInfo.voiceVolume = 1f;
    }
    loading = Observable.fromCallable(() -> load(state))
        .subscribeOn(RxSchedulers.ioScheduler)
        .observeOn(RxSchedulers.MAIN)
        .subscribe(configs -> onLoaded(configs), this::onError);
  }

  /** Reads the template's files into the state; the essay's configs are returned, for the view. */
  private static List<EssayConfig> load(EditState state) throws Exception {
    state.project = EditorSdk2Utils.createProjectWithFile(
        MvTemplateFiles.templateVideoFile(state.template).getAbsolutePath());
    FMAEExport export = FMAEExport.create(MvTemplateFiles.templateDir(state.template).getAbsolutePath(),
        MvTemplateFiles.configFile(state.template).getAbsolutePath(), FMAEExport.DecryptKey.None);
    if (export == null) {
      throw new IllegalStateException("template " + state.template.templateId + " can't be read");
    }
    List<TemplateElement> elements = new ArrayList<>();
    for (FMAEAssetsManager.FMAEAssets asset : export.assetsManager().assets()) {
      if (!asset.replaceable) {
        continue;
      }
      TemplateElement element = new TemplateElement();
      element.assetId = asset.refId;
      element.width = asset.width;
      element.height = asset.height;
      element.timeRanges = asset.timeRanges;
      element.original = state.pickedMedias.get(elements.size() % state.pickedMedias.size()).path;
      elements.add(element);
    }
    export.release();
    state.templateElements = elements;

    List<EssayConfig> configs = new ArrayList<>();
    File configFile = MvTemplateFiles.essayConfigFile(state.template);
    if (configFile.exists()) {
      configs = JsonHelper.GSON.fromJson(FileUtils.readString(configFile),
          new TypeToken<List<EssayConfig>>() {}.getType());
      ArrayList<MVEssayItem> defaults = new ArrayList<>();
      for (EssayConfig config : configs) {
        defaults.add(new MVEssayItem("", config.viewParams.maxLength));
      }
      File textFile = MvTemplateFiles.essayTextFile(state.template);
      if (textFile.exists()) {
        EssayTextSplitter.splitEssayTexts(
            JsonHelper.GSON.fromJson(FileUtils.readString(textFile), EssayTextSource.class), defaults);
      }
      state.defaultEssayItems = defaults;
      if (state.essayItems == null) {
        state.essayItems = new ArrayList<>();
        for (MVEssayItem item : defaults) {
          state.essayItems.add(new MVEssayItem(item.text, item.maxLength));
        }
      }
    }
    return configs;
  }

  private void onLoaded(List<EssayConfig> configs) {
    if (isUnbound()) {
      return;
    }
    EditState state = getEditState();
    EditContext context = getEditContext();
    MVEssayPreviewView essayView = context.fragment.getView().findViewById(R.id.essay_preview_view);
    essayView.setEssayItems(configs, state.template);
    if (state.essayItems != null) {
      List<String> texts = new ArrayList<>();
      for (MVEssayItem item : state.essayItems) {
        texts.add(item.text);
      }
      essayView.post(() -> essayView.setEssayTexts(texts));
    }
    essayView.setEditPlayer(context.mediaEditor);
    context.mediaEditor.setProject(state.project);
    context.eventBus.post(new ShowEvent());
    context.eventBus.post(new ClearEvent());
    context.eventBus.post(new ReadyEvent());
  }

  private void onError(Throwable error) {
    ErrorReporter.report(error);
    ToastUtil.error(R.string.mv_template_download_failed);
    getEditContext().activity.finish();
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    if (loading != null) {
      loading.dispose();
    }
  }
}
