/*
 * Adapts navigation-engine TTS state callbacks to the public map SDK listener, forwarding start,
 * end and error events unchanged to the wrapped callback.
 */
package com.baidu.platform.comapi.wnplatform.tts;

import com.baidu.mapapi.tts.WNTTSManager;
import com.baidu.navisdk.tts.OnTTSStateChangedListener;

final class TTSStateAdapter implements OnTTSStateChangedListener {
   final WNTTSManager.IOnTTSPlayStateChangedListener listener;

   TTSStateAdapter(WNTTSManager.IOnTTSPlayStateChangedListener callback) {
      this.listener = callback;
   }

   public void onPlayEnd(String speechId) {
      this.listener.onPlayEnd(speechId);
      // Runs only on the end event, after the wrapped listener has been told.
      TTSPlayerHelper.e();
   }

   public void onPlayError(int code, String message) {
      this.listener.onPlayError(code, message);
   }

   public void onPlayStart() {
      this.listener.onPlayStart();
   }
}
