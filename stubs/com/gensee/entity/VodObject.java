// Stand-in for the gensee SDK's VodObject (the details of a recorded class); the app only passes it along.
package com.gensee.entity;

public class VodObject {
}
