/*
 * Callback through which a post list hands the tapped VideoItem to its host.
 */
package com.priladex.app.user;

import com.priladex.app.model.VideoItem;

public interface PostClickListener {
    void onPostClick(VideoItem videoItem);
}
