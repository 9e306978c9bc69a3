// Stand-in for the gensee SDK's chat resources (the emoticon table of the chat views).
package com.gensee.rtlib;

import android.content.Context;

public class ChatResource {
    /** The stand-in chat views show text only, so there is no table to load. */
    public static void initChatResource(Context context) {
    }
}
