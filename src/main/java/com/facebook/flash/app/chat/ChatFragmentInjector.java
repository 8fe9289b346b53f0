/*
 * Fills a ChatFragment's dependencies by asking ChatModule for each one and passing them all to
 * ChatFragment.setDependencies, which ChatFragment triggers through Injector.inject in
 * onViewCreated.
 */
package com.facebook.flash.app.chat;

import com.facebook.inject.MembersInjector;

public final class ChatFragmentInjector extends MembersInjector {
    @Override
    public final void injectMembers(Object target) {
        injectChatFragment((ChatFragment) target);
    }

    private void injectChatFragment(ChatFragment chatFragment) {
        // Arguments are positional and must keep the same order as the setDependencies parameters.
        ChatFragment.setDependencies(chatFragment, ChatModule.provideLazyOmnistore(this), ChatModule.provideLazyContactStore(this), ChatModule.provideLazyScheduler(this), ChatModule.provideDataManager(this), ChatModule.provideCommonPrefs(this), ChatModule.provideAnalytics(this), ChatModule.provideChatItemFactory(this), ChatModule.provideNetworkState(this), ChatModule.provideMediaViewer(this), ChatModule.provideOmnistoreCache(this), ChatModule.provideNetworkExecutor(this), ChatModule.provideChatController(this), ChatModule.provideDataCache(this), ChatModule.provideMobileConfig(this), ChatModule.provideLoadingState(this), ChatModule.provideClock(this), ChatModule.provideTextChatItem(this), ChatModule.provideTextFormatter(this), ChatModule.provideAudioRecorder(this), ChatModule.provideAudioPlayer(this), ChatModule.provideChatSettings(this), ChatModule.provideChatOptions(this), ChatModule.provideAppSettings(this));
    }

    @Override
    public final boolean equals(Object other) {
        // Any two ChatFragmentInjector instances compare equal.
        return other instanceof ChatFragmentInjector;
    }
}
