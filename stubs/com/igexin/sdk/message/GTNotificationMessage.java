// Stand-in for the Getui push SDK (not served): a push event of this kind.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
