// Stand-in for Hyphenate's message body base class.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
