// Stand-in for the gensee SDK's ChatMsg (a chat message of a recorded class); the app only passes it along.
package com.gensee.entity;

public class ChatMsg {
}
