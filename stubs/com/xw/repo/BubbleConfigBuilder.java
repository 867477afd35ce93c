// Stand-in for woxingxiao's BubbleSeekBar config builder (the library can't be had): collects the
// settings the app changes and applies them to its bar on build().
package com.xw.repo;

public class BubbleConfigBuilder {
    float min;
    float max;
    float progress;
    int sectionCount;
    boolean showSectionMark;
    boolean touchToSeek;
    boolean seekStepSection;

    private final BubbleSeekBar bar;

    BubbleConfigBuilder(BubbleSeekBar bar) {
        this.bar = bar;
    }

    public BubbleConfigBuilder min(float min) {
        this.min = min;
        return this;
    }

    public BubbleConfigBuilder max(float max) {
        this.max = max;
        return this;
    }

    public BubbleConfigBuilder progress(float progress) {
        this.progress = progress;
        return this;
    }

    public BubbleConfigBuilder sectionCount(int sectionCount) {
        this.sectionCount = sectionCount;
        return this;
    }

    public BubbleConfigBuilder showSectionMark() {
        this.showSectionMark = true;
        return this;
    }

    public BubbleConfigBuilder touchToSeek() {
        this.touchToSeek = true;
        return this;
    }

    public BubbleConfigBuilder seekStepSection() {
        this.seekStepSection = true;
        return this;
    }

    public void build() {
        bar.config(this);
    }
}
