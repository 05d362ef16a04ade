package com.tortemex.clogic.in.task;

import com.alrerix.clogic.in.task.SWVideoActivity;

/**
 * Plays the JL_VIDEO_PATH video (or the asset video.mp4) full screen, then finishes with
 * RESULT_OK; SWVideoActivity does the work.
 */
public class JLVideoActivity extends SWVideoActivity {
}
