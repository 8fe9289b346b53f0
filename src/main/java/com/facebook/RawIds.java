/*
 * Raw resource ids as int constants: there are 24 of them, filling 2131099648 through 2131099671
 * with no gap, and they are declared in the same order as their values.
 */
package com.facebook;

/**
 * Raw resource ids: the shader names hold shader source and the snd_ names hold sounds. All run
 * consecutively from 2131099648 in name order, so a new raw file added in the middle shifts every
 * later id.
 */
public final class RawIds {
    /**
     * bgra_fs and bgra_vs take the first two ids, 2131099648 and 2131099649, because their names
     * differ only in the suffix.
     */
    public static final int bgra_fs = 2131099648;
    public static final int bgra_vs = 2131099649;
    public static final int camera_fragment_shader = 2131099650;
    public static final int camera_vertex_shader = 2131099651;
    public static final int copy_bgra_fs = 2131099652;
    public static final int copy_fs = 2131099653;
    public static final int copy_vs = 2131099654;
    public static final int default_fragment_shader = 2131099655;
    public static final int default_vertex_shader = 2131099656;
    public static final int external_with_2d_fragment_shader = 2131099657;
    public static final int lum_fs = 2131099658;
    public static final int lum_vs = 2131099659;
    public static final int object_vertex_shader = 2131099660;
    /**
     * The sound names form one run of ten ids, 2131099661 through 2131099670, between
     * object_vertex_shader and texture_fragment_shader, because name order puts snd_ before
     * texture_.
     */
    public static final int snd_camera_take = 2131099661;
    public static final int snd_cancel = 2131099662;
    public static final int snd_chat_receive = 2131099663;
    public static final int snd_chat_send = 2131099664;
    public static final int snd_done = 2131099665;
    public static final int snd_next = 2131099666;
    public static final int snd_push = 2131099667;
    public static final int snd_send = 2131099668;
    public static final int snd_video_release = 2131099669;
    public static final int snd_video_touch = 2131099670;
    /**
     * texture_fragment_shader is the last of the 24 ids, 2131099671, and nothing in this class
     * lies above it.
     */
    public static final int texture_fragment_shader = 2131099671;
}
