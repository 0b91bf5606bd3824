/*
 * Stand-in (not the real framework): the error steps of the error collector of the QuickSDK framework, which
 * no package registry serves. Only the members the channel adapter calls.
 */
package com.quicksdk.ex;

/** The step of the framework in which an error was caught. */
public enum ExNode {
    INIT, LOGIN, LOGOUT, PAY, EXIT
}
