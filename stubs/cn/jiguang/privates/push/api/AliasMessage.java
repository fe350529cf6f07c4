// Stand-in for the JPush private-cloud SDK (not served): a push event of this kind.
package cn.jiguang.privates.push.api;

public class AliasMessage {
}
