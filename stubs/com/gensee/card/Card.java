// Stand-in for the gensee live-class SDK's answer card; the app only passes it along.
package com.gensee.card;

public class Card {
}
