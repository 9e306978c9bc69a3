// Stand-in for the gensee SDK's DocInfo (a document shown in a recorded class); the app only passes it along.
package com.gensee.entity;

public class DocInfo {
}
