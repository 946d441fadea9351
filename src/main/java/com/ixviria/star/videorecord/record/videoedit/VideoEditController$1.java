package com.ixviria.star.videorecord.record.videoedit;

class VideoEditController$1
implements Runnable {
    final VideoEditController controller;

    VideoEditController$1(VideoEditController videoEditController) {
        this.controller = videoEditController;
    }

    @Override
    public void run() {
        // Pushes filterManager's filters to the video view. Nothing happens once the view is null.
        if (this.controller.videoView != null) {
            this.controller.videoView.setVFilters(this.controller.filterManager.getRecorder());
        }
    }
}
