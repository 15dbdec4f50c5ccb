/*
 * Receives either a map of stickers keyed by string or an error message.
 */
package com.cylatro.presentation.listeners;

import java.util.HashMap;

public interface IStickerListener {

    void onResponse(HashMap<String,Object> stickerList);
    void onError(String message);
}
