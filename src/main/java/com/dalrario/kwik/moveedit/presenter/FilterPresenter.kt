/*
 * Drives playback of the move-effect filter in the shared editor. onBind hands the editor a
 * FilterRequestListener built on the project and starts looping autoplay. 300 ms later it loads
 * the saved effect points and frame time into the listener when there are any. Later Adjustment
 * events from the event bus update the effects, the frame time or the on/off state, and pause or
 * play to match. A fragment lifecycle callback pauses playback while the fragment is paused and
 * restores it afterwards, and onUnbind releases the editor and the listener.
 */
package com.dalrario.kwik.moveedit.presenter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.dalrario.kwik.moveedit.presenter.context.PresenterContext
import com.dalrario.kwik.moveedit.presenter.model.MoveEditModel
import com.dalrario.kwik.moveeffect.filter.FilterRequestListener
import com.dalrario.kwik.moveeffect.presenter.value.Adjustment
import com.dalrario.kwik.moveeffect.util.MoveEffectMapper
import com.dalrario.kwik.mvps.event.EventListener
import com.dalrario.util.ThreadUtils

class FilterPresenter : BasePresenter() {

    private lateinit var filterListener: FilterRequestListener

    override fun onBind(model: MoveEditModel, callerContext: PresenterContext) {
        super.onBind(model, callerContext)

        filterListener = FilterRequestListener(model.sdkProject)
        val editor = callerContext.getEditor()
        editor.setExternalFilterRequestListener(filterListener)
        registerFragmentLifecycleCallbacks(EditorPauseCallbacks(callerContext))
        callerContext.getEditor().setLooping(true)
        callerContext.getEditor().setAutoPlay(true)
        callerContext.getEditor().play()
        // With no effect points nothing is set here and the listener is not enabled by this step.
        ThreadUtils.postDelayed(Runnable {
            val effectInfo = model.info.effectInfo
            if (effectInfo.effectPoints.size > 0) {
                filterListener.setEffects(MoveEffectMapper.map(effectInfo.effectPoints))
                filterListener.setFrameTime(effectInfo.frameTime)
                filterListener.setEnabled(true)
            }
        }, 300L)

        callerContext.getEventBus().register(object : EventListener<Adjustment> {
            override fun onEvent(adjustEvent: Adjustment) {
                // amount picks what to refresh: 0 re-maps the effect points, 1 reloads the frame
                // time, and 2 switches the filter and plays or pauses with it; other values are
                // ignored.
                when (adjustEvent.amount) {
                    0 -> filterListener.setEffects(MoveEffectMapper.map(model.info.effectInfo.effectPoints))
                    1 -> filterListener.setFrameTime(model.info.effectInfo.frameTime)
                    2 -> {
                        filterListener.setEnabled(adjustEvent.enabled)
                        if (adjustEvent.enabled) {
                            callerContext.getEditor().play()
                        } else {
                            callerContext.getEditor().pause()
                        }
                    }
                }
            }
        })
    }

    override fun onUnbind() {
        super.onUnbind()
        if (isBound() && getCallerContext() != null) {
            getCallerContext()!!.getEditor().release()
        }

        filterListener.release()
    }

    internal class EditorPauseCallbacks(private val callerContext: PresenterContext) : FragmentManager.FragmentLifecycleCallbacks() {

        /**
         * Play state seen at the last pause; it starts true, so a resume that comes before any
         * pause keeps playing.
         */
        private var resumed: Boolean = true

        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            super.onFragmentResumed(fm, f)
            // Playback starts on every resume and is paused again right away if it was stopped
            // when the fragment paused.
            callerContext.getEditor().play()

            if (!resumed) {
                callerContext.getEditor().pause()
            }
        }

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            super.onFragmentPaused(fm, f)

            // A released editor is neither queried nor paused.
            if (!callerContext.getEditor().isReleased()) {
                resumed = callerContext.getEditor().isPlaying()
                callerContext.getEditor().pause()
            }
        }

        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            super.onFragmentViewDestroyed(fm, f)

            if (!callerContext.getEditor().isReleased()) {
                callerContext.getEditor().refreshPlayer()
            }
        }
    }
}
