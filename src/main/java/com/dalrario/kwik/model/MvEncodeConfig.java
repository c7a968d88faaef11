/*
 * Sets fixed 540x960 x264 encoding defaults on the inherited fields, and keeps copies typed as
 * this subclass.
 */
package com.dalrario.kwik.model;

public class MvEncodeConfig extends EncodeConfig {
    public MvEncodeConfig() {
        mWidth = 540;
        mHeight = 960;
        mX264Preset = "veryfast";
        mX264Params = "crf=19:rc-lookahead=10:trellis=0:ref=1:subme=2:weightp=1:mixed-refs=0:keyint=90:vbv_maxrate=2000:vbv_bufsize=4000";
    }

    /**
     * copy and clone both route through here, and the cast holds only when the inherited copy
     * returns an object of the runtime class.
     */
    public MvEncodeConfig copy2() {
        return (MvEncodeConfig)super.copy();
    }

    public EncodeConfig copy() {
        return this.copy2();
    }

    public Object clone() {
        return this.copy2();
    }
}
