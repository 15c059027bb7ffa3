/*
 * Stand-in for ShareSDK's Yixin message (cn.sharesdk.yixin.utils.YXMessage): a message the
 * Yixin client sends back to the app.
 */
package cn.sharesdk.yixin.utils;

public class YXMessage {
}
