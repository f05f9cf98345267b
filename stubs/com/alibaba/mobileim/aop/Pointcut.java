// Stand-in for Alibaba OpenIM's Pointcut (the SDK is not served here): only the members this app calls.
package com.alibaba.mobileim.aop;

/**
 * The place in the IM UI that a customisation applies to.
 */
public interface Pointcut {
}
