/*
 * Registers the chat-audio bindings with the module binder. It first declares the six modules
 * these types depend on, then maps each of three types to its provider.
 */
package com.facebook.flash.app.chat.audio;

import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.facebook.flash.app.chat.text.TextSenderModule;
import com.facebook.flash.app.data.model.ModelModule;
import com.facebook.flash.app.network.download.FlashDownloaderModule;
import com.facebook.flash.app.postcapture.PostCaptureModule2;
import com.facebook.flash.common.FlashModule;

import javax.inject.Singleton;

final class AudioBindings {

  static void install(final ModuleBinder binder) {

    binder.require(TextSenderModule.class);
    
    binder.require(ModelModule.class);
    
    binder.require(FlashDownloaderModule.class);
    
    binder.require(PostCaptureModule2.class);
    
    binder.require(FlashModule.class);
    
    // AudioRecorder and VoiceController are bound below without a scope, so each request gets a
    // new instance from its provider. AudioPlayer is scoped as a singleton and shared.
    binder.require(ServiceModule.class);

    /*
     *   com.facebook.flash.app.chat.audio.AudioRecorder
     */
    binder.bind(AudioRecorder.class)
      .toProvider(new AudioRecorderProvider());

    /*
     *   com.facebook.flash.app.chat.audio.VoiceController
     */
    binder.bind(VoiceController.class)
      .toProvider(new VoiceControllerProvider());

    /*
     *   com.facebook.flash.app.chat.audio.AudioPlayer
     *   ==> javax.inject.Singleton
     */
    binder.bind(AudioPlayer.class)
      .toProvider(new AudioPlayerProvider())
      .scopedIn(Singleton.class);

  }
}
